/*
 * Shows a list of accolades in which any entry whose id is 0 is drawn as a progress row and every
 * other entry is data-bound into an accolade row. The adapter keeps one list reference that
 * callers can read or replace. Row taps are passed to the caller's OnItemClickListener as adapter
 * positions.
 */
package app.feeds.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListItemAccoladesBinding
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.AccoladesModel

class AccoladesAdapter(list: ArrayList<AccoladesModel>, private var listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val emptyViewType = 0
    private val accoladeViewType = 1

    /**
     * Holds the caller's list itself, not a copy, so anyone who changes the list from getItems()
     * must also call a notify method before the RecyclerView sees the change.
     */
    private var items: ArrayList<AccoladesModel> = list

    fun getItems(): ArrayList<AccoladesModel> {
        return items
    }

    fun setItems(list: ArrayList<AccoladesModel>) {
        items = list
        // Refreshes every row because there is no diff between the old list and the new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An id of 0 marks a placeholder entry, such as a loading row at the end of a page.
        return if (items.get(position).id == 0) {
            emptyViewType
        } else {
            accoladeViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows get no data, so only accolade holders are bound.
        when (holder) {
            is AccoladeViewHolder -> {
                val accoladesModel = items.get(position)
                holder.bind(accoladesModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        if (viewType == accoladeViewType) {
            val rowViewBinding: ListItemAccoladesBinding = DataBindingUtil.inflate(inflater, R.layout.list_item_accolades, parent, false)

            return AccoladeViewHolder(rowViewBinding, listener)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_list_item, parent, false)
            return ProgressViewHolder(view)
        }
    }

    inner class AccoladeViewHolder(private val binding: ListItemAccoladesBinding, private val listener: OnItemClickListener) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            // Only taps on itemLayout are reported, not taps on other child views of the row.
            binding.itemLayout.setOnClickListener(this)
        }

        fun bind(accoladesModel: AccoladesModel) {
            binding.setAccoladesModel(accoladesModel)
            binding.executePendingBindings()
        }

        override fun onClick(view: View) {
            // adapterPosition is read at tap time, so it follows later inserts and removals; it
            // can be NO_POSITION while the row is being removed.
            listener.onItemClick(adapterPosition)
        }
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
