/*
 * Carries six mostly nullable values between Android components as a Parcelable, so writeToParcel
 * and the Parcel constructor must handle the fields in one shared order.
 */
package com.syrirel.order.common.data

import android.os.Parcel
import android.os.Parcelable

data class FindHomeLoanData(
    var X: String? = null,
    var XT: String? = null,
    var X1: String? = null,
    var type: Int = 0,
    var money: String? = null,
    var ret_code: String? = null
) : Parcelable {

    /**
     * Reads three strings, an int, then two strings, exactly as writeToParcel writes them; adding
     * or reordering a field means changing both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(X)
        parcel.writeString(XT)
        parcel.writeString(X1)
        parcel.writeInt(type)
        parcel.writeString(money)
        parcel.writeString(ret_code)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so Android can rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FindHomeLoanData> {
        override fun createFromParcel(parcel: Parcel): FindHomeLoanData {
            return FindHomeLoanData(parcel)
        }

        override fun newArray(size: Int): Array<FindHomeLoanData?> {
            return arrayOfNulls(size)
        }
    }
}
