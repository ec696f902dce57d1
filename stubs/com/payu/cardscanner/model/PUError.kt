// Stand-in for the card scanner library's error of a failed scan.
package com.payu.cardscanner.model

class PUError(val errorDescription: String?)
