/*
 * Builds an analytics object for the given type and returns it as Any, so callers cast it; each
 * call creates a new PayUAnalytics.
 */
package com.payu.payuanalytics.analytics.factory

import android.content.Context
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics

class AnalyticsFactory(private val context: Context) {

    fun getAnalyticsClass(type: AnalyticsType): Any = when (type) {
        AnalyticsType.PAYU_ANALYTICS -> PayUAnalytics(context)
    }
}
