/*
 * Holds one queued task sync record: the JSON payload with the schedule, task-user, status and
 * task-type values it belongs to, plus json_type, task_sequence, tab_type, sync status and
 * creation time. The four identifier fields are typed Any.
 */
package com.symera.innomaint.utils.database.room

import androidx.annotation.Keep
import java.util.Date

@Keep
data class TaskSyncListBean(
    var autoId: Long?,
    var jsonData: String,
    var users_schedule_id: Any,
    var task_user_id: Any,
    var schedule_status: Any,
    var task_type: Any,
    var json_type: String,
    var task_sequence: Int,
    var tab_type: Int = 0,
    var syncStatus: Int,
    var createdDate: Date?
) {
    /**
     * Leaves autoId null and, unlike the primary constructor, requires tab_type to be passed
     * instead of defaulting it to 0.
     */
    constructor(
        json_data: String,
        users_schedule_id: Any,
        task_user_id: Any,
        schedule_status: Any,
        task_type: Any,
        json_type: String,
        task_sequence: Int,
        tab_type: Int,
        syncStatus: Int,
        created_date: Date
    ) : this(
        null,
        json_data,
        users_schedule_id,
        task_user_id,
        schedule_status,
        task_type,
        json_type,
        task_sequence,
        tab_type,
        syncStatus,
        created_date
    )
}
