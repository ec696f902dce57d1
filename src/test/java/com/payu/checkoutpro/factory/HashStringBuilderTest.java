/*
 * Checks the pipe-joined strings that HashStringBuilder.buildHashMap produces for each hash name,
 * comparing them with literal expected strings. Most cases start from the same common head and
 * differ in what is appended for TPV beneficiaries, SI parameters, wealth products and the
 * variable-based hashes. An unknown name is also checked.
 */
package com.payu.checkoutpro.factory;

import static org.junit.Assert.*;

import com.payu.base.models.*;
import com.payu.paymentparamhelper.PaymentParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HashStringBuilderTest {

    /**
     * The values params() sets, in the order key, txnid, amount, product info, first name, email
     * and udf1, followed by the literal null and empty fields the builder emits for values that
     * are not set.
     */
    private static final String HEAD = "k|t|10|p|a|e|u1|null|null|null|null||||||";

    /**
     * Extra arguments are read as key, value pairs into the additional params; an odd count throws
     * ArrayIndexOutOfBoundsException on extra[i + 1].
     */
    private static PayUPaymentParams params(Object... extra) {
        var params = new PayUPaymentParams();
        params.setKey("k");
        params.setTransactionId("t");
        params.setAmount("10");
        params.setProductInfo("p");
        params.setFirstName("a");
        params.setEmail("e");
        HashMap<String, Object> additional = new HashMap<>();
        additional.put("udf1", "u1");
        for (int i = 0; i < extra.length; i += 2) {
            additional.put((String) extra[i], extra[i + 1]);
        }
        params.setAdditionalParams(additional);
        return params;
    }

    /**
     * Uses the three-argument constructor and returns only the hashString entry of the built map.
     */
    private static String hash(PayUPaymentParams params, PaymentParams checkout, PaymentOption option, String name) {
        return new HashStringBuilder(params, checkout, option).buildHashMap(name).get("hashString");
    }

    @Test
    public void paymentAndTpvSourcesCarryPostSaltAndBeneficiary() {
        PayUPaymentParams params = params();
        params.setAdditionalCharges("5");
        params.setSplitPaymentDetails("{\"split\":1}");
        params.setPercentageAdditionalCharges(" ");
        // For payment_source the additional charges and split details stay out of hashString. They
        // come back in postSalt as "|5|{split}", and the blank percentage charge adds nothing.
        var map = new HashStringBuilder(params).buildHashMap("payment_source");
        assertEquals(Arrays.asList(HEAD, "payment_source", "|5|{\"split\":1}"),
                Arrays.asList(map.get("hashString"), map.get("hashName"), map.get("postSalt")));

        // For tpv_payment_source, a PaymentOption's account number and IFSC are appended to the
        // head as JSON with a closing pipe.
        var account = new PaymentOption();
        account.setAccountNumber("123");
        account.setIfscCode("IFSC0");
        assertEquals(HEAD + "{\"beneficiaryAccountNumber\":\"123\",\"ifscCode\":\"IFSC0\"}|",
                hash(params, null, account, "tpv_payment_source"));

        // An NBOptions with BeneficiaryDetails contributes five fields, and the verification mode
        // appears as its enum name.
        var nb = new NBOptions();
        var details = new BeneficiaryDetails();
        details.setBeneficiaryName("Ann");
        details.setBeneficiaryAccountNumber("456");
        details.setBeneficiaryIfsc("IFSC1");
        details.setBeneficiaryAccountType("SAVINGS");
        details.setVerificationMode(BeneficiaryVerificationMode.PENNY_DROP);
        nb.setBeneficiaryDetails(details);
        assertEquals(HEAD + "{\"beneficiaryName\":\"Ann\",\"beneficiaryAccountNumber\":\"456\",\"ifscCode\":\"IFSC1\","
                        + "\"beneficiaryAccountType\":\"SAVINGS\",\"verificationMode\":\"PENNY_DROP\"}|",
                hash(params, null, nb, "tpv_payment_source"));
    }

    @Test
    public void siAndWealthSourcesCarrySiJsonAndProducts() {
        // enach_amount is set to 50 and isUPISI to true; with pre-auth on, the SI JSON below holds
        // only the two dates and the head keeps amount 10.
        PayUPaymentParams params = params("enach_amount", "50", "isUPISI", true);
        var si = new PayUSIParams.Builder().setPaymentStartDate("s").setPaymentEndDate("x").setPreAuthTxn(true)
                .setIsFreeTrial(true).build();
        params.setPayUSIParams(si);
        assertEquals(HEAD + "{\"paymentStartDate\":\"s\",\"paymentEndDate\":\"x\"}|", hash(params, null, null, "si_payment_source"));

        // Once pre-auth is off and billing details are set, the head's amount becomes 50 and the
        // full billing JSON plus a trailing 1 field follow.
        si.setPreAuthTxn(false);
        si.setBillingAmount("50");
        si.setBillingCycle(PayUBillingCycle.MONTHLY);
        si.setBillingInterval(1);
        si.setBillingLimit(PayuBillingLimit.ON);
        si.setBillingRule(PayuBillingRule.MAX);
        si.setBillingDate("d");
        // billingCurrency was never set and is written as the string "null" rather than left out;
        // billingInterval 1 is quoted as text.
        String siJson = "{\"paymentStartDate\":\"s\",\"paymentEndDate\":\"x\",\"billingAmount\":\"50\",\"billingCurrency\":\"null\","
                + "\"billingCycle\":\"MONTHLY\",\"billingInterval\":\"1\",\"billingLimit\":\"ON\",\"billingRule\":\"MAX\",\"billingDate\":\"d\"}|1|";
        assertEquals(HEAD.replace("10", "50") + siJson,
                hash(params, null, null, "si_payment_source"));

        // The wealth hash is the head at 50, one empty field, the SI JSON with its trailing field,
        // the user token, three empty fields, and then the product array.
        var product = new PayUWealthProduct();
        product.setType("mf");
        product.setFolio("f1");
        product.setAmount("50");
        product.setMfAmcCode("amc");
        params.setPayUWealthProducts(Collections.singletonList(product));
        var checkout = new PaymentParams();
        checkout.setUserToken("ut");
        // Product fields that were never set, such as receipt and the mf member fields, appear as
        // "null" strings.
        String products = "[{\"type\":\"mf\",\"folio\":\"f1\",\"amount\":\"50\",\"receipt\":\"null\",\"mf_member_id\":\"null\","
                + "\"mf_user_id\":\"null\",\"mf_partner\":\"null\",\"mf_investment_type\":\"null\",\"mf_amc_code\":\"amc\"}]";
        assertEquals(HEAD.replace("10", "50") + "|" + siJson + "ut||||" + products + "|",
                hash(params, checkout, null, "wealth_tech_payment_source"));
        // Nulling folio and AMC code removes those two keys from the product JSON altogether,
        // while the other unset fields still read "null".
        product.setFolio(null);
        product.setMfAmcCode(null);
        assertEquals(HEAD.replace("10", "50") + "|" + siJson + "ut||||" + products.replace("\"folio\":\"f1\",", "")
                .replace(",\"mf_amc_code\":\"amc\"", "") + "|", hash(params, checkout, null, "wealth_tech_payment_source"));
    }

    @Test
    public void variableHashesAndUnknownNames() {
        // lookup_api_hash returns the lookup_post_data value unchanged as the hash string.
        PayUPaymentParams params = params("lookup_post_data", "lookup-body", "get_checkout_details_var1", "g");
        assertEquals("lookup-body", hash(params, null, null, "lookup_api_hash"));
        // get_checkout_details builds "key|get_checkout_details|var1|", here taking var1 from
        // get_checkout_details_var1 = "g".
        assertEquals("k|get_checkout_details|g|", hash(params, null, null, "get_checkout_details"));
        // Once check_eligibility_var1 is present, it takes precedence over
        // get_checkout_details_var1, so var1 becomes "v".
        params.getAdditionalParams().put("check_eligibility_var1", "v");
        assertEquals("k|get_checkout_details|v|", hash(params, null, null, "get_checkout_details"));
        // An unrecognised hash name yields an empty map rather than an exception.
        assertTrue(new HashStringBuilder(params).buildHashMap("no_such_hash").isEmpty());
    }
}
