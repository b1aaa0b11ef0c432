/*
 * Carries one picked file between screens as a Parcelable, from the local pick to its uploaded
 * server location. The constructors set the values, and only the two server-path fields change
 * afterwards, through their setters. Writing and reading the parcel both go through JsonParcel, so
 * the fields travel in whatever form that helper encodes them.
 */
package com.symera.innomaint.feature.attachment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.symera.innomaint.utils.JsonParcel;

/**
 * A file picked for upload: its local path (and a video's thumbnail), size in MB, name and MIME
 * type. The upload fills files_location and thumb_image_file_location with the server paths.
 * document_type tells contract (4) from policy (3) documents.
 */
public class AttachmentsModel implements Parcelable {
    private String internal_storage_path;
    private String thumb_image;
    private String files_size;
    private String files_name;
    private String files_type;
    private String files_location;
    private String thumb_image_file_location;
    private int document_type;

    public AttachmentsModel(String path, String thumbImage, String sizeMb, String name, String type, String location) {
        internal_storage_path = path;
        thumb_image = thumbImage;
        files_size = sizeMb;
        files_name = name;
        files_type = type;
        files_location = location;
    }

    /**
     * Leaves the thumbnail, size and server location null.
     */
    public AttachmentsModel(String path, String name, String type) {
        this(path, null, null, name, type, null);
    }

    /**
     * Without this constructor, document_type stays 0, which is neither contract (4) nor policy
     * (3).
     */
    public AttachmentsModel(String path, String name, String type, int documentType) {
        this(path, name, type);
        document_type = documentType;
    }

    public String getInternal_storage_path() {
        return internal_storage_path;
    }

    public String getThumb_image() {
        return thumb_image;
    }

    public String getFiles_size() {
        return files_size;
    }

    public String getFiles_name() {
        return files_name;
    }

    public String getFiles_type() {
        return files_type;
    }

    public String getFiles_location() {
        return files_location;
    }

    /**
     * The upload sets the server path here; until then the field holds what the six-argument
     * constructor was given, or null.
     */
    public void setFiles_location(String location) {
        files_location = location;
    }

    public String getThumb_image_file_location() {
        return thumb_image_file_location;
    }

    public void setThumb_image_file_location(String location) {
        thumb_image_file_location = location;
    }

    public int getDocument_type() {
        return document_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    /**
     * CREATOR and writeToParcel both rely on JsonParcel, so a change on one side needs the same
     * helper on the other.
     */
    public static final Creator<AttachmentsModel> CREATOR = JsonParcel.creator(AttachmentsModel.class);
}
