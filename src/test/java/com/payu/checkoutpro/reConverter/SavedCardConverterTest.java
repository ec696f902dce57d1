package com.payu.checkoutpro.reConverter;

import static org.junit.Assert.*;

import com.payu.base.models.*;
import com.payu.checkoutpro.utils.QuickOptionsState;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.QuickPay.QuickPaySavedOption;
import com.payu.india.Model.TaxSpecification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedCardConverterTest {

    private static QuickPaySavedOption saved(String type, String category, boolean token) {
        var option = new QuickPaySavedOption();
        option.setPgTitle("HDFC-512345XXXXXX2346");
        option.setPaymentType(type);
        option.setIbiboCode("mast");
        option.setPgDetails("tok-1");
        option.setTokenTxn(token);
        option.setCategory(category);
        return option;
    }

    @Test
    public void tokenOptionsBecomeCardsWithTheirCharges() {
        var response = new PayuResponse();
        response.setCreditCard(PaymentTaxHelperTest.entries("AMEX", "9", "CC", "2.5"));
        response.setDebitCard(PaymentTaxHelperTest.entries("CC", "1"));
        var tax = new TaxSpecification();
        tax.setCcTaxValue("18");
        tax.setDcTaxValue("12");
        response.setTaxSpecification(tax);
        QuickOptionsState.INSTANCE.setPayuResponse(response);

        List<SavedCardOption> cards = SavedCardConverter.INSTANCE.convertSavedCards(saved("cc", "cc", true));
        assertEquals(1, cards.size());
        SavedCardOption card = cards.get(0);
        assertEquals(Arrays.asList("HDFC", "512345XXXXXX2346", "512345", CardType.CC, CardScheme.MAST, "tok-1", 2.5, 18.0),
                Arrays.asList(card.getBankName(), card.getCardNumber(), card.getCardBinInfo().getBinNumber(), card.getCardBinInfo().getCardType(),
                        card.getCardBinInfo().getCardScheme(), card.getCardToken(), card.getAdditionalCharge(), card.getGstPercentageValue()));
        SavedCardOption debit = SavedCardConverter.INSTANCE.convertSavedCards(saved("dc", "DC", true)).get(0);
        assertEquals(Arrays.asList(CardType.DC, 1.0, 12.0),
                Arrays.asList(debit.getCardBinInfo().getCardType(), debit.getAdditionalCharge(), debit.getGstPercentageValue()));
        assertTrue(SavedCardConverter.INSTANCE.convertSavedCards(saved("cc", "CC", false)).isEmpty());
    }
}
