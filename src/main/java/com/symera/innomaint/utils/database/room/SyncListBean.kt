/*
 * Holds one queued sync request: its JSON body, target url, type, sync status and creation time.
 * The secondary constructor builds a new entry with autoId left null.
 */
package com.symera.innomaint.utils.database.room

import androidx.annotation.Keep
import java.util.Date

@Keep
data class SyncListBean(
    var autoId: Long?,
    var jsonData: String,
    var url: String,
    var type: String,
    var syncStatus: Int,
    var createdDate: Date?
) {
    constructor(
        json_data: String,
        url: String,
        type: String,
        syncStatus: Int,
        created_date: Date
    ) : this(
        null,
        json_data,
        url,
        type,
        syncStatus,
        created_date
    )
}
