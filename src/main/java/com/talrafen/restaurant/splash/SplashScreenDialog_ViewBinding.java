/*
 * Butter Knife binding for SplashScreenDialog. The constructor finds the progress bar by id in the
 * source view and stores it on the dialog's field. unbind clears that field and drops the target,
 * so each binding can be undone only once.
 */
package com.talrafen.restaurant.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrafen.restaurant.R;

public class SplashScreenDialog_ViewBinding implements Unbinder {
  private SplashScreenDialog target;

  @UiThread
  public SplashScreenDialog_ViewBinding(SplashScreenDialog target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_splash_dialog, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashScreenDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
