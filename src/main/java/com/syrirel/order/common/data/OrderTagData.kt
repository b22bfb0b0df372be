/*
 * Holds a tag string with an integer type and a selection flag, and implements Parcelable so it
 * can be written to and rebuilt from an Android Parcel; fields must be read in the same order
 * writeToParcel writes them.
 */
package com.syrirel.order.common.data

import android.os.Parcel
import android.os.Parcelable

data class OrderTagData(var type:Int,var tag:String,var select: Boolean = false):Parcelable {
    /**
     * The non-null assertion throws if the parcel holds null for tag, and select comes back true
     * for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(tag)
        // Stores the flag as one byte, 1 or 0.
        parcel.writeByte(if (select) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderTagData> {
        override fun createFromParcel(parcel: Parcel): OrderTagData {
            return OrderTagData(parcel)
        }

        override fun newArray(size: Int): Array<OrderTagData?> {
            return arrayOfNulls(size)
        }
    }
}
