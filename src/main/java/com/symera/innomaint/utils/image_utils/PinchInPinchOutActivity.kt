/*
 * Shows one image full screen in a zoomable view, taken from the "path" extra as a URL or a local
 * file, and in edit mode lets the user replace it. A new image comes from the camera (request 3)
 * or the library (request 4). It is shown at once, saved to a file and handed to
 * AttachmentPickerDialog. When that dialog closes with attachments, onClosed posts the file
 * location, together with the intent's json_data, to the endpoint picked by the "type" extra. The
 * server reply becomes a result intent with the position and the new image value. imagePath links
 * the camera launch to its result.
 */
package com.symera.innomaint.utils.image_utils

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.attachment.ui.AttachmentPickerDialog
import app.binding.BaseBiggerImageBinding
import app.helpers.AppHelper
import app.helpers.AppUtils
import imaging.ImageLoader
import app.strings.ApiEndpoints
import viewmodel.CommonViewModel
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import com.symera.innomaint.utils.BaseActivity
import org.json.JSONObject
import java.io.File
import java.util.Calendar

class PinchInPinchOutActivity : BaseActivity(), View.OnClickListener, AttachmentPickerDialog.DialogCloseListener {
    /**
     * Set just before the camera is launched and read again when result 3 arrives, because that
     * result carries no image data. It is kept in the saved state, so a screen recreated while the
     * camera runs still finds the photo.
     */
    private var imagePath: String =""
    private lateinit var binding: BaseBiggerImageBinding
    private lateinit var viewModel: CommonViewModel

    /**
     * Handles request 4. A null intent is silently ignored, while a bitmap that cannot be read
     * reaches uploadImage as null and shows the error toast.
     */
    private fun loadImageFromIntent(data: Intent?) {
        if (data != null) {
            val bitmap = AppHelper.readBitmapFromIntent(this, data)
            uploadImage(bitmap)
        }
    }

    private fun loadImageFromCamera() {
        val thumbnail = AppHelper.getPreviewBitmap(this, imagePath)
        uploadImage(thumbnail)
    }

    /**
     * Puts the new bitmap on screen before any upload and writes it to a file. It is then wrapped
     * as a single jpeg attachment named "IMG", the current time in milliseconds and ".jpg", and
     * passed to the dialog with code 1005. The dialog's answer arrives later through onClosed.
     */
    private fun uploadImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            binding.zoomableImage.setImageBitmap(bitmap)
            val photo = File(AppHelper.saveBitmapToFile(this, bitmap))
            val attachments = ArrayList<AttachmentsModel>()
            attachments.add(AttachmentsModel(
                photo.absolutePath, "IMG" + Calendar.getInstance().timeInMillis + ".jpg", "image/jpeg"))
            AttachmentPickerDialog(this).newInstance(1005, "", attachments).show(supportFragmentManager, "")
        } else {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_SOMETHING_WENT_WRONG"))
        }
    }

    /**
     * Null emissions from the request are skipped. "position" must be an int in the posted JSON,
     * or getInt throws inside the observer. The result is set but the activity is not finished, so
     * it stays open until the user closes it. A type other than 100 or 101 returns only the
     * position.
     */
    private fun submitImage(jsonObject: JSONObject, endPoint: String) {
        viewModel.request(this, jsonObject, endPoint).observe(this, Observer {
            if (it == null) return@Observer
            val resultIntent = Intent()
            resultIntent.putExtra("position", jsonObject.getInt("position"))
            // type 100: equipment model image, type 101: plain image
            if (intent.getIntExtra("type", 0) == 100) {
                resultIntent.putExtra("equipment_model_image", it.getJSONObject("response").getString("equipment_model_image"))
            } else if (intent.getIntExtra("type", 0) == 101) {
                resultIntent.putExtra("image", it.getJSONObject("response").getString("image"))
            }
            val message = it.getJSONObject("response").getString("message")
            AppUtils.showToast(this, AppHelper.getLocalizedString(this,message))
            setResult(Activity.RESULT_OK, resultIntent)
        })
    }

    /**
     * Cancelled or failed results are ignored, and imagePath keeps its last value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 3: photo taken with the camera, 4: photo picked from the library
                3 -> loadImageFromCamera()
                4 -> loadImageFromIntent(data)
            }
        }
    }

    override fun onClick(view: View?) {
        when {
            view?.id == R.id.ic_close -> finish()
            view?.id == R.id.ic_camera -> {
                val items = arrayOf<CharSequence>(AppHelper.getLocalizedString(this,"ASSIST_TAKE_PHOTO"),
                    AppHelper.getLocalizedString(this,"ASSIST_CHOOSE_FROM_LIBRARY"), AppHelper.getLocalizedString(this,"ASSIST_CANCEL"))
                val builder = AlertDialog.Builder(this)
                builder.setTitle(AppHelper.getLocalizedString(this,"ASSIST_ADD_PHOTO"))
                // Item 0 creates the target file and stores its path before launching the camera.
                // The camera writes into that file URI and request 3 returns no bitmap.
                builder.setItems(items) { dialog, item ->
                    when (item) {
                        0 -> {
                            val file = AppHelper.createImageFile(this)
                            imagePath = file.absolutePath
                            AppHelper.captureImage(this, AppHelper.getFileUri(this,file))
                        }
                        1 -> AppHelper.pickImage(this)
                        2 -> dialog.dismiss()
                    }
                }
                builder.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else, so a camera result that arrives after recreation still
        // finds the photo.
        imagePath = savedInstanceState?.getString("image_path") ?: ""
        binding = DataBindingUtil.setContentView(this, R.layout.zoomable_image_layout)
        // Portrait is forced only below Android O. Newer versions keep the manifest or system
        // orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding.icClose.setImageResource(R.drawable.ic_clear)
        binding.icClose.setOnClickListener(this)
        viewModel = ViewModelProvider.NewInstanceFactory().create(CommonViewModel::class.java)
        // The camera button is shown and wired only when the "edit_mode" extra is true. Otherwise
        // the screen is view-only.
        if (intent.getBooleanExtra("edit_mode", false)) {
            binding.icCamera.visibility = View.VISIBLE
            binding.icCamera.setOnClickListener(this)
        } else {
            binding.icCamera.visibility = View.GONE
        }
        // Any exception while loading the initial image is only logged, and the view keeps
        // whatever it had.
        try {
            val path=intent.getStringExtra("path") ?: ""
            // A missing path becomes "", and any value that AppUtils.stringOrDash turns into "--"
            // (case-insensitive) shows the no-image placeholder.
            if (AppUtils.stringOrDash(path).equals("--",true)){
                binding.zoomableImage.setImageResource(R.drawable.se_ic_no_img)
            }else{
                if (path.startsWith("http")) {
                    ImageLoader.loadImage(path, binding.zoomableImage)
                } else {
                    // A local file is decoded at the size_120 dimension for both sides and turned
                    // by its EXIF rotation when that is above zero.
                    val rotate =ImageLoader.getExifRotation(path)
                    var bitmap = ImageLoader.decodeBitmap(path,resources.getDimension(R.dimen.size_120).toInt(),resources.getDimension(R.dimen.size_120).toInt())
                    if (rotate > 0){
                        bitmap = ImageLoader.rotateBitmap(bitmap, rotate)
                    }
                    binding.zoomableImage.setImageBitmap(bitmap)
                }
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("image_path", imagePath)
    }

    /**
     * Acts only when the dialog returned at least one attachment, and uses only the first. The
     * result code and filePath are ignored.
     */
    override fun onClosed(result: Int, filePath: String, attachments: ArrayList<AttachmentsModel>) {
        if (attachments.isNotEmpty()){
            // A missing json_data extra gives an empty object, and getInt("position") in
            // submitImage then fails.
            val data = JSONObject(intent.getStringExtra("json_data") ?: "{}")
            var endPoint = ""
            // If the type is neither 100 nor 101, endPoint stays empty and the request is still
            // sent.
            when (intent.getIntExtra("type", 0)) {
                100 -> endPoint = ApiEndpoints.getInstance(false, this).equipmentImageUrl
                101 -> endPoint = ApiEndpoints.getInstance(false, this).imageUrl
            }
            // Both keys get the same file location, so one payload serves either endpoint.
            data.put("equipment_model_image",attachments[0].files_location)
            data.put("image",attachments[0].files_location)
            submitImage(data,endPoint)
        }
    }
}
