// Stand-in for the card scanner library's result: the texts read from the card.
package com.payu.cardscanner.model

class PUCardRecognizer(val number: Field?, val expiryMonth: Field?, val expiryYear: Field?) {
    class Field(val text: String)
}
