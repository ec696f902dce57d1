/*
 * The card networks that CardBinInfo can report for a card's BIN.
 */
package com.payu.base.models

enum class CardScheme {
    MAST, MAES, SMAE, VISA, AMEX, JCB, RUPAY, RUPAYCC, DINR, DISCOVER
}
