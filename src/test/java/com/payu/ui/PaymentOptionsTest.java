/*
 * Drives each checkout screen through CheckoutPro.open against one PaymentStandIn, which is
 * started once per class with the merchant config for key opt that sets fees, taxes, offers and
 * EMI flags. open passes a hash callback that records each request under its hashName and answers
 * with "h-" plus that name. It then builds the CheckoutActivity from the intent the call started.
 * Tests find rows by text prefix, click and idle the main looper, and read back the form the
 * gateway received at /_payment. The merchant config and params must be set before open for a
 * screen to see them.
 */
package com.payu.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.payu.base.models.*;
import com.payu.cardscanner.PayUCardScanner;
import com.payu.cardscanner.model.PUCardRecognizer;
import com.payu.checkoutpro.CheckoutPro;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.ui.view.activities.CheckoutActivity;
import com.payu.ui.view.fragments.*;
import com.payu.ui.viewmodel.BottomSheetViewModel;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import standin.HostRouting;
import standin.StandInServer;
import standin.payment.*;

/**
 * The checkout's payment screens in the host activity that CheckoutPro.open starts, against the gateway stand-in: the
 * options list it opens for a payment type, the card form, the UPI id and the wallet's M-PIN, each paid with Pay.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentOptionsTest {

    /**
     * Server path for command posts; commands() picks out the posts whose command field matches,
     * such as check_balance or check_offer_details.
     */
    private static final String SERVICE = "/merchant/postservice.php";
    private static PaymentStandIn standIn;
    private CheckoutActivity activity;
    /**
     * Each value the merchant result callback receives, in order. payWith takes the first one off
     * and expects a JSON object whose status is pending, while the UPI verify flow delivers the
     * plain string success.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Latest hash request map for each hashName, kept so tests can compare its hashString and
     * postSalt with the posted form.
     */
    private final Map<String, HashMap<String, String>> hashStrings = new HashMap<>();
    /**
     * Changed in place, so anything set before one open call is still there at the next open in
     * the same test; this is why some tests remove si_details or the SI params before reopening.
     */
    private final PayUPaymentParams params = new PayUPaymentParams();

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = new PaymentStandIn().start();
        CheckoutRoutes.install(standIn);
        UpiRoutes.install(standIn);
        HostRouting.route(standIn, "secure.payu.in");
        // FDEB is listed twice. The Federal row later prices at 1023.60, which is 1000 plus the
        // first FDEB value of 23.6.
        CheckoutRoutes.merchant("opt", "netBanks", CheckoutRoutes.entries("FDEB", "23.6", "FDEB", "99", "HDFB", "118"));
        // PhonePe later prices at 1011.80, matching the 11.8 entry.
        CheckoutRoutes.merchant("opt", "cashCard", CheckoutRoutes.entries("PHONEPE", "5", "PHONEPE", "11.8"));
        CheckoutRoutes.merchant("opt", "taxSpecification", Map.of("nbTaxValue", "18", "cashTaxValue", "18", "mealCardTaxValue", "18"));
        // Canara's fee is the sum of both charge rows: 10 + 1.8 + 5 + 0.9 = 17.70, which gives
        // 1017.70 on the 1000 amount.
        CheckoutRoutes.merchant("opt", "feeData", Map.of("CNRB", Map.of("convenienceFeeCharges",
                List.of(Map.of("baseFee", 10, "taxAmount", 1.8), Map.of("baseFee", 5, "taxAmount", 0.9)))));
        CheckoutRoutes.merchant("opt", "pricingEnabledModes", List.of("NB"));
        // These tenure codes label the EMI rows: EMIHDFC6 as no cost and EMIICIC3 as carrying an
        // offer. A group row shows both labels when its banks hold both codes.
        CheckoutRoutes.merchant("opt", "noCostEmi", List.of("EMIHDFC6"));
        CheckoutRoutes.merchant("opt", "offerBankListEmi", List.of("EMIICIC3"));
        // Plans are keyed by the first six card digits, so only a card starting with 512345 gets
        // this plan; its 118 charge makes the EMI total 1118.00.
        CheckoutRoutes.merchant("opt", "emi", Map.of("512345", List.of(Map.of("bankName", "6 months", "bankCode", "EMIHDFC6",
                "additionalCharge", 118, "gstPercentageValue", 18))));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void reset() {
        // Every test starts from key opt, transaction txn-nb and amount 1000 with empty additional
        // params; txn-nb also makes olw-txn-nb the wallet balance id in openWallet.
        params.setKey("opt");
        params.setTransactionId("txn-nb");
        params.setAmount("1000");
        params.setAdditionalParams(new HashMap<>());
    }

    /**
     * Builds a payment option with its bank code in otherParams, which is the code each row pays
     * with. It is generic so callers keep the subtype and can set EMI or beneficiary fields
     * afterwards.
     */
    private static <T extends PaymentOption> T option(T option, PaymentType type, String name, String bankCode) {
        option.setPaymentType(type);
        option.setBankName(name);
        HashMap<String, String> other = new HashMap<>();
        other.put("bankCode", bankCode);
        option.setOtherParams(other);
        return option;
    }

    private Fragment open(PaymentType type, PaymentOption... options) throws Exception {
        return open(new PaymentMode(type, new ArrayList<>(Arrays.asList(options))));
    }

    /**
     * Each call starts a fresh checkout. The hash callback answers synchronously, and once the
     * application has recorded a started activity, that intent builds and sets up a new
     * CheckoutActivity that replaces the one in the activity field. The returned screen is the
     * fragment in the container after one main looper idle.
     */
    private Fragment open(PaymentMode mode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckoutPro.INSTANCE.open(app, params, (map, listener) -> {
            hashStrings.put(map.get("hashName"), map);
            HashMap<String, String> hashes = new HashMap<>();
            hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        }, mode, result -> {
            results.add(result);
            return Unit.INSTANCE;
        });
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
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

    /**
     * Depth-first search for the first TextView whose text starts with the prefix, or null if none
     * does. Row labels put status lines after a newline, so "PhonePe" matches the row in any state
     * while "PhonePe\nInsufficient balance" matches only the flagged one.
     */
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

    /**
     * Returns null for a view that is not visible, so a hidden line such as a cashback amount can
     * be asserted as absent.
     */
    private static String shown(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private TextView row(String prefix) {
        return find(screen().requireView(), prefix);
    }

    /**
     * Idles after the click so the work the click posts to the main looper has run before the next
     * assertion.
     */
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

    /**
     * Polls up to 300 times, sleeping 10 ms and idling the main looper each round so server
     * replies get handled. It never fails by itself; callers assert afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Moves the main looper clock one second and returns true, so each poll of an await condition
     * also lets delayed tasks, such as repeated UPI verify requests, fire.
     */
    private static boolean aSecondLater() {
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return true;
    }

    /** Pays with Pay and gives the form the gateway got; the answer reaches the merchant's result callback. */
    private Map<String, String> pay() throws Exception {
        return payWith(activity.findViewById(R.id.btnPayuPay));
    }

    private Map<String, String> payWith(View button) throws Exception {
        // Counting /_payment posts before the click makes the returned form the first post this
        // click caused, even after earlier payments in the same test.
        int posts = standIn.received("/_payment").size();
        button.performClick();
        await(() -> results.size() > 0);
        // Removing the pending result leaves the list empty for the next payWith in the test.
        assertEquals("pending", ((JSONObject) results.remove(0)).getString("status"));
        return standIn.received("/_payment").get(posts).form();
    }

    private static List<StandInServer.Request> commands(String command) {
        return standIn.received(SERVICE).stream().filter(r -> command.equals(r.form().get("command"))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void netBankingShowsTopAndOtherBanksAndPricesThePickedBank() throws Exception {
        open(PaymentType.NB, option(new NBOptions(), PaymentType.NB, "SBI", "SBIB"), option(new NBOptions(), PaymentType.NB, "Canara", "CNRB"),
                option(new NBOptions(), PaymentType.NB, "HDFC", "HDFB"), option(new NBOptions(), PaymentType.NB, "Federal", "FDEB"));
        // SBI and HDFC share one parent list while Canara sits in another, so the first two form
        // the top-bank group.
        assertSame(row("SBI").getParent(), row("HDFC").getParent());
        assertNotSame(row("SBI").getParent(), row("Canara").getParent());
        assertNotNull(row("All banks"));
        assertFalse(payShown());

        click("Canara");
        // Picking Canara adds its fee: 1000 + 17.70 = 1017.70. Federal then replaces it: 1000 +
        // 23.6 = 1023.60.
        assertEquals("To pay: ₹1017.70", amount());
        assertTrue(payShown());
        click("Federal");
        assertEquals("To pay: ₹1023.60", amount());
        assertTrue(row("Federal").isActivated());
        Map<String, String> form = pay();
        assertEquals(Arrays.asList("FDEB", "h-payment_source"), Arrays.asList(form.get("bankcode"), form.get("hash")));
        // Clicking the picked row again unpicks it: the amount falls back to 1000, Pay hides and
        // the sheet holds no selected option.
        click("Federal");
        assertEquals("To pay: ₹1000.00", amount());
        assertFalse(payShown());
        assertNull(sheet().getSelectedPaymentOption());
    }

    @Test
    public void aNetBankingPostCarriesWhatItsHashCovers() throws Exception {
        // si_details switches the hash name to si_payment_source and adds si=1. The hash string
        // must end with six empty fields, the posted si_details and a closing pipe, and the post
        // salt carries both additional charge fields.
        params.getAdditionalParams().put("si_details", new HashMap<>(Map.of("billingCycle", "Monthly", "billingInterval", "1", "billingAmount", "1000")));
        params.setAdditionalCharges("NB:10");
        params.setPercentageAdditionalCharges("NB:2");
        open(PaymentType.NB, option(new NBOptions(), PaymentType.NB, "Punjab", "PUNB"));
        click("Punjab");
        Map<String, String> form = pay();
        HashMap<String, String> hash = hashStrings.get("si_payment_source");
        assertEquals(Arrays.asList("h-si_payment_source", "1"), Arrays.asList(form.get("hash"), form.get("si")));
        assertTrue(hash.get("hashString").endsWith("||||||" + form.get("si_details") + "|"));
        assertEquals(hash.get("postSalt"), "|" + form.get("additional_charges") + "|" + form.get("percentage_additional_charges"));

        // With the SI data cleared, a beneficiary account uses the tpv_payment_source hash, sends
        // no si field, and ends the hash string with the beneficiary detail.
        params.getAdditionalParams().remove("si_details");
        params.setPayUSIParams(null);
        NBOptions account = option(new NBOptions(), PaymentType.NB, "Punjab", "PUNB");
        account.setBeneficiaryDetails(new BeneficiaryDetails());
        account.getBeneficiaryDetails().setBeneficiaryAccountNumber("6070");
        open(PaymentType.NB, account);
        click("Punjab");
        form = pay();
        assertEquals(Arrays.asList("h-tpv_payment_source", null), Arrays.asList(form.get("hash"), form.get("si")));
        assertTrue(hashStrings.get("tpv_payment_source").get("hashString").endsWith("||||||" + form.get("beneficiarydetail") + "|"));
    }

    @Test
    public void aCardModeListsEverySavedCardAndPaysThePickedOne() throws Exception {
        // Four saved cards are registered for the credential, one of them without a masked number;
        // a card mode with null options lists them.
        for (String[] card : new String[][]{{"SBI-652150XXXXXX7788", "tok-3"}, {"AXIS-530011XXXXXX4455", "tok-4"}, {"KOTAK-MAHINDRA-421345XXXXXX9012", "tok-5"}, {"HDFC", "tok-6"}})
            CheckoutRoutes.savedCard("opt:three", card[0], "DC", "VISA", card[1]);
        params.setUserCredential("opt:three");
        open(new PaymentMode(PaymentType.CARD, null));
        assertNotNull(row("SBI"));
        assertNotNull(row("KOTAK-MAHINDRA"));
        click("AXIS");
        // The picked card pays by its token, here AXIS's tok-4.
        assertEquals("tok-4", pay().get("store_card_token"));
    }

    @Test
    public void upiWithoutAppsGoesToTheUpiScreenElseListsTheAppsWithThePreAuthMandateSheet() throws Exception {
        // Before any upi category is set in this test, each list opens UpiFragment directly, and
        // its state follows the codes: UPI plus TEZOMNI gives VpaAndMobileEligibility, UPI alone
        // gives VPAEligibility, and BHIM alone gives MobileEligibility. The model's option is the
        // first code.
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
        // Only the exact upper-case category INTENT lists the intent apps with a GPay row;
        // lower-case intent still opens UpiFragment.
        for (String category : new String[]{"INTENT", "intent"}) {
            CheckoutRoutes.merchant("opt", "upi", Map.of("category", category));
            Fragment screen = open(PaymentType.UPI, option(new UPIOption(), PaymentType.UPI, "UPI", "UPI"),
                    option(new UPIOption(), PaymentType.UPI_INTENT, "GPay", "TEZ"));
            assertEquals(category.equals("INTENT"), !(screen instanceof UpiFragment) && row("GPay") != null);
        }
        // A pre-auth mandate makes the GPay pick open a child dialog tagged j, and its done
        // button, not Pay, sends the payment with bank code TEZ.
        params.getAdditionalParams().put("si_details", new HashMap<>(Map.of("isPreAuthTxn", true)));
        CheckoutRoutes.merchant("opt", "upi", Map.of("category", "INTENT"));
        open(PaymentType.UPI, option(new UPIOption(), PaymentType.UPI, "UPI", "UPI"), option(new UPIOption(), PaymentType.UPI_INTENT, "GPay", "TEZ"));
        click("GPay");
        View otm = ((androidx.fragment.app.DialogFragment) screen().getChildFragmentManager().findFragmentByTag("j")).requireView();
        assertEquals("TEZ", payWith(otm.findViewById(R.id.btnOtmDone)).get("bankcode"));
    }

    @Test
    public void upiIdWithASuffixPaysAndItsVerifyPollingGivesTheResult() throws Exception {
        HashMap<String, Object> si = new HashMap<>(Map.of("billingCycle", "Monthly", "billingInterval", "2.9", "billingAmount", "1000"));
        params.getAdditionalParams().put("si_details", si);
        params.setTransactionId("txn-upi");
        open(PaymentType.UPI, option(new UPIOption(), PaymentType.UPI, "UPI", "UPI"));
        View view = screen().requireView();
        EditText field = view.findViewById(R.id.etUpiId);
        // A text without @ hides the handle suggestions and leaves Pay hidden. After ravi@ok,
        // picking the @okhdfcbank suggestion replaces the partial handle to give ravi@okhdfcbank
        // and shows Pay.
        field.setText("ravi");
        assertEquals(View.GONE, view.findViewById(R.id.llUpiHandles).getVisibility());
        assertFalse(payShown());
        field.setText("ravi@ok");
        click("@okhdfcbank");
        assertEquals("ravi@okhdfcbank", field.getText().toString());
        assertTrue(payShown());

        // Clicked directly instead of through payWith because this flow yields no pending result;
        // it starts verify polling, which posts the transaction id as payuId.
        activity.findViewById(R.id.btnPayuPay).performClick();
        await(() -> !standIn.received("/upi/verify").isEmpty());
        Map<String, String> form = standIn.received("/_payment").stream().reduce((a, b) -> b).get().form();
        assertEquals(Arrays.asList("UPI", "ravi@okhdfcbank", "h-si_payment_source", "1"),
                Arrays.asList(form.get("bankcode"), form.get("vpa"), form.get("hash"), form.get("si")));
        assertTrue(hashStrings.get("si_payment_source").get("hashString").endsWith("||||||" + form.get("si_details") + "|"));
        assertEquals("txn-upi", new JSONObject(standIn.received("/upi/verify").get(0).body).getString("payuId"));
        // While the transaction stays pending, verifies repeat and no result reaches the merchant.
        // After it is marked successful, a later poll delivers success, the status dialog shows
        // the amount and id, and its action finishes the activity.
        await(() -> aSecondLater() && standIn.received("/upi/verify").size() > 1);
        assertTrue(results.isEmpty());
        standIn.mark("txn-upi", PaymentStandIn.SUCCESS);
        await(() -> aSecondLater() && !results.isEmpty());
        assertEquals(List.of("success"), results);
        View status = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("paymentStatus")).requireView();
        assertEquals(Arrays.asList("Payment successful", "₹1000.00", "Transaction ID: txn-upi"), Arrays.asList(text(status, R.id.tvStatusTitle),
                text(status, R.id.tvStatusMessage), text(status, R.id.tvStatusNote1)));
        status.findViewById(R.id.btnStatusAction).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void walletPickChecksASignedInUsersBalanceElseOpensThePaySheet() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the vault leaves no signed-in user, so picking PhonePe prices the wallet at
        // 1011.80 and shows Pay without any check_balance post.
        app.getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit().clear().commit();
        open(PaymentType.WALLET, option(new WalletOption(), PaymentType.WALLET, "PhonePe", "PHONEPE"));
        int checks = commands("check_balance").size();
        click("PhonePe");
        assertTrue(payShown());
        assertEquals("To pay: ₹1011.80", amount());
        assertEquals(checks, commands("check_balance").size());
        assertEquals("PHONEPE", pay().get("bankcode"));

        // A stored userToken and phoneNumber sign the user in. With check_balance_var1 set, the
        // pick posts a balance check with var1 wallet-7, and a 400 balance under the 1000 amount
        // flags the row and hides Pay.
        app.getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit().putString("userToken", "t-1").putString("phoneNumber", "9876543210").commit();
        params.getAdditionalParams().put("check_balance_var1", "wallet-7");
        CheckoutRoutes.balance("wallet-7", "400");
        open(PaymentType.WALLET, option(new WalletOption(), PaymentType.WALLET, "PhonePe", "PHONEPE"));
        click("PhonePe");
        await(() -> row("PhonePe\nInsufficient balance") != null);
        assertNotNull(row("PhonePe\nInsufficient balance"));
        assertFalse(payShown());
        assertEquals("wallet-7", commands("check_balance").get(checks).form().get("var1"));
        // After the balance rises to 2000, two more clicks end with Pay shown and the row back to
        // its bare name.
        CheckoutRoutes.balance("wallet-7", "2000");
        click("PhonePe");
        click("PhonePe");
        await(this::payShown);
        assertEquals("PhonePe", row("PhonePe").getText().toString());

        open(PaymentType.WALLET);
        assertNotNull(row("No payment options available"));
    }

    /** Opens the wallet's M-PIN entry for a signed-in user, once the row shows what the balance check gives. */
    private View openWallet(String balance, String row) throws Exception {
        // The stored token and phone number sign the user in. The balance id is olw- plus the
        // transaction id, which is the id WalletRoutes.mPin registers in the M-PIN test.
        RuntimeEnvironment.getApplication().getSharedPreferences("payu_global_vault", Context.MODE_PRIVATE).edit()
                .putString("userToken", "t-1").putString("phoneNumber", "9876543210").commit();
        params.getAdditionalParams().put("check_balance_var1", "olw-" + params.getTransactionId());
        CheckoutRoutes.balance("olw-" + params.getTransactionId(), balance);
        PayUbizApiLayer.Companion.setMPinPublicKey(WalletRoutes.publicKey());
        open(PaymentType.WALLET, option(new OlwPaymentOption(), PaymentType.WALLET, "Shop Wallet", "OLW"));
        click("Shop Wallet");
        await(() -> row(row) != null);
        assertTrue(payShown());
        activity.findViewById(R.id.btnPayuPay).performClick();
        // await does not fail, so for a user with no M-PIN this wait runs out and the returned
        // view is whatever screen is shown then; the set M-PIN test relies on that.
        await(() -> screen() instanceof EnterMPinFragment && screen().getView() != null);
        return screen().requireView();
    }

    private String snackBar() throws Exception {
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void walletPaysAfterARightMPinAndWithTheTopUpAShortBalanceNeeds() throws Exception {
        // Registers M-PIN 1234 for olw-txn-nb, the id openWallet derives from the default
        // transaction txn-nb.
        WalletRoutes.mPin("olw-txn-nb", "1234");
        View entry = openWallet("2000", "Shop Wallet");
        assertEquals(Arrays.asList("Shop Wallet", "Balance ₹2000.00"), Arrays.asList(text(entry, R.id.tvWalletName), text(entry, R.id.tvWalletBalance)));
        assertEquals(View.GONE, entry.findViewById(R.id.cbTopUp).getVisibility());
        int posts = standIn.received("/_payment").size();
        ((EditText) entry.findViewById(R.id.pvMPin)).setText("1111");
        // A wrong M-PIN is refused with a snackbar and no /_payment post. The right one pays with
        // bank code OLW and no load_amount, since 2000 covers the 1000 amount.
        entry.findViewById(R.id.btnMPinAction).performClick();
        assertEquals("Wrong M-PIN", snackBar());
        assertEquals(posts, standIn.received("/_payment").size());
        ((EditText) entry.findViewById(R.id.pvMPin)).setText("1234");
        Map<String, String> form = payWith(entry.findViewById(R.id.btnMPinAction));
        assertEquals(Arrays.asList("OLW", null), Arrays.asList(form.get("bankcode"), form.get("load_amount")));

        // With 400 against 1000, the entry offers a top-up of 1000 - 400 = 600.00 and the action
        // starts disabled. After the top-up is ticked and the M-PIN entered, the payment sends
        // load_amount 600.00.
        entry = openWallet("400", "Shop Wallet\nInsufficient balance");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.tvInsufficientTag).getVisibility());
        CheckBox topUp = entry.findViewById(R.id.cbTopUp);
        assertEquals("Add ₹600.00 to your wallet and pay", topUp.getText().toString());
        assertFalse(entry.findViewById(R.id.btnMPinAction).isEnabled());
        topUp.performClick();
        ((EditText) entry.findViewById(R.id.pvMPin)).setText("1234");
        assertEquals("600.00", payWith(entry.findViewById(R.id.btnMPinAction)).get("load_amount"));
    }

    @Test
    public void aUserWithoutAnMPinSetsOneWithTheOtpThenTheEntryComesBack() throws Exception {
        // No M-PIN is registered for olw-txn-set, and the wallet pick leads to SetMPinFragment.
        params.setTransactionId("txn-set");
        openWallet("2000", "Shop Wallet");
        await(() -> screen() instanceof SetMPinFragment && screen().getView() != null);
        View set = screen().requireView();
        assertEquals(Arrays.asList("Set your M-PIN", "OTP sent to 9876543210"), Arrays.asList(text(set, R.id.tvSetMPinHeader), text(set, R.id.tvSetMPinSubheader)));
        await(() -> WalletRoutes.otpSentTo("9876543210") != null);
        // The OTP the wallet route sent is read back, and a value that surely differs is typed
        // first: 111111 when the OTP is 000000, otherwise 000000.
        String otp = WalletRoutes.otpSentTo("9876543210");
        ((EditText) set.findViewById(R.id.pvOtp)).setText(otp.equals("000000") ? "111111" : "000000");
        ((EditText) set.findViewById(R.id.pvMPin)).setText("4321");
        set.findViewById(R.id.btnMPinAction).performClick();
        assertEquals("Wrong OTP", snackBar());
        ((EditText) set.findViewById(R.id.pvOtp)).setText(otp);
        set.findViewById(R.id.btnMPinAction).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("mPinStatus") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mPinStatus");
        assertEquals("M-PIN set", text(sheet.requireView(), R.id.tvHeader));
        // Three seconds of looper time close the M-PIN set sheet and return to EnterMPinFragment,
        // where the new 4321 pays.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(sheet.isAdded());
        assertTrue(screen() instanceof EnterMPinFragment);
        View entry = screen().requireView();
        ((EditText) entry.findViewById(R.id.pvMPin)).setText("4321");
        assertEquals("OLW", payWith(entry.findViewById(R.id.btnMPinAction)).get("bankcode"));
        // The re-action link reopens the set screen with its reset wording.
        entry.findViewById(R.id.tvReAction).performClick();
        await(() -> screen() instanceof SetMPinFragment && screen().getView() != null);
        assertEquals("Reset your M-PIN", text(screen().requireView(), R.id.tvSetMPinHeader));
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void cardFromAScanAndTheKeysPaysAsACardOrWithItsEmiPlan() throws Exception {
        open((PaymentMode) null);
        View scan = activity.findViewById(R.id.btnScanCard);
        // The scan fills the number but leaves the expiry box empty for the month 13 and year 99
        // it read; the second scan ends in the no-camera toast.
        PayUCardScanner.INSTANCE.setCardToRead(new PUCardRecognizer(new PUCardRecognizer.Field("5123456789012346"),
                new PUCardRecognizer.Field("13"), new PUCardRecognizer.Field("99")));
        scan.performClick();
        assertEquals(Arrays.asList("5123456789012346", ""), Arrays.asList(text(activity, R.id.etCardNumber), text(activity, R.id.etExpiry)));
        scan.performClick();
        assertEquals("No camera on this device", ShadowToast.getTextOfLatestToast());
        type(R.id.etCvv, "123");
        type(R.id.etNameOnCard, "Ravi Kumar");
        assertFalse(payShown());
        // The post splits the typed 1299 into month 12 and year 2099.
        type(R.id.etExpiry, "1299");
        Map<String, String> form = pay();
        assertEquals(Arrays.asList("CC", "5123456789012346", "Ravi Kumar", "12", "2099", "123", "h-payment_source"), Arrays.asList(form.get("bankcode"),
                form.get("ccnum"), form.get("ccname"), form.get("ccexpmon"), form.get("ccexpyr"), form.get("ccvv"), form.get("hash")));

        // The number starts with 512345, the prefix the config gives one EMI plan. Picking it adds
        // the 118 charge for a total of 1118.00 and pays with plan code EMIHDFC6.
        ViewGroup plans = activity.findViewById(R.id.llEmiPlans);
        assertEquals(1, plans.getChildCount());
        plans.getChildAt(0).performClick();
        assertEquals("EMI: 6 months, total ₹1118.00", text(activity, R.id.emiOptionSelector));
        assertEquals("To pay: ₹1118.00", amount());
        form = pay();
        assertEquals(Arrays.asList("EMIHDFC6", "5123456789012346", "123"), Arrays.asList(form.get("bankcode"), form.get("ccnum"), form.get("ccvv")));
        // A 4111 card has no plan, so the list empties, the selector hides, the amount returns to
        // 1000 and the payment goes back to bank code CC.
        type(R.id.etCardNumber, "4111111111111111");
        assertEquals(0, plans.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emiOptionSelector).getVisibility());
        assertEquals("To pay: ₹1000.00", amount());
        assertEquals("CC", pay().get("bankcode"));
    }

    @Test
    public void mealCardAndClosedLoopWalletShowTheBalanceTheirPickFetches() throws Exception {
        // SODEXO's 2.36 fee gives 1002.36. The pick fetches the balance for var1 meal-1 and
        // relabels the row with 125.50, and clicking the relabelled row keeps the same amount.
        CheckoutRoutes.merchant("opt", "mealCard", CheckoutRoutes.entries("SODEXO", "2.36"));
        CheckoutRoutes.merchant("opt", "sodexoAvailable", true);
        CheckoutRoutes.merchant("opt", "closedLoopWalletPayAvailable", true);
        CheckoutRoutes.merchant("opt", "merchantInfo", Map.of("walletIdentifier", "CLW"));
        CheckoutRoutes.mealCardSource("k:meal", "src-1");
        CheckoutRoutes.balance("meal-1", "125.5");
        CheckoutRoutes.balance("clw-1", "abc");
        params.setUserCredential("k:meal");
        params.getAdditionalParams().put("walletUrn", "urn-1");
        params.getAdditionalParams().put("check_balance_var1", "meal-1");
        open(new PaymentMode(PaymentType.SODEXO, null));
        click("SODEXO");
        assertEquals("To pay: ₹1002.36", amount());
        await(() -> row("SODEXO\nBalance ₹125.50") != null);
        click("SODEXO\nBalance ₹125.50");
        assertEquals("To pay: ₹1002.36", amount());
        Map<String, String> form = pay();
        // The meal card payment sends the source id registered for the user credential k:meal.
        assertEquals(Arrays.asList("SODEXO", "src-1"), Arrays.asList(form.get("bankcode"), form.get("sodexo_source_id")));

        params.getAdditionalParams().put("check_balance_var1", "clw-1");
        open(new PaymentMode(PaymentType.CLOSED_LOOP_WALLET, null));
        // A non-numeric balance of abc leaves the CLW row with its bare name; the sleep and idle
        // let the balance reply land before that is checked.
        int checks = commands("check_balance").size();
        click("CLW");
        await(() -> commands("check_balance").size() > checks);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("CLW", row("CLW").getText().toString());
        // A numeric balance of 300 shows on the row even though it is below the amount, and the
        // payment carries the walletUrn param as wallet_urn.
        CheckoutRoutes.balance("clw-1", "300");
        open(new PaymentMode(PaymentType.CLOSED_LOOP_WALLET, null));
        click("CLW");
        await(() -> row("CLW\nBalance ₹300.00") != null);
        assertNotNull(row("CLW\nBalance ₹300.00"));
        form = pay();
        assertEquals(Arrays.asList("CLW", "urn-1"), Arrays.asList(form.get("bankcode"), form.get("wallet_urn")));
    }

    @Test
    public void emiBankOptionPaysAndAGroupOpensItsBanksFlaggedFromTheConfig() throws Exception {
        // HDFC and ICICI are bank options that each hold one tenure, grouped under a Credit card
        // EMI option. The group row shows both the no cost and offer labels because its banks hold
        // EMIHDFC6 and EMIICIC3.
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
        // Clicking a bank option posts at once with the bank's own code EMIHDFC, not a tenure
        // code, and marks the sheet as L3 bank EMI; the pending result stays in the list.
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
        // Setting the login timer in the view model shows 00:30 beside the signed-in phone row.
        sheet().getLoginTimer().setValue("00:30");
        ShadowLooper.idleMainLooper();
        View login = row("9876543210");
        assertEquals("00:30", ((TextView) ((View) login.getParent()).findViewById(R.id.tvTimer)).getText().toString());
        // Both the phone number and the settings icon open the loginSettings dialog, which is
        // dismissed each round so the next click opens it again.
        for (int id : new int[]{R.id.tvGlobalVaultPhoneNumber, R.id.ivGvSettings}) {
            ((View) login.getParent()).findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            androidx.fragment.app.DialogFragment settings = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loginSettings");
            assertEquals("9876543210", ((TextView) settings.requireView().findViewById(R.id.tvSettingsPhoneNumber)).getText().toString());
            settings.dismiss();
            ShadowLooper.idleMainLooper();
        }

        // Of the two offer keys only OFF10 is registered, for CNRB with 100 off. The HDFC pick is
        // refused with a snackbar naming HDFB and stays unpicked, with no offer dialog.
        params.getAdditionalParams().put("offerKeys", "MONSOON9,OFF10");
        CheckoutRoutes.offer("OFF10", "CNRB", "100");
        open(PaymentType.NB, option(new NBOptions(), PaymentType.NB, "HDFC", "HDFB"), option(new NBOptions(), PaymentType.NB, "Canara", "CNRB"));
        assertNotNull(row("Offers apply to this payment"));
        // Counts shown dialogs that hold the best-offer view, so only offer dialogs are counted.
        java.util.function.LongSupplier offerDialogs = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvBestOffer) != null).count();
        click("HDFC");
        await(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Offer not applicable on HDFB", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(row("HDFC").isActivated());
        assertEquals(0, offerDialogs.getAsLong());

        click("Canara");
        await(() -> offerDialogs.getAsLong() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The discounted amount is 1000 + 17.70 fee - 100 = 917.70, and the cashback line stays
        // hidden.
        assertEquals(Arrays.asList("Offer benefit of ₹100.00", "₹1000.00", "₹917.70"), Arrays.asList(shown(dialog, R.id.tvBestOfferDiscount),
                shown(dialog, R.id.tvPayableAmount), shown(dialog, R.id.tvDiscountedAmt)));
        assertNull(shown(dialog, R.id.tvBestOfferDiscountWithCashBack));
        assertTrue(row("Canara").isActivated());
        assertEquals("To pay: ₹917.70", amount());
        // The dialog closes by itself within 15 seconds of looper time. The second
        // check_offer_details post sends the full key list as var1, and the payment carries OFF10.
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals("MONSOON9,OFF10", commands("check_offer_details").get(1).form().get("var1"));
        assertEquals("OFF10", pay().get("offer_key"));
    }
}
