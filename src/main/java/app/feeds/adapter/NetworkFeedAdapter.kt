/*
 * Lists network feed items in a horizontal layout, drawing rows whose id is 0 as a progress row
 * instead of a feed. setFeeds swaps the list, and getItemViewType picks the row kind from each
 * item's id. onCreateViewHolder then inflates the matching layout, and NetworkFeedViewHolder binds
 * the feed together with the name of the group held by the adapter. Taps on a row's views become
 * NetworkFeedActionListener calls that carry the row position and feed type 1.
 */
package app.feeds.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel

import app.binding.BaseFeedItemBinding

class NetworkFeedAdapter(list: ArrayList<NetworkFeedModel>, private val listener: NetworkFeedActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var feeds: ArrayList<NetworkFeedModel> = list
    /**
     * View type for progress rows; onCreateViewHolder treats any type other than feedViewType as
     * this one.
     */
    private var defaultViewType = 0
    private val feedViewType = 1
    /**
     * Shared by every row. setGroup does not refresh rows, so the group name shows only in rows
     * bound afterwards, such as after setFeeds.
     */
    private var group: GroupModel? = null

    fun getGroup(): GroupModel? {
        return this.group
    }

    fun setGroup(group: GroupModel?) {
        this.group = group
    }

    fun setFeeds(list: ArrayList<NetworkFeedModel>) {
        feeds = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    /**
     * Example: feeds with ids 42, 57 and 0 give types 1, 1 and 0, so the last row shows the
     * progress layout.
     */
    override fun getItemViewType(position: Int): Int {
        // Items without an id are shown as the progress row
        return if (feeds[position].id != 0)
            feedViewType
        else
            defaultViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress rows need no data, so only feed holders are bound.
        when (holder) {
            is NetworkFeedViewHolder -> {
                val feed: NetworkFeedModel = feeds[position]
                holder.bind(feed)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            feedViewType == viewType -> {
                NetworkFeedViewHolder(DataBindingUtil.inflate<BaseFeedItemBinding>(LayoutInflater.from(parent.context),
                        R.layout.network_feed_horizontal_list_item, parent, false), listener)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_list_item, parent, false)
                ProgressViewHolder(view)
            }
        }
    }

    inner class NetworkFeedViewHolder(val binding: BaseFeedItemBinding, private val listener: NetworkFeedActionListener) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.likesCountText.setOnClickListener(this)
            binding.sharesCountText.setOnClickListener(this)
            binding.titleText.setOnClickListener(this)
            binding.commentsCountText.setOnClickListener(this)
            binding.feedImageView.setOnClickListener(this)
            binding.root.setOnClickListener(this)
        }

        fun bind(networkFeedModel: NetworkFeedModel) {
            // executePendingBindings applies the new feed and group name now rather than on the
            // next frame, so a recycled row does not briefly show the previous feed's data.
            binding.feed = networkFeedModel
            binding.setGroupName(group?.group_name)
            binding.executePendingBindings()
        }

        /**
         * Dispatches on the clicked view's id, and any id not listed, including the row root,
         * falls through to onMore. Each call passes 1 as the feed type, the same value the
         * vertical adapter sends, while RssFeedAdapter sends 2.
         */
        override fun onClick(view: View?) {
            when {
                view?.id == R.id.tv_like -> listener.onLike(adapterPosition, 1)
                view?.id == R.id.tv_share -> listener.onShare(adapterPosition, 1)
                view?.id == R.id.btn_channel -> listener.onChannel(adapterPosition, 1)
                view?.id == R.id.tv_comment -> listener.onComment(adapterPosition, 1)
                view?.id == R.id.img_machine -> listener.onImageClick(adapterPosition, 1)
                else -> listener.onMore(adapterPosition, 1)
            }
        }

    }

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val mProgressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
        }
    }

    /**
     * Position is the adapter position of the tapped row, or -1 if the row was being repositioned.
     * feedType lets one handler serve several feed adapters.
     */
    interface NetworkFeedActionListener {
        fun onShare(position: Int, feedType: Int)
        fun onComment(position: Int, feedType: Int)
        fun onMore(position: Int, feedType: Int)
        fun onLike(position: Int, feedType: Int)
        fun onChannel(position: Int, feedType: Int)

        fun onImageClick(position: Int, feedType: Int)
    }
}
