/*
 * Butter Knife binding for MainActivity: the constructor finds the logo and menu views and assigns
 * them to the activity's fields. unbind clears them before the base class clears its own.
 */
package com.talrafen.restaurant.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no source given, the views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails at once when a required view is missing or of another type.
    target.appLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'appLogo'", ImageView.class);
    target.menuRoot = Utils.findRequiredViewAsType(source, R.id.menu_root, "field 'menuRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appLogo = null;
    target.menuRoot = null;

    super.unbind();
  }
}
