/*
 * Turns a layout resource id into its binding in two steps: the static table gives the layout's
 * name, then a switch on that name builds the matching binding over the inflated view. Ids missing
 * from the table give null.
 */
package com.zalvetro;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvetro.databinding.ActivityKycverificationDetailsBindingImpl;
import com.zalvetro.databinding.FragmentAccountBindingImpl;
import com.zalvetro.databinding.FragmentPanCardInspayFormBindingImpl;
import com.zalvetro.databinding.ToolbarCommonBindingImpl;

/**
 * Maps the app's layouts to their bindings. A layout's root must carry the tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 4 matches the four layouts registered below; the array grows if more are put.
   */
  private static final SparseArray<String> LAYOUTS = new SparseArray<>(4);

  static {
    LAYOUTS.put(R.layout.activity_kycverification_details, "activity_kycverification_details");
    LAYOUTS.put(R.layout.fragment_account, "fragment_account");
    LAYOUTS.put(R.layout.fragment_pan_card_inspay_form, "fragment_pan_card_inspay_form");
    LAYOUTS.put(R.layout.toolbar_common, "toolbar_common");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id from another module's layout is absent here, so null comes back.
    String name = LAYOUTS.get(layoutId);
    if (name == null) {
      return null;
    }
    switch (name) {
      case "activity_kycverification_details":
        return new ActivityKycverificationDetailsBindingImpl(component, view);
      case "fragment_account":
        return new FragmentAccountBindingImpl(component, view);
      case "fragment_pan_card_inspay_form":
        return new FragmentPanCardInspayFormBindingImpl(component, view);
      // Only toolbar_common reaches this branch today; an entry added to LAYOUTS needs its own
      // case above, or it is built as a toolbar binding.
      default:
        return new ToolbarCommonBindingImpl(component, view);
    }
  }
}
