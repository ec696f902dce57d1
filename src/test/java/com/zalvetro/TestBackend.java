package com.zalvetro;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.zalvetro.model.UserItem;
import com.zalvetro.network.repository.CommonRepository;
import com.zalvetro.utility.SharedPrefUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.backend.AppBackendStandIn;

/** Stores a logged-in user, starts the backend stand-in with that user's profile and points the app at it. */
public final class TestBackend {
    public static final String USER = "RT1001";
    public static final String PAN = "ABCDE1234F";
    public static final String AADHAAR = "123456789012";

    private TestBackend() {
    }

    public static AppBackendStandIn start(String userType) throws IOException {
        // The profile the backend returns carries this PAN and Aadhaar, which the tests expect in
        // the fields.
        AppBackendStandIn backend = new AppBackendStandIn().addUser(USER, PAN, AADHAAR);
        backend.start();
        // This is a static field, so it must be set before any repository call. Request paths are
        // appended after the trailing slash.
        CommonRepository.baseUrl = backend.url() + "/";
        SharedPrefUtil.setUser(new UserItem(USER, userType));
        return backend;
    }

    /** Runs the main looper until the condition holds (answers arrive from the network). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits for up to 500 × 10 ms (about 5 s), then fails the test if the condition still does
        // not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The message of the newest dialog shown, or null. */
    public static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog with no android.R.id.message view also gives null.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
