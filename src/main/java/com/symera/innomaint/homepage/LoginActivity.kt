/*
 * Signs the user in and seeds the stored session before anything else runs. The server spinner
 * writes the chosen base URL, which ApiEndpoints reads each time it is built. signIn checks the
 * fields and posts them to the login endpoint, and the reply comes back to onResponse under
 * REQ_LOGIN. A successful reply is written to AppPreferences in full before SplashScreenActivity
 * starts, so the splash screen finds the session ready. A failed reply shows the server's error
 * and leaves this screen open.
 */
package com.symera.innomaint.homepage

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.databinding.DataBindingUtil
import app.binding.LoginBindingBase
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.utils.BaseActivity
import org.json.JSONObject

/**
 * Sign-in: picks the server, signs in with email and password, saves the session and hands over to
 * the splash screen, which requests the config and routes on.
 */
class LoginActivity : BaseActivity(), ApiCallback {

    private lateinit var binding: LoginBindingBase
    private var passwordShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        val prefs = AppPreferences(this)

        // The list holds one entry, the stored base URL or its default, so the spinner shows the
        // current server.
        val servers = listOf(prefs.getBaseUrl())
        binding.spinnerIp.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, servers)
        binding.spinnerIp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selecting an entry stores it as the base URL, and every ApiEndpoints instance
                // built afterwards builds its URLs on it.
                prefs.setBaseUrl(servers[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.edtEmailId.setText(prefs.getRememberedEmail())
        // The box starts checked only when an email was remembered from an earlier sign-in.
        binding.chkRememberMe.isChecked = prefs.getRememberedEmail().isNotEmpty()
        binding.iconPasswordVisbility.setOnClickListener {
            // Each tap switches the password between plain text and masked characters, and
            // passwordShown records which one is showing.
            passwordShown = !passwordShown
            binding.edtPassword.transformationMethod = if (passwordShown)
                HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        }
        binding.btnLogin.setOnClickListener { signIn() }
        binding.forgotPassword.setOnClickListener {
            // Opens the base URL followed by "password/reset" in a browser, on the server chosen
            // at the time of the tap.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getBaseUrl() + "password/reset")))
        }
    }

    private fun signIn() {
        // Only the email is trimmed; the password is sent exactly as typed.
        val email = binding.edtEmailId.text.toString().trim()
        val password = binding.edtPassword.text.toString()
        if (email.isEmpty() || password.isEmpty()) {
            // Before the first config there is no language table: the string resource stands in.
            val message = AppHelper.getLocalizedString(this, "ASSIST_PLEASE_ENTER_EMAIL_AND_PASSWORD")
            // Localized text that still contains "ASSIST_" is treated as untranslated, and the
            // bundled string resource is shown instead.
            AppUtils.showToast(this, if (message.contains("ASSIST_")) getString(R.string.message_enter_email_and_password) else message)
            return
        }
        val body = JSONObject().put("email", email).put("password", password)
        // The reply arrives in onResponse with REQ_LOGIN as its request code.
        ApiClient.request(this, ApiEndpoints.getInstance(false, this).loginUrl, body, true, this, REQ_LOGIN, "")
    }

    override fun onResponse(requestCode: Int, response: JSONObject) {
        // Replies for other request codes are ignored here.
        if (requestCode != REQ_LOGIN) return
        if (!response.optBoolean("status")) {
            AppUtils.showResponseError(this, response)
            return
        }
        // "response" must be an object. getString throws JSONException when access_token,
        // token_type, id or emailid is missing, while the opt reads fall back to 0 or "".
        val user = response.getJSONObject("response")
        val prefs = AppPreferences(this)
        prefs.saveAccessToken(
            user.getString("access_token"), user.optInt("access_token_validity"),
            user.getString("token_type"), user.optString("session_token"), user.optInt("access_refresh_validity")
        )
        // The password saved is the one in the field, not one from the reply.
        prefs.saveCredentials(user.getString("id"), user.getString("emailid"), binding.edtPassword.text.toString(), user.optInt("user_type"))
        prefs.saveUser(
            user.optString("user_firstname"), user.optString("user_lastname"), user.optString("company_name"),
            user.optString("profile_image"), user.optString("refresh_token"), user.optString("client_id")
        )
        prefs.setRoleName(user.optString("role_name"))
        prefs.setLastLoginTime(System.currentTimeMillis())
        // When the box is unchecked, an empty string overwrites any earlier remembered email, so
        // the next visit starts with a blank field.
        prefs.setRememberedEmail(if (binding.chkRememberMe.isChecked) user.getString("emailid") else "")

        val intent = Intent(this, SplashScreenActivity::class.java)
        // Passes on the is_from_notification value this screen was started with, or 0 when there
        // is none.
        intent.putExtra("is_from_notification", getIntent().getIntExtra("is_from_notification", 0))
        startActivity(intent)
        // finish takes the login screen off the back stack, so Back from the splash screen does
        // not return here.
        finish()
    }

    companion object {
        private const val REQ_LOGIN = 1
    }
}
