/*
 * Uploads files to the server while a progress dialog stays on screen, then reports the result
 * through DialogCloseListener. onViewCreated reads the arguments and picks a path. A request_type
 * of 1000 sends one profile image through uploadImage. Any other value walks the attachment list
 * one file at a time: uploadAttachment posts a file, and handleUploadResult records the server
 * path, then either posts a video's thumbnail, advances currentIndex or calls finishAttachments.
 * Each upload starts only after the previous reply arrives, so currentIndex and the list are the
 * state shared along the chain.
 */
package app.attachment.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.binding.AttachmentUploadDialogBinding
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import org.json.JSONObject
import java.io.File

class AttachmentPickerDialog() : DialogFragment() {
    /**
     * Set either by the secondary constructor or, after the system recreates the dialog, in
     * onAttach; reading it before either has run throws.
     */
    private lateinit var closeListener: DialogCloseListener

    constructor(closeListener: DialogCloseListener) : this() {
        this.closeListener = closeListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Recreated by the system, as after a rotation, the dialog reports to the fragment or screen
        // that shows it.
        if (!::closeListener.isInitialized) closeListener = (parentFragment ?: context) as DialogCloseListener
    }

    /**
     * Index of the attachment being uploaded; only handleUploadResult advances it, after a file
     * and any needed thumbnail are stored.
     */
    private var currentIndex = 0
    lateinit var attachmentUploadDialogBinding: AttachmentUploadDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        attachmentUploadDialogBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.attachment_upload_dialog, container, false
        )
        attachmentUploadDialogBinding.txtHeading.text = AppHelper.getLocalizedString(requireActivity(),"ASSIST_FILE_UPLOAD")
        return attachmentUploadDialogBinding.root
    }
    override fun onStart() {
        super.onStart()
        // Runs after onCreateDialog, so this full-width, content-height size replaces the
        // full-screen size set there.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only 1000 selects the profile-image path; a missing value becomes 0 and falls to the
        // attachment path.
        val requestType = arguments?.getInt("request_type", 0) ?: 0
        if (requestType != 1000) {
            val attachmentList: ArrayList<AttachmentsModel> =
                arguments?.getParcelableArrayList("attachment") ?: ArrayList<AttachmentsModel>()
            if (!AppHelper.isUnsupported(requireActivity())) {
                uploadAttachment(attachmentList, "")
            }
        } else {
            // A single image has no "n of m" count to show.
            attachmentUploadDialogBinding.txtTotal.visibility = View.INVISIBLE
            val imagePath = arguments?.getString("image_path") ?: ""
            uploadImage(imagePath)
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), theme)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.window?.setLayout(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
        )
        val params = dialog.window!!.attributes
        // Shifts the centred window sideways by 10 dp, converted to pixels for this screen.
        params.x = AppUtils.dpToPx(requireActivity(), 10.0f)
        dialog.window?.attributes = params
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // With both calls the user cannot close the dialog mid-upload with Back or a tap outside
        // it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
    private fun uploadAttachment(attachments: ArrayList<AttachmentsModel>, type: String) {
        // An empty type posts the main file; any other value posts the thumbnail, and
        // handleUploadResult stores the reply in the matching field.
        val filePath: String? = if (type == "") {
            attachments[currentIndex].internal_storage_path
        } else {
            attachments[currentIndex].thumb_image
        }
        attachmentUploadDialogBinding.progressBar.progress = 0
        // At index 0 of a 3-item list this fills the label with 1 and 3.
        attachmentUploadDialogBinding.txtTotal.text = String.format(resources.getString(R.string.attachment_inprogress_label), currentIndex + 1, attachments.size)
        // A path that stringOrDash turns into "--" is treated as missing, and nothing is posted.
        if (AppUtils.stringOrDash(filePath) != "--") {
            ApiClient.postFile(activity!!, ApiEndpoints.getInstance(false,
                activity!!).uploadUrl, filePath ?: "", false, object : ApiCallback {
                override fun onResponse(requestCode: Int, newJsObj: JSONObject) {
                    // A dialog that was recreated meanwhile uploads again itself, so this one's reply is dropped.
                    if (!isAdded) return
                    // The server path is read from response.filepath; a reply without it throws
                    // from getJSONObject or getString.
                    val serverPath = newJsObj.getJSONObject("response").getString("filepath")
                    handleUploadResult(attachments, serverPath, type)
                }
                override fun onFailure(requestCode: Int, error: Throwable) {
                    if (isAdded) dismiss()
                }
                override fun onProgress(progress: Int) {
                    super.onProgress(progress)
                    // Each progress callback overwrites the bar; uploadAttachment resets it to 0
                    // before each file.
                    attachmentUploadDialogBinding.progressBar.progress = progress
                }
            }, 515, "")
        } else {
            AppUtils.showToast(requireActivity(), AppHelper.getLocalizedString(requireActivity(),"ASSIST_SOMETHING_WENT_WRONG"))
            // As on a failed upload, the dialog closes without calling closeListener.
            dismiss()
        }
    }
    /**
     * Posts one image and, when the reply's status is true, stores the returned path in
     * preferences before reporting it.
     */
    private fun uploadImage(filePath: String) {
        ApiClient.postFile(requireActivity(),ApiEndpoints.getInstance(false,
            requireActivity()).profileImageUrl, filePath, true, object : ApiCallback {
            override fun onResponse(requestCode: Int, newJsObj: JSONObject) {
                if (!isAdded) return
                if(newJsObj.getBoolean("status")){
                    val appPref = AppPreferences(requireActivity())
                    val imagePath = newJsObj.getJSONObject("response").getString("imagepath")
                    appPref.setImagePath(imagePath)
                    // Result 1000 with an empty list tells the listener this was a profile image
                    // rather than attachments, which use result 0.
                    closeListener.onClosed(1000, imagePath, ArrayList())
                    AppUtils.showResponseMessage(requireActivity(), newJsObj)
                    // The local copy is removed only when isFeatureDisabled returns true; a failed
                    // delete is logged and the dialog still closes.
                    if(AppHelper.isFeatureDisabled(requireActivity())){
                        try {
                            val file = File(filePath)
                            if (file.exists()) {
                                file.delete()
                            }
                        } catch (e: Exception) {
                            AppHelper.logException(e)
                        }
                    }
                }else{
                    AppUtils.showResponseError(requireActivity(), newJsObj)
                }
                // Reached for both a true and a false status, so the dialog closes either way once
                // a reply arrives.
                dismiss()
            }
            override fun onFailure(requestCode: Int, error: Throwable) {
                if (isAdded) dismiss()
            }
            override fun onProgress(progress: Int) {
                super.onProgress(progress)
                attachmentUploadDialogBinding.progressBar.progress = progress
            }
        }, 515, "")
    }
    /**
     * Example with [a.jpg, b.mp4]: a.jpg is stored and the index moves to 1; b.mp4 is stored, its
     * thumbnail location is still empty, so the thumbnail is posted; once it is stored the index
     * reaches 2, equal to the size, and finishAttachments runs.
     */
    private fun handleUploadResult(
        attachments: ArrayList<AttachmentsModel>, filePath: String, type: String
    ) {
        if (type == "") {
            attachments[currentIndex].files_location = filePath
        } else {
            attachments[currentIndex].thumb_image_file_location = filePath
        }
        // Every attachment must have a file name, because the !! throws on null.
        val fileName = attachments[currentIndex].files_name!!
        if (fileName.endsWith(".mp4")) {
            // A video still needs its thumbnail uploaded before moving on
            if (AppUtils.stringOrDash(attachments[currentIndex].thumb_image_file_location) == "--") {
                if(!AppHelper.isUnsupported(requireActivity())){
                    uploadAttachment(attachments, "thumb_image")
                }
            } else {
                currentIndex++
                if (currentIndex < attachments.size) {
                    if(!AppHelper.isUnsupported(requireActivity())){
                        uploadAttachment(attachments, "")
                    }
                } else {
                    finishAttachments(attachments)
                }
            }
        } else {
            currentIndex++
            if (currentIndex < attachments.size) {
                if(!AppHelper.isUnsupported(requireActivity())){
                    uploadAttachment(attachments, "")
                }
            } else {
                finishAttachments(attachments)
            }
        }
    }
    /**
     * Result 0 hands back the same list, whose location fields now hold the server paths.
     */
    private fun finishAttachments(attachments: ArrayList<AttachmentsModel>) {
        if(AppHelper.isFeatureDisabled(requireActivity())){
            AppHelper.deleteAttachmentFiles(attachments)
        }
        closeListener.onClosed(0, "", attachments)
        dismiss()
    }
    /**
     * An instance method: it copies this object's closeListener into the new dialog, so it must be
     * called on an instance whose listener is already set.
     */
    fun newInstance(request_type: Int, imagePath: String, attachmentList: ArrayList<AttachmentsModel>): AttachmentPickerDialog {
        val fragment = AttachmentPickerDialog(closeListener)
        val args = Bundle()
        args.putParcelableArrayList("attachment", attachmentList)
        args.putInt("request_type", request_type)
        args.putString("image_path", imagePath)
        fragment.arguments = args
        return fragment
    }
    /**
     * The result value is 0 for an attachment batch and 1000 for a profile image; filePath is
     * filled only for the image.
     */
    interface DialogCloseListener {
        fun onClosed(result: Int, filePath: String, attachments: ArrayList<AttachmentsModel>)
    }
}
