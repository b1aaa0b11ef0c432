/*
 * Adds the RSS body and creation time to FeedModel's shared counts and flags. Both start non-null,
 * and the CREATOR is declared here because the abstract FeedModel has none.
 */
package com.symera.innomaint.feature.feeds.model;

import com.symera.innomaint.utils.JsonParcel;

/** One RSS post as the feed replies send it. */
public class RSSFeedModel extends FeedModel {
    public RSSFeedContentModel rssfeed_content = new RSSFeedContentModel();
    public String created_on = "";

    public RSSFeedContentModel getRssfeed_content() {
        return rssfeed_content;
    }

    public String getCreated_on() {
        return created_on;
    }

    public static final Creator<RSSFeedModel> CREATOR = JsonParcel.creator(RSSFeedModel.class);
}
