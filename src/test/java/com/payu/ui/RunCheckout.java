/*
 * Opens the checkout three times against a local PaymentStandIn server and saves a PNG of each
 * first screen. The server is started once and given merchant fees, tax rates and two saved cards.
 * Each loop pass then builds fresh payment params, opens the checkout with a hash callback, waits
 * for the started activity, drives it with Robolectric, draws its decor view into a bitmap and
 * writes the file. The server is stopped in a finally block, so it also stops when a pass fails.
 */
package com.payu.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.*;
import android.view.View;

import com.payu.base.models.*;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.ui.view.activities.CheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.*;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.*;

import kotlin.Unit;
import standin.HostRouting;
import standin.payment.CheckoutRoutes;
import standin.payment.PaymentStandIn;

/**
 * Opens the checkout as a merchant's app would, with sample params, against the payment stand-in
 * (which holds the merchant's payment details and a user's saved cards), and saves the first screen
 * as target/checkout.png; opened for the user with saved cards, it shows them over the card form
 * (target/saved-options.png); opened for net banking, it lists the banks (target/payment-options.png).
 * See README, "Open the checkout".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RunCheckout {

    @Test
    public void run() throws Exception {
        PaymentStandIn gateway = new PaymentStandIn().start();
        try {
            CheckoutRoutes.install(gateway);
            // Requests for the gateway host name are sent to the local server instead.
            HostRouting.route(gateway, "secure.payu.in");
            CheckoutRoutes.merchant("sampleKey", "netBanks", CheckoutRoutes.entries("CNRB", "11.8", "FDEB", "5.9"));
            CheckoutRoutes.merchant("sampleKey", "creditCard", CheckoutRoutes.entries("CC", "23.6"));
            CheckoutRoutes.merchant("sampleKey", "taxSpecification", Map.of("nbTaxValue", "18", "ccTaxValue", "18"));
            // Only the user sampleKey:ravi gets saved cards, one credit and one debit, so the
            // other passes open with no saved options.
            CheckoutRoutes.savedCard("sampleKey:ravi", "HDFC-512345XXXXXX2346", "CC", "MAST", "tok-1");
            CheckoutRoutes.savedCard("sampleKey:ravi", "ICICI-411111XXXXXX1111", "DC", "VISA", "tok-2");
            ArrayList<PaymentOption> banks = new ArrayList<>();
            // Each entry is "name:code" and is split at the colon, so "Indian Bank:INIB" gives the
            // name "Indian Bank" and the code "INIB".
            for (String bank : new String[]{"SBI:SBIB", "HDFC:HDFB", "ICICI:ICIB", "Canara:CNRB", "Federal:FDEB", "Indian Bank:INIB"}) {
                NBOptions option = new NBOptions();
                option.setPaymentType(PaymentType.NB);
                option.setBankName(bank.split(":")[0]);
                option.setBankCode(bank.split(":")[1]);
                banks.add(option);
            }
            for (String name : new String[]{"checkout", "saved-options", "payment-options"}) {
                PayUPaymentParams params = new PayUPaymentParams();
                params.setKey("sampleKey");
                // A time-based id gives each pass its own transaction id.
                params.setTransactionId("txn" + System.currentTimeMillis());
                params.setAmount("1000");
                params.setProductInfo("Recharge");
                params.setUserCredential(name.equals("saved-options") ? "sampleKey:ravi" : "sampleKey:guest");
                Application app = RuntimeEnvironment.getApplication();
                CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
                    HashMap<String, String> hashes = new HashMap<>();
                    // The checkout passes the name and input string of the hash it needs, and the
                    // answer is the SHA-512 of that string with "sampleSalt" appended, stored
                    // under the same name.
                    hashes.put(map.get("hashName"), sha512(map.get("hashString") + "sampleSalt"));
                    listener.onHashGenerated(hashes);
                    return Unit.INSTANCE;
                }, name.equals("payment-options") ? new PaymentMode(PaymentType.NB, banks) : null);
                // This polls up to 500 times, sleeping 10 ms each time (about 5 s), and idles the
                // main looper so posted work can run. The peek does not consume the intent, so the
                // next line can still take it.
                for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                    Thread.sleep(10);
                    ShadowLooper.idleMainLooper();
                }
                // getNextStartedActivity consumes the intent, so the next pass waits for its own
                // activity and not this one.
                CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
                ShadowLooper.idleMainLooper();
                View screen = activity.getWindow().getDecorView();
                // The size comes from the decor view after setup(), so the layout must already
                // have run.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                File png = new File("target/" + name + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println(name + " saved as " + png.getAbsolutePath());
            }
        } finally {
            gateway.stop();
        }
    }

    private static String sha512(String text) {
        try {
            // BigInteger with signum 1 reads the 64-byte digest as non-negative. The %0128x format
            // pads it back to 128 hex digits, for example when the first digest byte is 0x00 and
            // the number would print shorter.
            return String.format("%0128x", new BigInteger(1, MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
