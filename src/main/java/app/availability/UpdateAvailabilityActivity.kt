/*
 * Lets the user record an unavailability: a spinner picks the type, and then either a date range
 * or a start/end time is filled in, along with a reason, and the result is posted to the server.
 * Taps reach onClick, which opens a date picker or a date-time dialog and records in pickTarget or
 * timeTarget which field the next result should fill. onDateSet and the dialog listener then write
 * formatted text into that field. submitUnavailability checks the fields required by the selected
 * type, builds a JSON body and sends it with this activity as the callback. onResponse clears the
 * inputs on success and shows the server's message.
 */
package app.availability

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import com.symera.bectalk.R
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.EditTextFont
import com.symera.innomaint.utils.views.TextViewFont
import com.jaredrummler.materialspinner.MaterialSpinner
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.network.ApiCallback
import app.network.ApiClient
import app.strings.ApiEndpoints
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class UpdateAvailabilityActivity : BaseActivity(), DatePickerDialog.OnDateSetListener, View.OnClickListener,
    ApiCallback {

    private lateinit var startDate: TextViewFont
    private lateinit var endDate: TextViewFont
    private lateinit var startTime: TextViewFont
    private lateinit var endTime: TextViewFont
    private lateinit var labelTime: TextViewFont
    private lateinit var labelDate: TextViewFont
    private lateinit var permissionLayout: LinearLayout
    private lateinit var dateLayout: LinearLayout
    private lateinit var edtReason: EditTextFont
    /**
     * Field that onDateSet fills: 1 means the start date and any other value means the end date;
     * it is set only in onClick.
     */
    private var pickTarget = 0
    /**
     * Field that the date-time dialog fills: 1 means the start time and any other value means the
     * end time; the listener reads it when a button is pressed.
     */
    private var timeTarget = 0
    private lateinit var spinner: MaterialSpinner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setToolbarTitle(AppHelper.getLocalizedString(this, "ASSIST_STATUS"))
        setContentView(R.layout.se_activity_update_availability)
        // Must run right after setContentView and before the listener calls below, because every
        // view field is lateinit and touching one before assignment throws.
        initView()
        val btnSubmit = findViewById<TextViewFont>(R.id.btn_update)

        startDate.setOnClickListener(this)
        endDate.setOnClickListener(this)
        startTime.setOnClickListener(this)
        endTime.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)

        startDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender, 0)
        endDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender, 0)
        startTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.se_ic_clock, 0)
        endTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.se_ic_clock, 0)
        spinner.setBackgroundResource(R.drawable.se_textview_normal_bg)
        // Index 1 is a time-based permission; everything else is a date range
        spinner.setOnItemSelectedListener { _, position, _, _ ->
            if (position == 1) {
                labelDate.visibility = View.GONE
                dateLayout.visibility = View.GONE
                labelTime.visibility = View.VISIBLE
                permissionLayout.visibility = View.VISIBLE
            } else {
                labelTime.visibility = View.GONE
                permissionLayout.visibility = View.GONE
                labelDate.visibility = View.VISIBLE
                dateLayout.visibility = View.VISIBLE
            }
        }
        spinner.setTextColor(Color.parseColor("#808080"))
        spinner.setArrowColor(Color.parseColor("#808080"))
        // The order of this array matters: index 1 is the time-based type in both the listener and
        // submitUnavailability, and the index plus one is sent as the type.
        val items = resources.getStringArray(R.array.user_availability)
        spinner.setItems(*items)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        when (v.id) {

            R.id.start_date -> {
                showDatePicker()
                // Setting the target after showing the dialog still works, because onDateSet runs
                // later, after this handler has returned.
                pickTarget = 1
            }
            R.id.end_date -> {
                showDatePicker()
                pickTarget = 2
            }
            R.id.start_time -> {
                showDateTimePicker()
                timeTarget = 1
            }

            R.id.end_time -> {
                // The end time can only be picked once the start time has text, so the end field
                // is never filled first.
                if (!startTime.text.toString().isEmpty()) {
                    showDateTimePicker()
                    timeTarget = 2
                } else
                    AppUtils.showToast(
                        this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_SELECT_PERMISSION_START_TIME")
                    )
            }
            R.id.btn_update -> submitUnavailability()
        }
    }

    private fun submitUnavailability() {
        try {
            // Only the fields for the selected type are checked, start before end; the first empty
            // one shows its toast and stops the submit.
            if (spinner.selectedIndex == 1) {
                if (startTime.text.toString().isEmpty()) {
                    AppUtils.showToast(
                        this, AppHelper.getLocalizedString(
                            this, "ASSIST_PLEASE_SELECT_PERMISSION_START_TIME"
                        )
                    )
                    return
                } else if (endTime.text.toString().isEmpty()) {
                    AppUtils.showToast(
                        this, AppHelper.getLocalizedString(
                            this, "ASSIST_PLEASE_SELECT_PERMISSION_END_TIME"
                        )
                    )
                    return
                }
            } else {
                if (startDate.text.toString().isEmpty()) {
                    AppUtils.showToast(
                        this, AppHelper.getLocalizedString(
                            this, "ASSIST_PLEASE_SELECT_START_DATE"
                        )
                    )
                    return
                } else if (endDate.text.toString().isEmpty()) {
                    AppUtils.showToast(
                        this, AppHelper.getLocalizedString(
                            this, "ASSIST_PLEASE_SELECT_END_DATE"
                        )
                    )
                    return
                }
            }
            when {
                // The reason is required for every type; null text and empty text show the same
                // message.
                edtReason.text == null -> AppUtils.showToast(
                    this, AppHelper.getLocalizedString(
                        this, "ASSIST_PLEASE_ENTER_THE_REASON"
                    )
                )
                edtReason.text.toString().isEmpty() -> AppUtils.showToast(
                    this, AppHelper.getLocalizedString(
                        this, "ASSIST_PLEASE_ENTER_THE_REASON"
                    )
                )
                else -> {
                    val params = JSONObject()
                    // The type is sent one-based: spinner index 0 is sent as 1 and index 1 as 2.
                    params.put("unavailability_type", spinner.selectedIndex + 1)
                    // Start date text is sent for every type, including the time-based one.
                    params.put("unavailability_date", startDate.text.toString())
                    params.put("unavailability_reason", edtReason.text.toString())
                    // The time range is sent for the time-based permission, the end date for the
                    // other types.
                    if (spinner.selectedIndex == 1) {
                        params.put("unavailability_time_from", startTime.text.toString())
                        params.put("unavailability_time_to", endTime.text.toString())
                    } else {
                        params.put("unavailability_end_date", endDate.text.toString())
                    }
                    // REQ_UNAVAILABILITY tags the request so onResponse can recognise its reply;
                    // the result comes back to this activity through ApiCallback.
                    ApiClient.request(
                        this,
                        ApiEndpoints.getInstance(false, this).unavailabilityUrl,
                        params,
                        true,
                        this@UpdateAvailabilityActivity, REQ_UNAVAILABILITY, ""
                    )
                }
            }
        } catch (e: JSONException) {
            // Thrown by JSONObject.put; it is logged and nothing is sent.
            AppHelper.logException(e)
        }
    }

    private fun initView() {
        permissionLayout = findViewById(R.id.permission_layout)
        dateLayout = findViewById(R.id.date_layout)
        spinner = findViewById(R.id.spinner)
        startDate = findViewById(R.id.start_date)
        endDate = findViewById(R.id.end_date)
        edtReason = findViewById(R.id.edt_reason)
        startTime = findViewById(R.id.start_time)
        endTime = findViewById(R.id.end_time)
        labelDate = findViewById(R.id.label_date)
        labelTime = findViewById(R.id.label_permission_time)
    }

    /**
     * The picker opens on the current day; its result arrives in onDateSet.
     */
    private fun showDatePicker() {
        val now = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog.newInstance(
            this@UpdateAvailabilityActivity,
            now[Calendar.YEAR],  // Initial year selection
            now[Calendar.MONTH],  // Initial month selection
            now[Calendar.DAY_OF_MONTH] // Initial day selection
        )
        datePickerDialog.show(supportFragmentManager, "Datepickerdialog")
    }

    private fun showDateTimePicker() {
        val dateTimeFragment = DateTimeDialogFragment.newInstance(
            null,
            AppHelper.getLocalizedString(this, "ASSIST_PLEASE_SELECT_DATE_AND_TIME_FOR_APPLY_PERMISSION"),
            AppHelper.getLocalizedString(this, "ASSIST_OK"),
            AppHelper.getLocalizedString(this, "ASSIST_CANCEL")
        )
        dateTimeFragment.setListener(object : DateTimeDialogFragment.OnDateTimeSetListener() {
            override fun onPositiveButton(date: Date?) {
                // The target is read when the button is pressed, so it is the value that onClick
                // set just after opening the dialog.
                val textView = if (timeTarget == 1) startTime else endTime
                // The text is a four-digit year, month and day, then a 24-hour time with seconds,
                // and it is submitted exactly as shown.
                textView.text =
                    AppUtils.formatDate(date!!, "yyyy-MM-dd HH:mm:ss")
            }

            // The neutral button clears whichever time field is targeted instead of setting it.
            override fun onNeutralButton(date: Date?) {
                val textView = if (timeTarget == 1) startTime else endTime
                textView.text = ""
            }
        })
        dateTimeFragment.show(supportFragmentManager, "SwitchDateTime")
    }

    override fun onResponse(id: Int, newJsObj: JSONObject) {
        when (id) {
            REQ_UNAVAILABILITY -> try {
                // A true status clears all date, time and reason inputs, while the spinner keeps
                // its selection; a false status leaves them for correction.
                if (newJsObj.getBoolean("status")) {
                    startTime.text = ""
                    endTime.text = ""
                    startDate.text = ""
                    endDate.text = ""
                    edtReason.setText("")
                }
                // The server message is shown whether status is true or false; a missing status,
                // response or message key throws, and the exception is only logged.
                AppUtils.showToast(
                    this@UpdateAvailabilityActivity,
                    newJsObj.getJSONObject("response")
                        .getString("message")
                )
            } catch (e: JSONException) {
                AppHelper.logException(e)
            }
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is zero-based, so one is added; for example month 0 becomes 1. The
        // resource format receives year, month and day in that order.
        val date: String = String.format(
            resources.getString(
                R.string.availability_time_concat
            ), year, month + 1, dayOfMonth
        )
        // Any pickTarget other than 1, including the initial 0, writes to the end date.
        val textView = if (pickTarget == 1) startDate else endDate
        textView.text = date
    }

    companion object {
        /**
         * Request id passed to ApiClient and matched in onResponse.
         */
        const val REQ_UNAVAILABILITY = 31

        init {
            // Runs once, when the companion class is first initialised, and turns on AppCompat's
            // loading of vector drawables from resources for the whole process.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow closes the screen; the item is still passed to the base class
            // afterwards.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStatusError(id: Int) {
        super.onStatusError(id)
    }

    override fun onFailure(id: Int, error: Throwable) {
    }
}
