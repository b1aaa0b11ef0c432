/*
 * Lets the user write a text post, choose a group and attach images or videos, then sends it
 * through CreatePostViewModel. Clicks open the photo and video sheets or RepostActivity; their
 * results return through onActivityResult by request code, and each attachment branch adds an
 * AttachmentsModel to the shared attachments list and shows a preview. Gallery videos are copied
 * off the main thread by CopyUriToFileTask, which calls back into onVideoFileCopied. A post
 * without attachments is sent straight away, while one with attachments goes first through
 * AttachmentPickerDialog, whose onClosed callback builds the request. A true post result closes
 * the screen with RESULT_OK.
 */
package com.symera.innomaint.feature.feeds

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.attachment.ui.AttachmentPickerDialog
import app.binding.BaseCreatePostBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.utils.MediaPickerActivity
import fileutils.FilePathResolver
import app.helpers.AppHelper
import app.helpers.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.strings.AppPreferences
import viewmodel.CreatePostViewModel
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar

class CreatePostActivity : MediaPickerActivity(), View.OnClickListener,
    AttachmentPickerDialog.DialogCloseListener {

    /**
     * Filled by the image and video result handlers, emptied by the close button and handed to
     * AttachmentPickerDialog on post; a non-empty list is what sends posting through the dialog.
     */
    private var attachments: ArrayList<AttachmentsModel> = ArrayList()

    /**
     * Groups received from the launching screen and forwarded unchanged to RepostActivity for
     * picking.
     */
    private var groups: ArrayList<GroupModel> = ArrayList()
    private lateinit var layoutBinding: BaseCreatePostBinding
    private lateinit var createPostViewModel: CreatePostViewModel
    /**
     * Stays null until request 8 returns a group; submitPost refuses to post while it is null.
     */
    private var selectedGroup: GroupModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbarEnabled(true)
        title = AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_CREATE_POST")

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_create_post)

        // Falls back to an empty list when the extra is missing, so a list, never null, is
        // forwarded to RepostActivity.
        groups = intent.getParcelableArrayListExtra("list") ?: arrayListOf()

        createPostViewModel = ViewModelProvider.NewInstanceFactory()
            .create(CreatePostViewModel::class.java)

        layoutBinding.name.text =
            AppPreferences(this).getFirstName() + " " + AppPreferences(this).getLastName()

        layoutBinding.btnPost.text = AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_POST")
        layoutBinding.btnChannel.text =
            AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_SELECT_GROUP")
        layoutBinding.edtWhatsOnYourMind.hint =
            AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_WHAT_IS_ON_YOUR_MIND")
        layoutBinding.tvHintPost.text =
            AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_ADD_TO_YOUR_POST")


        // Must run after createPostViewModel is assigned above, because it observes that view
        // model's result.
        observePostResult()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_camera -> {
                showPhotoSheet()
            }

            R.id.btn_video -> {
                showVideoSheet()
            }

            R.id.btn_channel -> {

                // Request code 8 must match the branch in onActivityResult that reads
                // "selected_list"; multiple_selection false asks for a single group.
                startActivityForResult(
                    Intent(this, RepostActivity::class.java).apply {
                        putExtra("multiple_selection", false)
                        putExtra("list", groups)
                    }, 8
                )
            }

            R.id.iv_close -> {

                // Removes every attachment, not only the previewed one, and shows the add-to-post
                // row again.
                attachments.clear()
                layoutBinding.rlAttachment.visibility = View.GONE
                layoutBinding.rlAddToPost.visibility = View.VISIBLE

            }

            R.id.iv_selected_image -> {

                // Only the first attachment is checked; if it is not a video, the tap does
                // nothing.
                if (attachments.size > 0 && attachments[0].files_type.equals("video/mp4")) {
                    AppHelper.openFileByType(
                        this,
                        attachments[0].internal_storage_path,
                        2
                    )
                }
            }

            R.id.btn_post -> {
                submitPost()
            }
        }
    }

    private fun submitPost() {

        // Checks run in order, text first and then group, and the first failure shows one toast
        // and stops the post.
        if (layoutBinding.edtWhatsOnYourMind.text.isNullOrEmpty()) {
            AppUtils.showToast(
                this@CreatePostActivity,
                AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_PLEASE_ENTER_THE_CONTENT")
            )
        } else if (selectedGroup == null) {
            AppUtils.showToast(
                this@CreatePostActivity,
                AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_PLEASE_SELECT_THE_GROUP")
            )
        } else {

//            Upload Attachments
            if (attachments.size > 0) {

               // The post is not sent here; the dialog gets the attachments and the request is
               // built later in onClosed.
               AttachmentPickerDialog(this).newInstance(
                    1006,
                    "",
                    attachments
                ).show(supportFragmentManager, "")


            } else {

                val jSONObject = JSONObject()

                // The null check above means a group is set here, so the 0 fallback is not reached
                // on this path.
                jSONObject.put("group_id", selectedGroup?.group_id ?: 0)
                jSONObject.put("description", layoutBinding.edtWhatsOnYourMind.text.toString())

                createPostViewModel.createPost(this, jSONObject, "")

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, leaving attachments and the selected group
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {

                3 -> {
                    handleCameraImage()
                }

                4 -> {
                    handleImageResult(data)
                }

                53 -> {
                    handleGalleryVideoResult(data!!)
                }

                2 -> {
                    addVideoAttachment()
                }

                8 -> {

                    // Reads the group RepostActivity returned and shows its name on the group
                    // button.
                    selectedGroup = data?.getParcelableExtra("selected_list")
                    layoutBinding.btnChannel.text = selectedGroup?.group_name

                }
            }
        }
    }


    /**
     * Saves the bitmap to a file and records it with a generated name, e.g. millis 123456 gives
     * "IMG123456.jpg", typed image/jpeg; a null bitmap adds nothing and only shows an error toast.
     */
    private fun addImageAttachment(bitmap: Bitmap?) {

        if (bitmap != null) {

            val imagePath = AppHelper.saveBitmapToFile(this, bitmap)

            val file = File(imagePath)

            attachments.add(
                AttachmentsModel(
                    file.absolutePath, Calendar.getInstance().timeInMillis.let {
                        "IMG"+it.toString()+".jpg" }, "image/jpeg"
                )
            )

            showAttachmentPreview(file.absoluteFile, false)

        } else {

            AppUtils.showToast(
                this,
                AppHelper.getLocalizedString(this, "ASSIST_SOMETHING_WENT_WRONG")
            )
        }
    }


    private fun handleImageResult(intent: Intent?) {
        if (intent != null) {
            addImageAttachment(AppHelper.readBitmapFromIntent(this, intent))
        }
    }

    private fun handleGalleryVideoResult(intent: Intent?) {

        if (intent != null) {

            val uri = intent.data
            if (uri != null) {
                try {
                    val filePathFromUri = FilePathResolver.getPath(this@CreatePostActivity, uri)
                    val file = File(filePathFromUri)

                    // Integer division rounds down, so a file of 11,534,335 bytes gives 10 and
                    // passes, while 11,534,336 bytes gives 11 and is rejected.
                    if (file.length() / 1024L / 1024L > 10) {

                        AppUtils.showToast(
                            this@CreatePostActivity,
                            AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_FILE_SIZE_MUST_BE_LESS_THAN_10_MB")

                        )

                    } else {
                        // The copy runs in the background; the attachment is added only when the
                        // task calls onVideoFileCopied.
                        CopyUriToFileTask(
                            this,
                            uri,
                            file,
                            5
                        ).execute()
                    }

                } catch (e: Exception) {
                    // Any failure resolving the path or reading the file is logged and no
                    // attachment is added.
                    AppHelper.logException(e)
                }
            }
        }
    }

    //region:video
    private fun handleCameraImage() {

        // Reads the photo from the path the base class exposes through getPhotoPath.
        addImageAttachment(AppHelper.getPreviewBitmap(this, getPhotoPath()))
    }

    private fun addVideoAttachment() {
        val vidPath = getVideoPath()

        try {

            // Proceeds only when stringOrDash does not turn the path into "--".
            if (AppUtils.stringOrDash(vidPath) != "--") {

                var bmThumbnail: Bitmap

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later the thumbnail comes from the helper through a URI parsed from
                    // the path; a null result throws at !! and is caught below.
                    bmThumbnail = AppHelper.getVideoThumbnail(this, Uri.parse(getVideoPath()))!!
                } else {
                    bmThumbnail = ThumbnailUtils.createVideoThumbnail(
                        vidPath,
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                    )
                }

                val thumbnailPath =
                    AppHelper.saveBitmapToFile(this@CreatePostActivity, bmThumbnail)

                val file = File(thumbnailPath)

                // The .wmv check comes after the thumbnail has already been saved, and a .wmv path
                // gets a toast instead of an attachment.
                if (vidPath.endsWith(".wmv")) {

                    AppUtils.showToast(
                        this,
                        AppHelper.getLocalizedString(this, "ASSIST_INVALID_VIDEO_FORMAT")
                    )

                } else {


                    // Video attachments carry the video path, thumbnail path, size in MB as text,
                    // a "VID<millis>.mp4" name and the type "video/mp4" that onClosed and the
                    // preview tap test for.
                    attachments.add(
                        AttachmentsModel(
                            vidPath,
                            file.absolutePath,
                            "" + AppUtils.getFileSizeMb(File(vidPath)),
                            Calendar.getInstance().timeInMillis.let { "VID"+it.toString()+".mp4" },
                            "video/mp4",
                            ""
                        )
                    )

                    showAttachmentPreview(file, true)
                }
            }

        } catch (e: Exception) {

            AppHelper.logException(e)
        }
    }

    /**
     * Copies a content URI into a local file and reports back to the screen; the activity is held
     * weakly so a pending copy does not keep a closed screen in memory.
     */
    class CopyUriToFileTask(
        activity: CreatePostActivity,
        uri: Uri,
        file: File,
        type: Int
    ) : AsyncTask<String?, File?, File?>() {
        private val activityRef: WeakReference<CreatePostActivity> = WeakReference(activity)
        private val file: File

        private val uri: Uri


        init {
            this.uri = uri
            this.file = file
        }

        override fun doInBackground(vararg params: String?): File? {
            // A screen that is already gone drops the copy.
            val activity: Activity = activityRef.get() ?: return null
            // The copy keeps the resolved source file's name but lives in the location
            // AppUtils.getExternalFile gives.
            val finalFile: File =

                AppUtils.getExternalFile(activity, file.name)

            try {
                val contentResolver = activity.contentResolver
                val inputStream = contentResolver?.openInputStream(uri)

                // Read the whole stream; available() is not the total length of a content stream
                val buffer = inputStream!!.use { it.readBytes() }
                try {
                    // If the file already exists createNewFile leaves it, and the stream below
                    // overwrites its contents.
                    finalFile.createNewFile()
                    FileOutputStream(finalFile).use { it.write(buffer) }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return null
                } catch (e: IOException) {
                    e.printStackTrace()
                    return null
                }
            } catch (e: IOException) {
                AppHelper.logException(e)
                return null
            }

            // A read or write that failed returned null above, so no empty or partial file is attached.
            return finalFile
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Runs on the main thread; a copied file is passed to the activity, and a null result
         * shows an error toast when the activity still exists.
         */
        override fun onPostExecute(file: File?) {
            super.onPostExecute(file)

            val activity: CreatePostActivity? = activityRef.get()
            if (activity != null && file != null) activity.onVideoFileCopied(file, uri)
            else if (activity != null) AppUtils.showToast(activity, AppHelper.getLocalizedString(activity, "ASSIST_SOMETHING_WENT_WRONG"))
        }
    }

    /**
     * Receives the copied video, makes a thumbnail from the original URI on Q and later or from
     * the copied file before that, and re-checks the 10 MB limit with the same rounding down
     * before adding the attachment.
     */
    fun onVideoFileCopied(videoFilePath: File, uri: Uri) {

        try {
            var bmThumbnail: Bitmap

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bmThumbnail = AppHelper.getVideoThumbnail(this, uri)!!
            } else {
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(
                    videoFilePath.absolutePath,
                    MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                )
            }

            val thumbnailPath = AppHelper.saveBitmapToFile(this, bmThumbnail)

            val file = File(thumbnailPath)

            if (videoFilePath.length() / 1024L / 1024L > 10) {

                AppUtils.showToast(
                    this@CreatePostActivity,
                    AppHelper.getLocalizedString(this@CreatePostActivity, "ASSIST_FILE_SIZE_MUST_BE_LESS_THAN_10_MB")

                )

            } else {

                attachments.add(
                    AttachmentsModel(
                        videoFilePath.absolutePath,
                        file.absolutePath,
                        "" + AppUtils.getFileSizeMb(videoFilePath),
                        Calendar.getInstance().timeInMillis.let { "VID"+it.toString()+".mp4" },
                        "video/mp4",
                        ""
                    )
                )

                // Only the thumbnail image is previewed, with the play icon shown.
                showAttachmentPreview(file, true)
            }

        } catch (e: java.lang.Exception) {
            AppHelper.logException(e)
        }
    }
    //endregion

    fun showAttachmentPreview(file: File, isVideo: Boolean) {

        // Loads a half-size thumbnail first, then the full image, center-cropped into the preview.
        Glide.with(this)
            .load(file)
            .apply(RequestOptions.centerCropTransform().dontAnimate())
            .thumbnail(0.5f)
            .into(layoutBinding.ivSelectedImage)

        // Showing the preview hides the add-to-post row; the close button reverses both.
        layoutBinding.rlAttachment.visibility = View.VISIBLE
        layoutBinding.rlAddToPost.visibility = View.GONE

        if (isVideo) {

            layoutBinding.ivPlay.visibility = View.VISIBLE

        } else {

            layoutBinding.ivPlay.visibility = View.GONE
        }
    }

    fun observePostResult() {

        // Observed with this activity's lifecycle; a false result leaves the screen open for
        // another attempt.
        createPostViewModel.getPostResult().observe(this) {

            if (it) {
                val returnIntent = Intent()
                setResult(RESULT_OK, returnIntent)

                finish()
            }
        }
    }

    /**
     * Builds {group_id, description, attachments: {video: [...], image: [...]}} from the list the
     * dialog returns rather than this screen's own list, then posts it.
     */
    @Throws(JSONException::class)
    override fun onClosed(
        requestCode: Int,
        imagePath: String,
        attachmentModel: java.util.ArrayList<AttachmentsModel>
    ) {

        val jSONObject = JSONObject()
        jSONObject.put("group_id", selectedGroup?.group_id ?: 0)
        jSONObject.put("description", layoutBinding.edtWhatsOnYourMind.text.toString())

        val jSONObjAttachment = JSONObject()
        val videoArray = JSONArray()
        val imageArray = JSONArray()

        for (attach in attachmentModel) {

            val jsonObject = JSONObject()
            jsonObject.put("file_name", attach.files_name)
            jsonObject.put("file_location", attach.files_location)
            jsonObject.put("file_size", attach.files_size)
            jsonObject.put("file_type", attach.files_type)

            // Anything not typed "video/mp4" is filed under image, e.g. an "image/jpeg" entry;
            // only videos add video_thumb_image.
            if (attach.files_type.equals("video/mp4")) {
                jsonObject.put("video_thumb_image", attach.thumb_image_file_location)
                videoArray.put(jsonObject)
            } else {
                imageArray.put(jsonObject)
            }


        }

        jSONObjAttachment.put("video", videoArray)
        jSONObjAttachment.put("image", imageArray)

        jSONObject.put("attachments", jSONObjAttachment)


        // Same call as the post without attachments, with the built JSON as payload.
        createPostViewModel.createPost(this, jSONObject, "")

    }

}
