/*
 * This screen lets a user change their password. Tapping the update button runs a chain of local
 * checks in a fixed order, and each failed check shows a toast. Input that passes every check goes
 * to the change-password endpoint as JSON with request code 45, and this activity is registered as
 * the callback. onResponse then matches code 45. On success it clears the fields and restarts the
 * task at LoginActivity; otherwise it shows the server's error.
 */
package com.symera.innomaint.feature.profile.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.symera.bectalk.R
import com.symera.innomaint.homepage.LoginActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.ButtonFont
import com.symera.innomaint.utils.views.EditTextFont

import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints

import org.json.JSONException
import org.json.JSONObject

class ChangePasswordActivity : BaseActivity(), View.OnClickListener, ApiCallback {

    private lateinit var edtCurrentPassword: EditTextFont
    private lateinit var edtNewPassword: EditTextFont
    private lateinit var edtConfirmPassword: EditTextFont

    override fun onFailure(requestCode: Int, error: Throwable) {
    }

    override fun onStatusError(requestCode: Int) {
        super.onStatusError(requestCode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setToolbarTitle(AppHelper.getLocalizedString(this, "ASSIST_CHANGE_PASSWORD"))
        // Create view
        setContentView(R.layout.activity_change_password)
        // Create view object
        edtConfirmPassword = findViewById(R.id.edt_confirm_password)
        // The three lateinit fields are assigned here before the click listener is attached.
        // submitPasswordChange reads them, so a click can never reach an uninitialized field.
        edtCurrentPassword = findViewById(R.id.edt_current_password)
        edtNewPassword = findViewById(R.id.edt_new_password)

        val btnUpdate = findViewById<ButtonFont>(R.id.btn_update)

        // Attach event
        btnUpdate.setOnClickListener(this)

    }

    /**
     * Actions refers to change password
     */
    private fun submitPasswordChange() {

        // Check password empty
        if (edtCurrentPassword.text.toString().isEmpty()) {
            // Each check returns right after its toast. As a result, only the first failing rule
            // is ever shown.
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_ENTER_THE_CURRENT_PASSWORD"))
            return
        }

        // Check password empty
        if(edtNewPassword.text.toString().isEmpty()) {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_ENTER_THE_NEW_PASSWORD"))
            return
        }

        // Check password should between 6 and 24
        if(edtNewPassword.text.toString().length < 6 || edtNewPassword.text.toString().length > 24) {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PASSWORD_LENGTH_SHOULD_BE_BETWEEN_6__TO_24_CHARACTERS"))
            return
        }
        // Check current password is not same as New password
        if(edtCurrentPassword.text.toString() == edtNewPassword.text.toString()) {
            // This check runs before the format check, so a new password equal to the current one
            // gets this message even if its format is also invalid.
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_NEW_PASSWORD_SHOULD_NOT_BE_SAME_AS_CURRENT_PASSWORD"))
            return
        }

        // Check password should have caps and numbers
        if(!AppUtils.isValidPassword(edtNewPassword.text.toString())) {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PASSWORD_SHOULD_CONTAINS_ATLEAST_ONE_CAPITAL_LETTER_AND_DIGIT"))
            return
        }


        // Check new password matches with confirm password
        if(edtNewPassword.text.toString() != edtConfirmPassword.text.toString()) {
            // The confirmation is checked last. A mismatch is reported only when the new password
            // passes every earlier rule.
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PASSWORD_MISMATCHPLEASE_TRY_AGAIN"))
            return
        }

        // The field values are sent unmodified under the keys currentpassword, password and
        // confirmpassword.
        val jsPostParams = JSONObject()
        jsPostParams.put("currentpassword", edtCurrentPassword.text.toString())
        jsPostParams.put("password", edtNewPassword.text.toString())
        jsPostParams.put("confirmpassword", edtConfirmPassword.text.toString())

        // Hit api call
        ApiClient.request(this, ApiEndpoints.getInstance(false, this).changePasswordUrl, jsPostParams, true, this,
            45, "")
    }

    override fun onResponse(requestCode: Int, newJsObj: JSONObject) {
        when (requestCode) {
            // The value 45 must equal the request code passed in submitPasswordChange. Responses
            // with any other code do nothing.
            45 -> {
                try {
                    // Check password success or failure
                    if (newJsObj.getBoolean("status")) {
                        edtConfirmPassword.setText("")
                        edtCurrentPassword.setText("")
                        edtNewPassword.setText("")

                        val nextPage = Intent(this, LoginActivity::class.java)
                        // Combining CLEAR_TASK with NEW_TASK removes this screen and the rest of
                        // the back stack, so Back cannot return here after the change.
                        nextPage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(nextPage)
                        AppUtils.showResponseMessage(this, newJsObj)
                    } else {
                        AppUtils.showResponseError(this, newJsObj)
                    }
                } catch (je: JSONException) {
                    AppHelper.logException(je)
                }
            }
        }

    }

    override fun onClick(v: View) {
        // The update button is the only view given this listener.
        if (v.id == R.id.btn_update) {
            submitPasswordChange()
        }
    }


}
