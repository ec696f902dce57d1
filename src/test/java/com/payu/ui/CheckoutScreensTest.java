package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.*;
import com.payu.cardscanner.PayUCardScanner;
import com.payu.cardscanner.model.*;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.ui.model.models.SimpleStatusBottomSheetData;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.*;
import com.payu.ui.view.fragments.statussheet.StatusBottomSheetFragment;
import com.payu.ui.viewmodel.BottomSheetViewModel;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.HostRouting;
import standin.payment.*;

/** The screen jobs of the checkout, in the host activity that CheckoutPro.open starts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckoutScreensTest {

    private CheckoutActivity activity;
    private final List<Object> results = new ArrayList<>();
    private static PaymentStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
        HostRouting.route(standIn, "secure.payu.in");
        CheckoutRoutes.merchant("scr", "emi", Map.of("512345", List.of(Map.of("bankName", "6 months", "bankCode", "EMIHDFC6",
                "additionalCharge", 118, "gstPercentageValue", 18))));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void open() throws Exception {
        PayUPaymentParams params = new PayUPaymentParams();
        params.setKey("scr");
        params.setAmount("1000");
        params.setAdditionalParams(new HashMap<>());
        Application app = RuntimeEnvironment.getApplication();
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
            HashMap<String, String> hashes = new HashMap<>();
            hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        }, null, result -> results.add(result) ? Unit.INSTANCE : Unit.INSTANCE);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private Map<String, String> pay() throws Exception {
        int posts = standIn.received("/_payment").size();
        activity.findViewById(R.id.btnPayuPay).performClick();
        await(() -> !results.isEmpty());
        results.clear();
        return standIn.received("/_payment").get(posts).form();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void statusSheetClosesItselfAfterItsIntervalThenRunsItsAction() {
        AtomicBoolean ran = new AtomicBoolean();
        StatusBottomSheetFragment sheet = new StatusBottomSheetFragment();
        sheet.setData(new SimpleStatusBottomSheetData("MPIN set", "Ready", android.R.drawable.checkbox_on_background,
                android.R.color.holo_green_light, 3000, true, new OlwPaymentOption(), () -> {
                    ran.set(true);
                    return Unit.INSTANCE;
                }));
        sheet.show(activity.getSupportFragmentManager(), "status");
        ShadowLooper.idleMainLooper();
        View view = sheet.requireView();
        assertEquals("MPIN set", ((TextView) view.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals(android.R.drawable.checkbox_on_background, shadowOf(view.findViewById(R.id.ivHeaderIcon).getBackground()).getCreatedFromResId());
        assertEquals(activity.getColor(android.R.color.holo_green_light),
                view.findViewById(R.id.llStatusInfoContainer).getBackgroundTintList().getDefaultColor());
        assertFalse(sheet.isCancelable());

        ShadowLooper.idleMainLooper(2800, TimeUnit.MILLISECONDS);
        assertTrue(sheet.isAdded());
        assertFalse(ran.get());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(sheet.isAdded());
        assertTrue(ran.get());
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void cardFromAScanAndTheKeysPaysAsACardOrWithItsEmiPlan() throws Exception {
        View scan = activity.findViewById(R.id.btnScanCard);
        PayUCardScanner.INSTANCE.setCardToRead(new PUCardRecognizer(new PUCardRecognizer.Field("5123456789012346"),
                new PUCardRecognizer.Field("13"), new PUCardRecognizer.Field("99")));
        scan.performClick();
        assertEquals(Arrays.asList("5123456789012346", ""), Arrays.asList(text(R.id.etCardNumber), text(R.id.etExpiry)));
        scan.performClick();
        assertEquals("No camera on this device", ShadowToast.getTextOfLatestToast());
        type(R.id.etCvv, "123");
        type(R.id.etNameOnCard, "Ravi Kumar");
        assertEquals(View.GONE, activity.findViewById(R.id.btnPayuPay).getVisibility());
        type(R.id.etExpiry, "1299");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPayuPay).getVisibility());
        Map<String, String> form = pay();
        assertEquals(Arrays.asList("CC", "5123456789012346", "Ravi Kumar", "12", "2099", "123", "h-payment_source"), Arrays.asList(form.get("bankcode"),
                form.get("ccnum"), form.get("ccname"), form.get("ccexpmon"), form.get("ccexpyr"), form.get("ccvv"), form.get("hash")));

        ViewGroup plans = activity.findViewById(R.id.llEmiPlans);
        assertEquals(1, plans.getChildCount());
        plans.getChildAt(0).performClick();
        assertEquals("EMI: 6 months, total ₹1118.00", text(R.id.emiOptionSelector));
        assertEquals("To pay: ₹1118.00", text(R.id.tvPayuAmount));
        form = pay();
        assertEquals(Arrays.asList("EMIHDFC6", "5123456789012346", "123"), Arrays.asList(form.get("bankcode"), form.get("ccnum"), form.get("ccvv")));
        type(R.id.etCardNumber, "4111111111111111");
        assertEquals(0, plans.getChildCount());
    }
}
