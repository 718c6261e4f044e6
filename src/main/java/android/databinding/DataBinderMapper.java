package android.databinding;

import android.view.View;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.databinding.FragmentProfileDialogFieldBinding;
import com.talrafen.restaurant.databinding.ItemRegDescBinding;
import com.talrafen.restaurant.databinding.ItemRegEditTextBinding;
import com.talrafen.restaurant.databinding.ItemRegPhoneBinding;
import com.talrafen.restaurant.databinding.ItemReqSubmitBinding;

/**
 * Loaded by DataBindingUtil: maps the app's binding layouts to their binding classes. At 14 or
 * more, ViewDataBinding keeps the binding in the root's R.id.dataBinding tag, so views keep their
 * plain tags free.
 */
class DataBinderMapper {

    static final int TARGET_MIN_SDK = 19;

    private static final String[] BR_NAMES = {"_all", "click", "desc", "field", "login", "password",
            "selectedOperator", "submit"};

    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_reg_phone) {
            return ItemRegPhoneBinding.bind(view, component);
        } else if (layoutId == R.layout.item_reg_desc) {
            return ItemRegDescBinding.bind(view, component);
        } else if (layoutId == R.layout.item_reg_edit_text) {
            return ItemRegEditTextBinding.bind(view, component);
        } else if (layoutId == R.layout.item_req_submit) {
            return ItemReqSubmitBinding.bind(view, component);
        } else if (layoutId == R.layout.fragment_profile_dialog_field) {
            return FragmentProfileDialogFieldBinding.bind(view, component);
        }
        return null;
    }

    /**
     * Only merge layouts bind several roots; the app has none.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * tag: a root's tag, "layout/<name>_0"; 0 for anything else.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/item_reg_phone_0":
                return R.layout.item_reg_phone;
            case "layout/item_reg_desc_0":
                return R.layout.item_reg_desc;
            case "layout/item_reg_edit_text_0":
                return R.layout.item_reg_edit_text;
            case "layout/item_req_submit_0":
                return R.layout.item_req_submit;
            case "layout/fragment_profile_dialog_field_0":
                return R.layout.fragment_profile_dialog_field;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
