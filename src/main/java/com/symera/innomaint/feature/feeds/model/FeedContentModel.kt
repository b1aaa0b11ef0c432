package com.symera.innomaint.feature.feeds.model

/** A network post's body; attachment_type "video" or "image" says what file_location holds. */
class FeedContentModel {
    var description: String = ""
    var posted_on: String = ""
    var attachment_type: String = ""
    var file_location: String = ""
    var is_accolades_feed: Boolean = false
    var rating: Int = 0
}
