package com.symera.innomaint.feature.feeds.model

/** A walkie-talkie channel; group_id 0 marks the list's loading row. */
class WalkieTalkieGroupModel {
    var group_id: Int = 0
    var group_name: String = ""
    var group_icon: String = ""
    var dialplan_number: String? = null
}
