/*
 * Holds one comment from the comments reply and parcels itself through JsonParcel. user starts as
 * an empty UserModel, so the author is never null.
 */
package com.symera.innomaint.feature.feeds.model

import android.os.Parcel
import android.os.Parcelable
import com.symera.innomaint.utils.JsonParcel

/** One comment on a post; id 0 marks the list's loading row. */
class CommentsModel : Parcelable {
    var id: Int = 0
    var post_id: Int = 0
    var user_comment: String = ""
    var created_on: String = ""
    var user: UserModel = UserModel()

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CommentsModel> = JsonParcel.creator(CommentsModel::class.java)
    }
}
