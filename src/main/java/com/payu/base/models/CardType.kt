/*
 * Credit or debit; typeName holds the readable label, e.g. CC gives "Credit Card".
 */
package com.payu.base.models

enum class CardType(val typeName: String) {
    CC("Credit Card"), DC("Debit Card")
}
