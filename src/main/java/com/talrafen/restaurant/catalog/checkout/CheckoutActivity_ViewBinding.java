package com.talrafen.restaurant.catalog.checkout;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.base.BaseActivity_ViewBinding;

/**
 * Butter Knife binding for CheckoutActivity: the constructor lets the base binding run, then finds
 * four views under the given root and writes them into the activity's fields. unbind() nulls those
 * fields again and then lets the base unbind.
 */
public class CheckoutActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CheckoutActivity target;

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutActivity_ViewBinding(CheckoutActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the id is absent; the quoted text names the field in that error.
    target.mainLayout = Utils.findRequiredView(source, R.id.checkout_activity_main_layout_id, "field 'mainLayout'");
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_bar_layout_id, "field 'progressLayout'");
    target.orderPriceTv = Utils.findRequiredViewAsType(source, R.id.checkout_order_price, "field 'orderPriceTv'", TextView.class);
    target.currenctyTv = Utils.findRequiredViewAsType(source, R.id.checkout_order_currency, "field 'currenctyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutActivity target = this.target;
    // A second unbind throws here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.progressLayout = null;
    target.orderPriceTv = null;
    target.currenctyTv = null;

    // The base unbinds last, after this level's fields are cleared.
    super.unbind();
  }
}
