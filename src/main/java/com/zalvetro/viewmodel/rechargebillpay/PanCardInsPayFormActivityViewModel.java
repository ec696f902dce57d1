/*
 * Drives a form screen for buying a PAN card coupon. The constructor reads the charge and type
 * values from the launch Bundle and sets up a text watcher. A submit tap checks the mobile number
 * and asks for confirmation, and a confirmed request posts the user id, the number and two
 * radio-button choices to the purchase endpoint. A successful reply carries a URL that opens in a
 * Chrome custom tab, and any other reply is shown as an error dialog.
 */
package com.zalvetro.viewmodel.rechargebillpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalvetro.R;
import com.zalvetro.databinding.FragmentPanCardInspayFormBinding;
import com.zalvetro.dialog.DialogProgress;
import com.zalvetro.model.PanHtmlModel;
import com.zalvetro.model.UserItem;
import com.zalvetro.network.repository.CommonRepository;
import com.zalvetro.utility.Constant;
import com.zalvetro.utility.ProjectUtils;
import com.zalvetro.utility.SharedPrefUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PanCardInsPayFormActivityViewModel extends ViewModel {

    private final FragmentPanCardInspayFormBinding binding;
    /**
     * Defaults to "10" and is replaced only when the Bundle has a "charge" key; the confirmation
     * popup shows coupon_charge, not this value.
     */
    public String deductionAmount = "10";
    private final FragmentActivity activity;
    private final UserItem userItem;
    /**
     * Price shown in the confirmation message; if the Bundle lacks "coupon_charge" it stays empty,
     * so the message ends with a bare "₹".
     */
    public String coupon_charge = "";
    public String status = "";
    public String psa_id = "";
    public String MainPanType = "";

    public PanCardInsPayFormActivityViewModel(FragmentPanCardInspayFormBinding fragmentPanCardInspayFormBinding, FragmentActivity activity, Bundle bundle) {
        binding = fragmentPanCardInspayFormBinding;
        this.activity = activity;
        // The user is read once here, so callPurchaseCouponApi sends the id that was stored when
        // this view model was built.
        userItem = SharedPrefUtil.getUser();

        try {
            // Each value is copied only if its key is present, so missing keys keep the field
            // defaults; a key that holds no String sets the field to null.
            if (bundle != null) {
                if (bundle.containsKey("charge")) {
                    deductionAmount = bundle.getString("charge");
                }
                if (bundle.containsKey("status")) {
                    status = bundle.getString("status");
                }
                if (bundle.containsKey("coupon_charge")) {
                    coupon_charge = bundle.getString("coupon_charge");
                }
                if (bundle.containsKey("MainPanType")) {
                    MainPanType = bundle.getString("MainPanType");
                }
                if (bundle.containsKey("psa_id")) {
                    psa_id = bundle.getString("psa_id");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Clears the mobile number error on the first edit of that field, so an error set by
        // isValid goes away as the user types; text changes made while the field is unfocused
        // leave the error in place.
        binding.setWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (binding.edtMobileNo.hasFocus()) {
                    binding.tilMobileNumber.setErrorEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Bound as the submit handler; no request starts here, since the purchase only begins from the
     * popup's Yes button.
     */
    public void onTapSubmit(View view) {
        try {
            ProjectUtils.hideKeyBoard(activity);
            if (isValid()) {
                showConfirmationPopup();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The dialog is not cancelable, so the user must pick Yes or No; Yes starts the purchase
     * request and No only closes the dialog.
     */
    private void showConfirmationPopup() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Are you sure you want to create pancard?" + "\nPrice : ₹" + coupon_charge);
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", (dialog, id) -> {
                callPurchaseCouponApi();
            });
            builder.setNegativeButton("No", (dialog, id) -> dialog.cancel());
            builder.create().show();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void callPurchaseCouponApi() {
        ProjectUtils.hideKeyBoard(activity);
        // An unchecked radio button maps to the other option, e.g. rbNew off gives "Correction"
        // and rbInstant off gives "Physical".
        String PanType = binding.rbNew.isChecked() ? "New" : "Correction";
        String PanMode = binding.rbInstant.isChecked() ? "Electronic" : "Physical";

        // The progress dialog is hidden as the first step of the result callback, so it closes
        // whatever code comes back.
        DialogProgress.show(activity);
        Map<String, String> map = new HashMap<>();
        map.put(Constant.PanCardItems.USER_ID, userItem.getUserId());
        // Quantity is fixed at one coupon per request.
        map.put(Constant.PanCardItems.QTY, "1");
        map.put(Constant.PanCardItems.MOBILE, Objects.requireNonNull(binding.edtMobileNo.getText()).toString());
        map.put(Constant.PanCardItems.PAN_MODE, PanMode);
        map.put(Constant.PanCardItems.PAN_TYPE, PanType);

        // A new repository is created for each request, and its result is observed with the
        // activity as owner.
        new CommonRepository().getCommonResponse(map, Constant.PanCardItems.END_POINT_PURCHASE_COUPON).observe(activity, dataWrapper -> {
            DialogProgress.hide(activity);
            // Only code 200 is parsed as a JSON object; 150 and every other code carry a message
            // string in getData that is shown as is.
            if (dataWrapper.getErrorCode() == 200) {
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();
                PanHtmlModel panHtmlModel = gson.fromJson(dataWrapper.getData(), PanHtmlModel.class);
                // Status is compared to Constant.SUCCESS without regard to case; on a match the
                // returned URL is opened, otherwise the server message is shown.
                if (panHtmlModel.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                    openCustomTab(activity, panHtmlModel.getURL());
                } else {
                    ProjectUtils.showError(activity.getSupportFragmentManager(), "ActivationRequest", panHtmlModel.getMessage());
                }
            } else if (dataWrapper.getErrorCode() == 150) {
                ProjectUtils.showError(activity.getSupportFragmentManager(), "ActivationRequest", dataWrapper.getData());
            } else {
                ProjectUtils.showError(activity.getSupportFragmentManager(), "ActivationRequest", dataWrapper.getData());
            }
        });
    }

    /**
     * Setting the package on the intent forces Chrome to handle the custom tab.
     */
    public void openCustomTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (Exception e) {
            // Chrome not available: fall back to any browser
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Only emptiness is checked, so any non-empty text passes, whatever its length or characters.
     */
    private boolean isValid() {
        try {
            if (Objects.requireNonNull(binding.edtMobileNo.getText()).toString().isEmpty()) {
                binding.tilMobileNumber.setError(activity.getString(R.string.error_mobile_number));
                binding.edtMobileNo.requestFocus();
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
