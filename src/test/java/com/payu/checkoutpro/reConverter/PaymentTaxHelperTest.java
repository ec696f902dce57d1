package com.payu.checkoutpro.reConverter;

import static org.junit.Assert.*;

import com.payu.base.models.*;
import com.payu.checkoutpro.layers.PayUbizApiLayer;
import com.payu.checkoutpro.utils.QuickOptionsState;
import com.payu.india.Model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTaxHelperTest {

    private static final QuickOptionsState STATE = QuickOptionsState.INSTANCE;

    static ArrayList<PaymentDetails> entries(String... codeAndCharge) {
        ArrayList<PaymentDetails> list = new ArrayList<>();
        for (int i = 0; i < codeAndCharge.length; i += 2) {
            var details = new PaymentDetails();
            details.setBankCode(codeAndCharge[i]);
            details.setAdditionalCharge(codeAndCharge[i + 1]);
            list.add(details);
        }
        return list;
    }

    private static List<Double> charged(String bankCode, PaymentType type) {
        var option = new PaymentOption();
        HashMap<String, Object> other = new HashMap<>();
        other.put("bankCode", bankCode);
        option.setOtherParams(other);
        PaymentTaxHelper.INSTANCE.applyChargesAndTax(option, type);
        return Arrays.asList(option.getAdditionalCharge(), option.getGstPercentageValue());
    }

    private static PayuResponse response() {
        var response = new PayuResponse();
        var tax = new TaxSpecification();
        tax.setNbTaxValue("18");
        tax.setUpiTaxValue("12");
        tax.setBnplTaxValue("5");
        tax.setCashTaxValue("x");
        response.setTaxSpecification(tax);
        response.setNetBanks(entries("HDFB", "1", "HDFB", "2"));
        response.setBnpl(entries("LAZY", "3", "LAZY", "4"));
        response.setCashCard(entries("PAYTM", "6", "PAYTM", "7"));
        var upi = new Upi();
        upi.setAdditionalCharge("1.5");
        response.setUpi(upi);
        return response;
    }

    @Test
    public void chargesFollowEachTypesMatchRule() {
        STATE.setPayuResponse(response());
        assertEquals(Arrays.asList(1.0, 18.0), charged("HDFB", PaymentType.NB));
        assertEquals(Arrays.asList(1.5, 12.0), charged("ANY", PaymentType.UPI_INTENT));
        assertEquals(Arrays.asList(4.0, 5.0), charged("LAZY", PaymentType.BNPL));
        assertEquals(Arrays.asList(7.0, 0.0), charged("PAYTM", PaymentType.WALLET));
    }

    private static List<PaymentType> sodexoModes() {
        ArrayList<PaymentMode> modes = new ArrayList<>();
        PaymentTaxHelper.INSTANCE.addSodexoModes(modes);
        List<PaymentType> types = new ArrayList<>();
        for (PaymentMode mode : modes) {
            types.add(mode.getType());
        }
        return types;
    }

    @Test
    public void sodexoModesFollowTheirFlags() {
        PayuResponse response = response();
        response.setClosedLoopWalletPayAvailable(true);
        response.setSodexoAvailable(true);
        var merchant = new MerchantInfo();
        merchant.setWalletIdentifier("CLW");
        response.setMerchantInfo(merchant);
        var params = new PayUPaymentParams();
        params.setAdditionalParams(new HashMap<>());
        params.getAdditionalParams().put("walletUrn", "urn-1");
        new PayUbizApiLayer(RuntimeEnvironment.getApplication(), params, (map, listener) -> null);
        STATE.setPayuResponse(response);
        STATE.setSodexoIdentifier("src-1");
        assertEquals(Arrays.asList(PaymentType.CLOSED_LOOP_WALLET, PaymentType.SODEXO), sodexoModes());

        merchant.setWalletIdentifier("null");
        assertEquals(Arrays.asList(PaymentType.SODEXO), sodexoModes());

        merchant.setWalletIdentifier("CLW");
        STATE.setSkipSodexo(true);
        assertEquals(Arrays.asList(), sodexoModes());
        STATE.setSkipSodexo(false);
    }
}
