package com.symera.innomaint.feature.profile.model

/** A language offered in Settings; is_rtl is 1 for right-to-left scripts. */
class LanguagesModel {
    var name: String = ""
    var is_rtl: Int = 0
}
