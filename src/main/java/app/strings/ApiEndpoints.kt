package app.strings

import android.content.Context

/*
 * Server endpoints, relative to the base URL setting (AppPreferences.getBaseUrl). Every request is a
 * POST with a JSON body unless marked multipart (part "file"); every reply is
 * {"status": true|false, "message": "...", "response": {...}}.
 *   config (request id 4)      api/config              lookup (same reply)    api/lookup
 *   sign-in {email,password}   api/login               logout                 api/logout
 *   change password (45)       api/change_password     user status            api/user_status
 *   notification setting       api/notification_setting
 *   language setting           api/language_setting    availability (31)      api/availability
 *   send OTP (37)              api/contact/send_otp    verify OTP (38)        api/contact/verify_otp
 *   file upload (515, multipart) api/upload -> response.filepath
 *   profile image (multipart)  api/profile_image -> response.imagepath
 *   equipment image            api/equipment_image     image                  api/image
 *   contracts                  api/contracts           contracts submit       api/contracts/submit
 *   groups                     api/groups              network feeds {page, filter.group_id...} api/network_feeds
 *   rss feeds                  api/rss_feeds           like                   api/feed/like
 *   repost                     api/feed/repost         create post            api/feed/create
 *   delete post                api/feed/delete         comments list          api/comments
 *   post comment               api/comments/add        delete comment         api/comments/delete
 *   accolades {page}           api/accolades           walkie-talkie groups   api/walkie_talkie_groups
 */
class ApiEndpoints private constructor(context: Context) {

    private val base = AppPreferences(context).getBaseUrl()

    val sessionToken = AppPreferences(context).getSessionToken()

    val configUrl = base + "api/config"
    val lookUpUrl = base + "api/lookup"
    val loginUrl = base + "api/login"
    val logoutUrl = base + "api/logout"
    val changePasswordUrl = base + "api/change_password"
    val userStatusUrl = base + "api/user_status"
    val notificationSettingUrl = base + "api/notification_setting"
    val languageSettingUrl = base + "api/language_setting"
    val unavailabilityUrl = base + "api/availability"
    val contactUrl = base + "api/contact/send_otp"
    val verifyOtpUrl = base + "api/contact/verify_otp"
    val uploadUrl = base + "api/upload"
    val profileImageUrl = base + "api/profile_image"
    val equipmentImageUrl = base + "api/equipment_image"
    val imageUrl = base + "api/image"
    val contractsUrl = base + "api/contracts"
    val contractsSubmitUrl = base + "api/contracts/submit"
    val groupsUrl = base + "api/groups"
    val networkFeedsUrl = base + "api/network_feeds"
    val rssFeedsUrl = base + "api/rss_feeds"
    val likeUrl = base + "api/feed/like"
    val repostUrl = base + "api/feed/repost"
    val createPostUrl = base + "api/feed/create"
    val deletePostUrl = base + "api/feed/delete"
    val commentsUrl = base + "api/comments"
    val addCommentUrl = base + "api/comments/add"
    val deleteCommentUrl = base + "api/comments/delete"
    val accoladesUrl = base + "api/accolades"
    val walkieTalkieGroupsUrl = base + "api/walkie_talkie_groups"

    companion object {
        /** afterLogin is true only for the look-up right after a login was copied; the URLs are the same. */
        @JvmStatic
        fun getInstance(afterLogin: Boolean, context: Context) = ApiEndpoints(context)
    }
}
