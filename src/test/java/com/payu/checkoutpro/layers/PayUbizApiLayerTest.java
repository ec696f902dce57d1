package com.payu.checkoutpro.layers;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.payu.base.models.*;
import com.payu.checkoutpro.utils.QuickOptionsState;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.*;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import standin.StandInServer;
import standin.payment.CheckoutRoutes;
import standin.payment.PaymentStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayUbizApiLayerTest {

    private static final String SERVICE = "/merchant/postservice.php";
    private static PaymentStandIn standIn;
    private PayUPaymentParams params;
    private PayUbizApiLayer layer;
    private boolean merchantAnswers = true;
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final Function1<Object, Unit> callback = a -> {
        answer.set(a);
        return Unit.INSTANCE;
    };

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
    public void setUp() {
        params = new PayUPaymentParams();
        params.setKey("k");
        params.setTransactionId("txn-1");
        params.setUserCredential("k:user");
        params.setAdditionalParams(new HashMap<>());
        layer = new PayUbizApiLayer(RuntimeEnvironment.getApplication(), params, (map, listener) -> {
            HashMap<String, String> hashes = new HashMap<>();
            if (merchantAnswers) {
                hashes.put(map.get("hashName"), "h-" + map.get("hashName"));
            }
            listener.onHashGenerated(hashes);
            return Unit.INSTANCE;
        });
        layer.setGatewayUrl(standIn.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
    }

    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return answer.getAndSet(null);
    }

    private static <T extends PaymentOption> T withBank(T option, String bankCode) {
        HashMap<String, Object> other = new HashMap<>();
        other.put("bankCode", bankCode);
        option.setOtherParams(other);
        return option;
    }

    private static List<String> last(String path, String... names) {
        List<StandInServer.Request> requests = standIn.received(path);
        Map<String, String> form = requests.get(requests.size() - 1).form();
        List<String> values = new ArrayList<>();
        for (String name : names) {
            values.add(form.get(name));
        }
        return values;
    }

    private List<String> pay(PaymentOption option, PaymentType type, String... names) throws Exception {
        layer.makePayment(option, type, callback);
        assertEquals(PaymentStandIn.PENDING, ((JSONObject) await()).getString("status"));
        return last("/_payment", names);
    }

    @Test
    public void cardAndUpiPaymentsPostTheirOptionFields() throws Exception {
        var card = withBank(new CardOption(), "CC");
        card.setCardNumber("5123456789012346");
        card.setCvv("123");
        assertEquals(Arrays.asList("CC", "h-payment_source", "5123456789012346", "123", "txn-1"),
                pay(card, PaymentType.CARD, "bankcode", "hash", "ccnum", "ccvv", "txnid"));

        params.setPayUSIParams(new PayUSIParams());
        var saved = new SavedCardOption();
        saved.setCardToken("tok-1");
        saved.setCardAlias("My card");
        var bin = new CardBinInfo();
        bin.setCardType(CardType.CC);
        bin.setCardScheme(CardScheme.VISA);
        saved.setCardBinInfo(bin);
        List<String> form = pay(saved, PaymentType.CARD, "store_card_token", "ccname", "hash", "ccnum", "si_details");
        assertEquals(Arrays.asList("tok-1", "My card", "h-si_payment_source", null), form.subList(0, 4));
        var si = new JSONObject(form.get(4));
        assertEquals(Arrays.asList("CC", "VISA"), Arrays.asList(si.getString("ccCategory"), si.getString("ccCardType")));

        var upi = withBank(new UPIOption(), "UPI");
        upi.setVpa("ann@bank");
        assertEquals(Arrays.asList("UPI", "ann@bank", "1"), pay(upi, PaymentType.UPI, "bankcode", "vpa", "si"));
        params.setPayUSIParams(null);
        assertEquals(Arrays.asList("TEZOMNI", null), pay(withBank(upi, "TEZOMNI"), PaymentType.UPI, "bankcode", "vpa"));
    }

    @Test
    public void walletBankAndMealCardPaymentsPostTheirOptionFields() throws Exception {
        var wallet = withBank(new WalletOption(), "PAYTM");
        wallet.setPgAppVersion("2.1");
        wallet.setPhoneNumber("9111111111");
        assertEquals(Arrays.asList("PAYTM", "2.1", "9111111111", "h-payment_source"),
                pay(wallet, PaymentType.WALLET, "bankcode", "pg_app_version", "phone", "hash"));
        int posts = standIn.received("/_payment").size();
        layer.makePayment(new WalletOption(), PaymentType.WALLET, callback);
        assertEquals(Arrays.asList("HDFB"), pay(withBank(new NBOptions(), "HDFB"), PaymentType.NB, "bankcode"));
        assertEquals(posts + 1, standIn.received("/_payment").size());
        assertEquals(Arrays.asList("EMIA3"), pay(withBank(new EMIOption(), "EMIA3"), PaymentType.EMI, "bankcode"));
        assertEquals(Arrays.asList("LAZYPAY"), pay(withBank(new PaymentOption(), "LAZYPAY"), PaymentType.EMI, "bankcode"));

        var meal = withBank(new SodexoCardOption(), "SODEXO");
        meal.setNewCard(true);
        meal.setShouldSaveCard(true);
        meal.setCardNumber("6123456789012345");
        assertEquals(Arrays.asList("SODEXO", "1", "6123456789012345", ""),
                pay(meal, PaymentType.SODEXO, "bankcode", "save_sodexo_card", "ccnum", "sodexo_source_id"));
        QuickOptionsState.INSTANCE.setSodexoIdentifier("src-9");
        assertEquals(Arrays.asList("SODEXO", "src-9", null),
                pay(withBank(new SodexoCardOption(), "SODEXO"), PaymentType.SODEXO, "bankcode", "sodexo_source_id", "ccnum"));
        QuickOptionsState.INSTANCE.setSodexoIdentifier(null);

        var closedLoop = withBank(new SodexoCardOption(), "CLW");
        closedLoop.setWalletUrn("urn-1");
        closedLoop.setLoadAmount("50");
        assertEquals(Arrays.asList("CLW", "urn-1", "50"), pay(closedLoop, PaymentType.CLOSED_LOOP_WALLET, "bankcode", "wallet_urn", "load_amount"));
        var openLoop = withBank(new OlwPaymentOption(), "OLW");
        openLoop.setLoadAmount("75");
        assertEquals(Arrays.asList("OLW", "75", "h-payment_source"),
                pay(openLoop, PaymentType.OPEN_LOOP_WALLET, "bankcode", "load_amount", "hash"));
    }
}
