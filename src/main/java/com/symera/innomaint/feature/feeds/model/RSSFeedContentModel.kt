/*
 * Holds an RSS item's title, description, image and link, each defaulting to an empty string.
 */
package com.symera.innomaint.feature.feeds.model

/** An RSS post's body. */
class RSSFeedContentModel {
    var feed_title: String = ""
    var feed_description: String = ""
    var feed_image: String = ""
    var feed_link: String = ""
}
