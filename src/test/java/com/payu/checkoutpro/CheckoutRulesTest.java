package com.payu.checkoutpro;

import static org.junit.Assert.*;

import com.payu.base.models.PayUBillingCycle;
import com.payu.base.models.PayUSIParams;
import com.payu.checkoutpro.handlers.PaymentCategoryUtilsKt;
import com.payu.checkoutpro.parser.utils.SiParamsParser;
import com.payu.india.Model.PaymentProductDetails;
import com.payu.india.Model.Upi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {

    @Test
    public void siParamsParseCyclesIntervalsAndBillingNames() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billingCycle", "Monthly");
        map.put("billingInterval", 3.0);
        map.put("isPreAuthTxn", true);
        PayUSIParams si = SiParamsParser.INSTANCE.buildSiParams(map);
        assertEquals(PayUBillingCycle.MONTHLY, si.getBillingCycle());
        assertEquals(3, si.getBillingInterval());
        assertTrue(si.isPreAuthTxn());

        map.put("billingCycle", "fortnightly");
        map.put("billingInterval", "2.9");
        si = SiParamsParser.INSTANCE.buildSiParams(map);
        assertNull(si.getBillingCycle());
        assertEquals(2, si.getBillingInterval());

        map.put("billingLimit", "on");
        assertThrows(IllegalArgumentException.class, () -> SiParamsParser.INSTANCE.buildSiParams(map));
    }
}
