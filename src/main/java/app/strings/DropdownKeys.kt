/*
 * Collects the names of the dropdown lists as string constants and gathers them in one ordered
 * map. Each name is a mutable property. allKeys copies the values those properties hold when the
 * object is initialised.
 */
package app.strings

object DropdownKeys {
    var languages = "languages"
    var taskStatus = "task_status"
    var assetScheduleTaskType = "asset_schedule_task_type"
    var checklistItemType = "checklist_item_type"
    var measurementType = "measurement_type"
    var overallTicketStatus = "overall_ticket_status"
    var ticketPriorityDropdown = "ticket_proirity_dropdown"
    var notificationStatusDropdown = "notification_status_dropdown"
    var searchTicketStatus = "search_ticket_status"
    var sparepartsLifespanDropdown = "spareparts_lifespan_dropdown"
    var mcqType = "mcq_type"
    var spareReplacementStatus = "spare_replacement_status"
    var ticketPriorityStatus = "ticket_proirity_status"
    var serviceEngineerTicketStatus = "service_engineer_ticket_status"
    var sparepartsRequestStatus = "spareparts_request_status"
    var workorderStatus = "workorder_status"
    var taskStatusLabel = "task_status_label"
    var scheduleStatus = "schedule_status"
    var scheduleFrequencyInterval = "schedule_frequency_interval"
    var contractStatus = "contract_status"
    var currencyType = "currency_type"
    var sparePartsScheduleStatus = "spare_parts_schedule_status"
    var workingCondition = "working_condition"
    var slaSettingsFrequencyList = "sla_settings_frequencyList"
    var scheduleBasedType = "schedule_based_type"
    var schedulePriority = "schedule_priority"
    var maintenanceType = "maintenance_type"
    var ticketType = "ticket_type"
    var meterFrequencyInterval = "meter_frequency_interval"
    var scheduleAppointmentRequest = "schedule_appointment_request"
    var monitoringTypeDropdown = "monitoring_type_dropdown"
    var ticketAssetStatus = "ticket_asset_status"
    var priorityStatus = "priority_status"
    var scheduleFrequencyIntervalMob = "schedule_frequency_interval_mob"
    var meterType = "meter_type"


    @JvmField
    var allKeys: LinkedHashMap<String, String> = object : LinkedHashMap<String, String>() {
        init {
            put(languages, languages)
            put(taskStatus, taskStatus)
            put(assetScheduleTaskType, assetScheduleTaskType)
            put(checklistItemType, checklistItemType)
            put(measurementType, measurementType)
            put(overallTicketStatus, overallTicketStatus)
            put(ticketPriorityDropdown, ticketPriorityDropdown)
            put(notificationStatusDropdown, notificationStatusDropdown)
            put(searchTicketStatus, searchTicketStatus)
            put(sparepartsLifespanDropdown, sparepartsLifespanDropdown)
            put(mcqType, mcqType)
            put(spareReplacementStatus, spareReplacementStatus)
            put(ticketPriorityStatus, ticketPriorityStatus)
            put(serviceEngineerTicketStatus, serviceEngineerTicketStatus)
            put(sparepartsRequestStatus, sparepartsRequestStatus)
            put(workorderStatus, workorderStatus)
            put(taskStatusLabel, taskStatusLabel)
            put(scheduleStatus, scheduleStatus)
            put(scheduleFrequencyInterval, scheduleFrequencyInterval)
            put(contractStatus, contractStatus)
            put(currencyType, currencyType)
            put(sparePartsScheduleStatus, sparePartsScheduleStatus)
            put(workingCondition, workingCondition)
            put(slaSettingsFrequencyList, slaSettingsFrequencyList)
            put(scheduleBasedType, scheduleBasedType)
            put(schedulePriority, schedulePriority)
            put(maintenanceType, maintenanceType)
            put(ticketType, ticketType)
            put(meterFrequencyInterval, meterFrequencyInterval)
            put(scheduleAppointmentRequest, scheduleAppointmentRequest)
            put(monitoringTypeDropdown, monitoringTypeDropdown)
            put(ticketAssetStatus, ticketAssetStatus)
            put(priorityStatus, priorityStatus)
            put(scheduleFrequencyIntervalMob, scheduleFrequencyIntervalMob)
            put(meterType, meterType)
        }
    }
}
