/*
 * Holds two fixed lookup tables that pair Android view ids with assist-message key strings, one
 * for general screen elements and one for date and time pickers. Both live in the companion
 * object, so they are built once when the class is first used and are read without an instance. A
 * lookup for an id that is in neither table returns null from the map.
 */
package app.strings

import com.symera.bectalk.R

// Maps view ids to the keys of their assist messages.
class AssistMessages {
    companion object {
        /**
         * Built as an anonymous HashMap subclass whose init block fills it. A second put for the
         * same id replaces the first, so each view has one key. Different ids may share a key:
         * label_reason and edt_reason both map to ASSIST_REASON. The field is a val, but the map
         * itself stays mutable, so callers can still add or remove entries.
         */
        val assistMessages: HashMap<Int, String> = object : HashMap<Int, String>() {
            init {
                put(R.id.btn_update, "ASSIST_UPDATE"); put(R.id.txt_no_result, "ASSIST_NO_DATA_FOUND");
                put(R.id.tv_comment, "ASSIST_COMMENT"); put(R.id.edt_company_name, "ASSIST_COMPANY_NAME");
                put(R.id.edt_email, "ASSIST_EMAIL_ID"); put(R.id.edt_address, "ASSIST_ADDRESS");
                put(R.id.btn_change_password, "ASSIST_CHANGE_PASSWORD"); put(R.id.btn_change_document, "ASSIST_CONTRACT_DOCUMENTS");
                put(R.id.txt_dia_title, "ASSIST_ADD_PHOTO"); put(R.id.txt_dia_select_photo, "ASSIST_TAKE_PHOTO");
                put(R.id.txt_dia_choose, "ASSIST_CHOOSE_FROM_LIBRARY"); put(R.id.txt_dia_cancel, "ASSIST_CANCEL");
                put(R.id.tv_max_1_min_or_10mb, "ASSIST_MAX_1MIN_OR_10MB"); put(R.id.tv_label_file_uplaod, "ASSIST_FILE_UPLOAD");
                put(R.id.push_notifications, "ASSIST_PUSH_NOTIFICATIONS"); put(R.id.update_availability, "ASSIST_STATUS");
                put(R.id.tv_type, "ASSIST_TYPE"); put(R.id.label_date, "ASSIST_DATE");
                put(R.id.label_permission_time, "ASSIST_PERMISSION_TIME"); put(R.id.label_reason, "ASSIST_REASON");
                put(R.id.tentative_time_label, "ASSIST_SELECT_TENTATIVE_TIME_TO_REACH_CUSTOMER_PLACE");
                put(R.id.label_datetime, "ASSIST_DATETIME");
                put(R.id.edt_current_password, "ASSIST_CURRENT_PASSWORD"); put(R.id.edt_new_password, "ASSIST_NEW_PASSWORD");
                put(R.id.edt_confirm_password, "ASSIST_CONFIRM_PASSWORD"); put(R.id.edt_user_login_name, "ASSIST_USER_ID");
                put(R.id.edt_first_name, "ASSIST_FIRST_NAME"); put(R.id.edt_last_name, "ASSIST_LAST_NAME");
                put(R.id.edt_phone, "ASSIST_MOBILE_NUMBER"); put(R.id.title, "ASSIST_POLICY_INSURANCE");
                put(R.id.edt_reason, "ASSIST_REASON"); put(R.id.message, "ASSIST_ACCEPTED");
                put(R.id.txt_language, "ASSIST_LANGUAGE_PREFERENCE"); put(R.id.getOtpButton, "ASSIST_GET_OTP");
                put(R.id.verificationCodeText, "ASSIST_WE_HAVE_SENT_THE_VERIFICATION_CODE_TO_THIS_NUMBER");
                put(R.id.mobNoHeading, "ASSIST_MOBILE_NUMBER_VERIFICATION"); put(R.id.cancelButton, "ASSIST_CANCEL");
                put(R.id.verifyButton, "ASSIST_VERIFY");
                put(R.id.pleaseEnterVerificationCodeText, "ASSIST_PLEASE_ENTER_THE_VERIFICATIONCODE_INCLUDED_OUR_MSG");
                put(R.id.email_preferences, "ASSIST_EMAIL_PREFERENCE");
            }
        }

        /**
         * Kept apart from assistMessages, so code that checks only the general table will not find
         * these four picker ids.
         */
        val dateTimeLabels: HashMap<Int, String> = object : HashMap<Int, String>() {
            init {
                put(R.id.start_date, "ASSIST_PLEASE_SELECT_START_DATE");
                put(R.id.end_date, "ASSIST_PLEASE_SELECT_END_DATE");
                put(R.id.start_time, "ASSIST_START_TIME");
                put(R.id.end_time, "ASSIST_END_TIME");
            }
        }
    }
}
