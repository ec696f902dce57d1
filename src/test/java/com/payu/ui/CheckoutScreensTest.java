package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.*;

import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.*;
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

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import standin.HostRouting;
import standin.payment.*;

/** The screen jobs of the checkout, in the host activity that CheckoutPro.open starts. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CheckoutScreensTest {

    private CheckoutActivity activity;

    private static PaymentStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
        HostRouting.route(standIn, "secure.payu.in");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void open() throws Exception {
        PayUPaymentParams params = new PayUPaymentParams();
        params.setAmount("1000");
        Application app = RuntimeEnvironment.getApplication();
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> Unit.INSTANCE);
        for (int i = 0; i < 300 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    private CardFormFragment cardForm() {
        return (CardFormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer);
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

    private static PUCardRecognizer scan(String number, String month, String year) {
        return new PUCardRecognizer(number == null ? null : new PUCardRecognizer.Field(number), new PUCardRecognizer.Field(month),
                year == null ? null : new PUCardRecognizer.Field(year));
    }

    @Test
    public void cardScanFillsTheFormAndTheExpiryOnlyWhenValid() {
        CardFormFragment form = cardForm();
        CardScanListener listener = new CardScanListener(form);
        listener.onSuccess(scan("4111111111111111", "13", "99"));
        assertEquals("4111111111111111", form.getNumberTextView().getText().toString());
        listener.onSuccess(scan("4111111111111111", "01", "20"));
        listener.onSuccess(scan(null, "12", null));
        assertEquals("", form.getExpiryTextView().getText().toString());
        assertFalse(form.getCvvView().isFocused());

        listener.onSuccess(scan("5555555555554444", "12", "99"));
        assertEquals("1299", form.getExpiryTextView().getText().toString());
        assertTrue(form.getCvvView().isFocused());

        listener.onFailure(new PUError("Camera unavailable"));
        assertEquals("Camera unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emiSelectionShowsThePlanAndAddsItsCharges() {
        CardFormFragment form = cardForm();
        TextView amount = activity.findViewById(R.id.tvPayuAmount);
        EMIOption plan = new EMIOption();
        plan.setAdditionalCharge(118.0);
        plan.setGstPercentageValue(18.0);
        new EmiSelectionHandler(form).invoke(plan, "6 months", "₹1118.00");
        assertEquals("EMI: 6 months, total ₹1118.00", form.getEmiOptionSelector().getText().toString());
        assertEquals("To pay: ₹1118.00", amount.getText().toString());

        CardBinInfo bin = new CardBinInfo();
        bin.setGstFlatValue(9.0);
        plan.setCardBinInfo(bin);
        plan.setAdditionalCharge(50.0);
        plan.setGstPercentageValue(null);
        new EmiSelectionHandler(form).invoke(plan, "3 months", "₹1059.00");
        assertEquals("To pay: ₹1059.00", amount.getText().toString());
    }

    @Test
    public void upiHandleSuffixReplacesThePartAfterTheLastAt() {
        UpiFragment upi = new UpiFragment();
        new ViewModelProvider(activity).get(BottomSheetViewModel.class).setFragment(upi, "WalletFragment", PaymentType.UPI);
        ShadowLooper.idleMainLooper();
        assertSame(upi, activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer));
        EditText field = (EditText) upi.requireView();
        field.setText("ravi@ok@ybl");
        new UpiHandleSuffixHandler(upi).invoke("@okhdfc");
        assertEquals("ravi@ok@okhdfc", field.getText().toString());
    }
}
