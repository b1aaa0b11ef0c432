/*
 * Data-binding adapters that let feed layouts format server timestamps, load images with Glide and
 * show or hide views based on feature flags. Each date adapter returns without doing anything when
 * its string is null. If the string cannot be parsed, the error is printed and the TextView keeps
 * its old text. The visibility adapters read flags from AppHelper, not from their bound argument.
 */
@file:JvmName("FeedBindingAdapters")

package app.feeds.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter
import app.helpers.AppHelper
import app.strings.AppPreferences
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.symera.innomaint.utils.views.TextViewFont
import de.hdodenhof.circleimageview.CircleImageView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@BindingAdapter("time_ago")
fun setTimeAgo(textView: TextViewFont, str: String?) {
    // The input is parsed in the device's default time zone, since no zone is given.
    if (str == null) return
    val dateFormatInput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var posted_on: String? = null
    try {
        val postedDate = dateFormatInput.parse(str)
        val now = Date()
        // The difference is in milliseconds and is cut down by integer division; for example
        // 5,400,000 ms is 90 minutes, which is not under 60, so it becomes 1 hour and shows "1h".
        val diff = now.time - postedDate.time
        // 1 minute = 60 seconds
        // 1 hour = 60 x 60 = 3600
        // 1 day = 3600 x 24 = 86400
        if (diff / (1000 * 60) < 60) {
            posted_on = ((diff / (1000 * 60))).toString() + "m"
        } else if (diff / (1000 * 60 * 60) < 24) {
            posted_on = ((diff / (1000 * 60 * 60))).toString() + "h"
        } else {
            // Anything 24 hours or older is shown in whole days, so 47 hours shows "1d".
            posted_on = ((diff / (1000 * 60 * 60 * 24))).toString() + "d"
        }
        textView.text = posted_on
    } catch (e: ParseException) {
        e.printStackTrace()
    }
}

@BindingAdapter("format_date")
fun setFormattedDate(textView: TextViewFont, str: String?) {
    if (str == null) return
    val dateFormatInput = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")


    // The output is a 12-hour time with an AM/PM marker, followed by day, short month name and
    // two-digit year.
    val dateFormatOutput = SimpleDateFormat("hh:mm a dd-MMM-yy")
    var posted_on: String? = null
    try {
        val date = dateFormatInput.parse(str)
        posted_on = dateFormatOutput.format(date)
        textView.text = posted_on
    } catch (e: ParseException) {
        e.printStackTrace()
    }
}

@BindingAdapter("posted_on")
fun setPostedOn(textView: TextViewFont, str: String?) {
    if (str == null) return
    // Expects weekday, day, month name, year, time and zone name; the zone in the string sets the
    // instant. The names are English whatever the device's language, as feeds write them.
    val dateFormatInput = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)


    val dateFormatOutput = SimpleDateFormat("MMM dd,yyyy")
    var posted_on: String? = null
    try {
        val date = dateFormatInput.parse(str)
        posted_on = dateFormatOutput.format(date)
        // The localized ASSIST_POSTED_ON label is placed before the formatted date, with one space
        // between them.
        textView.text = AppHelper.getLocalizedString(textView.context, "ASSIST_POSTED_ON") + " " + posted_on
    } catch (e: ParseException) {
        e.printStackTrace()
    }
}
@BindingAdapter("set_image")
fun loadImage(view: AppCompatImageView, imageUrl: String?) {
    // Shows a half-size thumbnail first, then the center-cropped full image, without Glide's fade
    // animation.
    Glide.with(view.context)
        .load(imageUrl)
        .apply(RequestOptions.centerCropTransform().dontAnimate())
        .thumbnail(0.5f)
        .into(view)
}

@BindingAdapter("set_visible")
fun setVisibleIfNetworkFeedEnabled(view: View, features: String?) {
    // The features argument is not read; visibility depends only on isNetworkFeedEnabled.
    view.visibility = if (AppHelper.isNetworkFeedEnabled(view.context)) View.VISIBLE else View.GONE
}

@BindingAdapter("circular_image")
fun loadCircleImage(view: CircleImageView, imageUrl: String?) {
    // Loads the user image stored in AppPreferences, so the imageUrl argument does not affect
    // which picture is shown.
    Glide
        .with(view.context)
        .load(AppPreferences(view.context).getUserImage())
        .apply(
            RequestOptions.centerCropTransform().dontAnimate()
        )
        .thumbnail(0.5f)
        .into(view)
}

@BindingAdapter("set_dl_visible")
fun setVisibleIfRssFeedEnabled(view: View, features: String?) {
    // The features argument is not read; visibility depends only on isRssFeedEnabled.
    view.visibility = if (AppHelper.isRssFeedEnabled(view.context)) View.VISIBLE else View.GONE
}

@BindingAdapter("set_dr_visible")
fun setVisibleIfWalkieTalkieEnabled(view: View, features: String?) {
    // The features argument is not read; visibility depends only on isWalkieTalkieEnabled.
    view.visibility = if (AppHelper.isWalkieTalkieEnabled(view.context)) View.VISIBLE else View.GONE
}
