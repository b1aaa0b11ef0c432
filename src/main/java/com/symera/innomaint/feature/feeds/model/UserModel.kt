/*
 * A parcelable data class holding a feed user's designation, id, profile image and first and last
 * names. It writes its fields to a Parcel one by one, and a nested creator rebuilds it by reading
 * them back in the same order.
 */
package com.symera.innomaint.feature.feeds.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class UserModel(
    val designation: String = "",
    val id: Int = 0,
    val profile_image: String = "",
    val user_firstname: String = "",
    val user_lastname: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel. Swapping any two lines would
     * misread every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(designation)
        parcel.writeInt(id)
        parcel.writeString(profile_image)
        parcel.writeString(user_firstname)
        parcel.writeString(user_lastname)
    }

    class ParcelCreator : Parcelable.Creator<UserModel> {
        /**
         * Each `!!` throws if readString returns null. The constructor needs non-null strings.
         */
        override fun createFromParcel(parcel: Parcel): UserModel =
            UserModel(parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<UserModel?> = arrayOfNulls(size)
    }

    companion object { @JvmField val CREATOR: Parcelable.Creator<UserModel> = ParcelCreator() }
}
