package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.*;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.checkoutpro.utils.QuickOptionsState;
import com.payu.ui.model.managers.CFManager;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.UpiFragment;
import com.payu.ui.viewmodel.BottomSheetViewModel;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.StandInServer;
import standin.payment.*;

/** The options list that the checkout opens for a payment type, in the host activity. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    private static final String SERVICE = "/merchant/postservice.php";
    private static PaymentStandIn standIn;
    private CheckoutActivity activity;
    private final List<Object> results = new ArrayList<>();
    private final PayUPaymentParams params = new PayUPaymentParams();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void reset() {
        InternalConfig.selectedOfferInfo = null;
        InternalConfig.pricingEnabledModes = null;
        InternalConfig.noCostEmi = null;
        InternalConfig.offerBankListEmi = null;
        QuickOptionsState.INSTANCE.setPaymentModes(null);
        CFManager.INSTANCE.invalidateCFData();
        params.setKey("k");
        params.setTransactionId("txn-nb");
        params.setAmount("1000");
        params.setAdditionalParams(new HashMap<>());
    }

    private static <T extends PaymentOption> T option(T option, PaymentType type, String name, String bankCode) {
        option.setPaymentType(type);
        option.setBankName(name);
        HashMap<String, String> other = new HashMap<>();
        other.put("bankCode", bankCode);
        option.setOtherParams(other);
        return option;
    }

    private Fragment open(PaymentType type, PaymentOption... options) {
        Application app = RuntimeEnvironment.getApplication();
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
            HashMap<String, String> hashes = new HashMap<>();
            hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        }, new PaymentMode(type, new ArrayList<>(Arrays.asList(options))), result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        ((PayUbizApiLayer) SdkUiInitializer.INSTANCE.getApiLayer()).setGatewayUrl(standIn.url());
        activity = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return screen();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.payuFragmentContainer);
    }

    private BottomSheetViewModel sheet() {
        return new ViewModelProvider(activity).get(BottomSheetViewModel.class);
    }

    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private TextView row(String prefix) {
        return find(screen().requireView(), prefix);
    }

    private void click(String prefix) {
        row(prefix).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String amount() {
        return ((TextView) activity.findViewById(R.id.tvPayuAmount)).getText().toString();
    }

    private boolean payShown() {
        return activity.findViewById(R.id.btnPayuPay).getVisibility() == View.VISIBLE;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static List<StandInServer.Request> commands(String command) {
        return standIn.received(SERVICE).stream().filter(r -> command.equals(r.form().get("command"))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void netBankingShowsTopAndOtherBanksAndPricesThePickedBank() {
        InternalConfig.pricingEnabledModes = new ArrayList<>(List.of("NB"));
        CFManager.INSTANCE.addCFData("CNRB", new FeeCombinations(new ArrayList<>(List.of(new ConvenienceFeeCharge(10.0, 1.8)))), false);
        NBOptions federal = option(new NBOptions(), PaymentType.NB, "Federal", "FDEB");
        federal.setAdditionalCharge(20.0);
        federal.setGstValue(3.6);
        open(PaymentType.NB, option(new NBOptions(), PaymentType.NB, "SBI", "SBIB"), option(new NBOptions(), PaymentType.NB, "Canara", "CNRB"),
                option(new NBOptions(), PaymentType.NB, "HDFC", "HDFB"), federal);
        assertSame(row("SBI").getParent(), row("HDFC").getParent());
        assertNotSame(row("SBI").getParent(), row("Canara").getParent());
        assertNotNull(row("All banks"));
        assertFalse(payShown());

        click("Canara");
        assertEquals("To pay: ₹1011.80", amount());
        assertTrue(payShown());
        click("Federal");
        assertEquals("To pay: ₹1023.60", amount());
        assertTrue(row("Federal").isActivated());
        click("Federal");
        assertEquals("To pay: ₹1000.00", amount());
        assertFalse(payShown());
        assertNull(sheet().getSelectedPaymentOption());
    }

    @Test
    public void upiWithoutAppsGoesStraightToTheUpiScreenWithTheListsEligibility() {
        String[][] lists = {{"UPI", "TEZOMNI"}, {"UPI"}, {"BHIM"}};
        PaymentState[] states = {PaymentState.VpaAndMobileEligibility, PaymentState.VPAEligibility, PaymentState.MobileEligibility};
        for (int i = 0; i < lists.length; i++) {
            List<PaymentOption> options = new ArrayList<>();
            for (String code : lists[i]) options.add(option(new UPIOption(), PaymentType.UPI, code, code));
            Fragment upi = open(PaymentType.UPI, options.toArray(new PaymentOption[0]));
            assertTrue(upi instanceof UpiFragment);
            PaymentModel model = upi.requireArguments().getParcelable("paymentModel");
            assertEquals(states[i], model.getPaymentFlowState().getPaymentState());
            assertEquals(lists[i][0], model.getPaymentOption().getBankCode());
        }
    }

    @Test
    public void walletPickChecksASignedInUsersBalanceElseOpensThePaySheet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit().clear().commit();
        open(PaymentType.WALLET, option(new WalletOption(), PaymentType.WALLET, "PhonePe", "PHONEPE"));
        int checks = commands("check_balance").size();
        click("PhonePe");
        assertTrue(payShown());
        assertEquals(checks, commands("check_balance").size());

        app.getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit().putString("userToken", "t-1").putString("phoneNumber", "9876543210").commit();
        params.getAdditionalParams().put("check_balance_var1", "wallet-7");
        CheckoutRoutes.balance("wallet-7", "400");
        open(PaymentType.WALLET, option(new WalletOption(), PaymentType.WALLET, "PhonePe", "PHONEPE"));
        click("PhonePe");
        await(() -> row("PhonePe\nInsufficient balance") != null);
        assertNotNull(row("PhonePe\nInsufficient balance"));
        assertFalse(payShown());
        assertEquals("wallet-7", commands("check_balance").get(checks).form().get("var1"));

        open(PaymentType.WALLET);
        assertNotNull(row("No payment options available"));
    }

    @Test
    public void emiBankOptionPaysAndAGroupOpensItsBanksFlaggedFromTheConfig() throws Exception {
        InternalConfig.noCostEmi = new ArrayList<>(List.of("EMIHDFC6"));
        InternalConfig.offerBankListEmi = new ArrayList<>(List.of("EMIICIC3"));
        EMIOption hdfc = option(new EMIOption(), PaymentType.EMI, "HDFC", "EMIHDFC");
        hdfc.setBankOption(true);
        hdfc.setOptionList(new ArrayList<>(List.of(option(new EMIOption(), PaymentType.EMI, "6 months", "EMIHDFC6"))));
        EMIOption icici = option(new EMIOption(), PaymentType.EMI, "ICICI", "EMIICIC");
        icici.setBankOption(true);
        icici.setOptionList(new ArrayList<>(List.of(option(new EMIOption(), PaymentType.EMI, "3 months", "EMIICIC3"))));
        EMIOption cards = option(new EMIOption(), PaymentType.EMI, "Credit card EMI", "CC");
        cards.setOptionList(new ArrayList<>(List.of(hdfc, icici)));
        open(PaymentType.EMI, cards);
        assertNotNull(row("Credit card EMI\nNo cost EMI\nOffer available"));

        click("Credit card EMI");
        assertNotNull(row("HDFC\nNo cost EMI"));
        assertNotNull(row("ICICI\nOffer available"));
        int posts = standIn.received("/_payment").size();
        click("HDFC");
        await(() -> standIn.received("/_payment").size() > posts);
        Map<String, String> form = standIn.received("/_payment").get(posts).form();
        assertEquals(Arrays.asList("EMIHDFC", "h-payment_source", "txn-nb"), Arrays.asList(form.get("bankcode"), form.get("hash"), form.get("txnid")));
        assertEquals(Boolean.TRUE, sheet().isL3BankEMI().getValue());
        await(() -> !results.isEmpty());
        assertEquals("pending", ((JSONObject) results.get(0)).getString("status"));
    }

    @Test
    public void loginRowOpensTheSettingsAndAValidOfferShowsTheAppliedDialog() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit()
                .putString("userToken", "t-1").putString("phoneNumber", "9876543210").commit();
        open(PaymentType.WALLET, option(new WalletOption(), PaymentType.WALLET, "PhonePe", "PHONEPE"));
        sheet().getLoginTimer().setValue("00:30");
        ShadowLooper.idleMainLooper();
        View login = row("9876543210");
        assertEquals("00:30", ((TextView) ((View) login.getParent()).findViewById(R.id.tvTimer)).getText().toString());
        for (int id : new int[]{R.id.tvGlobalVaultPhoneNumber, R.id.ivGvSettings}) {
            ((View) login.getParent()).findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            androidx.fragment.app.DialogFragment settings = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loginSettings");
            assertEquals("9876543210", ((TextView) settings.requireView().findViewById(R.id.tvSettingsPhoneNumber)).getText().toString());
            settings.dismiss();
            ShadowLooper.idleMainLooper();
        }

        InternalConfig.selectedOfferInfo = new SelectedOfferInfo(false, true, null, null, null);
        params.getAdditionalParams().put("offerKeys", "OFF10");
        CheckoutRoutes.offer("OFF10", "HDFB", "100");
        open(PaymentType.NB, option(new NBOptions(), PaymentType.NB, "HDFC", "HDFB"), option(new NBOptions(), PaymentType.NB, "Canara", "CNRB"));
        assertNotNull(row("Offers apply to this payment"));
        java.util.function.LongSupplier offerDialogs = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvBestOffer) != null).count();
        click("Canara");
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Offer not applicable on CNRB", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(row("Canara").isActivated());
        assertEquals(0, offerDialogs.getAsLong());

        click("HDFC");
        await(() -> offerDialogs.getAsLong() > 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvBestOffer));
        assertTrue(row("HDFC").isActivated());
        assertEquals("To pay: ₹900.00", amount());
        assertEquals("OFF10", commands("check_offer_details").get(1).form().get("var1"));
    }
}
