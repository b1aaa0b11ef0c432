/*
 * Shows walkie-talkie channels as circular icons, with spinner rows for entries whose group_id is
 * 0. The selected channel is marked by a border on its icon; tapping an icon moves the selection,
 * tells the OnChannelClickListener and redraws all rows so the old and new borders both update.
 * More channels can be appended to the same list the adapter was built with.
 */
package app.feeds.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseProfileImageBinding
import app.helpers.AppUtils
import imaging.ImageLoader
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.WalkieTalkieGroupModel

class WalkieTalkieChannelAdapter(
    activity: Activity,
    private val channels: ArrayList<WalkieTalkieGroupModel>,
    val listener: OnChannelClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val progressType = 0;
    private val channelType = 1;
    /**
     * Index of the highlighted channel; it starts at 0, so the first row has a border before any
     * tap.
     */
    var selectedPosition = 0;


    /**
     * Appends in place to the list passed to the constructor, so the caller's list grows too, then
     * redraws every row.
     */
    fun addChannels(list: ArrayList<WalkieTalkieGroupModel>) {
        channels.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == channelType) {
            val binding = DataBindingUtil.inflate<BaseProfileImageBinding>(
                inflater,
                R.layout.list_item_walkie_talkie_channel,
                parent,
                false
            )
            return ChannelViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.progress_list_item, parent, false)
            return ProgressViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelViewHolder) {
            holder.bind(channels[position])
            val channel = holder.binding;
            val imgProfile = channel.imgProfile
            // Border width is 7 for the selected row and 0 otherwise; it is set on every bind
            // because recycled holders keep the last value.
            imgProfile.borderWidth = if (selectedPosition == position) 7 else 0
            // A "--" result from stringOrDash means the channel has no usable icon, so the bundled
            // channel drawable is shown instead of loading an image.
            if (AppUtils.stringOrDash(channels[position].group_icon) != "--") {
                ImageLoader.loadCircleImage(
                    channels[position].group_icon,
                    channel.imgProfile
                )
            } else {
                channel.imgProfile.setImageResource(R.drawable.ic_channel)

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A group_id of 0 marks a loading placeholder row.
        return if (channels[position].group_id != 0) channelType else progressType
    }


    interface OnChannelClickListener {
        fun onChannelSelected(position: Int)
    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar1)
        }
    }

    inner class ChannelViewHolder(val binding: BaseProfileImageBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ), View.OnClickListener {
        init {
            binding.imgProfile.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            selectedPosition = adapterPosition
            listener.onChannelSelected(adapterPosition)
            // A full refresh is used because both the previously selected row and the newly
            // selected one need their borders redrawn.
            notifyDataSetChanged()
        }

        fun bind(groupModel: WalkieTalkieGroupModel) {
        }

    }
}
