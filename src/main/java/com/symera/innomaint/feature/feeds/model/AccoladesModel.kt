package com.symera.innomaint.feature.feeds.model

/** An accolade given to the user; id 0 marks the list's loading row. */
class AccoladesModel {
    var id: Int = 0
    var title: String = ""
    var description: String = ""
    var rating: Int = 0
    var posted_on: String = ""
    var user: UserModel = UserModel()
}
