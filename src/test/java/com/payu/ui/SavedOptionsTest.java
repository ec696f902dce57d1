package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.payu.base.models.*;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.checkoutpro.utils.QuickOptionsState;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.CardFormFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.StandInServer;
import standin.payment.*;

/** The saved-options screen that the checkout opens over the card form for a user with saved options. */
@RunWith(RobolectricTestRunner.class)
public class SavedOptionsTest {

    private static final String SERVICE = "/merchant/postservice.php";
    private static PaymentStandIn standIn;
    private boolean merchantAnswers;
    private CheckoutActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
        ImageRoutes.install(standIn);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    private static PaymentMode mode(PaymentType type, PaymentOption option) {
        option.setPaymentType(type);
        return new PaymentMode(type, new ArrayList<>(List.of(option)));
    }

    @Before
    public void open() {
        SavedCardOption card = new SavedCardOption();
        card.setBankName("ICICI");
        card.setBankCode("ICIC");
        card.setCardNumber("512345XXXXXX2346");
        card.setCardToken("tok-1");
        CardBinInfo bin = new CardBinInfo();
        bin.setCardType(CardType.CC);
        card.setCardBinInfo(bin);
        UPIOption upi = new UPIOption();
        upi.setBankName("HDFC");
        upi.setVpa("ravi@okhdfc");
        PaymentOption bank = new PaymentOption();
        bank.setBankName("SBI");
        QuickOptionsState.INSTANCE.setPaymentModes(new ArrayList<>(List.of(mode(PaymentType.SODEXO, new SodexoCardOption()),
                mode(PaymentType.CARD, card), mode(PaymentType.CLOSED_LOOP_WALLET, new SodexoCardOption()),
                mode(PaymentType.UPI, upi), mode(PaymentType.NB, bank))));
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey("k");
        params.setUserCredential("k:ravi");
        Application app = RuntimeEnvironment.getApplication();
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
            HashMap<String, String> hashes = new HashMap<>();
            if (merchantAnswers) hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        });
        QuickOptionsState.INSTANCE.setPaymentModes(null);
        ((PayUbizApiLayer) SdkUiInitializer.INSTANCE.getApiLayer()).setGatewayUrl(standIn.url());
        activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.rcvSavedOptions);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvSavedOption)).getText().toString();
    }

    private View openSheet(int position) {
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

    @Test
    public void listShowsTheSavedOptionsButMealCardsAndClosedLoopWallets() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("ICICI\n512345XXXXXX2346", "HDFC\nravi@okhdfc", "SBI"), Arrays.asList(row(0), row(1), row(2)));
    }

    @Test
    public void deleteConfirmedOnlineDropsTheRowOrShowsTheGatewayError() throws Exception {
        View sheet = openSheet(0);
        assertEquals("ICICI Credit Card", text(sheet, R.id.tvBankName));
        assertEquals("512345XXXXXX2346", text(sheet, R.id.tvCardNumber));
        ImageView icon = sheet.findViewById(R.id.ivCardIssuerIcon);
        await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 24);
        assertEquals(24, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        int sent = standIn.received(SERVICE).size();
        sheet.findViewById(R.id.tvYes).performClick();
        await(() -> standIn.received(SERVICE).size() > sent && activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("hash missing", snackBar());
        assertNull(sheet());
        assertEquals(3, list.getAdapter().getItemCount());

        merchantAnswers = true;
        openSheet(0).findViewById(R.id.tvYes).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        StandInServer.Request request = standIn.received(SERVICE).get(sent + 1);
        assertEquals(Arrays.asList("delete_payment_instrument", "tok-1", "h-delete_payment_instrument"),
                Arrays.asList(request.form().get("command"), request.form().get("var2"), request.form().get("hash")));
        assertEquals("HDFC\nravi@okhdfc", row(0));
        assertNull(sheet());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer) instanceof CardFormFragment);
    }

    @Test
    public void deleteOfflineRegistersTheNetworkReceiverAndSendsNothing() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int sent = standIn.received(SERVICE).size();
        View sheet = openSheet(1);
        assertEquals("HDFC", text(sheet, R.id.tvBankName));
        sheet.findViewById(R.id.tvYes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("No internet connection", snackBar());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertNull(sheet());

        openSheet(2).findViewById(R.id.btnNo).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(sheet());
        Thread.sleep(200);
        assertEquals(sent, standIn.received(SERVICE).size());
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
