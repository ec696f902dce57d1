package com.payu.ui.model.utils

import android.content.Context
import com.payu.base.models.PaymentType
import com.payu.payuanalytics.analytics.factory.AnalyticsFactory
import com.payu.payuanalytics.analytics.model.AnalyticsType
import com.payu.payuanalytics.analytics.model.PayUAnalytics
import org.json.JSONObject

/** Records the screens' events through the module's analytics. */
object AnalyticsUtils {

    /**
     * The analytics instance is looked up on every call, through the application context so no
     * activity is held.
     */
    private fun log(context: Context, event: JSONObject) =
        (AnalyticsFactory(context.applicationContext).getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS) as PayUAnalytics).log(event.toString())

    /**
     * The data is nested under "data", e.g. {"event": name, "data": {...}}.
     */
    fun logKibanaInfoEvent(context: Context, eventName: String, data: JSONObject) = log(context, JSONObject().put("event", eventName).put("data", data))

    /** A click on a second-level screen: its payment type and what was clicked. */
    fun logL2ClickEvents(context: Context, paymentType: PaymentType, clicked: String) =
        log(context, JSONObject().put("event", "l2_click").put("paymentType", paymentType.name).put("clicked", clicked))
}
