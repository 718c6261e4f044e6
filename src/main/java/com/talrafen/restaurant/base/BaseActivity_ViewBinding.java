/*
 * Finds BaseActivity's shared layout views by id, assigns them to its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view, so it only finds
 * the views once setContentView has placed the layout. A view that is missing or of the wrong
 * class makes construction throw at once, with a message that names the field.
 */
package com.talrafen.restaurant.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrafen.restaurant.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is the root of the whole window, so the search covers both the toolbar and
    // the content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup is required: if an id is absent from source, or its view is not of the given
    // class, Utils throws and the remaining fields stay unassigned.
    target.rvNavMenu = Utils.findRequiredViewAsType(source, R.id.rv_nav_menu, "field 'rvNavMenu'", RecyclerView.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.activityContent = Utils.findRequiredViewAsType(source, R.id.activity_content, "field 'activityContent'", FrameLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.progress_bar_container, "field 'progressBarContainer'", FrameLayout.class);
    target.btnShareAppFrame = Utils.findRequiredViewAsType(source, R.id.btn_share_app_frame, "field 'btnShareAppFrame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // unbind works only once. target is cleared first, so a second call throws instead of running
    // again. After unbind every view field listed here is null on the activity, so later code that
    // touches them gets a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNavMenu = null;
    target.navigationView = null;
    target.drawer = null;
    target.activityContent = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.progressBar = null;
    target.progressBarContainer = null;
    target.btnShareAppFrame = null;
  }
}
