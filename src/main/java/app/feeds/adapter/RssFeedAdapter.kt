/*
 * Lists RSS feed items in a horizontal layout with a single row type, each row showing the feed
 * and the name of the adapter's current group. setFeeds replaces the list and redraws it.
 * onCreateViewHolder saves the parent's context before building a holder, because each holder's
 * init reads that context to set the localized read-more label. Taps go to RssFeedActionListener
 * with the row position and feed type 2, which tells shared handlers these are RSS items.
 */
package app.feeds.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel

import app.binding.RssFeedHorizontalItemBinding
import app.helpers.AppHelper

class RssFeedAdapter(list: ArrayList<RSSFeedModel>, private val listener: RssFeedActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var feeds: ArrayList<RSSFeedModel> = list
    /**
     * Shared by all rows. setGroup does not redraw, so the name reaches a row only when that row
     * is next bound.
     */
    private var group: GroupModel? = null
    /**
     * Must be assigned before any RssFeedViewHolder is constructed, since its init uses it;
     * onCreateViewHolder keeps that order.
     */
    lateinit var context: Context
    fun getGroup(): GroupModel? {
        return this.group
    }

    fun setGroup(group: GroupModel?) {
        this.group = group
    }

    fun setFeeds(list: ArrayList<RSSFeedModel>) {
        feeds = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one holder type exists here, so every row is bound.
        when (holder) {
            is RssFeedViewHolder -> {
                val feed: RSSFeedModel = feeds[position]
                holder.bind(feed)
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return RssFeedViewHolder(DataBindingUtil.inflate<RssFeedHorizontalItemBinding>(LayoutInflater.from(parent.context),
                R.layout.rss_feed_horizontal_list_item, parent, false), listener)
    }

    inner class RssFeedViewHolder(val binding: RssFeedHorizontalItemBinding, private val listener: RssFeedActionListener) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.likesView.setOnClickListener(this)
            binding.sharesCount.setOnClickListener(this)
            binding.commentsCount.setOnClickListener(this)
            binding.feedImage.setOnClickListener(this)
            binding.headerTextView.setOnClickListener(this)
            binding.descriptionTextView.setOnClickListener(this)
            binding.root.setOnClickListener(this)
            binding.txtReadmore.setOnClickListener(this)
            // Set once per holder, since the label does not depend on the bound feed.
            binding.txtReadmore.text = AppHelper.getLocalizedString(context, "ASSIST_READ_MORE")

        }

        fun bind(rssFeedModel: RSSFeedModel) {
            binding.feed = rssFeedModel
            binding.setGroupName(group?.group_name)
            binding.executePendingBindings()
        }

        /**
         * Any id not matched, including the row root, falls through to onMore. The read-more label
         * has its own onReadMore callback.
         */
        override fun onClick(view: View?) {
            when {
                view?.id == R.id.tv_like -> listener.onLike(adapterPosition, 2)
                view?.id == R.id.tv_share -> listener.onShare(adapterPosition, 2)
                view?.id == R.id.tv_comment -> listener.onComment(adapterPosition, 2)
                view?.id == R.id.img_ev -> listener.onImageClick(adapterPosition, 2)
                view?.id == R.id.txt_readmore -> listener.onReadMore(adapterPosition, 2)
                view?.id == R.id.btn_channel -> listener.onChannel(adapterPosition, 2)
                else -> listener.onMore(adapterPosition, 2)
            }
        }

    }

    interface RssFeedActionListener {
        fun onShare(position: Int, feedType: Int)
        fun onComment(position: Int, feedType: Int)
        fun onMore(position: Int, feedType: Int)
        fun onLike(position: Int, feedType: Int)
        fun onChannel(position: Int, feedType: Int)
        fun onImageClick(position: Int, feedType: Int)
        fun onReadMore(position: Int, feedType: Int)
    }
}
