/*
 * Robolectric tests of the KYC verification screen against a local backend started before each
 * test and stopped after it. Each test opens the activity and waits until the profile has filled
 * the PAN and Aadhaar fields. The tests then drive the PAN verify and Aadhaar OTP flows and check
 * two things: the requests the backend recorded, and which fields end up locked. The last test
 * stores KYC flags before opening, to show that already verified sections lock without any verify
 * call.
 */
package com.zalvetro.activity;

import static com.zalvetro.TestBackend.await;
import static com.zalvetro.TestBackend.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalvetro.TestBackend;
import com.zalvetro.activity.account.KYCVerificationDetailsActivity;
import com.zalvetro.databinding.ActivityKycverificationDetailsBinding;
import com.zalvetro.utility.SharedPrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.AppBackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class KYCVerificationDetailsActivityTest {
    private AppBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start("Retailer");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds and starts the activity, then polls with await until the PAN field holds the profile
     * value, because the fields are filled asynchronously. Aadhaar is asserted right after, since
     * by then it must already be filled too.
     */
    private ActivityKycverificationDetailsBinding open() throws InterruptedException {
        ActivityKycverificationDetailsBinding b = Robolectric.buildActivity(KYCVerificationDetailsActivity.class).setup().get().binding;
        await(() -> TestBackend.PAN.equals(b.etPanNo.getText().toString()));
        assertEquals(TestBackend.AADHAAR, b.etAdharNumber.getText().toString());
        return b;
    }

    @Test
    public void profileFillsTheFieldsAndOnlyAFullPanIsSentAndLocks() throws Exception {
        ActivityKycverificationDetailsBinding b = open();
        // Eight characters, short of the ten a PAN has, so the click only sets the field error and
        // no /VerifyPancard request is recorded.
        b.etPanNo.setText("PQRST678");
        b.btnPanCardVerify.performClick();
        assertEquals("Please enter valid PanCard Number", b.etPanNo.getError().toString());
        assertTrue(backend.received("/VerifyPancard").isEmpty());

        // Lower-case but full-length input: the PanNo sent is upper case, and on success the field
        // is disabled and the verify button hidden.
        b.etPanNo.setText("pqrst6789k");
        b.btnPanCardVerify.performClick();
        await(() -> b.ivPanCardVerified.getVisibility() == View.VISIBLE);
        assertEquals("PQRST6789K", backend.received("/VerifyPancard").get(0).form().get("PanNo"));
        assertFalse(b.etPanNo.isEnabled());
        assertEquals(View.GONE, b.btnPanCardVerify.getVisibility());
    }

    @Test
    public void aadhaarOtpStartsTheTimerAndOnlyTheSentCodeVerifies() throws Exception {
        ActivityKycverificationDetailsBinding b = open();
        b.btnGenerateOTP.performClick();
        await(() -> b.pinView.getVisibility() == View.VISIBLE);
        // Advancing the main looper one second lets the countdown run, so the timer is showing and
        // OTP generation stays disabled meanwhile.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, b.tvTimer.getVisibility());
        assertFalse(b.btnGenerateOTP.isEnabled());

        String otp = backend.otpSentTo(TestBackend.AADHAAR);
        // Picks a code certain to differ from the one sent: 111111 if the real code is 000000,
        // else 000000.
        b.pinView.setText(otp.equals("000000") ? "111111" : "000000");
        b.btnAdharVerify.performClick();
        await(() -> "Invalid OTP".equals(latestMessage()));
        assertEquals(View.GONE, b.ivAdharCardVerified.getVisibility());

        // Only the code the backend sent verifies, which locks the Aadhaar field and hides the pin
        // view and the timer.
        b.pinView.setText(otp);
        b.btnAdharVerify.performClick();
        await(() -> b.ivAdharCardVerified.getVisibility() == View.VISIBLE);
        assertFalse(b.etAdharNumber.isEnabled());
        assertEquals(View.GONE, b.pinView.getVisibility());
        assertEquals(View.GONE, b.tvTimer.getVisibility());
    }

    @Test
    public void storedYesFlagsLockBothSectionsWithoutACall() throws Exception {
        // Flags must be stored before open(), since the screen reads them when it starts.
        SharedPrefUtil.setKYCRefs("Yes", "Yes", "");
        ActivityKycverificationDetailsBinding b = open();
        assertEquals(View.VISIBLE, b.ivPanCardVerified.getVisibility());
        assertEquals(View.VISIBLE, b.ivAdharCardVerified.getVisibility());
        assertFalse(b.etPanNo.isEnabled() || b.etAdharNumber.isEnabled());
        // The single request is the one open() needs to fill the fields, so neither verify
        // endpoint was called.
        assertEquals(1, backend.received().size());
    }
}
