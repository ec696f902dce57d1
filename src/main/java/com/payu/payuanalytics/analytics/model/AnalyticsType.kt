/*
 * Lists the analytics kinds the factory can build; it has one constant, PAYU_ANALYTICS.
 */
package com.payu.payuanalytics.analytics.model

enum class AnalyticsType {
    PAYU_ANALYTICS
}
