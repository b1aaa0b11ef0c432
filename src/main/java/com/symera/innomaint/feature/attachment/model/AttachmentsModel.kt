package com.symera.innomaint.feature.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.symera.innomaint.utils.JsonParcel

/**
 * A file picked for upload: its local path (and a video's thumbnail), size in MB, name and MIME
 * type. The upload fills files_location and thumb_image_file_location with the server paths.
 * document_type tells contract (4) from policy (3) documents.
 */
class AttachmentsModel(
    var internal_storage_path: String?,
    var thumb_image: String?,
    var files_size: String?,
    var files_name: String?,
    var files_type: String?,
    var files_location: String?
) : Parcelable {
    var thumb_image_file_location: String? = null
    var document_type: Int = 0

    constructor(path: String?, name: String?, type: String?) : this(path, null, null, name, type, null)

    constructor(path: String?, name: String?, type: String?, documentType: Int) : this(path, name, type) {
        document_type = documentType
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AttachmentsModel> = JsonParcel.creator(AttachmentsModel::class.java)
    }
}
