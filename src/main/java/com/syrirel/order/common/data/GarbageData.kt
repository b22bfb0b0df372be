/*
 * Lets a three-string record travel through Android's Parcel. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.syrirel.order.common.data

import android.os.Parcel
import android.os.Parcelable

data class GarbageData(
    var id: String = "",
    var itemName: String = "",
    var itemCategory: String = ""
): Parcelable {
    /**
     * Reads the strings back in write order (id, itemName, itemCategory). A null read throws
     * NullPointerException through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(itemName)
            writeString(itemCategory)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through this CREATOR companion. newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<GarbageData> {
        override fun createFromParcel(parcel: Parcel): GarbageData {
            return GarbageData(parcel)
        }

        override fun newArray(size: Int): Array<GarbageData?> {
            return arrayOfNulls(size)
        }
    }


}
