/*
 * Tests the saved-options list that CheckoutActivity shows, against one PaymentStandIn server
 * shared by every test. The server is started and seeded once per class with merchant fees, taxes,
 * meal-card and closed-loop-wallet flags and saved cards for several users. Each test calls open,
 * which sends fresh params through CheckoutPro, waits for the started CheckoutActivity and keeps
 * it and its saved-options list in fields. The helpers row, openSheet, sheet, text and snackBar
 * then read the list, the delete bottom sheet and the snackbar. The delete tests count the
 * server's received requests before acting, then compare against that count afterwards.
 */
package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.models.*;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.CardFormFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.HostRouting;
import standin.StandInServer;
import standin.payment.*;

/** The saved-options screen that the checkout opens over the card form for a user with saved options. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SavedOptionsTest {

    private static final String SERVICE = "/merchant/postservice.php";
    private static PaymentStandIn standIn;
    /**
     * If this is false, the hash callback answers with an empty map. JUnit makes a new instance
     * for each test, so this starts false in every test.
     */
    private boolean merchantAnswers;
    /**
     * If this is set, it is added to the additional params as "enforcedCategories" on the next
     * open.
     */
    private String enforcedCategories;
    private CheckoutActivity activity;
    /**
     * This is null when the activity has no saved-options view, for example for a user with no
     * saved cards.
     */
    private RecyclerView list;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
        ImageRoutes.install(standIn);
        HostRouting.route(standIn, "secure.payu.in");
        // Two credit-card entries are given; the first test expects the card to be priced at 5.9.
        CheckoutRoutes.merchant("k", "creditCard", CheckoutRoutes.entries("CC", "2.5", "CC", "5.9"));
        CheckoutRoutes.merchant("k", "debitCard", CheckoutRoutes.entries("CC", "1"));
        CheckoutRoutes.merchant("k", "taxSpecification", Map.of("ccTaxValue", "18", "dcTaxValue", "12"));
        CheckoutRoutes.merchant("k", "mealCard", CheckoutRoutes.entries("SODEXO", "0"));
        CheckoutRoutes.merchant("k", "sodexoAvailable", true);
        CheckoutRoutes.merchant("k", "closedLoopWalletPayAvailable", true);
        CheckoutRoutes.merchant("k", "merchantInfo", Map.of("walletIdentifier", "CLW"));
        // ravi and del get the same two cards because the server is shared across tests. The
        // delete test removes a card from del only, so ravi's list stays at two.
        for (String user : new String[]{"k:ravi", "k:del"}) {
            CheckoutRoutes.savedCard(user, "ICICI-512345XXXXXX2346", "CC", "MAST", "tok-1");
            CheckoutRoutes.savedCard(user, "HDFC-411111XXXXXX1111", "DC", "VISA", "tok-2");
        }
        // Only ravi gets a meal-card source, so only ravi's saved modes include SODEXO.
        CheckoutRoutes.mealCardSource("k:ravi", "src-1");
        CheckoutRoutes.savedCard("k:anu", "SBI-652150XXXXXX7788", "DC", "RUPAY", "tok-3");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    private void open(String key, String user) throws Exception {
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey(key);
        params.setUserCredential(user);
        // The map is wrapped in a HashMap because Map.of is immutable and the next line may add to
        // it.
        params.setAdditionalParams(new HashMap<>(Map.of("walletUrn", "urn-1")));
        if (enforcedCategories != null) params.getAdditionalParams().put("enforcedCategories", enforcedCategories);
        Application app = RuntimeEnvironment.getApplication();
        // The first test later expects this ANDROID_ID as device_id in the payment_session
        // request.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
            HashMap<String, String> hashes = new HashMap<>();
            // With merchantAnswers false, the empty map leaves the hash out, which the delete test
            // expects to end in "hash missing".
            if (merchantAnswers) hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        });
        // This waits up to about 3 s for the checkout to start its activity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // findViewById gives null when the activity has no saved-options view, which the
        // card-form-only test relies on.
        list = activity.findViewById(R.id.rcvSavedOptions);
    }

    /**
     * This polls up to 300 times with 10 ms sleeps and idles the main looper so network answers
     * get delivered. It does not assert; each caller checks the outcome itself.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String row(int position) {
        // The list is measured and laid out at a fixed 480 by 800 so it binds view holders.
        // Without a layout, findViewHolderForAdapterPosition would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSavedOption)).getText().toString();
    }

    private View openSheet(int position) {
        // The click should show a dialog fragment tagged "savedCardBottomSheet", and idling the
        // looper lets that transaction run before sheet() looks it up.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvDeleteSavedOption).performClick();
        ShadowLooper.idleMainLooper();
        return sheet().requireView();
    }

    private androidx.fragment.app.DialogFragment sheet() {
        return (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("savedCardBottomSheet");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String snackBar() {
        return text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    private static List<Object> charges(PaymentMode mode) {
        // Only the first option of the mode is read, giving [type, additional charge, GST
        // percentage].
        PaymentOption option = mode.getOptionDetail().get(0);
        return Arrays.asList(mode.getType(), option.getAdditionalCharge(), option.getGstPercentageValue());
    }

    @Test
    public void eachUserSeesTheirSavedCardsPricedButNotTheMealCardsOrClosedLoopWallets() throws Exception {
        open("k", "k:ravi");
        // ravi has four saved modes but only two rows: the closed-loop wallet and the meal card
        // are not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("ICICI\n512345XXXXXX2346", "HDFC\n411111XXXXXX1111"), Arrays.asList(row(0), row(1)));
        ArrayList<PaymentMode> modes = activity.getIntent().getParcelableArrayListExtra(CheckoutActivity.SAVED_OPTIONS);
        assertEquals(Arrays.asList(PaymentType.CARD, 5.9, 18.0), charges(modes.get(0)));
        assertEquals(Arrays.asList(PaymentType.CARD, 1.0, 12.0), charges(modes.get(1)));
        assertEquals(Arrays.asList(PaymentType.CLOSED_LOOP_WALLET, null, null), charges(modes.get(2)));
        assertEquals(Arrays.asList(PaymentType.SODEXO, 0.0, 0.0), charges(modes.get(3)));
        // reduce((a, b) -> b) keeps the last payment_session request, which is the one made by
        // this open.
        assertEquals("dev-1", standIn.received(SERVICE).stream().filter(r -> "payment_session".equals(r.form().get("command")))
                .reduce((a, b) -> b).get().form().get("device_id"));

        open("k", "k:anu");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("SBI\n652150XXXXXX7788", row(0));
        // With enforcedCategories "upi,dc", only the debit card is left in ravi's list.
        enforcedCategories = "upi,dc";
        open("k", "k:ravi");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("HDFC\n411111XXXXXX1111", row(0));
    }

    @Test
    public void aRefusedAnswerOrNoSavedCardsOpenTheCardFormAlone() throws Exception {
        // "unknown" has no merchant data, and "k" with k:nobody has no saved cards; both cases
        // must show the card form with no saved-options list.
        for (String key : new String[]{"unknown", "k"}) {
            open(key, "k:nobody");
            assertFalse(activity.getIntent().hasExtra(CheckoutActivity.SAVED_OPTIONS));
            assertNull(list);
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer) instanceof CardFormFragment);
        }
    }

    @Test
    public void deleteConfirmedOnlineDropsTheRowOrShowsTheGatewayError() throws Exception {
        open("k", "k:del");
        View sheet = openSheet(0);
        assertEquals("ICICI Credit Card", text(sheet, R.id.tvBankName));
        assertEquals("512345XXXXXX2346", text(sheet, R.id.tvCardNumber));
        ImageView icon = sheet.findViewById(R.id.ivCardIssuerIcon);
        // This waits until the issuer icon has a bitmap 24 pixels wide before checking its width.
        await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 24);
        assertEquals(24, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        // The count taken here lets later checks find the requests sent after this point.
        int sent = standIn.received(SERVICE).size();
        sheet.findViewById(R.id.tvYes).performClick();
        await(() -> standIn.received(SERVICE).size() > sent && activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        // With no hash, the delete fails: the snackbar shows the gateway's message, the sheet
        // closes and both rows stay.
        assertEquals("hash missing", snackBar());
        assertNull(sheet());
        assertEquals(2, list.getAdapter().getItemCount());

        merchantAnswers = true;
        openSheet(0).findViewById(R.id.tvYes).performClick();
        await(() -> list.getAdapter().getItemCount() == 1);
        // The failed attempt is at index sent, so the second delete is taken to be at sent + 1.
        // This only holds if no other request reaches the service between them.
        StandInServer.Request request = standIn.received(SERVICE).get(sent + 1);
        assertEquals(Arrays.asList("delete_payment_instrument", "tok-1", "h-delete_payment_instrument"),
                Arrays.asList(request.form().get("command"), request.form().get("var2"), request.form().get("hash")));
        assertEquals("HDFC\n411111XXXXXX1111", row(0));
        assertNull(sheet());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer) instanceof CardFormFragment);
        // Opening again asks the server afresh, so one row here shows the delete was kept on the
        // server side.
        open("k", "k:del");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deleteOfflineRegistersTheNetworkReceiverAndSendsNothing() throws Exception {
        open("k", "k:ravi");
        // Setting the active network to null makes the connectivity check report offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int sent = standIn.received(SERVICE).size();
        View sheet = openSheet(1);
        assertEquals("HDFC Debit Card", text(sheet, R.id.tvBankName));
        sheet.findViewById(R.id.tvYes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No internet connection", snackBar());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(sheet());

        // Choosing No only closes the sheet.
        openSheet(0).findViewById(R.id.btnNo).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(sheet());
        // The 200 ms pause gives any request time to arrive before the count is compared with
        // sent.
        Thread.sleep(200);
        assertEquals(sent, standIn.received(SERVICE).size());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
