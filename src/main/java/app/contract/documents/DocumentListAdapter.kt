/*
 * Renders a list of contract and policy document records as rows, each with contract fields, an
 * optional policy section, a colored status label and two download buttons. onBindViewHolder
 * decides what is visible and editable from each record's verification_status: statuses 0, 1, 3
 * and 4 allow editing of the policy fields and picking of dates and files, and the other statuses
 * make the row read-only. Edits made in a row are written straight back into the DocumentModel
 * held in list and are reported through OnDateChangeListener, while file picks are passed to
 * OnItemClickListener. Downloads run in DownloadTask, which stores per-row flags, progress and the
 * local path in the model and calls notifyItemChanged so the next bind shows them. Both listeners
 * are lateinit, so setOnDateChangeListener must be called before any row with is_policy_include 1
 * is bound, because binding sets text that fires the policy text watchers.
 */
package app.contract.documents

import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.helpers.StatusColors
import database.LookupContract
import app.strings.AppPreferences
import app.strings.DropdownKeys
import com.dmitrymalkovich.android.ProgressFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.symera.bectalk.R
import com.symera.innomaint.feature.contract_management.model.DocumentModel
import com.symera.innomaint.utils.views.TextViewFont
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.URL
import java.util.Calendar

/**
 * list is the adapter's only backing store, and every position used here, including those saved by
 * download tasks, is an index into it. contractType is fixed for the adapter's lifetime and
 * controls the hint wording and whether the document expiry field can appear.
 */
class DocumentListAdapter(private val context: FragmentActivity, private var list: ArrayList<DocumentModel>, private val contractType: Int) : RecyclerView.Adapter<DocumentListAdapter.DocumentViewHolder>() {
    /**
     * Reading either lateinit listener before its setter has run throws
     * UninitializedPropertyAccessException. The null checks below therefore never see a null
     * value.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    private lateinit var onDateChangeListener: OnDateChangeListener
    /**
     * Created once from the activity and reused for every row inflated in onCreateViewHolder.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Used only for the read-only statuses. Status 5 with an empty contract_document hides both
     * the file field and its download button, and every other case shows both. For example, status
     * 2 with an empty document still shows them.
     */
    private fun bindContractButtons(document: DocumentModel, holder: DocumentViewHolder) {
        if (document.verification_status == 5) {
            if (document.contract_document == "") {
                holder.progressFab.visibility = View.GONE
                holder.uploadedDocumentEdit.visibility = View.GONE
            } else {
                holder.uploadedDocumentEdit.visibility = View.VISIBLE
                holder.progressFab.visibility = View.VISIBLE
            }
        } else {
            holder.uploadedDocumentEdit.visibility = View.VISIBLE
            holder.progressFab.visibility = View.VISIBLE
        }
    }

    /**
     * Same rule as bindContractButtons, applied to policy_document and the policy file field and
     * button.
     */
    private fun bindPolicyButtons(document: DocumentModel, holder: DocumentViewHolder) {
        if (document.verification_status == 5) {
            if (document.policy_document == "") {
                holder.policyProgressFab.visibility = View.GONE
                holder.policyDocumentEdit.visibility = View.GONE
            } else {
                holder.policyProgressFab.visibility = View.VISIBLE
                holder.policyDocumentEdit.visibility = View.VISIBLE
            }
        } else {
            holder.policyProgressFab.visibility = View.VISIBLE
            holder.policyDocumentEdit.visibility = View.VISIBLE
        }
    }

    /**
     * Any button other than fab_download is treated as the policy button. The four helpers below
     * share this rule, so a new button id would fall into the policy branch.
     */
    private fun getAbsolutePath(fab: FloatingActionButton, document: DocumentModel): String {
        return if (fab.id == R.id.fab_download) {
            document.contract_absolute_path
        } else {
            document.policy_absolute_path
        }
    }

    /**
     * Returns the server-side document path that DownloadTask resolves against the base URL.
     */
    private fun getDocumentPath(fab: FloatingActionButton, document: DocumentModel): String {
        return if (fab.id == R.id.fab_download) {
            document.contract_document
        } else {
            document.policy_document
        }
    }

    /**
     * Reads the per-document flag that DownloadTask sets in onPreExecute and onProgressUpdate and
     * clears in onPostExecute.
     */
    private fun isDownloading(fab: FloatingActionButton, document: DocumentModel): Boolean {
        return if (fab.id == R.id.fab_download) {
            document.isContractDownlading
        } else {
            document.isPolicyDownlading
        }
    }

    /**
     * Drops everything up to and including the first "/". For example, "docs/a/b.pdf" gives
     * "a/b.pdf", and a value with no "/" stays whole because indexOf returns -1.
     */
    private fun getDocumentFileName(fab: FloatingActionButton, document: DocumentModel): String {
        return if (fab.id == R.id.fab_download) {
            document.contract_document_path.substring(document.contract_document_path.indexOf("/") + 1)
        } else {
            document.policy_document_path.substring(document.policy_document_path.indexOf("/") + 1)
        }
    }

    /**
     * The file's name, after the last "/": a URL or "folder/name.pdf" gives "name.pdf", and
     * "name.pdf" stays unchanged.
     */
    private fun extractFileName(documentName: String): String {
        return documentName.substring(documentName.lastIndexOf("/") + 1)
    }

    /**
     * A click does one of three things. If no local path is recorded and a download is running, it
     * shows a toast. If no local path is recorded and nothing is running, it starts a DownloadTask
     * into an external file. Once onPostExecute has recorded the path, it opens the local file.
     */
    private fun onDownloadClick(position: Int, fab: FloatingActionButton) {
        val document = list[position]
        val documentPath = getAbsolutePath(fab,list[position])
        val isDownloading = isDownloading(fab,list[position])
        // A result of "--" from stringOrDash is taken to mean that no local copy has been recorded
        // yet.
        val pathOrDash = AppUtils.stringOrDash(documentPath)

        if (pathOrDash == "--") {
            if (isDownloading) {
                AppUtils.showToast(context,AppHelper.getLocalizedString(
                        context,"ASSIST_DOWNLOADING"))
            } else {
                val file = AppUtils.getExternalFile(
                        context, getDocumentFileName(fab,document))
                // 1 marks the contract document and 2 the policy document, matching documentType
                // in DownloadTask.
                val downloadTask = DownloadTask(context, file, position, if(fab.id == R.id.fab_download) 1 else 2)
                // Only the relative document path is passed. doInBackground resolves it against
                // the base URL from AppPreferences.
                downloadTask.execute(getDocumentPath(fab,document))
            }
        } else {
            AppHelper.openFileByType(
                    context, documentPath, 0)
        }
    }

    /**
     * The color is looked up by verification_status. When the lookup gives null, the background is
     * not set in this bind.
     */
    private fun bindStatusColor(document: DocumentModel, holder: DocumentViewHolder) {
        val statusColor = StatusColors.instance.colors()[document.verification_status]
        if (statusColor != null) {
            holder.statusMessage.setBackgroundColor(Color.parseColor(statusColor))
        }
    }

    /**
     * Shows only the file name after the last "/", and shows an empty field when there is no
     * document.
     */
    private fun bindContractDocument(document: DocumentModel, holder: DocumentViewHolder) {
        val contractDocument = AppUtils.stringOrDash(document.contract_document)
        holder.uploadedDocumentEdit.setText(if (contractDocument != "--") extractFileName(document.contract_document) else "")
    }

    /**
     * The dialog writes the chosen date into the model as yyyy-MM-dd and displays it as
     * dd-MMM-yyyy. The edit text's id decides which field is written: the effective-date field
     * sets policy_effective_date, the document expiry field sets both expiry_date and
     * contract_end_date, and any other field sets policy_expiry_date.
     */
    private fun showDatePickerDialog(editText: TextInputEditText, position: Int) {
        val document = list[position]
        val datePickerDialog: DatePickerDialog
        val calendar = Calendar.getInstance()

        datePickerDialog = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // monthOfYear is zero-based, so 1 is added, and %02d pads to two digits. For
                // example, month index 2 and day 5 give "-03-05" after the year.
                editText.setText(AppUtils.convertDateFormat(year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth),
                        "yyyy-MM-dd", "dd-MMM-yyyy"))
                if (editText.id == R.id.txt_insurance_effective_on) {
                    document.policy_effective_date = year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth)
                } else if (editText.id == R.id.doc_expiry_date) {
                    document.expiry_date = year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth)
                    document.contract_end_date = year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth)
                } else {
                    document.policy_expiry_date = year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth)
                }
                // The listener receives the row position captured when the dialog was opened.
                if (onDateChangeListener != null) {
                    onDateChangeListener.onDateChanged(position)
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        // A policy expiry date can be chosen only after an effective date is set, and the
        // effective date becomes the picker's minimum. An effective date that does not split into
        // exactly three parts shows the same toast as a missing one.
        if (editText.id == R.id.edt_insurance_expiry_on) {
            if (AppUtils.stringOrDash(document.policy_effective_date) != "--") {
                val calendarSelected = Calendar.getInstance()
                val splitDate = document.policy_effective_date.split("-")
                if (splitDate.size == 3) {
                    calendarSelected.set(Calendar.YEAR, splitDate[0].toInt())
                    // Calendar months are zero-based, so a stored "03" becomes index 2.
                    calendarSelected[Calendar.MONTH] = splitDate[1].toInt() - 1
                    calendarSelected[Calendar.DAY_OF_MONTH] = splitDate[2].toInt()
                    datePickerDialog.setMinDate(calendarSelected)
                    datePickerDialog.show(
                            context.supportFragmentManager, "DatePickerDialog")
                } else {
                    AppUtils.showToast(context,AppHelper.getLocalizedString(
                        context,"ASSIST_PLEASE_SELECT_THE_INSURANCE_EFFECTIVE_DATE"))
                }

            } else {
                AppUtils.showToast(context,AppHelper.getLocalizedString(
                    context,"ASSIST_PLEASE_SELECT_THE_INSURANCE_EFFECTIVE_DATE"))
            }
        } else {
            // Every other date field uses today as its minimum, so earlier dates cannot be picked.
            datePickerDialog.setMinDate(calendar)
            datePickerDialog.show(
                    context.supportFragmentManager, "DatePickerDialog")
        }
    }

    /**
     * Used for the editable statuses. It shows an editable expiry field filled from
     * contract_end_date, whereas the read-only branch of onBindViewHolder shows the same date only
     * as label text.
     */
    private fun bindRequiredExpiry(document: DocumentModel, holder: DocumentViewHolder) {
        // contractType is fixed for the whole adapter, so type 1 never shows the document expiry
        // field in any row.
        if (document.isReqExpiryDate == 1 && contractType != 1) {
            holder.docExpiryDateEdit.visibility = View.VISIBLE
            holder.docExpiryDateLayout.visibility = View.VISIBLE
            holder.docExpiryDateEdit.setText(AppUtils.convertDateFormat(document.contract_end_date, "yyyy-MM-dd", "dd-MMM-yyyy"))
            holder.docExpiryLabel.visibility = View.VISIBLE
        } else {
            holder.docExpiryDateLayout.visibility = View.GONE
            holder.docExpiryDateEdit.visibility = View.GONE
            holder.docExpiryLabel.visibility = View.GONE
        }
    }

    /**
     * Contract types 2 and 3 hide the contract start and end date fields and use the document
     * wording for the type and name hints. Any other type uses the contract wording.
     */
    private fun bindDocumentTypeHints(contractType: Int, context: Context, holder: DocumentViewHolder) {
        if (contractType == 3 || contractType == 2) {
            holder.contractStartDateLayout.visibility = View.GONE
            holder.contractEndDateLayout.visibility = View.GONE
            holder.contractTypeLayout.hint = AppHelper.getLocalizedString(context, "ASSIST_DOCUMENT_TYPE")
            holder.contractNameLayout.hint = AppHelper.getLocalizedString(context, "ASSIST_DOCUMENT_NAME")
        } else {
            holder.contractTypeLayout.hint = AppHelper.getLocalizedString(context, "ASSIST_CONTRACT_TYPE")
            holder.contractNameLayout.hint = AppHelper.getLocalizedString(context, "ASSIST_CONTRACT_NAME")
        }
    }

    /**
     * An empty policy expiry date shows as blank text, and any other value is converted for
     * display.
     */
    private fun bindPolicyExpiry(document: DocumentModel, holder: DocumentViewHolder) {
        holder.expiryDateEdit.setText(AppUtils.stringOrDash(document.policy_expiry_date).let { if (it != "--") AppUtils.convertDateFormat(document.policy_expiry_date, "yyyy-MM-dd", "dd-MMM-yyyy") else "" })
    }

    /**
     * Uses the same blank-or-convert rule as bindPolicyExpiry, applied to the effective date.
     */
    private fun bindPolicyEffective(document: DocumentModel, holder: DocumentViewHolder) {
        holder.effectiveDateEdit.setText(AppUtils.stringOrDash(document.policy_effective_date).let { if (it != "--") AppUtils.convertDateFormat(document.policy_effective_date, "yyyy-MM-dd", "dd-MMM-yyyy") else "" })
    }

    private fun bindPolicyDocument(document: DocumentModel, holder: DocumentViewHolder) {
        val policyDocument = AppUtils.stringOrDash(document.policy_document)
        holder.policyDocumentEdit.setText(if (policyDocument != "--") extractFileName(document.policy_document) else "")
    }

    /**
     * The whole policy section is shown only when is_policy_include is 1. The policy text watchers
     * check the same flag before writing.
     */
    private fun bindPolicyInclude(document: DocumentModel, holder: DocumentViewHolder) {
        if (document.is_policy_include == 1) {
            holder.policyLayout.visibility = View.VISIBLE
        } else {
            holder.policyLayout.visibility = View.GONE
        }
    }

    /**
     * Chooses one of three states. A running download shows the cancel icon and its percent. A
     * recorded local path shows the view icon and resets the bar to 0. Otherwise the download icon
     * is shown.
     */
    private fun updateDownloadButton(isDownloading: Boolean, docProgress: Int, downloadFab: FloatingActionButton, progressBar: ProgressBar, position: Int, absPath: String?) {
        if (!isDownloading) {
            val downloadedFilePath = AppUtils.stringOrDash(absPath)
            if (downloadedFilePath != "--") {
                progressBar.progress = 0
                downloadFab.setImageResource(R.drawable.ic_manual_view)
            } else {
                downloadFab.setImageResource(R.drawable.ic_file_download_black_24dp)
            }
        } else {
            downloadFab.setImageResource(R.drawable.ic_cancel_download)
            progressBar.progress = docProgress
        }
    }

    /**
     * Every bind rewrites texts, visibility and enabled state from the model, because holders are
     * reused across rows. The setText calls here also fire the policy text watchers attached in
     * the holder.
     */
    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val document = list[position]
        bindDocumentTypeHints(contractType, context, holder)
        holder.contractNameLabel.setText(document.contract_name)
        holder.contractTypeLabel.setText(document.contracttype)
        holder.contractStartDateEdit.setText(AppUtils.convertDateFormat(document.contract_start_date, "yyyy-MM-dd", "dd-MMM-yyyy"))
        holder.contractEndDateEdit.setText(AppUtils.convertDateFormat(document.contract_end_date, "yyyy-MM-dd", "dd-MMM-yyyy"))
        holder.policyNameEdit.setText(document.policy_number)
        holder.policyProducerEdit.setText(document.policy_producer)
        holder.producerNoEdit.setText(document.producer_contact_no)
        // The status text comes from the contractStatus lookup, keyed by the status number as a
        // string.
        holder.statusMessage.setText(LookupContract.lookup(context, DropdownKeys.contractStatus, document.verification_status.toString()))


        bindContractDocument(document, holder)
        bindPolicyEffective(document, holder)
        bindPolicyExpiry(document, holder)
        bindPolicyDocument(document, holder)
        bindStatusColor(document, holder)
        // These four statuses make the row editable. The policy download button is hidden first
        // and shown again below only if a policy document exists.
        if (document.verification_status == 0 || document.verification_status == 3 || document.verification_status == 4 || document.verification_status == 1) {
            holder.uploadedDocumentEdit.visibility = View.VISIBLE
            holder.policyDocumentEdit.visibility = View.VISIBLE
            holder.policyNameEdit.isEnabled = true
            holder.policyProducerEdit.isEnabled = true
            holder.producerNoEdit.isEnabled = true
            holder.policyProgressFab.visibility = View.GONE
            // A blank or whitespace-only path counts as no document, so the button stays hidden
            // and its icon is not updated.
            if(document.contract_document.trim().isNullOrEmpty()) {
                holder.progressFab.visibility = View.GONE
            }
            else {
                holder.progressFab.visibility = View.VISIBLE
                updateDownloadButton(document.isContractDownlading,document.contractDocprogress, holder.contractDownloadFab, holder.contractProgressBar, position, document.contract_absolute_path)
            }

            if(document.policy_document.trim().isNullOrEmpty()) {
                holder.policyProgressFab.visibility = View.GONE
            }
            else {
                holder.policyProgressFab.visibility = View.VISIBLE
                updateDownloadButton(document.isPolicyDownlading,document.policyDocprogress, holder.policyDownloadFab, holder.policyProgressBar, position, document.policy_absolute_path)
            }
            bindRequiredExpiry(document, holder)
        } else {
            holder.docExpiryDateEdit.visibility = View.GONE
            holder.docExpiryDateLayout.visibility = View.GONE
            if (document.isReqExpiryDate == 1 && contractType != 1) {
                holder.docExpiryLabel.visibility = View.VISIBLE
                holder.docExpiryLabel.text = String.format(context.resources.getString(R.string.details_concat), AppHelper.getLocalizedString(
                        context,"ASSIST_DOCUMENT_EXPIRY_DATE"), AppUtils.convertDateFormat(document.contract_end_date, "yyyy-MM-dd", "dd-MMM-yyyy"))
            } else {
                holder.docExpiryLabel.visibility = View.GONE
            }
            holder.policyNameEdit.isEnabled = false
            holder.policyProducerEdit.isEnabled = false
            holder.producerNoEdit.isEnabled = false
            bindContractButtons(document, holder)
            bindPolicyButtons(document, holder)
            // Both icons are updated even when bindContractButtons or bindPolicyButtons has just
            // hidden the buttons.
            updateDownloadButton(document.isContractDownlading,document.contractDocprogress, holder.contractDownloadFab, holder.contractProgressBar, position, document.contract_absolute_path)
            updateDownloadButton(document.isPolicyDownlading,document.policyDocprogress, holder.policyDownloadFab, holder.policyProgressBar, position, document.policy_absolute_path)
        }
        // Runs last, so the policy section's visibility depends only on is_policy_include,
        // whatever the status branch did.
        bindPolicyInclude(document, holder)

    }


    /**
     * Every row uses the same layout, and viewType is not used.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {

        return DocumentViewHolder(inflater.inflate(R.layout.document_list_item, parent, false))
    }

    fun setOnDateChangeListener(onDateChangeListener: OnDateChangeListener) {
        this.onDateChangeListener = onDateChangeListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Stores the given list reference and redraws every row. A DownloadTask that is still running
     * writes by its saved position into whichever list is current when its callbacks run.
     */
    fun updateList(list: ArrayList<DocumentModel>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Looks up every child view once per holder. The holder is its own click listener and
     * dispatches on the clicked view's id.
     */
    inner class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val policyNameLayout: TextInputLayout = itemView.findViewById(R.id.ll_policy_name)
        val policyProducerLayout: TextInputLayout = itemView.findViewById(R.id.ll_policy_producer)
        val contractEndDateLayout: TextInputLayout = itemView.findViewById(R.id.ll_contract_end_date)
        val fromDateLayout: TextInputLayout = itemView.findViewById(R.id.til_from_date)
        val toDateLayout: TextInputLayout = itemView.findViewById(R.id.til_to_date)
        val producerNoLayout: TextInputLayout = itemView.findViewById(R.id.ll_producer_no)
        val documentLayout: TextInputLayout = itemView.findViewById(R.id.til_doc)
        val docExpiryDateEdit: TextInputEditText = itemView.findViewById(R.id.doc_expiry_date)
        val docExpiryDateLayout: TextInputLayout = itemView.findViewById(R.id.til_doc_expiry_date)
        val docExpiryLabel: TextViewFont = itemView.findViewById(R.id.label_document_expiry_date)
        val policyProgressFab: ProgressFloatingActionButton = itemView.findViewById(R.id.policyProgressFAB)
        val progressFab: ProgressFloatingActionButton = itemView.findViewById(R.id.progressFloatingActionButton)
        val contractTypeLayout: TextInputLayout = itemView.findViewById(R.id.til_contract_type)
        val contractNameLayout: TextInputLayout = itemView.findViewById(R.id.til_contract_name)
        val contractStartDateLayout: TextInputLayout = itemView.findViewById(R.id.ll_contract_start_date)
        val contractStartDateEdit: TextInputEditText = itemView.findViewById(R.id.txt_contract_start_date)
        val contractEndDateEdit: TextInputEditText = itemView.findViewById(R.id.txt_contract_end_date)
        val uploadDocumentLayout: TextInputLayout = itemView.findViewById(R.id.ll_upload_document)
        val uploadedDocumentEdit: TextInputEditText = itemView.findViewById(R.id.edt_uploaded_document)
        val contractNameLabel: TextInputEditText = itemView.findViewById(R.id.txt_label_contract_name)
        val contractTypeLabel: TextInputEditText = itemView.findViewById(R.id.txt_label_contract_type)
        val policyLayout: LinearLayout = itemView.findViewById(R.id.policy_layout)
        val policyNameEdit: TextInputEditText = itemView.findViewById(R.id.edt_policy_name)
        val policyProducerEdit: TextInputEditText = itemView.findViewById(R.id.edt_policy_producer)
        val producerNoEdit: TextInputEditText = itemView.findViewById(R.id.edt_producer_no)
        val effectiveDateEdit: TextInputEditText = itemView.findViewById(R.id.txt_insurance_effective_on)
        val expiryDateEdit: TextInputEditText = itemView.findViewById(R.id.edt_insurance_expiry_on)
        val policyDocumentEdit: TextInputEditText = itemView.findViewById(R.id.edt_policy_document)
        val statusMessage: TextViewFont = itemView.findViewById(R.id.status_message)
        val contractProgressBar: ProgressBar = itemView.findViewById(R.id.progress_download)
        val contractDownloadFab: FloatingActionButton = itemView.findViewById(R.id.fab_download)
        val policyProgressBar: ProgressBar = itemView.findViewById(R.id.policy_progress_download)
        val policyDownloadFab: FloatingActionButton = itemView.findViewById(R.id.fab_policy_download)

        /**
         * Listeners are attached once per holder, not per bind. Hints that never change are set
         * here, while the hints that depend on contractType are set in bindDocumentTypeHints.
         */
        init {
            contractDownloadFab.setOnClickListener(this)
            policyDownloadFab.setOnClickListener(this)
            uploadedDocumentEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachments, 0)
            docExpiryDateEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender, 0)
            effectiveDateEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender, 0)
            expiryDateEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_calender, 0)
            policyDocumentEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_attachments, 0)

            contractStartDateLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_CONTRACTSTARTDATE")
            contractEndDateLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_CONTRACTENDDATE")
            uploadDocumentLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_PLEASE_SELECT_DOCUMENT")
            docExpiryDateLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_DOCUMENT_EXPIRY_DATE")
            policyNameLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_POLICY_NUMBER")
            policyProducerLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_POLICY_PRODUCER")
            producerNoLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_PRODUCER_PHONE_NUMBER")
            documentLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_PLEASE_SELECT_DOCUMENT")
            fromDateLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_PLEASE_SELECT_START_DATE")
            toDateLayout.hint = AppHelper.getLocalizedString(
                    context,"ASSIST_PLEASE_SELECT_END_DATE")
            policyDocumentEdit.setOnClickListener(this)
            uploadedDocumentEdit.setOnClickListener(this)
            effectiveDateEdit.setOnClickListener(this)
            expiryDateEdit.setOnClickListener(this)
            docExpiryDateEdit.setOnClickListener(this)
            // Each watcher reads layoutPosition on every change, so a reused holder writes into
            // whichever row it currently shows.
            bindTextWatcher(1, policyNameEdit)
            bindTextWatcher(2, policyProducerEdit)
            bindTextWatcher(3, producerNoEdit)
        }

        // type: 1 = policy number, 2 = policy producer, 3 = producer contact number
        private fun bindTextWatcher(type: Int, editText: TextInputEditText) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                // Each edit is compared with the stored value before it is written. This way, the
                // setText in onBindViewHolder that puts back the same text does not count as a
                // change. For example, binding "P-1" into a row whose policy_number is already
                // "P-1" gives equal true and no callback.
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    if (list[layoutPosition].is_policy_include == 1) {
                        val equal: Boolean
                        if (type == 1) {
                            equal = if (list[layoutPosition].policy_number == charSequence.toString()) {
                                true
                            } else {
                                list[layoutPosition].policy_number = charSequence.toString()
                                false
                            }
                        } else if (type == 2) {
                            equal = if (list[layoutPosition].policy_producer == charSequence.toString()) {
                                true
                            } else {
                                list[layoutPosition].policy_producer = charSequence.toString()
                                false
                            }
                        } else {
                            equal = if (list[layoutPosition].producer_contact_no == charSequence.toString()) {
                                true
                            } else {
                                list[layoutPosition].producer_contact_no = charSequence.toString()
                                false
                            }
                        }
                        // Text edits are reported through the same listener as date picks, with
                        // the row position.
                        if (onDateChangeListener != null && !equal) {
                            onDateChangeListener.onDateChanged(layoutPosition)
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        }

        /**
         * The policy date pickers open only for the editable statuses. The document expiry picker
         * and both download buttons are not gated by status here.
         */
        override fun onClick(view: View) {
            when (view.id) {
                R.id.edt_insurance_expiry_on -> if (list[layoutPosition].verification_status == 0
                        || list[layoutPosition].verification_status == 3
                        || list[layoutPosition].verification_status == 4
                        || list[layoutPosition].verification_status == 1) showDatePickerDialog(expiryDateEdit, layoutPosition)
                R.id.txt_insurance_effective_on -> if (list[layoutPosition].verification_status == 0
                        || list[layoutPosition].verification_status == 3
                        || list[layoutPosition].verification_status == 4
                        || list[layoutPosition].verification_status == 1) showDatePickerDialog(effectiveDateEdit, layoutPosition)
                R.id.doc_expiry_date -> showDatePickerDialog(docExpiryDateEdit, layoutPosition)
                R.id.fab_download -> onDownloadClick(layoutPosition,contractDownloadFab)
                R.id.fab_policy_download -> onDownloadClick(layoutPosition,policyDownloadFab)
                // Document type 1 is reported for the contract file field and 2 for the policy
                // file field.
                R.id.edt_uploaded_document -> if (onItemClickListener != null && list[layoutPosition].verification_status == 0
                        || list[layoutPosition].verification_status == 3
                        || list[layoutPosition].verification_status == 4
                        || list[layoutPosition].verification_status == 1) onItemClickListener.onDocumentClick(layoutPosition, 1)
                R.id.edt_policy_document -> if (onItemClickListener != null && list[layoutPosition].verification_status == 0
                        || list[layoutPosition].verification_status == 3
                        || list[layoutPosition].verification_status == 4
                        || list[layoutPosition].verification_status == 1) onItemClickListener.onDocumentClick(layoutPosition, 2)
            }
        }

    }

    /**
     * Receives the row position and the document type, 1 for contract and 2 for policy.
     */
    interface OnItemClickListener {
        fun onDocumentClick(position: Int, documentType : Int)
    }

    /**
     * Called after a date pick and after a changed policy text edit, with the position of the row
     * whose model changed.
     */
    interface OnDateChangeListener {
        fun onDateChanged(position: Int)
    }

    // documentType: 1 = contract document, 2 = policy document
    private inner class DownloadTask(context: Context, private val file: File, private val position : Int, private val documentType : Int) : AsyncTask<String?, String?, String?>() {

        /**
         * Kept only as a weak reference, so onPostExecute updates the row only while this context
         * is still reachable.
         */
        private val contextRef: WeakReference<Context>  = WeakReference(context)

        /**
         * Returns the file's name on success or a fixed message on failure. onPostExecute tells
         * the two apart by comparing the result with the name.
         */
        override fun doInBackground(vararg fUrl: String?): String {
            var count: Int
            try {
                // fUrl[0] is resolved relative to the base URL, as java.net.URL does. For example,
                // a base ending in "/api/" with "docs/a.pdf" gives ".../api/docs/a.pdf".
                val url = URL(URL(AppPreferences(context).getBaseUrl()), fUrl[0])
                val connection = url.openConnection()
                connection.connect()
                // URLConnection reports -1 here when the server sends no length. The percent
                // calculation below guards against this.
                val lengthOfFile = connection.contentLength
                // The input is read through an 8192-byte buffer, and data is copied in 1024-byte
                // chunks. Both streams are closed, and with the input the connection, whatever
                // happens.
                BufferedInputStream(connection.getInputStream(), 8192).use { input ->
                    FileOutputStream(file).use { output ->
                        val data = ByteArray(1024)
                        var total: Long = 0
                        while (input.read(data).also { count = it } != -1) {
                            total += count.toLong()
                            // Percent of the reported content length copied so far; 512 of 2048
                            // bytes gives 25. It is published as a string on every 1024-byte chunk,
                            // and stays 0 when the server reports no length.
                            val prg = if (lengthOfFile > 0) (total * 100 / lengthOfFile).toInt() else 0
                            publishProgress("" + prg)
                            // Only count bytes are written, because the last read can fill just
                            // part of the buffer.
                            output.write(data, 0, count)
                        }
                        output.flush()
                    }
                }
                // Only the name is returned. The full path is read from file in onPostExecute.
                return file.absoluteFile.name
            } catch (e: Exception) {
                // Any exception, from building the URL through writing the file, is logged and
                // falls through to the failure message.
                AppHelper.logException(e)
            }
            return "Something went wrong"
        }

        override fun onPostExecute(message: String?) {
            // The flag is cleared and the row refreshed only while the context is still reachable.
            // The absolute path is recorded only once the whole file is written; from then on
            // onDownloadClick sees a non-dash path and opens it. A failed download is told.
            val taskContext = contextRef.get()
            if(taskContext != null) {
                val downloaded = message == file.absoluteFile.name
                if (documentType == 1) {
                    list[position].isContractDownlading = false
                    if (downloaded) list[position].contract_absolute_path = file.absolutePath
                } else {
                    list[position].isPolicyDownlading = false
                    if (downloaded) list[position].policy_absolute_path = file.absolutePath
                }
                if (!downloaded) AppUtils.showToast(taskContext, AppHelper.getLocalizedString(taskContext, "ASSIST_SOMETHING_WENT_WRONG"))
                notifyItemChanged(position)
            }
        }

        /**
         * Runs on the main thread for each published chunk. It sets the downloading flag again and
         * stores the percent, which always parses because doInBackground publishes only integers.
         * It then redraws the row.
         */
        override fun onProgressUpdate(vararg progress: String?) {
            super.onProgressUpdate(*progress)
            if (documentType == 1) {
                list[position].isContractDownlading = true
                list[position].contractDocprogress = progress[0]!!.toInt()
            } else {
                list[position].isPolicyDownlading = true
                list[position].policyDocprogress = progress[0]!!.toInt()
            }
            notifyItemChanged(position)
        }

        /**
         * The flag is set before the background work begins, so a second click during the download
         * shows the toast in onDownloadClick instead of starting another task.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (documentType == 1) {
                list[position].isContractDownlading = true
            } else {
                list[position].isPolicyDownlading = true
            }
            notifyItemChanged(position)
        }

    }

    /**
     * Runs once when the adapter class is first loaded. It lets AppCompat use vector drawable
     * resources in places such as the compound drawables set in the holder.
     */
    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

}
