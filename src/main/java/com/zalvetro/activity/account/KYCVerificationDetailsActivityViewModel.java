/*
 * Runs a KYC screen where the user verifies a PAN number and an Aadhaar number with the backend.
 * The constructor attaches the button listeners and requests the profile to prefill both fields.
 * init is a separate call that applies upper-casing and restores verified sections from stored
 * flags. PAN verification is a single request. Aadhaar first needs generateAadhaarOTP, which
 * stores an OTP reference id and starts a 30-second resend timer; verifyAadhaarCard then sends
 * that id along with the entered OTP. Each request shows a progress dialog, hides it on reply, and
 * sends non-200 codes or non-success statuses to an error dialog.
 */
package com.zalvetro.activity.account;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.google.gson.GsonBuilder;
import com.zalvetro.R;
import com.zalvetro.databinding.ActivityKycverificationDetailsBinding;
import com.zalvetro.dialog.DialogProgress;
import com.zalvetro.network.AppConfigurationResponse;
import com.zalvetro.network.Data;
import com.zalvetro.network.repository.CommonRepository;
import com.zalvetro.utility.Constant;
import com.zalvetro.utility.ProjectUtils;
import com.zalvetro.utility.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class   KYCVerificationDetailsActivityViewModel extends ViewModel {

    /**
     * Shared by every method: the binding gives all view access, and the activity is the lifecycle
     * owner for each repository observer.
     */
    private final ActivityKycverificationDetailsBinding binding;
    private final FragmentActivity activity;
    /**
     * Set only when an OTP generation reply succeeds, and read by verifyAadhaarCard; each later
     * successful generation overwrites it.
     */
    private String otpRefId;
    /**
     * Holds the most recent resend timer so Aadhaar success can cancel it before it ticks again.
     */
    public CountDownTimer countDownTimer;

    /**
     * Listeners are attached and the profile request starts as soon as the object is built. init
     * is not called here, so the caller must invoke it to get the filter and the restored verified
     * state.
     */
    public KYCVerificationDetailsActivityViewModel(ActivityKycverificationDetailsBinding binding, FragmentActivity activity) {
        this.binding = binding;
        this.activity = activity;
        initClick();
        hitGetProfile();
    }

    public void init() {
        // setFilters replaces any filters already on the field with this single AllCaps filter, so
        // typed letters are stored upper-case.
        binding.etPanNo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // A verified state is restored only when the stored flag equals "Yes"; any other value
        // leaves that section editable.
        if (SharedPrefUtil.getStoredPKYCRef().equals("Yes")) {
            handlePanVerificationSuccess();
        }
        if (SharedPrefUtil.getStoredAKYCRef().equals("Yes")) {
            handleAadhaarVerificationSuccess();
        }
    }

    public void initClick() {
        binding.btnPanCardVerify.setOnClickListener(view -> verifyPancard());
        binding.btnGenerateOTP.setOnClickListener(view -> generateAadhaarOTP());
        binding.btnAdharVerify.setOnClickListener(view -> verifyAadhaarCard());
        binding.btnBack.setOnClickListener(view -> activity.onBackPressed());
    }

    /**
     * Posts the current user id and, on a successful status, fills the PAN and Aadhaar fields from
     * the returned data. Because it observes with the activity as owner, the reply is delivered
     * only while that activity is active.
     */
    private void hitGetProfile() {
        ProjectUtils.hideKeyBoard(activity);
        DialogProgress.show(activity);
        Map<String, String> mPostData = new HashMap<>();
        mPostData.put(Constant.Profile.USER_ID, SharedPrefUtil.getUser().getUserId());
        new CommonRepository().getCommonResponse(mPostData, Constant.Profile.END_POINT_GET_PROFILE).observe(activity, dataWrapper -> {
            DialogProgress.hide(activity);
            // A 200 code only means the call came back; the parsed status field still decides
            // between filling the fields and showing the server message.
            if (dataWrapper.getErrorCode() == 200) {
                // The data string is parsed with Gson with HTML escaping turned off, the same way
                // in all four requests.
                AppConfigurationResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(dataWrapper.getData(), AppConfigurationResponse.class);
                if (response.getStatus().equals(Constant.SUCCESS)) {
                    Data responseData = response.getmData();
                    binding.etPanNo.setText(responseData.panNo);
                    binding.etAdharNumber.setText(responseData.adhaarNo);

                } else {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "GetProfile", response.getMessage());
                }
            } else if (dataWrapper.getErrorCode() == 150) {
                ProjectUtils.showError(activity.getSupportFragmentManager(), "GetProfile", dataWrapper.getData());
            } else {
                ProjectUtils.showError(activity.getSupportFragmentManager(), "GetProfile", dataWrapper.getData());
            }
        });
    }

    public void verifyPancard() {
        ProjectUtils.hideKeyBoard(activity);
        // Nothing is sent when validation fails; the validator has already marked the field and
        // moved focus to it.
        if (PanCardValidation()) {
            DialogProgress.show(activity);
            Map<String, String> mPostData = new HashMap<>();
            // The trimmed text is sent, while validation counts the untrimmed length.
            mPostData.put(Constant.VerifyPancard.PAN_NO, Objects.requireNonNull(binding.etPanNo.getText()).toString().trim());
            mPostData.put(Constant.VerifyPancard.USER_ID, SharedPrefUtil.getUser().getUserId());
            new CommonRepository().getCommonResponse(mPostData, Constant.VerifyPancard.END_POINT).observe(activity, dataWrapper -> {
                DialogProgress.hide(activity);
                if (dataWrapper.getErrorCode() == 200) {
                    AppConfigurationResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(dataWrapper.getData(), AppConfigurationResponse.class);
                    if (response.getStatus().equals(Constant.SUCCESS)) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                        handlePanVerificationSuccess();
                    } else {
                        ProjectUtils.showError(activity.getSupportFragmentManager(), "verifyPancard", response.getMessage());
                    }
                } else if (dataWrapper.getErrorCode() == 150) {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "verifyPancard", dataWrapper.getData());
                } else {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "verifyPancard", dataWrapper.getData());
                }
            });
        }
    }

    public void generateAadhaarOTP() {
        ProjectUtils.hideKeyBoard(activity);
        // The OTP request is sent only when the Aadhaar field passes the 12-character minimum.
        if (AadhaarValidation()) {
            DialogProgress.show(activity);
            Map<String, String> mPostData = new HashMap<>();
            mPostData.put(Constant.GenerateAadhaarOTP.ADHAR_NO, Objects.requireNonNull(binding.etAdharNumber.getText()).toString().trim());
            mPostData.put(Constant.GenerateAadhaarOTP.USER_ID, SharedPrefUtil.getUser().getUserId());
            new CommonRepository().getCommonResponse(mPostData, Constant.GenerateAadhaarOTP.END_POINT).observe(activity, dataWrapper -> {
                DialogProgress.hide(activity);
                if (dataWrapper.getErrorCode() == 200) {
                    AppConfigurationResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(dataWrapper.getData(), AppConfigurationResponse.class);
                    if (response.getStatus().equals(Constant.SUCCESS)) {
                        Data responseData = response.getmData();
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                        // Reveals the OTP input and starts the resend lock. The reference id
                        // stored next is needed later by verifyAadhaarCard.
                        handleOTPGenerationSuccess();
                        otpRefId = responseData.OTPRefId;
                    } else {
                        ProjectUtils.showError(activity.getSupportFragmentManager(), "GenerateAadhaarOTP", response.getMessage());
                    }
                } else if (dataWrapper.getErrorCode() == 150) {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "GenerateAadhaarOTP", dataWrapper.getData());
                } else {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "GenerateAadhaarOTP", dataWrapper.getData());
                }
            });
        }
    }

    public void verifyAadhaarCard() {
        ProjectUtils.hideKeyBoard(activity);
        if (AadhaarVerificationValidation()) {
            DialogProgress.show(activity);
            Map<String, String> mPostData = new HashMap<>();
            mPostData.put(Constant.VerifyAadhaarCard.ADHAR_NO, Objects.requireNonNull(binding.etAdharNumber.getText()).toString().trim());
            mPostData.put(Constant.VerifyAadhaarCard.OTP, Objects.requireNonNull(binding.pinView.getText()).toString().trim());
            // The reference id comes from the latest successful OTP generation, linking this OTP
            // to that request.
            mPostData.put(Constant.VerifyAadhaarCard.OTP_ID, otpRefId);
            mPostData.put(Constant.VerifyAadhaarCard.USER_ID, SharedPrefUtil.getUser().getUserId());
            new CommonRepository().getCommonResponse(mPostData, Constant.VerifyAadhaarCard.END_POINT).observe(activity, dataWrapper -> {
                DialogProgress.hide(activity);
                if (dataWrapper.getErrorCode() == 200) {
                    AppConfigurationResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(dataWrapper.getData(), AppConfigurationResponse.class);
                    if (response.getStatus().equals(Constant.SUCCESS)) {
                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
                        handleAadhaarVerificationSuccess();
                    } else {
                        ProjectUtils.showError(activity.getSupportFragmentManager(), "VerifyAadhaarCard", response.getMessage());
                    }
                } else if (dataWrapper.getErrorCode() == 150) {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "VerifyAadhaarCard", dataWrapper.getData());
                } else {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "VerifyAadhaarCard", dataWrapper.getData());
                }
            });
        }
    }

    /**
     * Shows the verified label and icon, hides the verify button and disables the field so the
     * verified number stays fixed. Both init and a successful verification call it.
     */
    public void handlePanVerificationSuccess() {
        binding.tvPanCardVerifyText.setVisibility(View.VISIBLE);
        binding.ivPanCardVerified.setVisibility(View.VISIBLE);
        binding.btnPanCardVerify.setVisibility(View.GONE);
        binding.etPanNo.setEnabled(false);
    }

    /**
     * Makes the OTP entry and the verify button visible, then locks Generate OTP through the
     * timer.
     */
    public void handleOTPGenerationSuccess() {
        binding.pinView.setVisibility(View.VISIBLE);
        binding.btnAdharVerify.setVisibility(View.VISIBLE);
        startResendOtpTimer();
    }

    /**
     * Cancelling first matters: otherwise a pending onTick would make the timer labels visible
     * again after they are hidden below. The verified section stays hidden and disabled from here
     * on.
     */
    public void handleAadhaarVerificationSuccess() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        binding.btnAdharVerify.setVisibility(View.GONE);
        binding.btnGenerateOTP.setVisibility(View.GONE);
        binding.pinView.setVisibility(View.GONE);
        binding.tvTimer.setVisibility(View.GONE);
        binding.tvTimerText.setVisibility(View.GONE);
        binding.tvAdharCardVerifyText.setVisibility(View.VISIBLE);
        binding.ivAdharCardVerified.setVisibility(View.VISIBLE);
        binding.etAdharNumber.setEnabled(false);
    }


    /**
     * Runs 30000 ms, ticking about every 1000 ms. Integer division turns the remaining time into
     * whole seconds; for example, 29400 ms shows "29s". Every tick reapplies the gray tint and the
     * disabled state. onFinish restores the primary tint, re-enables the button and hides both
     * timer labels.
     */
    private void startResendOtpTimer() {
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                binding.btnGenerateOTP.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.gray));
                binding.btnGenerateOTP.setEnabled(false);
                binding.tvTimer.setVisibility(View.VISIBLE);
                binding.tvTimerText.setVisibility(View.VISIBLE);
                binding.tvTimer.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                binding.btnGenerateOTP.setBackgroundTintList(ContextCompat.getColorStateList(activity, R.color.colorPrimary));
                binding.btnGenerateOTP.setEnabled(true);
                binding.tvTimer.setVisibility(View.GONE);
                binding.tvTimerText.setVisibility(View.GONE);
            }

        }.start();
    }

    /**
     * Fails when the text is empty or shorter than 10 characters, for example a 9-character entry;
     * longer text passes. On failure it sets an error message on the field and focuses it.
     */
    private boolean PanCardValidation() {
        if (Objects.requireNonNull(binding.etPanNo.getText()).toString().isEmpty() || binding.etPanNo.getText().toString().length() < 10) {
            binding.etPanNo.setError("Please enter valid PanCard Number");
            binding.etPanNo.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires at least 12 characters, so an 11-digit entry fails and 12 or more pass.
     */
    private boolean AadhaarValidation() {
        if (Objects.requireNonNull(binding.etAdharNumber.getText()).toString().isEmpty() || binding.etAdharNumber.getText().toString().length() < 12) {
            binding.etAdharNumber.setError("Please enter valid Aadhaar Card Number");
            binding.etAdharNumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks the Aadhaar field first and the OTP second, needing at least 6 OTP characters. Only
     * the first failing field gets the error and the focus; for example, a valid Aadhaar with a
     * 5-character OTP marks only the pin view.
     */
    private boolean AadhaarVerificationValidation() {
        if (Objects.requireNonNull(binding.etAdharNumber.getText()).toString().isEmpty() || binding.etAdharNumber.getText().toString().length() < 12) {
            binding.etAdharNumber.setError("Please enter valid Aadhaar Card Number");
            binding.etAdharNumber.requestFocus();
            return false;
        } else if (Objects.requireNonNull(binding.pinView.getText()).toString().isEmpty() || binding.pinView.getText().toString().length() < 6) {
            binding.pinView.setError("Please enter valid OTP");
            binding.pinView.requestFocus();
            return false;
        }
        return true;
    }
}
