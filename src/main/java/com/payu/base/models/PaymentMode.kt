/*
 * Holds a payment type with its options; CheckoutPro sends lists of these to CheckoutActivity as
 * parcelable extras. writeSerializable fails unless every option, and everything it holds, is
 * serializable.
 */
package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A payment type with its options; parcels through Java serialization, like [PaymentOption]. */
class PaymentMode(var type: PaymentType? = null, var optionDetail: ArrayList<PaymentOption>? = null) : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<PaymentMode> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as PaymentMode

        override fun newArray(size: Int) = arrayOfNulls<PaymentMode>(size)
    }
}
