/*
 * Wraps one Long as a Parcelable: writeToParcel writes only the value and the Parcel constructor
 * reads it back, so the two must stay in step.
 */
package com.vivo.email.lang

import android.os.Parcel
import android.os.Parcelable

class ParcelableLong(val value: Long) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(value)
    }

    constructor(parcel: Parcel) : this(parcel.readLong())

    companion object CREATOR : Parcelable.Creator<ParcelableLong> {
        override fun createFromParcel(parcel: Parcel) = ParcelableLong(parcel)
        override fun newArray(size: Int): Array<ParcelableLong?> = arrayOfNulls(size)
    }
}
