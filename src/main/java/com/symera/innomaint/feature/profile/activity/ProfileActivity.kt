/*
 * Shows the stored user's details in a profile form and sends its buttons to the verification
 * dialog, the password change and the contract documents. The profile image comes from the path
 * stored in AppPreferences. A newly picked image returns through onActivityResult, which decodes
 * it, saves it as a file and opens AttachmentPickerDialog with it. When that dialog closes,
 * onClosed rereads the stored path, so the picture shown is whatever path is stored at that
 * moment.
 */
package com.symera.innomaint.feature.profile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.attachment.ui.AttachmentPickerDialog
import app.binding.BaseProfileEditBinding
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.verification.MobileVerificationDialog
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import com.symera.innomaint.feature.contract_management.activity.ContractManagementActivity
import com.symera.innomaint.utils.BaseActivity
import imaging.ImageLoader

/**
 * The signed-in user's profile: shows the stored user, and leads to mobile verification, the
 * password change, the contract documents and the profile image upload.
 */
class ProfileActivity : BaseActivity(), AttachmentPickerDialog.DialogCloseListener {

    private lateinit var binding: BaseProfileEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        val prefs = AppPreferences(this)
        // The login name and email fields both show the same stored email.
        binding.edtUserLoginName.setText(prefs.email())
        binding.edtFirstName.setText(prefs.getFirstName())
        binding.edtLastName.setText(prefs.getLastName())
        binding.edtCompanyName.setText(prefs.companyName())
        binding.edtEmail.setText(prefs.email())
        binding.edtPhone.setText(prefs.savedMobileNumber)
        showProfileImage()

        binding.verifyButton.setOnClickListener {
            // Passes the phone field's current text, which may differ from the stored number,
            // together with the stored status, where 1 means verified.
            MobileVerificationDialog.newInstance(binding.edtPhone.text.toString(), prefs.getVerificationStatus())
                .show(supportFragmentManager, "verification")
        }
        binding.btnChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        binding.btnChangeDocument.setOnClickListener {
            // The launch carries is_from_profile set to 1 for the contracts screen to read.
            startActivity(Intent(this, ContractManagementActivity::class.java).putExtra("is_from_profile", 1))
        }
        binding.fabCamera.setOnClickListener { AppHelper.pickImage(this) }
    }

    private fun showProfileImage() {
        val image = AppPreferences(this).getUserImage()
        // An empty stored path skips loading and leaves the view's current image in place.
        if (image.isNotEmpty()) ImageLoader.loadImage(image, binding.profileImage)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 4 with RESULT_OK and a content Uri is handled; a cancelled pick or any
        // other request passes through with no action.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data?.data != null) {
            // The picked content is decoded and saved as a file, as CreatePostActivity does.
            val bitmap = AppHelper.readBitmapFromIntent(this, data)
            if (bitmap == null) {
                AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_SOMETHING_WENT_WRONG"))
                return
            }
            // The saved file's path goes to the dialog with an empty attachment list, and the
            // dialog reports back through onClosed.
            AttachmentPickerDialog(this).newInstance(1000, AppHelper.saveBitmapToFile(this, bitmap), ArrayList())
                .show(supportFragmentManager, "profile_image")
        }
    }

    override fun onClosed(result: Int, filePath: String, attachments: ArrayList<AttachmentsModel>) {
        // The result and attachments are not read; the image is reloaded from the preferences
        // whatever the dialog did.
        showProfileImage()
    }
}
