/*
 * Holds the contracts reply's three document lists and parcels itself whole through JsonParcel, so
 * the lists move between screens together.
 */
package com.symera.innomaint.feature.contract_management.model

import android.os.Parcel
import android.os.Parcelable
import com.symera.innomaint.utils.JsonParcel

/** The contracts reply: the documents of the Contract, Compliance and General tabs. */
class ContractModel : Parcelable {
    /**
     * The lists start empty rather than null, so they can be read before a reply fills them.
     */
    var contracts: ArrayList<DocumentModel> = ArrayList()
    var compliances: ArrayList<DocumentModel> = ArrayList()
    var general: ArrayList<DocumentModel> = ArrayList()

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = JsonParcel.write(dest, this)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ContractModel> = JsonParcel.creator(ContractModel::class.java)
    }
}
