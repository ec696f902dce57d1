package com.payu.ui.model.managers;

import static org.junit.Assert.*;

import com.payu.base.models.*;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;

import kotlin.Pair;

public class CFManagerTest {

    private final CFManager cf = CFManager.INSTANCE;

    private static FeeCombinations fees(double... baseAndTax) {
        ArrayList<ConvenienceFeeCharge> charges = new ArrayList<>();
        for (int i = 0; i < baseAndTax.length; i += 2) {
            charges.add(new ConvenienceFeeCharge(baseAndTax[i], baseAndTax[i + 1]));
        }
        return new FeeCombinations(charges);
    }

    private static PaymentOption option(PaymentType type, String bankCode) {
        PaymentOption option = new PaymentOption();
        option.setPaymentType(type);
        option.setBankCode(bankCode);
        return option;
    }

    @Before
    public void setUp() {
        InternalConfig.userSelectedOfferInfo = null;
        cf.invalidateCFData();
    }

    @Test
    public void plainSiAndOfferEntriesAreKeptApart() {
        FeeCombinations plain = fees(10, 1.5, 5, 0.75), si = fees(20, 3), offer = fees(1, 0.25);
        cf.addCFData("CC", plain, false);
        cf.addCFData("CC", si, true);
        cf.addCFData("NB", null, false);
        assertEquals(new Pair<>(15.0, 2.25), cf.getCFandTaxAmount("CC", false));
        assertSame(si, cf.getCFData("CC", true));
        assertTrue(cf.checkIfCFPresent("NB", false));
        assertNull(cf.getCFandTaxAmount("NB", false));

        InternalConfig.userSelectedOfferInfo = new OfferInfo("OFFER1", false, null);
        assertFalse(cf.checkIfCFPresent("CC", false));
        cf.addCFData("CC", offer, false);
        assertSame(offer, cf.getConvFeeComb("CC", false));
        assertNull(cf.getCFData("CC", true));
        InternalConfig.userSelectedOfferInfo = new OfferInfo("OFFER2", false, null);
        assertFalse(cf.checkIfCFPresent("CC", false));
        assertNull(cf.getCFandTaxAmount("CC", false));

        InternalConfig.userSelectedOfferInfo = null;
        assertSame(plain, cf.getCFData("CC", false));
    }

    @Test
    public void modeNamesForFees() {
        assertEquals("NETBANKING", cf.getModeForCF("nb"));
        assertEquals("CASHCARD", cf.getModeForCF("Wallet"));
        assertEquals("UPI", cf.getModeForCF("upi_intent"));
        assertEquals("EMI", cf.getModeForCF("emi"));
        assertEquals("cc", cf.getModeForCF("cc"));

        assertEquals("VISA", cf.getPaymentModeNameForCF(option(PaymentType.CARD, "VISA")));
        assertEquals("CASHCARD", cf.getPaymentModeNameForCF(option(PaymentType.CLOSED_LOOP_WALLET, "W")));
        assertEquals("UPI", cf.getPaymentModeNameForCF(option(PaymentType.UPI_INTENT, "TEZ")));
        assertNull(cf.getPaymentModeNameForCF(new PaymentOption()));

        assertEquals("CASHCARD", cf.getPaymentModeNameForCF("wallet"));
        assertEquals("UPI", cf.getPaymentModeNameForCF("UPI_INTENT"));
        assertEquals("nb", cf.getPaymentModeNameForCF("nb"));
    }
}
