/*
 * Holds one feed group for the group picker and parcels itself through JsonParcel.
 */
package com.symera.innomaint.feature.feeds.model

import android.os.Parcel
import android.os.Parcelable
import com.symera.innomaint.utils.JsonParcel

/** A feed group; selected_status is the picker's check mark. */
class GroupModel : Parcelable {
    var group_id: Int = 0
    /**
     * Unlike the other fields, the name may be null.
     */
    var group_name: String? = null
    /**
     * This is local picker state, false until the user checks the group.
     */
    var selected_status: Boolean = false

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<GroupModel> = JsonParcel.creator(GroupModel::class.java)
    }
}
