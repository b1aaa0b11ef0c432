package com.symera.innomaint.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import app.helpers.AppHelper
import java.io.File

/**
 * Records a video into the file given by the "path" extra with the device's camera app, and
 * returns that app's result (RESULT_OK once the file is written) to the caller, which started
 * it with request code 2 (AppHelper.launchCamera).
 */
class CameraActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val capture = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            capture.putExtra(MediaStore.EXTRA_OUTPUT, AppHelper.getFileUri(this, File(intent.getStringExtra("path") ?: "")))
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(capture, 2)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode)
        finish()
    }
}
