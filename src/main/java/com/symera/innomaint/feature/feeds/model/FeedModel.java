package com.symera.innomaint.feature.feeds.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.symera.innomaint.utils.JsonParcel;

import java.util.ArrayList;
import java.util.List;

/**
 * What network and RSS posts share as the feed replies send them. id 0 marks the lists' loading
 * row. The counts and flags are boxed, as screens copy them between models that may be missing.
 */
public abstract class FeedModel implements Parcelable {
    public int id;
    public int post_id;
    public Integer comments_count = 0;
    public Integer shares_count = 0;
    public Integer likes_count = 0;
    public Boolean current_user_like = false;
    public Boolean current_user_share = false;
    public Boolean current_user_comment = false;
    public List<CommentsModel> comments = new ArrayList<>();

    public Integer getComments_count() {
        return comments_count;
    }

    public Integer getShares_count() {
        return shares_count;
    }

    public Integer getLikes_count() {
        return likes_count;
    }

    public Boolean getCurrent_user_like() {
        return current_user_like;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }
}
