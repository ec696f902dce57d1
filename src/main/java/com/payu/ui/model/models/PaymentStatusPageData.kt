package com.payu.ui.model.models

/**
 * [PaymentStatusPageData] data class is used to fill data in the payment status screen.
 *
 * [statusIcon] is the icon of the status screen.
 * [title] is the title of the status screen.
 * [message] is the message to be show on the screen.
 * [noteMessage1] is the message at the note container on screen.
 * [noteMessage2] is the second message at the note container on screen.
 * [actionText] is the Text for the button at the footer of the screen.
 * [footerInfo] is the Text for the info at the footer of the screen.
 * [dismissInterval] is the dismiss interval of the screen.
 * [showNote] if true then note container will be visible else not visible.
 */
data class PaymentStatusPageData(
    var statusIcon: Int,
    var title: String,
    var message: String,
    var noteMessage1: String,
    var noteMessage2: String? = null,
    var actionText: String,
    var footerInfo: String,
    var dismissInterval: Long,
    var showNote: Boolean
)
