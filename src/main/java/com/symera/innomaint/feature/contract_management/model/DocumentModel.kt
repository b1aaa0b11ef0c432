/*
 * Describes one document row as the contracts reply gives it, together with the local download and
 * upload state that its list row needs, and parcels itself whole through JsonParcel. Every text
 * field starts as "" and every number and flag as 0 or false, so a fresh model has no nulls.
 */
package com.symera.innomaint.feature.contract_management.model

import android.os.Parcel
import android.os.Parcelable
import com.symera.innomaint.utils.JsonParcel

/**
 * One contract, compliance or general document of the user, with its optional policy details.
 * The progress and downloading fields are local state of the download buttons.
 */
class DocumentModel : Parcelable {
    var id: String = ""
    var cid: String = ""
    var insurance: String = ""
    var contract_name: String = ""
    var contracttype: String = ""
    var contract_document: String = ""
    var contract_document_path: String = ""
    var contract_absolute_path: String = ""
    var contract_start_date: String = ""
    var contract_end_date: String = ""
    var expiry_date: String = ""
    var policy_document: String = ""
    var policy_document_path: String = ""
    var policy_absolute_path: String = ""
    var policy_number: String = ""
    var policy_producer: String = ""
    var producer_contact_no: String = ""
    var policy_producer_phone_number: String = ""
    var policy_effective_date: String = ""
    var policy_expiry_date: String = ""
    var verification_status: Int = 0
    var isReqExpiryDate: Int = 0
    var is_policy_include: Int = 0
    /**
     * The progress values and downloading flags come in two pairs, one for the contract file and
     * one for the policy file, so each row's two buttons track their own downloads.
     */
    var contractDocprogress: Int = 0
    var policyDocprogress: Int = 0
    var isContractDownlading: Boolean = false
    var isPolicyDownlading: Boolean = false
    var isDocumentUploaded: Boolean = false

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DocumentModel> = JsonParcel.creator(DocumentModel::class.java)
    }
}
