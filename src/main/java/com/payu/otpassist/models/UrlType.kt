/*
 * A single-constant enum naming the secure transaction check URL type.
 */
package com.payu.otpassist.models

enum class UrlType { CHECK_SECURE_TXN }
