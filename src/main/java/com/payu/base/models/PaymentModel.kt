package com.payu.base.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** The option being paid with and the state of its flow; parcels through Java serialization, like [PaymentOption]. */
class PaymentModel(var paymentOption: PaymentOption? = null, var paymentFlowState: PaymentFlowState? = null) : Parcelable, Serializable {
    override fun describeContents() = 0

    /**
     * Option and flow state go as one serialized value; both must be Serializable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<PaymentModel> {
        // The cast throws if the parcel held something other than a PaymentModel.
        override fun createFromParcel(source: Parcel) = source.readSerializable() as PaymentModel

        override fun newArray(size: Int) = arrayOfNulls<PaymentModel>(size)
    }
}
