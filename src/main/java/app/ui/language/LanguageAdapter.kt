/*
 * Shows a list of LanguagesModel entries in a RecyclerView, one text row per entry. Each row
 * displays the entry's name. A tap on the row passes that entry and the tapped view to the
 * OnItemClickListener supplied to the constructor.
 */
package app.ui.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseTextOnlyBinding
import com.symera.bectalk.R
import com.symera.innomaint.feature.profile.model.LanguagesModel

class LanguageAdapter(val languageList: ArrayList<LanguagesModel>,private val onItemClickListener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned only in onCreateViewHolder, so reading it before the first row is created throws.
     */
    lateinit var context: Context

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LanguageViewHolder) {
            holder.attachmentListItemsBinding.txtView.text = languageList[position].name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        context = parent.context
        // The final argument is false because RecyclerView attaches the row view itself.
        val attachmentListItemsBinding: BaseTextOnlyBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.attachment_list_items,
            parent,
            false
        )

        return LanguageViewHolder(attachmentListItemsBinding,onItemClickListener)

    }

    /**
     * An inner class, so onClick reads the adapter's current languageList at the time of the tap.
     */
    inner class LanguageViewHolder(
        val attachmentListItemsBinding: BaseTextOnlyBinding,
        private val listener: OnItemClickListener
    ) : RecyclerView.ViewHolder(attachmentListItemsBinding.root), View.OnClickListener {

        init {
            attachmentListItemsBinding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener.onItemClick(languageList[adapterPosition], v)
        }

    }

    interface OnItemClickListener {

        fun onItemClick(languagesModel: LanguagesModel, v:View)

    }
}
