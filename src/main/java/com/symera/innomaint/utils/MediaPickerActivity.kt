/*
 * Adds photo and video picking to an activity built on LocationActivity. On create it requests
 * storage, camera and audio permissions, and the public sheet methods open a bottom dialog only
 * when all four are granted. The dialog either starts a camera capture into a new file, whose path
 * is kept in photoPath or videoPath, or opens a system chooser for existing images (request code
 * 4) or videos (request code 53). Both paths are kept in the saved instance state, and callers
 * read them through getPhotoPath and getVideoPath.
 */
package com.symera.innomaint.utils

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import app.helpers.AppHelper
import app.helpers.AppUtils
import com.symera.bectalk.R
import com.symera.innomaint.utils.views.TextViewFont
import location.LocationActivity

open class MediaPickerActivity : LocationActivity() {

    /**
     * Stays null until a photo capture starts or a saved value is restored; getPhotoPath turns
     * null into an empty string.
     */
    private var photoPath: String? = null
    /**
     * Starts empty rather than null, and restore falls back to empty too, so it is never null.
     */
    private var videoPath: String = ""

    /**
     * The file is created and its path stored before the camera starts, so the path is already
     * set, and saved with the instance state, when the capture result comes back.
     */
    private fun capturePhoto() {
        val photoFile = AppHelper.createImageFile(this)
        photoPath = photoFile.absolutePath
        AppHelper.captureImage(this, AppHelper.getFileUri(this, photoFile))
    }

    private fun pickImage() {
        val galleryIntent = Intent()
        galleryIntent.type = "image/*"
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(
                galleryIntent,
                AppHelper.getLocalizedString(this, "ASSIST_SELECT_FILE")
            ),
            4
        )
    }

    private fun captureVideo() {
        // The name is the current time in milliseconds, so a capture at 1234567890123 writes
        // 1234567890123.mp4.
        val fileName = "${System.currentTimeMillis()}.mp4"
        val videoFile = AppUtils.getMediaFile(this, fileName)
        videoPath = videoFile.absolutePath
        AppHelper.launchCamera(this, videoFile)
    }

    /**
     * Unlike pickImage, no EXTRA_LOCAL_ONLY is set here; the chosen video returns under request
     * code 53.
     */
    private fun pickVideo() {
        val videoIntent = Intent()
        videoIntent.type = "video/*"
        videoIntent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(
            Intent.createChooser(
                videoIntent,
                AppHelper.getLocalizedString(this, "ASSIST_SELECT_VIDEO")
            ), 53
        )
    }

    private fun requestMediaPermissions() {
        // All four permissions are requested together, both on create and whenever a sheet is
        // opened without them.
        withPermissions(arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
        )).request()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A screen recreated while the camera runs gets back the paths the camera writes to.
        photoPath = savedInstanceState?.getString("photo_path")
        videoPath = savedInstanceState?.getString("video_path") ?: ""
        requestMediaPermissions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photo_path", photoPath)
        outState.putString("video_path", videoPath)
    }

    /**
     * Before any photo capture, and after a restore with no saved path, this returns an empty
     * string.
     */
    fun getPhotoPath(): String = photoPath ?: ""

    fun getVideoPath(): String = videoPath

    fun showPhotoSheet() {
        // The sheet opens only when all four permissions are held. If any one is missing, they
        // are asked for again.
        if (hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            && hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && hasPermission(this, Manifest.permission.CAMERA)
            && hasPermission(this, Manifest.permission.RECORD_AUDIO)
        ) {
            showMediaSheet(
                AppHelper.getLocalizedString(this, "ASSIST_ADD_PHOTO"),
                AppHelper.getLocalizedString(this, "ASSIST_TAKE_PHOTO"),
                mediaType = 1
            )
        } else {
            requestMediaPermissions()
        }
    }

    /**
     * Uses the same permission check as showPhotoSheet; mediaType 2 makes the sheet's buttons
     * record or pick a video instead.
     */
    fun showVideoSheet() {
        if (hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            && hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && hasPermission(this, Manifest.permission.CAMERA)
            && hasPermission(this, Manifest.permission.RECORD_AUDIO)
        ) {
            showMediaSheet(
                AppHelper.getLocalizedString(this, "ASSIST_ADD_VIDEO"),
                AppHelper.getLocalizedString(this, "ASSIST_TAKE_VIDEO"),
                mediaType = 2
            )
        } else {
            requestMediaPermissions()
        }
    }

    // mediaType: 1 = photo, 2 = video
    private fun showMediaSheet(title: String, captureText: String, mediaType: Int) {
        // The layout must hold all four ids below as TextViewFont views; each cast throws if a
        // view is missing or of another type.
        val view = layoutInflater.inflate(R.layout.bottom_sheet_dialogue, null)
        val dialogTitle = view.findViewById(R.id.txt_dia_title) as TextViewFont
        val captureAction = view.findViewById(R.id.txt_dia_select_photo) as TextViewFont
        val galleryAction = view.findViewById(R.id.txt_dia_choose) as TextViewFont
        val cancelAction = view.findViewById(R.id.txt_dia_cancel) as TextViewFont

        dialogTitle.text = title
        captureAction.text = captureText

        val dialog = Dialog(this, R.style.MaterialDialogSheet)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        // Full width, content height and bottom gravity make the dialog a sheet anchored to the
        // bottom of the screen.
        dialog.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.show()

        captureAction.setOnClickListener {
            // A mediaType other than 1 or 2 matches no branch, so a tap only closes the dialog.
            when (mediaType) {
                1 -> capturePhoto()
                2 -> captureVideo()
            }
            dialog.dismiss()
        }

        galleryAction.setOnClickListener {
            when (mediaType) {
                1 -> pickImage()
                2 -> pickVideo()
            }
            dialog.dismiss()
        }

        cancelAction.setOnClickListener { dialog.dismiss() }
    }
}
