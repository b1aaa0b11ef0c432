package com.symera.innomaint.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.helpers.AppUtils

/**
 * An alarm's receiver (AppUtils.cancelAlarm cancels it by its id): shows the alarm's "message"
 * extra as the app's notification.
 */
class NotificationPublisher : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppUtils.showNotification(context, intent.getStringExtra("message") ?: "")
    }
}
