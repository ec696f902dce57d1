/*
 * Robolectric tests of the PAN coupon purchase form against a local backend. The form checks the
 * mobile number and asks for confirmation in an alert dialog. It then posts the chosen PAN type
 * and mode to /PurchasePanCoupon and opens the returned URL in a view intent, while a failure
 * shows its message. Each test builds one activity and keeps its binding for the helpers.
 */
package com.zalvetro.activity;

import static com.zalvetro.TestBackend.await;
import static com.zalvetro.TestBackend.latestMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zalvetro.R;
import com.zalvetro.TestBackend;
import com.zalvetro.activity.rechargebillpay.PanCardInsPayFormActivity;
import com.zalvetro.databinding.FragmentPanCardInspayFormBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import standin.backend.AppBackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class PanCardInsPayFormActivityTest {
    private AppBackendStandIn backend;
    private PanCardInsPayFormActivity activity;
    private FragmentPanCardInspayFormBinding b;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start("Retailer");
        activity = Robolectric.buildActivity(PanCardInsPayFormActivity.class).setup().get();
        b = activity.binding;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Idling the main looper lets the confirm dialog show before its positive button is clicked;
     * that click is what sends the purchase.
     */
    private void submitAndConfirm(String mobile) {
        b.edtMobileNo.setText(mobile);
        b.btnSubmit.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void yesPostsTheChosenTypeAndModeAndOpensTheReturnedUrl() throws Exception {
        assertEquals("Pancard", b.toolbar.tvTitle.getText().toString());
        // With the mobile field empty the error goes on the input layout, and nothing reaches the
        // backend.
        b.btnSubmit.performClick();
        assertEquals(activity.getString(R.string.error_mobile_number), b.tilMobileNumber.getError().toString());
        assertTrue(backend.received().isEmpty());

        submitAndConfirm("9876543210");
        // The view intent starts only after the response arrives, so the test polls for it before
        // taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(backend.url() + "/pan/"));
        Map<String, String> sent = backend.received("/PurchasePanCoupon").get(0).form();
        // Default choices send New and Electronic with quantity 1. Joining the five fields lets a
        // single assertion check them all.
        assertEquals("New Electronic 9876543210 1 " + TestBackend.USER,
                String.join(" ", sent.get("PanType"), sent.get("PanMode"), sent.get("Mobile"), sent.get("Qty"), sent.get("UserId")));

        b.rbCorrection.setChecked(true);
        // Choosing Correction and scan photo sends the type Correction and the mode Physical.
        b.rbScanPhoto.setChecked(true);
        submitAndConfirm("9876543210");
        // This time the test waits for the second recorded request instead of the intent.
        await(() -> backend.received("/PurchasePanCoupon").size() == 2);
        sent = backend.received("/PurchasePanCoupon").get(1).form();
        assertEquals("Correction Physical", sent.get("PanType") + " " + sent.get("PanMode"));
    }

    @Test
    public void aFailureShowsItsMessage() throws Exception {
        // 12345 still gets as far as the confirm dialog, and the failure text that follows is
        // awaited.
        submitAndConfirm("12345");
        await(() -> "Invalid mobile number".equals(latestMessage()));
        // With the backend stopped, the next purchase cannot connect. String.valueOf keeps
        // startsWith from failing before any message exists.
        backend.stop();
        submitAndConfirm("9876543210");
        await(() -> String.valueOf(latestMessage()).startsWith("Could not reach the server"));
    }
}
