/*
 * Builds on the base activity bindings and attaches ShareActivity's share button to its
 * shareButtonClicked method. The single-argument constructor searches the window's decor view for
 * the button. unbind detaches the listener and clears the references; a second call throws.
 */
package com.talrafen.restaurant.share;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.BaseActivity_ViewBinding;

public class ShareActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131296668;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is not in the layout; the description string names the binding in that
    // error.
    view = Utils.findRequiredView(source, R.id.shareButtonId, "method 'shareButtonClicked'");
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first is what makes a repeated unbind detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296668.setOnClickListener(null);
    view2131296668 = null;

    super.unbind();
  }
}
