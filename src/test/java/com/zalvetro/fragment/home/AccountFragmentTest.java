/*
 * Robolectric tests of the account menu shown in HomeActivity. Its rows follow the stored user
 * type and flags, tapped rows start their screens, and Logout clears the user after a yes. The
 * biometric switch changes its stored flag only after a successful prompt, and a first-launch
 * showcase points at the biometric row. setUp stores a Retailer and turns the intro off. Tests
 * change preferences before open(), because the menu reads them when the activity is built.
 */
package com.zalvetro.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zalvetro.R;
import com.zalvetro.activity.HomeActivity;
import com.zalvetro.activity.account.KYCVerificationDetailsActivity;
import com.zalvetro.activity.home.ProfileActivity;
import com.zalvetro.model.UserItem;
import com.zalvetro.utility.SharedPrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * A very tall screen lets every menu row be laid out as a child, and titles() reads only attached
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountFragmentTest {
    private static final String USER = "RT1001";

    @Before
    public void setUp() {
        SharedPrefUtil.setUser(new UserItem(USER, "Retailer"));
        SharedPrefUtil.setFirstTimeLaunchBioIntro(false);
    }

    private static HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Collects the titles of the rows currently laid out, in screen order.
     */
    private static List<String> titles(HomeActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.rcyAccountMenu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tvMenuTitle)).getText().toString());
        }
        return titles;
    }

    private static View row(HomeActivity activity, String title) {
        RecyclerView menu = activity.findViewById(R.id.rcyAccountMenu);
        // An absent title gives indexOf -1, and getChildAt(-1) returns null, so the caller fails
        // on it.
        return menu.getChildAt(titles(activity).indexOf(title));
    }

    /**
     * The first idle shows the dialog; the second runs whatever the positive button posted.
     */
    private static void answerYes() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuFollowsTheUserTypeAndFlagsAndOpensTheTappedScreen() {
        // A Retailer with the package flag on still gets no package rows; the Distributor list
        // below shows where they appear.
        SharedPrefUtil.setShowPackage("Yes");
        HomeActivity activity = open();
        assertEquals(List.of("Profile", "Add User", "Change T-Pin", "Change Password", "Audio Language", "Enable Biometric", "Logout"), titles(activity));
        // The back arrow is hidden when the menu sits on the home screen.
        assertEquals(View.GONE, activity.findViewById(R.id.ivBack).getVisibility());

        SharedPrefUtil.setUser(new UserItem(USER, "Distributor"));
        SharedPrefUtil.setShowMyMargin(true);
        // Distributor with these KYC flags shows a Complete KYC row, and My Margin appears from
        // its own flag.
        SharedPrefUtil.setKYCRefs("Yes", "", "Yes");
        assertEquals(List.of("Profile", "Complete KYC", "Add User", "Packages", "Change User Package", "My Margin", "Change T-Pin",
                "Change Password", "Audio Language", "Enable Biometric", "Logout"), titles(open()));

        // With all three flags Yes the row reads KYC Verified but still opens the KYC screen.
        SharedPrefUtil.setKYCRefs("Yes", "Yes", "Yes");
        activity = open();
        row(activity, "KYC Verified").performClick();
        assertEquals(KYCVerificationDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(activity, "Profile").performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutThenYesClearsTheStoredUser() {
        row(open(), "Logout").performClick();
        answerYes();
        assertNull(SharedPrefUtil.getUser().getUserId());
    }

    @Test
    public void biometricIsStoredOnlyAfterAuthenticationSucceeds() {
        SwitchMaterial biometric = row(open(), "Enable Biometric").findViewById(R.id.swBiometric);
        // Click, a yes, then a successful prompt are all needed before the flag is stored for this
        // user.
        biometric.performClick();
        answerYes();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(SharedPrefUtil.isBiometricEnabled(USER));

        biometric.performClick();
        answerYes();
        // Turning off unchecks the switch at once, but a failed attempt puts it back on and keeps
        // the flag; only a success clears both.
        assertFalse(biometric.isChecked());
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowLooper.idleMainLooper();
        assertTrue(biometric.isChecked());
        assertTrue(SharedPrefUtil.isBiometricEnabled(USER));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertFalse(biometric.isChecked());
        assertFalse(SharedPrefUtil.isBiometricEnabled(USER));

        // Faking API 29 makes the enable click take the code path for that level. finally resets
        // SDK_INT to VANILLA_ICE_CREAM even if the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            biometric.performClick();
            answerYes();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertTrue(biometric.isChecked());
        assertTrue(SharedPrefUtil.isBiometricEnabled(USER));
    }

    @Test
    public void introShowsOnFirstLaunchOnTheBiometricRowAndClearsItsFlag() {
        // The intro flag must be on before open(). Advancing the clock 1200 ms lets the delayed
        // showcase appear and clear the flag.
        SharedPrefUtil.setFirstTimeLaunchBioIntro(true);
        HomeActivity activity = open();
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        AccountFragment fragment = (AccountFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        MaterialShowcaseView intro = fragment.showcaseView;
        // The showcase is attached to the window's decor view, so it covers the whole screen.
        assertSame(activity.getWindow().getDecorView(), intro.getParent());
        assertFalse(SharedPrefUtil.getFirstTimeLaunchBioIntro());

        int[] at = new int[2];
        row(activity, "Enable Biometric").getLocationInWindow(at);
        // A down event 10 px inside the biometric row's corner dismisses the showcase, which
        // detaches it and nulls the fragment's field.
        intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        assertNull(intro.getParent());
        assertNull(fragment.showcaseView);
    }
}
