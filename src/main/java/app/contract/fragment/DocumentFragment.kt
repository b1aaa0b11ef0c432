/*
 * Shows one group of documents from a ContractModel and lets the user attach a file to each row,
 * then saves the rows as JSON. The group comes from the arguments that newInstance stores and
 * onViewCreated reads. Tapping a row stores its position in selectedIndex and opens the system
 * document picker. onActivityResult checks the file type, CopyDocumentTask copies the bytes into a
 * local file, and handleCopiedFile opens AttachmentPickerDialog. When that dialog closes, onClosed
 * writes the path into documents[selectedIndex]. The save button runs validateDocuments, then
 * builds JSON from the marked rows and posts it through ContractViewModel.
 */
package app.contract.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.attachment.ui.AttachmentPickerDialog
import app.binding.FragmentDocumentBinding
import app.contract.documents.DocumentListAdapter
import app.contract.viewmodel.ContractViewModel
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.helpers.DocumentTypes
import resources.ResourceUtils
import app.strings.ApiEndpoints
import fileutils.FilePathResolver
import imaging.ImageLoader
import com.symera.bectalk.R
import com.symera.innomaint.feature.attachment.model.AttachmentsModel
import com.symera.innomaint.feature.contract_management.model.ContractModel
import com.symera.innomaint.feature.contract_management.model.DocumentModel
import com.symera.innomaint.utils.views.DividerDecoration
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The fragment is its own listener for clicks, row taps, date changes and the attachment dialog's
 * close event. The same documents list reference is passed to the adapter and edited in place by
 * the callbacks.
 */
class DocumentFragment : Fragment(), View.OnClickListener,
    DocumentListAdapter.OnItemClickListener,
    DocumentListAdapter.OnDateChangeListener,
    AttachmentPickerDialog.DialogCloseListener {

    private lateinit var layoutBinding: FragmentDocumentBinding
    private lateinit var contractViewModel: ContractViewModel
    /**
     * 1 selects the contracts list, 2 the compliances list, and any other value the general list.
     * The value also changes the expiry rules in validateDocuments and saveDocuments.
     */
    private var contractType: Int = 0
    private var adapter: DocumentListAdapter? = null
    /**
     * This stays an empty list if reading the arguments fails in onViewCreated.
     */
    private var documents: ArrayList<DocumentModel> = ArrayList()
    /**
     * Holds the row whose file picker is open. onDocumentClick sets it and onClosed reads it, so a
     * pick always writes back to the last tapped row.
     */
    private var selectedIndex: Int = 0

    companion object {
        /**
         * Keys "documents" and "contract_type" must match the ones onViewCreated reads. A fragment
         * built without these arguments falls into the catch there and shows the no-result text.
         */
        fun newInstance(contractModel: ContractModel, contractType: Int): DocumentFragment {
            return DocumentFragment()
                .apply {
                    arguments = Bundle().apply {
                        putParcelable("documents", contractModel)
                        putInt("contract_type", contractType)
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layoutBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.fragment_document, container,
                false
            )
        return layoutBinding.root
    }

    @SuppressLint("DefaultLocale")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // NewInstanceFactory.create builds a fresh ContractViewModel each time the view is
        // created. No ViewModelStore holds it.
        contractViewModel = ViewModelProvider.NewInstanceFactory().create(ContractViewModel::class.java)

        layoutBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The list can use a fixed size because rows are edited in place and never added or
        // removed here.
        layoutBinding.recyclerView.setHasFixedSize(true)
        layoutBinding.recyclerView.addItemDecoration(
            DividerDecoration.DividerDecorationBuilder(requireActivity())
                .setColor(ResourceUtils.getColor(requireActivity(), android.R.color.transparent))
                .setSize(R.dimen.size_5)
                .build())

        // turn off change animations of the item animator
        val itemAnimator = layoutBinding.recyclerView.itemAnimator as SimpleItemAnimator?
        itemAnimator!!.setSupportsChangeAnimations(false)

        // A null arguments bundle or a null model throws inside this block. The catch then hides
        // the list and shows the no-result text.
        try {
            val model = arguments!!.getParcelable<ContractModel>("documents")
            contractType = arguments!!.getInt("contract_type")

            // For example, contractType 2 shows model.compliances, and contractType 5 shows
            // model.general.
            when (contractType) {
                1 -> documents = model!!.contracts
                2 -> documents = model!!.compliances
                else -> documents = model!!.general
            }

            adapter = DocumentListAdapter(requireActivity(), documents, contractType)
            layoutBinding.recyclerView.adapter = adapter
            adapter!!.setOnItemClickListener(this)
            adapter!!.setOnDateChangeListener(this)

            // Only one of the list and the no-result text is visible at a time.
            if (documents.size > 0) {
                layoutBinding.recyclerView.visibility = View.VISIBLE
                layoutBinding.txtNoResult.visibility = View.GONE
            } else {
                layoutBinding.recyclerView.visibility = View.GONE
                layoutBinding.txtNoResult.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            AppHelper.logException(e)
            layoutBinding.recyclerView.visibility = View.GONE
            layoutBinding.txtNoResult.visibility = View.VISIBLE
        }

        // Only the compliance group relabels the save button. The other groups keep the label from
        // the layout.
        if (contractType == 2) {
            layoutBinding.txtSave.text = AppHelper.getLocalizedString(activity!!, "ASSIST_SAVE")
        }
        layoutBinding.txtSave.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.txt_save -> {
                saveDocuments()
            }
        }
    }

    private fun openDocumentPicker(requestCode: Int) {
        startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, DocumentTypes.getMimeTypes())
        }, requestCode)
    }

    /**
     * Copies the picked content URI into a local file on a background thread. On the main thread
     * it then passes the file to handleCopiedFile, or shows an error toast when the result is
     * null.
     */
    @SuppressLint("StaticFieldLeak")
    inner class CopyDocumentTask constructor(
        fragment: DocumentFragment,
        private val documentUri: Uri,
        private val file: File,
        private val requestCode: Int
    ) : AsyncTask<String, File, File>() {

        /**
         * Holding the fragment weakly lets the task notice when the fragment has been released.
         */
        private val fragmentRef: WeakReference<DocumentFragment> = WeakReference(fragment)

        override fun doInBackground(vararg params: String): File? {
            // A fragment that is gone, or no longer in its screen, drops the copy.
            val activity = fragmentRef.get()?.activity ?: return null
            // The local copy takes its name from the resolved path's file name, so picking two
            // files with the same name gives the same target file.
            val localFile = AppUtils.getExternalFile(
                activity,
                file.name
            )
            try {
                val inputStream: InputStream? =
                    activity.contentResolver?.openInputStream(documentUri)
                // The whole document is read into memory at once, and use closes the stream
                // afterwards.
                val data = inputStream!!.use { it.readBytes() }
                try {
                    // createNewFile returns false when the file already exists. FileOutputStream
                    // then overwrites the old contents.
                    localFile.createNewFile()
                    FileOutputStream(localFile).use { it.write(data) }
                } catch (e: FileNotFoundException) {
                    AppHelper.logException(e)
                    return null
                } catch (e: IOException) {
                    AppHelper.logException(e)
                    return null
                }
            } catch (e: IOException) {
                AppHelper.logException(e)
                return null
            }
            // An open or write that threw returned null above, and onPostExecute then attaches nothing.
            return localFile
        }

        /**
         * Adds nothing beyond the base call.
         */
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(localFile: File?) {
            super.onPostExecute(localFile)
            // Results arriving after the fragment was detached are dropped, because
            // requireActivity would throw there.
            val fragment = fragmentRef.get()?.takeIf { it.isAdded } ?: return
            if (localFile != null) {
                fragment.handleCopiedFile(requestCode, localFile)
            } else {
                AppUtils.showToast(
                    fragment.requireActivity(),
                    AppHelper.getLocalizedString(fragment.requireActivity(), "ASSIST_SOMETHING_WENT_WRONG")
                )
            }
        }
    }

    /**
     * Wraps the copied file in one AttachmentsModel whose name has a millisecond timestamp prefix.
     * For example, 123456 and "lease.pdf" give "123456_lease.pdf". Request 17 uses document_type 4
     * and request 18 uses 3. Any other code shows no dialog.
     */
    fun handleCopiedFile(requestCode: Int, destination: File) {
        val list = ArrayList<AttachmentsModel>()
        if (requestCode == 17) {
            val filePath = destination.absolutePath
            val timestamp = Calendar.getInstance().timeInMillis
            val filename = "${timestamp}_${destination.name}"
            list.add(AttachmentsModel(filePath, filename, "application/document", 4))
            // The dialog gets this fragment as its close listener, so its result comes back
            // through onClosed.
            AttachmentPickerDialog(this).newInstance(
                1008,
                "",
                list
            ).show(childFragmentManager, "")
        } else if (requestCode == 18) {
            val filePath = destination.absolutePath
            val timestamp = Calendar.getInstance().timeInMillis
            val filename = "${timestamp}_${destination.name}"
            list.add(AttachmentsModel(filePath, filename, "application/document", 3))
            AttachmentPickerDialog(this).newInstance(
                1008,
                "",
                list
            ).show(childFragmentManager, "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result with no data does nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val uri = data.data
            if (uri != null) {
                try {
                    // The resolved path only supplies the file name and MIME type. The bytes are
                    // read from the content URI inside the task.
                    val path = FilePathResolver.getPath(activity, uri)
                    val file = File(path)

                    // The MIME type is taken from the path's file URI and must be one of the types
                    // offered to the picker. Otherwise a toast reports an invalid format.
                    if (DocumentTypes.getMimeTypes().toList()
                            .contains(ImageLoader.getMimeType(Uri.fromFile(file), activity))
                    ) {
                        CopyDocumentTask(this, uri, file, requestCode).execute()
                    } else {
                        AppUtils.showToast(
                            requireActivity(),
                            AppHelper.getLocalizedString(
                                requireActivity(),
                                "ASSIST_INVALID_FILE_FORMAT"
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Failures in path resolution or type lookup are only logged, and the user
                    // sees no message.
                    AppHelper.logException(e)
                }
            }
        }
    }

    /**
     * The position must be stored before the picker opens, because onClosed writes the result to
     * documents[selectedIndex].
     */
    override fun onDocumentClick(position: Int, documentType: Int) {
        selectedIndex = position
        pickDocument(documentType)
    }

    private fun pickDocument(documentType: Int) {
        when (documentType) {
            // Document type 1 maps to request code 17. Every other type maps to 18.
            // onActivityResult passes the code through unchanged to handleCopiedFile.
            1 -> { // contract
                openDocumentPicker(17)
            }
            else -> { // policy
                openDocumentPicker(18)
            }
        }
    }

    /**
     * Only rows marked isDocumentUploaded are sent. If no row is marked, an empty list is still
     * submitted. Any JSONException is logged and nothing is sent.
     */
    private fun saveDocuments() {
        if (validateDocuments().not()) {
            return
        }
        try {
            // The request body is {"list": [...], "contracttype": contractType}, with one object
            // per marked row.
            val dataObject = JSONObject()
            val dataArray = JSONArray()
            for (item in documents) {
                if (item.isDocumentUploaded) {
                    val doc = JSONObject()
                    doc.put("id", item.id)
                    doc.put("cid", item.cid)
                    doc.put("contract_url", item.contract_document_path)
                    // Contracts always send flag 0 and no dates. For other groups, a row with
                    // isReqExpiryDate 1 sends flag 1 plus its start and expiry dates. A row with
                    // flag 0 sends only the flag.
                    if (contractType == 1) {
                        doc.put("expiry_date_flag", 0)
                    } else {
                        doc.put("expiry_date_flag", item.isReqExpiryDate)
                        if (item.isReqExpiryDate == 1) {
                            doc.put("start_date", item.contract_start_date)
                            doc.put("expiry_date", item.expiry_date)
                        }
                    }
                    doc.put("insurance", item.insurance)
                    // putPolicyFields adds the policy keys to the same object and returns it.
                    dataArray.put(putPolicyFields(item, doc))
                }
            }
            dataObject.put("list", dataArray)
            dataObject.put("contracttype", contractType)
            submitContract(dataObject)
        } catch (e: JSONException) {
            AppHelper.logException(e)
        }
    }

    /**
     * Checks only rows marked uploaded and stops at the first failure, showing one toast and
     * returning false. Each marked row needs a contract document. It needs an expiry date when the
     * flag is 1 outside contracts, and all six policy fields when is_policy_include is 1.
     */
    private fun validateDocuments(): Boolean {
        for (item in documents) {
            if (item.isDocumentUploaded) {
                if (item.contract_document.isEmpty()) {
                    AppUtils.showToast(
                        requireActivity(),
                        AppHelper.getLocalizedString(
                            requireActivity(),
                            "ASSIST_PLEASE_UPLOAD_CONTRACT_DOCUMENT"
                        )
                    )
                    return false
                }
                if (item.isReqExpiryDate == 1){
                    // An expiry date counts as missing when stringOrDash turns it into "--".
                    if ( AppUtils.stringOrDash(item.expiry_date) == "--" && contractType != 1) {
                        AppUtils.showToast(
                            requireActivity(),
                            AppHelper.getLocalizedString(
                                requireActivity(),
                                "ASSIST_PLEASE_SELECT_EXPIRY_DATE_OF_THE_DOCUMENT"
                            )
                        )
                        return false
                    }
                }
                if (item.is_policy_include == 1) {
                    if (item.policy_number.isEmpty() || item.policy_producer.isEmpty() ||
                        item.producer_contact_no.isEmpty() || item.policy_effective_date.isEmpty() ||
                        item.policy_expiry_date.isEmpty() || item.policy_document.isEmpty()
                    ) {
                        AppUtils.showToast(
                            requireActivity(), AppHelper.getLocalizedString(
                                requireActivity(),
                                "ASSIST_PLEASE_FILL_ALL_THE_POLICY_DETAILS"
                            )
                        )
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Policy keys are written only when is_policy_include is 1, so the server receives them
     * exactly when validateDocuments has required them.
     */
    private fun putPolicyFields(item: DocumentModel, doc: JSONObject): JSONObject {
        if (item.is_policy_include == 1) {
            doc.put("policy_number", item.policy_number)
            doc.put("policy_producer", item.policy_producer)
            doc.put("policy_producer_phone_number", item.producer_contact_no)
            doc.put("policy_effective_date", item.policy_effective_date)
            doc.put("policy_expiry_date", item.policy_expiry_date)
            doc.put("policy_document", item.policy_document)
        }
        return doc
    }

    /**
     * Handles the submit response. A null response is ignored, and a response that fails to parse
     * is logged.
     */
    private class ContractObserver(
        val context: FragmentActivity,
        val fragment: DocumentFragment,
        val dataObject: JSONObject
    ) : Observer<String?> {

        override fun onChanged(response: String?) {
            try {
                if (response != null) {
                    val resultsObject = JSONObject(response)
                    // optBoolean gives false when "status" is absent, so such a response goes to
                    // the error path with its "message" text.
                    val status = resultsObject.optBoolean("status")
                    val messages = resultsObject.optString("message")
                    if (status) {
                        // Hiding the save button after success means it comes back only after
                        // another attachment or date change.
                        fragment.layoutBinding.txtSave.visibility = View.GONE
                        AppUtils.showToast(
                            context,
                            AppHelper.getLocalizedString(
                                context,
                                context.getString(R.string.assist_changes_saved_succssfully_heading)
                            )
                        )
                    } else {
                        AppHelper.handleAPIError(context, messages)
                    }
                }
            } catch (e: Exception) {
                AppHelper.logException(e)
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity. The LiveData is observed with
     * the fragment as its lifecycle owner.
     */
    private fun submitContract(dataObject: JSONObject) {
        activity?.let { safeContext ->
            val accessToken = ApiEndpoints.getInstance(false, safeContext).sessionToken
            contractViewModel
                .submit(safeContext, dataObject, accessToken)
                .observe(this, ContractObserver(safeContext, this, dataObject))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClosed(type: Int, imagePath: String, attachmentModel: ArrayList<AttachmentsModel>) {
        // Only the first attachment is used. document_type 4 (request 17) sets both contract
        // fields. Any other type sets both policy fields.
        if (attachmentModel[0].document_type == 4) {
            // Only attachmentModel[0] is read, so an empty list throws here. A null files_location
            // is stored as an empty string, which validateDocuments then rejects.
            documents[selectedIndex].contract_document = attachmentModel[0].files_location ?: ""
            documents[selectedIndex].contract_document_path = attachmentModel[0].files_location ?: ""
        } else {
            documents[selectedIndex].policy_document = attachmentModel[0].files_location ?: ""
            documents[selectedIndex].policy_document_path = attachmentModel[0].files_location ?: ""
        }

        // Marking the row makes saveDocuments include it, and showing the button allows the save.
        documents[selectedIndex].isDocumentUploaded = true
        // The adapter gets the same list that was just changed, so the row shows its new file.
        adapter!!.updateList(documents)
        layoutBinding.txtSave.visibility = View.VISIBLE
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onDateChanged(position: Int) {
        documents[position].isDocumentUploaded = true
        layoutBinding.txtSave.visibility = View.VISIBLE
    }

    /**
     * Adds nothing beyond the base call.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
