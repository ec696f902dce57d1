/*
 * Exposes the views of the KYC details layout as public final fields: the cvPanCard and
 * cvAdharCard panels with their number inputs, verify buttons and verified icons, the pin view
 * with its timer texts, the top bar, guidelines and back buttons. Callers get an instance from an
 * inflate overload, which creates the view tree, or a bind overload, which wraps a tree already
 * inflated; both resolve through ViewDataBinding to a concrete subclass. No bindable variables or
 * setters are declared, so these fields are the whole interface.
 */
package com.zalvetro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.google.android.material.card.MaterialCardView;
import com.zalvetro.R;

public abstract class ActivityKycverificationDetailsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnAdharVerify;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatTextView btnGenerateOTP;

  @NonNull
  public final AppCompatTextView btnPanCardVerify;

  @NonNull
  public final MaterialCardView cvAdharCard;

  @NonNull
  public final MaterialCardView cvPanCard;

  @NonNull
  public final AppCompatEditText etAdharNumber;

  @NonNull
  public final AppCompatEditText etPanNo;

  /**
   * Guidelines draw nothing; they only anchor other children of a ConstraintLayout, so changing
   * their position through these fields moves the views constrained to them.
   */
  @NonNull
  public final Guideline guildLineBottom;

  @NonNull
  public final Guideline guildLineLeft;

  @NonNull
  public final Guideline guildLineRight;

  @NonNull
  public final AppCompatImageView ivAdharCardVerified;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivPanCardVerified;

  @NonNull
  public final ConstraintLayout main;

  /**
   * pinView is typed as the com.chaos.view PinView, a widget from an external library rather than
   * AppCompat or Material.
   */
  @NonNull
  public final PinView pinView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final AppCompatTextView tvAdharCardTitleText;

  @NonNull
  public final AppCompatTextView tvAdharCardVerifyText;

  @NonNull
  public final AppCompatTextView tvPanCardTitleText;

  @NonNull
  public final AppCompatTextView tvPanCardVerifyText;

  @NonNull
  public final AppCompatTextView tvTimer;

  @NonNull
  public final AppCompatTextView tvTimerText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected, so only a subclass builds it: the subclass locates each view and must pass them in
   * exactly this parameter order, since many share a type and a swap would still compile.
   * _localFieldCount is how many observable children the base class tracks.
   */
  protected ActivityKycverificationDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView btnAdharVerify, AppCompatButton btnBack,
      AppCompatTextView btnGenerateOTP, AppCompatTextView btnPanCardVerify,
      MaterialCardView cvAdharCard, MaterialCardView cvPanCard, AppCompatEditText etAdharNumber,
      AppCompatEditText etPanNo, Guideline guildLineBottom, Guideline guildLineLeft,
      Guideline guildLineRight, AppCompatImageView ivAdharCardVerified, AppCompatImageView ivBack,
      AppCompatImageView ivPanCardVerified, ConstraintLayout main, PinView pinView,
      ConstraintLayout topBar, AppCompatTextView tvAdharCardTitleText,
      AppCompatTextView tvAdharCardVerifyText, AppCompatTextView tvPanCardTitleText,
      AppCompatTextView tvPanCardVerifyText, AppCompatTextView tvTimer,
      AppCompatTextView tvTimerText, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdharVerify = btnAdharVerify;
    this.btnBack = btnBack;
    this.btnGenerateOTP = btnGenerateOTP;
    this.btnPanCardVerify = btnPanCardVerify;
    this.cvAdharCard = cvAdharCard;
    this.cvPanCard = cvPanCard;
    this.etAdharNumber = etAdharNumber;
    this.etPanNo = etPanNo;
    this.guildLineBottom = guildLineBottom;
    this.guildLineLeft = guildLineLeft;
    this.guildLineRight = guildLineRight;
    this.ivAdharCardVerified = ivAdharCardVerified;
    this.ivBack = ivBack;
    this.ivPanCardVerified = ivPanCardVerified;
    this.main = main;
    this.pinView = pinView;
    this.topBar = topBar;
    this.tvAdharCardTitleText = tvAdharCardTitleText;
    this.tvAdharCardVerifyText = tvAdharCardVerifyText;
    this.tvPanCardTitleText = tvPanCardTitleText;
    this.tvPanCardVerifyText = tvPanCardVerifyText;
    this.tvTimer = tvTimer;
    this.tvTimerText = tvTimerText;
    this.tvTitle = tvTitle;
  }

  /**
   * Delegates with DataBindingUtil's default component; when root is null the tree is returned
   * unattached whatever attachToRoot says.
   */
  @NonNull
  public static ActivityKycverificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKycverificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, and the explicit type argument tells inflateInternal which
    // binding type to return.
    return ViewDataBinding.<ActivityKycverificationDetailsBinding>inflateInternal(inflater, R.layout.activity_kycverification_details, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must place getRoot() in a hierarchy itself, for example
   * through setContentView.
   */
  @NonNull
  public static ActivityKycverificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKycverificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityKycverificationDetailsBinding>inflateInternal(inflater, R.layout.activity_kycverification_details, null, false, component);
  }

  /**
   * The view must have been inflated from activity_kycverification_details; bind looks up that
   * layout's binding for it rather than inflating anything.
   */
  public static ActivityKycverificationDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKycverificationDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityKycverificationDetailsBinding)bind(component, view, R.layout.activity_kycverification_details);
  }
}
