/*
 * Builds the settings screen: version label, role-gated availability link, the language row and
 * two notification checkboxes. On create it asks ProfileViewModel for the user status, stores the
 * notification and language values in AppPreferences, parses the returned language list, and only
 * then binds the checkboxes. The language row opens a bottom sheet once that list has arrived.
 * Picking a language posts it to the server, stores it, clears the lookup and language tables,
 * saves the returned multi_language data and restarts the app from the splash screen in a fresh
 * task.
 */
package com.symera.innomaint.feature.profile.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.language.LanguageAdapter
import app.availability.UpdateAvailabilityActivity
import app.binding.BaseSelectTypeBinding
import app.binding.BaseSettingsBinding
import app.strings.AppPreferences
import app.strings.JsonAdapterFactory
import app.strings.LookUpCache
import database.LookupContract
import database.LanguageContract
import app.helpers.AppHelper
import app.helpers.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.symera.bectalk.R
import com.symera.innomaint.feature.profile.model.LanguagesModel
import com.symera.innomaint.homepage.SplashScreenActivity
import com.symera.innomaint.utils.BaseActivity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import viewmodel.ProfileViewModel

class SettingsActivity : BaseActivity() {

    private lateinit var profileViewModel: ProfileViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setToolbarEnabled(true)
        title = AppHelper.getLocalizedString(this, "ASSIST_SETTINGS")
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.fragment_settings)
        // NewInstanceFactory builds a fresh instance outside any ViewModelStore, so each onCreate,
        // including after rotation, gets a new view model and refetches the user status.
        profileViewModel = ViewModelProvider.NewInstanceFactory().create(ProfileViewModel::class.java)
        layoutBinding.appVersion.text = AppHelper.getVersionLabel(this)
        layoutBinding.ivArrow.setImageResource(R.drawable.ic_right_arrow_grey)

        // The update-availability row and its divider appear only when isRoleSix is true;
        // otherwise they keep the layout's default visibility.
        if (AppHelper.isRoleSix(this)){
            layoutBinding.rlUpdateAvailability.visibility = View.VISIBLE
            layoutBinding.viewLine.visibility = View.VISIBLE
            layoutBinding.rlUpdateAvailability.setOnClickListener {
                val intent = Intent(this, UpdateAvailabilityActivity::class.java)
                startActivity(intent)
            }
        }

        //Hiding button for offline sync reset
        layoutBinding.clRestartService.visibility = View.GONE
        layoutBinding.clRestartService.setOnClickListener {
            AppUtils.showToast(this,
                AppHelper.getLocalizedString(this, "ASSIST_OFFLINE_SYNC_RESTARTED_SUCCESSFULLY"))
        }

        layoutBinding.clLanguages.setOnClickListener {
            // languages stays empty until the user-status response is parsed, so taps before then
            // do nothing.
            if (languages.isNotEmpty()) {
                showLanguagePicker()
            }
        }
        fetchUserSettings()
        if (AppHelper.isAllowed(this))
            layoutBinding.rlPoweredBy.visibility = View.VISIBLE
        else
            layoutBinding.rlPoweredBy.visibility = View.GONE
    }

    /**
     * Replaced wholesale by each user-status response; it is also the list handed to the picker
     * adapter.
     */
    private var languages = ArrayList<LanguagesModel>()

    private lateinit var layoutBinding: BaseSettingsBinding

    /**
     * Reads everything back from AppPreferences rather than from the response, so it must run
     * after fetchUserSettings has written the preferences. On the first call the checked states
     * are set before any listener exists, so loading values does not send updates.
     */
    private fun bindPreferences() {
        layoutBinding.txtLanguageValue.text = AppPreferences(this).language
        layoutBinding.emailPreferencesCheckBox.isChecked = AppPreferences(this).isEmailPreference
        layoutBinding.pushNotificationsCheckBox.isChecked = AppPreferences(this).isPushNotification
        // The type code tells the server which channel changed: 1 for email, 2 for push.
        layoutBinding.emailPreferencesCheckBox.setOnCheckedChangeListener { _, isChecked ->
            sendNotificationPreference(isChecked, 1)
        }
        layoutBinding.pushNotificationsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            sendNotificationPreference(isChecked, 2)
        }
    }

    private fun fetchUserSettings() {
        profileViewModel.getUserStatus(this, JSONObject()).observe(this, Observer { responseJSON ->
            if (responseJSON == null) {
                return@Observer
            }
            // Each flag is true only when its key is present and equals 1. For example, a missing
            // email_preference or a push_notification_preference of 0 both store false.
            AppPreferences(this@SettingsActivity).setNotificationPreferences(
                responseJSON.getJSONObject("user_status").has("push_notification_preference")
                        && responseJSON.getJSONObject("user_status").getInt("push_notification_preference") == 1,
                responseJSON.getJSONObject("user_status").has("email_preference") && responseJSON.getJSONObject("user_status").getInt("email_preference") == 1)

            // When the response has no is_rtl, the stored RTL setting is passed back unchanged and
            // only the language name is updated.
            if (responseJSON.getJSONObject("user_status").has("is_rtl")) {
                AppPreferences(this@SettingsActivity).setLanguagePreference(
                    responseJSON.getJSONObject("user_status").getString("language_preference"),
                    responseJSON.getJSONObject("user_status").getInt("is_rtl")
                )
            } else {
                AppPreferences(this@SettingsActivity).setLanguagePreference(
                    responseJSON.getJSONObject("user_status").getString("language_preference"),
                    AppPreferences(this).rtlSetting()
                )
            }
            // The array is turned back into a string so Gson, with JsonAdapterFactory registered,
            // can map it into a list of LanguagesModel.
            val jsonArray: JSONArray? = responseJSON.getJSONArray("languages")
            languages = GsonBuilder()
                .registerTypeAdapterFactory(JsonAdapterFactory())
                .create()
                .fromJson(jsonArray.toString(), object : TypeToken<ArrayList<LanguagesModel>>() {}.type)
            bindPreferences()
        })
    }

    private fun showLanguagePicker() {
        // Inflated with no parent; the bottom sheet becomes the view's container when
        // setContentView is called.
        val typeView = DataBindingUtil.inflate<BaseSelectTypeBinding>(
            layoutInflater,
            R.layout.bottom_sheet_attachments,
            null,
            false
        )
        val mBottomSheet = BottomSheetDialog(this)
        mBottomSheet.setContentView(typeView.root)
        typeView.clClose.setOnClickListener { mBottomSheet.dismiss() }
        typeView.txtHeader.text =
            AppHelper.getLocalizedString(this, "ASSIST_LANGUAGE_PREFERENCE")
        typeView.rvSelectType.layoutManager = LinearLayoutManager(this)
        // Selecting a row starts the server update and closes the sheet right away; the restart
        // happens later, when the response arrives.
        typeView.rvSelectType.adapter = LanguageAdapter(languages, object : LanguageAdapter.OnItemClickListener {
            override fun onItemClick(languageModel: LanguagesModel, view: View) {
                changeLanguage(languageModel)
                mBottomSheet.dismiss()
            }
        })
        mBottomSheet.show()
    }

    /**
     * The status is sent as the string "1" or "0", not a boolean. If the response is null,
     * preferences are left as they were while the checkbox keeps its new state.
     */
    private fun sendNotificationPreference(value: Boolean, type: Int) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("notify_type", type)
            jsonObject.put("notification_status", if (value) "1" else "0")
            profileViewModel.updateNotification(this, jsonObject).observe(this, Observer { responseJSON ->
                if (responseJSON == null) {
                    return@Observer
                }
                AppUtils.showToast(this, responseJSON.getString("message"))
                // Both flags are stored from the current checkbox states, not just the one that
                // changed, so the saved values match the screen.
                AppPreferences(this).setNotificationPreferences(
                    pushNotifications = layoutBinding.pushNotificationsCheckBox.isChecked,
                    email = layoutBinding.emailPreferencesCheckBox.isChecked
                )
            })
        } catch (e: JSONException) {
            AppHelper.logException(e)
        }
    }

    /**
     * Preferences and caches change only after a non-null server response; a null response leaves
     * the current language untouched.
     */
    fun changeLanguage(languagesModel: LanguagesModel) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("language_preference", languagesModel.name)

            profileViewModel.updateLanguage(this, jsonObject).observe(this, Observer { responseJSON ->
                if (responseJSON == null) {
                    return@Observer
                }
                AppUtils.showToast(this, responseJSON.getString("message"))
                AppPreferences(this@SettingsActivity).setLanguagePreference(
                    languagesModel.name,
                    languagesModel.is_rtl
                )
                // Both tables are cleared before the new multi_language data is saved, so no
                // strings from the previous language remain.
                LookupContract.clear(this@SettingsActivity)
                LanguageContract.clear(this@SettingsActivity)
                LookUpCache.saveMultiLanguage(this@SettingsActivity, responseJSON.getJSONObject("multi_language"))
                val intent = Intent(this@SettingsActivity, SplashScreenActivity::class.java)
                // CLEAR_TASK with NEW_TASK removes every existing activity, so the whole app
                // rebuilds from the splash screen with the new language and RTL setting.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            })
        } catch (e: JSONException) {
            AppHelper.logException(e)
        }
    }
}
