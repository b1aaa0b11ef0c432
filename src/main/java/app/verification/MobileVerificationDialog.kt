/*
 * A dialog fragment that lets the user confirm a mobile number by asking the server for a one-time
 * code and then sending that code back. The number and a status integer come in through the
 * arguments bundle that newInstance builds, and onCreateView reads them, binds the views and
 * routes the three buttons to onClick. onClick sends JSON requests through ApiClient with this
 * fragment as the caller, and onResponse hands each reply to a handler chosen by request code. A
 * successful verification saves the number in AppPreferences and dismisses the dialog, after which
 * onDismiss notifies the host activity if it implements DismissListener.
 */
package app.verification

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints
import app.strings.AppLog
import app.strings.AppPreferences
import com.symera.bectalk.R
import com.symera.innomaint.utils.views.ButtonFont
import com.symera.innomaint.utils.views.EditTextFont
import org.json.JSONObject

class MobileVerificationDialog : DialogFragment(), ApiCallback, View.OnClickListener {

    lateinit var mobileNumberEditText: EditTextFont
    lateinit var otpEditText: EditText
    lateinit var getOtpButton: ButtonFont
    private lateinit var verifyButton: ButtonFont
    private lateinit var cancelButton: ButtonFont
    private lateinit var outsideTouchLayout: ConstraintLayout
    /**
     * Starts as the number from the arguments and is overwritten with the field's text when Verify
     * is tapped, so handleVerifyOtpResponse saves whatever was in the field at that tap.
     */
    private var mobileNumber: String? = ""

    /**
     * Host activities implement this to learn when the dialog closes; onDismiss checks the
     * activity's type before calling it.
     */
    interface DismissListener {
        fun onDismissed(dialog: DialogInterface)
    }

    companion object {
        init {
            // Runs once, when the companion is first initialized, so it takes effect before any
            // instance inflates its layout and drawables.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true) // Enable vector drawables
        }

        /**
         * The keys "mobile_num" and "verification_status" must match the ones onCreateView reads,
         * or those reads get null and 0.
         */
        fun newInstance(mobileNumber: String?, verificationStatus: Int): MobileVerificationDialog {
            val fragment = MobileVerificationDialog()
            val args = Bundle()
            args.putString("mobile_num", mobileNumber)
            args.putInt("verification_status", verificationStatus)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Any exception from building or sending the request is only logged, so the user sees no
     * message.
     */
    private fun sendOtp(contactNumber: String) {
        try {
            val jsonObject = JSONObject().apply {
                put("contactno", contactNumber)
            }
            // Request code 37 is how onResponse routes this reply to handleSendOtpResponse; keep
            // the two values in step.
            ApiClient.request(
                activity!!,
                ApiEndpoints.getInstance(false, activity!!).contactUrl,
                jsonObject,
                true,
                requestCode = 37,
                caller = this,
                apiReferrer = ""
            )
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    /**
     * Sends the number and the code together with request code 38, which onResponse maps to
     * handleVerifyOtpResponse.
     */
    private fun verifyOtp(contactNumber: String, otp: String) {
        try {
            val jsonObject = JSONObject().apply {
                put("contactno", contactNumber)
                put("mobile_otp", otp)
            }
            ApiClient.request(
                activity!!,
                ApiEndpoints.getInstance(false, activity!!).verifyOtpUrl,
                jsonObject,
                true,
                requestCode = 38,
                caller = this,
                apiReferrer = ""
            )
        } catch (e: Exception) {
            AppHelper.logException(e)
        }
    }

    /**
     * Replies with any other request code are ignored.
     */
    override fun onResponse(requestCode: Int, newJsObj: JSONObject) {
        when (requestCode) {
            37 -> handleSendOtpResponse(newJsObj)
            38 -> handleVerifyOtpResponse(newJsObj)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.dialog_mobile_verification, container, false)

        // Throws if the fragment was created without an arguments bundle, so instances should come
        // from newInstance.
        val bundle = arguments!!
        mobileNumber = bundle.getString("mobile_num")
        val verificationStatus = bundle.getInt("verification_status")

        mobileNumberEditText = view.findViewById(R.id.mobNoEditText)
        otpEditText = view.findViewById(R.id.enterVerificationCodeEditText)
        getOtpButton = view.findViewById(R.id.getOtpButton)
        verifyButton = view.findViewById(R.id.verifyButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        outsideTouchLayout = view.findViewById(R.id.outsideTouch)

        // Set listeners
        getOtpButton.setOnClickListener(this)
        verifyButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // The field opens showing the stored number with an edit icon and no cursor until the user
        // touches it.
        mobileNumberEditText.setText(mobileNumber)
        mobileNumberEditText.isCursorVisible = false
        mobileNumberEditText.isClickable = true
        otpEditText.isEnabled = true
        mobileNumberEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit, 0)

        otpEditText.setOnTouchListener { _, _ ->
            otpEditText.isCursorVisible = true
            // Returning false lets the EditText still take focus and open the keyboard after the
            // cursor is shown.
            false // allow further touch event processing
        }

        // Touching the number field switches it to edit mode: the icon goes away and the button
        // reads save-and-get; hideKeyboardAndUpdateButton later picks the label again.
        mobileNumberEditText.setOnTouchListener { _, _ ->
            mobileNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
            getOtpButton.text =
                AppHelper.getLocalizedString(activity!!, "ASSIST_SAVE_AND_GET_OTP")
            mobileNumberEditText.isEnabled = true
            mobileNumberEditText.isCursorVisible = true
            false
        }

        mobileNumberEditText.setDrawableClickListener(object : EditTextFont.DrawableClickListener {
        })
        // Walks the whole tree under the root layout so touches outside the text fields close the
        // keyboard.
        setupTouchToHideKeyboard(outsideTouchLayout)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window only exists once the dialog is created, so the full-width layout is
        // set here rather than in onCreateView.
        dialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create Dialog with your custom style
        val dialog = Dialog(activity!!, R.style.DialogFragment)
        // Outside touches don't close the dialog; it closes only through Cancel or a successful
        // verification.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.getOtpButton -> {
                val contactNumber = mobileNumberEditText.text.toString()
                // Only an empty field is rejected; a field holding just spaces, such as " ", is
                // still sent.
                if (!contactNumber.equals("", true))
                    sendOtp(contactNumber)
                else
                    AppUtils.showToast(
                        activity!!,
                        AppHelper.getLocalizedString(activity!!, "ASSIST_ENTER_MOBILE_NUMBER")
                    )
            }
            R.id.verifyButton -> {
                mobileNumber = mobileNumberEditText.text.toString()
                val otp = otpEditText.text.toString()
                if (!otp.equals("", true)) {
                    verifyOtp(mobileNumber!!, otp)
                } else
                    AppUtils.showToast(
                        activity!!,
                        AppHelper.getLocalizedString(activity!!, "ASSIST_ENTER_VERIFICATION_CODE")
                    )
            }
            R.id.cancelButton -> {
                // Cancel stores status 1 before dismissing, and dismiss then runs onDismiss.
                AppPreferences(activity!!).saveVerificationStatus(1)
                dismiss()
            }
        }
    }

    /**
     * Runs on every dismissal path, so the host activity hears about both Cancel and success.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity is DismissListener)
            (activity as DismissListener).onDismissed(dialog)
    }

    private fun handleSendOtpResponse(newJsObj: JSONObject) {

        try {
            AppLog.log("Check Contact No", "-->" + newJsObj)

            // getBoolean throws if "status" is missing or isn't a boolean; the catch below logs it
            // and shows nothing.
            val status: Boolean = newJsObj.getBoolean("status")

            if (status) {
                AppUtils.showResponseMessage(activity!!, newJsObj)
                // When the number field is in edit mode, a successful send puts it back to its
                // display state: edit icon shown, cursor hidden, plain get-OTP label.
                if (mobileNumberEditText.isEnabled) {
                    mobileNumberEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_edit,
                        0
                    )
                    mobileNumberEditText.isEnabled = true
                    mobileNumberEditText.isCursorVisible = false
                    getOtpButton.text =
                        AppHelper.getLocalizedString(activity!!, "ASSIST_GET_OTP")
                }
                otpEditText.isEnabled = true
            } else {
                AppUtils.showResponseError(activity!!, newJsObj)
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
        }

    }


    private fun handleVerifyOtpResponse(newJsObj: JSONObject) {
        try {
            AppLog.log("Verify OTP", "-->" + newJsObj)

            val status: Boolean = newJsObj.getBoolean("status")

            if (status) {
                AppUtils.showResponseMessage(activity!!, newJsObj)
                // Saves the number that was read when Verify was tapped, with the value 1.
                AppPreferences(activity!!).setContactNumber(mobileNumber!!, 1)
                dismiss()
            } else {
                AppUtils.showResponseError(activity!!, newJsObj)
            }
        } catch (e: Exception) {
            AppHelper.logException(e)
        }

    }

    /**
     * Does nothing unless some view in the activity has focus. It hides both fields' cursors. The
     * label depends on a case-insensitive match between the field's text and the saved number: if
     * the field still equals the saved number, the button reads get-OTP, and any other text gives
     * save-and-get. It then hides the soft keyboard using the touched view's window token.
     */
    fun hideKeyboardAndUpdateButton(activity: Activity?, view: View?) {
        if (activity!!.currentFocus != null) {
            if (otpEditText.isCursorVisible) {
                otpEditText.isCursorVisible = false
            }
            if (mobileNumberEditText.isCursorVisible) {
                mobileNumberEditText.isCursorVisible = false
                if (mobileNumberEditText.text.toString().equals(
                        AppPreferences(activity).savedMobileNumber, true
                    )
                ) {
                    getOtpButton.text =
                        AppHelper.getLocalizedString(getActivity()!!, "ASSIST_GET_OTP")
                } else {
                    getOtpButton.text =
                        AppHelper.getLocalizedString(getActivity()!!, "ASSIST_SAVE_AND_GET_OTP")
                }
            }
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view!!.windowToken, 0)
        }
    }

    fun setupTouchToHideKeyboard(view: View?) {
        // Every view except an EditText gets the listener, so the text fields keep their own touch
        // handling.
        if (view !is EditText) {
            view!!.setOnTouchListener { _, _ ->
                hideKeyboardAndUpdateButton(
                    activity,
                    view
                )
                // Returning false leaves the touch unconsumed, so child views and buttons still
                // receive it.
                false
            }
        }

        // Recurses into each child, so nested layouts pick up the same listener at every depth.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupTouchToHideKeyboard(innerView)
            }
        }
    }

    override fun onFailure(requestCode: Int, error: Throwable) {

    }

    override fun onRequestCancelled(requestCode: Int) {
        super.onRequestCancelled(requestCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
