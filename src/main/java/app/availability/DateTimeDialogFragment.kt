/*
 * Shows one dialog with a date picker stacked above a time picker and reports the combined moment
 * through a listener. newInstance stores the title, message and two button labels in the arguments
 * bundle, and onCreateDialog reads them back with requireArguments. So the fragment must be
 * created through newInstance, or given an equivalent bundle, before it is shown. Set the listener
 * before a button can be pressed, because a null listener makes the press report nothing.
 */
package app.availability

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

/**
 * Picks a date and a time in one dialog. OK hands the picked moment to the listener's
 * onPositiveButton; the neutral button hands it to onNeutralButton.
 */
class DateTimeDialogFragment : DialogFragment() {

    /**
     * Kept only in this fragment instance and not in the arguments bundle.
     */
    private var listener: OnDateTimeSetListener? = null

    /**
     * Both callbacks have empty defaults, so a caller overrides only the one it needs.
     */
    open class OnDateTimeSetListener {
        open fun onPositiveButton(date: Date?) {}
        open fun onNeutralButton(date: Date?) {}
    }

    fun setListener(listener: OnDateTimeSetListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val datePicker = DatePicker(requireContext())
        val timePicker = TimePicker(requireContext())
        val content = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(datePicker)
            addView(timePicker)
        }
        // Reads both pickers at the moment a button is pressed. DatePicker.month is zero-based
        // like Calendar's month, so it passes straight through. Seconds are forced to 0, but
        // milliseconds keep whatever Calendar.getInstance() had, so picking 14:30 gives 14:30:00
        // plus some milliseconds.
        fun picked(): Date = Calendar.getInstance().apply {
            set(datePicker.year, datePicker.month, datePicker.dayOfMonth, timePicker.hour, timePicker.minute, 0)
        }.time
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_LABEL))
            .setView(content)
            .setPositiveButton(args.getString(ARG_POSITIVE)) { _, _ -> listener?.onPositiveButton(picked()) }
            .setNeutralButton(args.getString(ARG_NEUTRAL)) { _, _ -> listener?.onNeutralButton(picked()) }
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_LABEL = "label"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEUTRAL = "neutral"

        /**
         * Only the title may be null. The message and both button labels are required strings.
         */
        fun newInstance(title: String?, label: String, positive: String, neutral: String) = DateTimeDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_LABEL, label)
                putString(ARG_POSITIVE, positive)
                putString(ARG_NEUTRAL, neutral)
            }
        }
    }
}
