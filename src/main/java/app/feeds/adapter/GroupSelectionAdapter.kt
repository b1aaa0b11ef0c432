/*
 * Shows a list of groups as tappable rows, each with its name and, when showCheckBox is set, a
 * read-only check box that mirrors the group's selected_status. Row taps go to
 * GroupSelectionListener with the row position. The adapter never changes selected_status itself,
 * so the caller updates the models and then calls setGroups to redraw them.
 */
package app.feeds.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel

import app.binding.BaseFilterItemBinding

class GroupSelectionAdapter(groups: ArrayList<GroupModel>, onItemClickListener: GroupSelectionListener, private val showCheckBox: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var groups: ArrayList<GroupModel> = groups
    private var listener: GroupSelectionListener = onItemClickListener

    /**
     * Keeps the passed list itself, not a copy, and rebinds every row.
     */
    fun setGroups(list: ArrayList<GroupModel>) {
        groups = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupSelectionViewHolder -> {
                holder.binding.txtFilterItem.text = groups[position].group_name

                if (showCheckBox) {
                    holder.binding.checkBox.visibility = View.VISIBLE
                    // The box is not clickable, so touches are not consumed by it and reach the
                    // row's click listener instead.
                    holder.binding.checkBox.isClickable = false
                    holder.binding.checkBox.isChecked = groups[position].selected_status
                } else {
                    holder.binding.checkBox.visibility = View.GONE
                }


            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GroupSelectionViewHolder(DataBindingUtil.inflate<BaseFilterItemBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_group_selection, parent, false), listener)
    }

    inner class GroupSelectionViewHolder(val binding: BaseFilterItemBinding, private val listener: GroupSelectionListener) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        /**
         * adapterPosition is -1 (NO_POSITION) if the row is tapped while its position is pending
         * after a data change, so listeners should check it before indexing into their list.
         */
        override fun onClick(view: View) {
            listener.onItemClick(adapterPosition, view)
        }
    }

    interface GroupSelectionListener {
        fun onItemClick(position: Int, view: View)
    }
}
