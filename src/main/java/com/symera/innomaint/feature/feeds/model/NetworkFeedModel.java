package com.symera.innomaint.feature.feeds.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.symera.innomaint.utils.JsonParcel;

import java.util.ArrayList;
import java.util.List;

/**
 * One network post as the feed replies send it. id 0 marks the lists' loading row. The counts and
 * flags are boxed, as screens copy them between models that may be missing.
 */
public class NetworkFeedModel implements Parcelable {
    public int id;
    public int post_id;
    public Integer comments_count = 0;
    public Integer shares_count = 0;
    public Integer likes_count = 0;
    public Boolean current_user_like = false;
    public Boolean current_user_share = false;
    public Boolean current_user_comment = false;
    public List<CommentsModel> comments = new ArrayList<>();
    public FeedContentModel feed_content = new FeedContentModel();
    public UserModel user = new UserModel();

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

    public FeedContentModel getFeed_content() {
        return feed_content;
    }

    public UserModel getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }

    public static final Creator<NetworkFeedModel> CREATOR = JsonParcel.creator(NetworkFeedModel.class);
}
