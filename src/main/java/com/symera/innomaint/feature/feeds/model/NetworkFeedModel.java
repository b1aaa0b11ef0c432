/*
 * Adds the post body and author to FeedModel's shared counts and flags. Both start as empty
 * objects, and the CREATOR is declared here because the abstract FeedModel has none.
 */
package com.symera.innomaint.feature.feeds.model;

import com.symera.innomaint.utils.JsonParcel;

/** One network post as the feed replies send it. */
public class NetworkFeedModel extends FeedModel {
    public FeedContentModel feed_content = new FeedContentModel();
    public UserModel user = new UserModel();

    public FeedContentModel getFeed_content() {
        return feed_content;
    }

    public UserModel getUser() {
        return user;
    }

    public static final Creator<NetworkFeedModel> CREATOR = JsonParcel.creator(NetworkFeedModel.class);
}
