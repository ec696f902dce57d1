/*
 * Declares the binding for the PAN card form layout: public final fields for the type and mode
 * radio groups, the mobile number input with its labels, the submit button and an included
 * toolbar, plus two bindable variables, a TextWatcher and the form's view model. The setters are
 * abstract so a subclass decides how a change marks the layout for rebinding, while the getters
 * return the last value set. Instances come from inflate, which builds the view tree, or bind,
 * which wraps one already inflated.
 */
package com.zalvetro.databinding;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvetro.R;
import com.zalvetro.utility.RoundedBorderedTextInputLayout;
import com.zalvetro.viewmodel.rechargebillpay.PanCardInsPayFormActivityViewModel;

public abstract class FragmentPanCardInspayFormBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSubmit;

  @NonNull
  public final AppCompatEditText edtMobileNo;

  @NonNull
  public final Guideline guidLeft;

  @NonNull
  public final Guideline guidRight;

  @NonNull
  public final MaterialRadioButton rbCorrection;

  @NonNull
  public final MaterialRadioButton rbInstant;

  @NonNull
  public final MaterialRadioButton rbNew;

  @NonNull
  public final MaterialRadioButton rbScanPhoto;

  @NonNull
  public final RadioGroup rgMode;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final RoundedBorderedTextInputLayout tilMobileNumber;

  /**
   * toolbar is the binding of the included toolbar_common layout rather than a view; its own
   * views, such as the tvTitle and ivBack the activity uses, are reached through it.
   */
  @NonNull
  public final ToolbarCommonBinding toolbar;

  @NonNull
  public final AppCompatTextView tvMobileNumberLabel;

  @NonNull
  public final AppCompatTextView tvModeLabel;

  @NonNull
  public final AppCompatTextView tvTypeLabel;

  @Bindable
  protected TextWatcher mWatcher;

  /**
   * The activity sets this once in initView; the submit button's click is routed to it.
   */
  @Bindable
  protected PanCardInsPayFormActivityViewModel mViewModel;

  /**
   * _localFieldCount is how many observable children the base class tracks; the subclass shown
   * passes 1, for the toolbar.
   */
  protected FragmentPanCardInspayFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSubmit, AppCompatEditText edtMobileNo,
      Guideline guidLeft, Guideline guidRight, MaterialRadioButton rbCorrection,
      MaterialRadioButton rbInstant, MaterialRadioButton rbNew, MaterialRadioButton rbScanPhoto,
      RadioGroup rgMode, RadioGroup rgType, RoundedBorderedTextInputLayout tilMobileNumber,
      ToolbarCommonBinding toolbar, AppCompatTextView tvMobileNumberLabel,
      AppCompatTextView tvModeLabel, AppCompatTextView tvTypeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.edtMobileNo = edtMobileNo;
    this.guidLeft = guidLeft;
    this.guidRight = guidRight;
    this.rbCorrection = rbCorrection;
    this.rbInstant = rbInstant;
    this.rbNew = rbNew;
    this.rbScanPhoto = rbScanPhoto;
    this.rgMode = rgMode;
    this.rgType = rgType;
    this.tilMobileNumber = tilMobileNumber;
    this.toolbar = toolbar;
    this.tvMobileNumberLabel = tvMobileNumberLabel;
    this.tvModeLabel = tvModeLabel;
    this.tvTypeLabel = tvTypeLabel;
  }

  /**
   * Abstract: the subclass stores the watcher and schedules the rebind that attaches it to
   * edtMobileNo.
   */
  public abstract void setWatcher(@Nullable TextWatcher watcher);

  @Nullable
  public TextWatcher getWatcher() {
    return mWatcher;
  }

  public abstract void setViewModel(@Nullable PanCardInsPayFormActivityViewModel viewModel);

  @Nullable
  public PanCardInsPayFormActivityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component; attachToRoot only has effect with a non-null root.
   */
  @NonNull
  public static FragmentPanCardInspayFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPanCardInspayFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPanCardInspayFormBinding>inflateInternal(inflater, R.layout.fragment_pan_card_inspay_form, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPanCardInspayFormBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() itself, as setContentView does for
    // an activity.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPanCardInspayFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPanCardInspayFormBinding>inflateInternal(inflater, R.layout.fragment_pan_card_inspay_form, null, false, component);
  }

  /**
   * The view must come from fragment_pan_card_inspay_form; the cast in the deprecated overload
   * assumes that layout's binding type.
   */
  public static FragmentPanCardInspayFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPanCardInspayFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentPanCardInspayFormBinding)bind(component, view, R.layout.fragment_pan_card_inspay_form);
  }
}
