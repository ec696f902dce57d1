/*
 * Builds the account screen's menu from parallel constant arrays, filters and relabels entries
 * using flags and user data from SharedPrefUtil, and sends each row tap to the matching activity
 * or a logout confirmation. The biometric row carries a switch. Toggling it opens a Yes/No dialog,
 * and "Yes" runs a BiometricPrompt. The stored per-user flag changes only on a successful prompt,
 * and after success, error or rejection initSwitch sets the switch again from that stored flag. On
 * a first launch with the intro flag set, a showcase overlay highlights the biometric row once the
 * adapter reports it ready.
 */
package com.zalvetro.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvetro.R;
import com.zalvetro.activity.HomeActivity;
import com.zalvetro.activity.account.AddUserActivity;
import com.zalvetro.activity.account.ChangePasswordActivity;
import com.zalvetro.activity.account.ChangePinActivity;
import com.zalvetro.activity.account.ChangeUserPackageActivity;
import com.zalvetro.activity.account.KYCVerificationDetailsActivity;
import com.zalvetro.activity.account.LanguageSettingActivity;
import com.zalvetro.activity.account.MyMarginActivity;
import com.zalvetro.activity.account.PackagesListActivity;
import com.zalvetro.activity.home.ProfileActivity;
import com.zalvetro.adapter.account.AccountListAdapter;
import com.zalvetro.databinding.FragmentAccountBinding;
import com.zalvetro.model.AccountMenuListItem;
import com.zalvetro.utility.Constant;
import com.zalvetro.utility.SharedPrefUtil;
import com.zalvetro.viewmodel.account.AccountViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The host must be a HomeActivity, since onResume casts requireActivity() to it.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView and given to the view model and the menu setup, which attaches the
     * RecyclerView's layout manager, divider and adapter through it.
     */
    private FragmentAccountBinding binding;
    private AccountViewModel viewModel;
    /**
     * Holds the intro overlay while it is showing; the dismiss listener sets it back to null.
     */
    MaterialShowcaseView showcaseView;
    /**
     * Rebuilt on every initSwitch call and kept in a field so the revert paths can detach it, flip
     * the switch and reattach the same listener without reopening a dialog.
     */
    private CompoundButton.OnCheckedChangeListener biometricSwitchListener;

    /**
     * Shape of a row-tap callback: the row position plus the item bound there.
     */
    public interface OnAccountMenuClickListener {
        void onAccountMenuClick(int position, AccountMenuListItem item);
    }

    /**
     * Shape of a switch callback; the switch itself is passed so the handler can change its
     * checked state and listener.
     */
    public interface OnBiometricSwitchChangeListener {
        void onBiometricSwitchChanged(AccountMenuListItem item, boolean isChecked, SwitchMaterial switchMaterial);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account, container, false);
        // Using the view's lifecycle owner lets bound LiveData in the layout update while the view
        // is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        // The view model is constructed directly with the activity and binding rather than
        // obtained from a provider, so each new view gets a new instance.
        viewModel = new AccountViewModel(getActivity(), binding);
        binding.setViewModel(viewModel);
        setupAccountMenu();

        return binding.getRoot();
    }


    @Override
    public void onResume() {
        // Runs on every resume, so the host's bar settings are applied again when returning from
        // any activity opened from this menu.
        super.onResume();
        ((HomeActivity) requireActivity()).hideBottomBar(false);
        ((HomeActivity) requireActivity()).showBackArrow(false);
    }

    /**
     * TITLE, DESC and ICON are read in step by index, so all three arrays must have the same
     * length and order; DESC holds string resource ids resolved here.
     */
    private void setupAccountMenu() {
        List<AccountMenuListItem> list = new ArrayList<>();
        for (int index = 0; index < Constant.AccountMenuList.TITLE.length; index++) {
            // Only "Complete KYC" is subject to this check: it is dropped unless the stored QKYC
            // value is exactly "Yes". For example, with QKYC "No" that row never appears.
            if (!(Constant.AccountMenuList.TITLE[index].equals("Complete KYC") && !SharedPrefUtil.getStoredQKYCRef().equals("Yes"))) {
                AccountMenuListItem accountMenuListItem = new AccountMenuListItem();
                accountMenuListItem.setTitle(Constant.AccountMenuList.TITLE[index]);
                accountMenuListItem.setDesc(requireActivity().getString(Constant.AccountMenuList.DESC[index]));
                accountMenuListItem.setIcon(Constant.AccountMenuList.ICON[index]);
                // When all three KYC values are "Yes", whatever entry sits at index 1 is
                // relabelled "KYC Verified" with a success icon, so index 1 must be the KYC row;
                // the tap handler routes both titles to the same screen.
                if (SharedPrefUtil.getStoredQKYCRef().equals("Yes")
                        && SharedPrefUtil.getStoredPKYCRef().equals("Yes")
                        && SharedPrefUtil.getStoredAKYCRef().equals("Yes")
                        && index == 1) {
                    accountMenuListItem.setTitle("KYC Verified");
                    accountMenuListItem.setDesc("KYC Verification Complete.");
                    accountMenuListItem.setIcon(R.drawable.ic_success_icon);
                }

                // Biometric switch handling
                if (Constant.AccountMenuList.TITLE[index].equalsIgnoreCase("Enable Biometric")) {
                    // Set switch on off based on biometric status
                    accountMenuListItem.setSwitchOn(
                            SharedPrefUtil.getUser().getUserId() != null &&
                                    SharedPrefUtil.isBiometricEnabled(SharedPrefUtil.getUser().getUserId()));
                }

                // Filtering logic for specific menu items
                switch (Constant.AccountMenuList.TITLE[index]) {
                    case "Audio Language":
                        list.add(accountMenuListItem);
                        break;
                    case "Packages":
                    case "Change User Package":
                        // Both package rows appear only for users whose type is not RETAILER
                        // (ignoring case) and only while the show-package value is "Yes", also
                        // ignoring case.
                        if (!SharedPrefUtil.getUser().getUserType().equalsIgnoreCase(Constant.RETAILER)
                                && SharedPrefUtil.getShowPackage().equalsIgnoreCase("Yes")) {
                            list.add(accountMenuListItem);
                        }
                        break;
                    case "My Margin":
                        if (SharedPrefUtil.getShowMyMargin()) {
                            list.add(accountMenuListItem);
                        }
                        break;
                    default:
                        list.add(accountMenuListItem);
                        break;
                }
            }
        }

        // The adapter gets the filtered list, so adapter positions do not match the indexes of the
        // constant arrays once any row is skipped.
        AccountListAdapter accountListAdapter = new AccountListAdapter(requireActivity(), list);
        // The ready listener is registered only while the first-launch flag is true. The overlay
        // waits 1200 ms after the row reports ready, and the flag is cleared only if the fragment
        // is still attached, so a detached fragment leaves the intro for a later visit.
        if (SharedPrefUtil.getFirstTimeLaunchBioIntro()) {
            accountListAdapter.setOnBiometricItemReadyListener((clMain, position) -> {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    showIntroDialog(clMain);
                    if (isAdded()) SharedPrefUtil.setFirstTimeLaunchBioIntro(false);
                }, 1200);
            });
        }
        // A one-column grid lays rows out like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 1);
        binding.rcyAccountMenu.setLayoutManager(gridLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        binding.rcyAccountMenu.addItemDecoration(dividerItemDecoration);
        binding.setAccountMenuAdapter(accountListAdapter);

        // Taps are routed by the item's title, not its position, so relabelled rows follow their
        // new title and titles with no case, such as the biometric row, do nothing on tap.
        accountListAdapter.setListener((position, accountMenuListItem) -> {
            switch (accountMenuListItem.getTitle()) {
                case "Profile":
                    requireActivity().startActivity(new Intent(requireActivity(), ProfileActivity.class));
                    break;
                case "Add User":
                    requireActivity().startActivity(new Intent(requireActivity(), AddUserActivity.class));
                    break;
                case "Change T-Pin":
                    Intent intentChangeTPin = new Intent(requireActivity(), ChangePinActivity.class);
                    // Both password and T-Pin screens are opened from here with forceChange set to
                    // false.
                    intentChangeTPin.putExtra("forceChange", false);
                    requireActivity().startActivity(intentChangeTPin);
                    break;
                case "Complete KYC":
                case "KYC Verified":
                    requireActivity().startActivity(new Intent(requireActivity(), KYCVerificationDetailsActivity.class));
                    break;
                case "My Margin":
                    requireActivity().startActivity(new Intent(requireActivity(), MyMarginActivity.class));
                    break;
                case "Change User Package":
                    requireActivity().startActivity(new Intent(requireActivity(), ChangeUserPackageActivity.class));
                    break;
                case "Change Password":
                    Intent intentChangePassword = new Intent(requireActivity(), ChangePasswordActivity.class);
                    intentChangePassword.putExtra("forceChange", false);
                    requireActivity().startActivity(intentChangePassword);
                    break;

                case "Audio Language":
                    requireActivity().startActivity(new Intent(requireActivity(), LanguageSettingActivity.class));
                    break;
                case "Packages":
                    requireActivity().startActivity(new Intent(requireActivity(), PackagesListActivity.class));
                    break;
                case "Logout":
                    // Logout happens only after "Yes"; "No" just closes the dialog.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme);
                    alertDialog.setMessage("Ary you sure want to exit logout?")
                            .setPositiveButton("Yes", (dialog, which) -> {
                                SharedPrefUtil.logOut();
                            }).setNegativeButton("No", (dialog, which) -> {
                            }).show();

                    break;
            }
        });

        // The adapter hands over the biometric row's switch, and initSwitch then sets its state
        // and listener from the stored flag.
        accountListAdapter.setSwitchListener((accountMenuListItem, isOn, switchBiometric) -> {
            initSwitch(switchBiometric, accountMenuListItem);
        });
    }

    public void showIntroDialog(ConstraintLayout clMain) {
        // The check guards the delayed call from setupAccountMenu, which can fire after the
        // fragment has left its activity.
        if (!isAdded() || getActivity() == null) return;

        //showcase Intro
        showcaseView = new MaterialShowcaseView.Builder(requireActivity())
                .setTarget(clMain)
                .setTitleText("Enable Biometric Login")
                .setContentText("Use your fingerprint for faster and secure access.")
                .setDismissText("Got it 👍")
                .setDismissOnTouch(false)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(Color.parseColor("#DD0957DE"))
                .setContentTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .setTitleTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .setDismissTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                .withRectangleShape(false)
                .setFadeDuration(400)
                .setListener(new IShowcaseListener() {

                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                    }

                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                        showcaseView = null;
                    }
                })
                .build();

        showcaseView.show(requireActivity());
    }

    /**
     * The checked state is set before the new listener is attached, so this setChecked does not
     * open a dialog as long as the caller has already removed any older listener, as the prompt
     * callbacks do. With no user id the switch is forced off and the item is left unchanged.
     */
    private void initSwitch(SwitchMaterial switchBiometric, AccountMenuListItem accountMenuListItem) {
        boolean isEnabled = false;
        if (SharedPrefUtil.getUser().getUserId() != null) {
            isEnabled = SharedPrefUtil.isBiometricEnabled(SharedPrefUtil.getUser().getUserId());
            accountMenuListItem.setSwitchOn(isEnabled);
        }
        switchBiometric.setChecked(isEnabled);
        biometricSwitchListener = (buttonView, isChecked) -> {
            // Each "No" branch detaches the listener before flipping back. For example, turning
            // the switch on and answering No sets it to false without opening the disable dialog.
            if (isChecked) {
                handleShowAlertDialog(
                        "Enable Biometric",
                        "Are you sure you want to enable biometric",
                        () -> {
                            showBiometricPrompt(true, switchBiometric, accountMenuListItem);
                        },
                        () -> {
                            switchBiometric.setOnCheckedChangeListener(null);
                            switchBiometric.setChecked(false);
                            switchBiometric.setOnCheckedChangeListener(biometricSwitchListener);
                        });
            } else {
                handleShowAlertDialog(
                        "Disable Biometric",
                        "Are you sure you want to disable biometric authentication?",
                        () -> {
                            showBiometricPrompt(false, switchBiometric, accountMenuListItem);
                        },
                        () -> {
                            switchBiometric.setOnCheckedChangeListener(null);
                            switchBiometric.setChecked(true);
                            switchBiometric.setOnCheckedChangeListener(biometricSwitchListener);
                        });
            }
        };
        switchBiometric.setOnCheckedChangeListener(biometricSwitchListener);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Yes or No and the switch is never left
     * in an unconfirmed position; either runnable may be null.
     */
    private void handleShowAlertDialog(String title, String message, Runnable onYesClick, Runnable onNoClick) {
        new AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(message).setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            if (onYesClick != null) onYesClick.run();  // handle "Yes" action here
        }).setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
            if (onNoClick != null) onNoClick.run();
        }).setCancelable(false).show();
    }


    private void showBiometricPrompt(boolean isEnabling, SwitchMaterial switchBiometric, AccountMenuListItem accountMenuListItem) {
        // Callbacks run on the main executor, so they can change the switch and show toasts
        // directly; passing this ties the prompt to the fragment.
        Executor executor = ContextCompat.getMainExecutor(requireContext());
        BiometricPrompt biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The flag is written only when a user id exists, but the toast still reports
                // success without one.
                if (SharedPrefUtil.getUser().getUserId() != null) {
                    SharedPrefUtil.setBiometricEnabled(SharedPrefUtil.getUser().getUserId(), isEnabling);
                }
                handleToastResponse(isEnabling ? "Biometric enabled" : "Biometric authentication disabled");
                // An earlier rejection in this prompt may have reverted the switch.
                switchBiometric.setOnCheckedChangeListener(null);
                initSwitch(switchBiometric, accountMenuListItem);
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                handleToastResponse("Authentication failed");
                switchBiometric.setOnCheckedChangeListener(null);
                // The switch is set back to its earlier position, and initSwitch then overwrites
                // it from the stored flag, so the final state always matches storage. For example,
                // cancelling while enabling ends with the switch off.
                switchBiometric.setChecked(!isEnabling);
                initSwitch(switchBiometric, accountMenuListItem);
            }

            @Override
            public void onAuthenticationFailed() {
                // onAuthenticationFailed fires for each rejected attempt while the prompt can stay
                // open. The switch is therefore reverted on each rejection, and a later success
                // sets it again from the stored value.
                super.onAuthenticationFailed();
                handleToastResponse("Authentication failed");
                switchBiometric.setOnCheckedChangeListener(null);
                switchBiometric.setChecked(!isEnabling);
                // As with an error, the stored flag decides the final position, which a failed
                // attempt leaves unchanged.
                initSwitch(switchBiometric, accountMenuListItem);
            }
        });
        // DEVICE_CREDENTIAL allows the device PIN, pattern or password as well as strong
        // biometrics, so no negative button is set on the prompt. Android 9 and 10 refuse it beside
        // BIOMETRIC_STRONG, so there it goes with BIOMETRIC_WEAK.
        int biometric = Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                ? BiometricManager.Authenticators.BIOMETRIC_WEAK : BiometricManager.Authenticators.BIOMETRIC_STRONG;
        // The subtitle follows isEnabling, and the chosen biometric level is OR-ed with
        // DEVICE_CREDENTIAL to form the allowed authenticators.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle("Confirm biometric")
                .setSubtitle(isEnabling ? "Authenticate to enable biometric login" : "Authenticate to disable biometric login")
                .setAllowedAuthenticators(biometric | BiometricManager.Authenticators.DEVICE_CREDENTIAL).build();

        biometricPrompt.authenticate(promptInfo);
    }


    /**
     * Uses the short duration and the activity as context, so it must only be called while the
     * fragment is attached.
     */
    private void handleToastResponse(String message) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
