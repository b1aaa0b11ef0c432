/*
 * Lists network feed items vertically, each row holding a nested list of its comments and a
 * comment box for posting new ones. As in the horizontal list, an id of 0 marks a progress row. On
 * each bind the nested RecyclerView gets a fresh CommentsAdapter built from that feed's comments
 * and its row position, with this adapter as its action listener, so onCommentAction can lower
 * that feed's comment count. A posted comment is checked for empty text, recorded in
 * selectedPosition and passed to NetworkFeedVerticalActionListener.onCommentPosted, after which
 * the box is cleared.
 */
package app.feeds.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.utils.views.DividerDecoration

import app.binding.NetworkFeedListItemBindingBase
import app.helpers.AppHelper
import app.helpers.AppUtils

class NetworkFeedVerticalAdapter(list: ArrayList<NetworkFeedModel>, private val listener: NetworkFeedVerticalActionListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentsAdapter.CommentActionListener {
    /**
     * Treats position as an index into feeds, lowers that feed's comments_count by one (for
     * example 5 becomes 4) and rebinds only that row.
     */
    override fun onCommentAction(position: Int) {
        feeds[position].comments_count = feeds[position].comments_count - 1
        notifyItemChanged(position)
    }

    private var feeds: ArrayList<NetworkFeedModel> = list
    private var defaultViewType = 0
    private val feedViewType = 1
    private var group: GroupModel? = null
    /**
     * One pool for all nested comment lists, so comment row views recycled from one feed row can
     * be reused by another instead of being inflated again.
     */
    private val sharedViewPool = RecyclerView.RecycledViewPool()
    /**
     * Set in onCreateViewHolder before any holder exists; the post handler uses it for the toast
     * and the localized text.
     */
    lateinit var context: Context
    /**
     * Adapter position of the row where a comment was last posted. It is written just before
     * onCommentPosted, so code reacting to that callback can read it.
     */
    var selectedPosition: Int = 0

    /**
     * Returns the live list, so changes made through it are seen by the adapter but need a notify
     * call before they show.
     */
    fun getFeeds(): ArrayList<NetworkFeedModel> {
        return feeds
    }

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

    override fun getItemViewType(position: Int): Int {
        // Items without an id are shown as the progress row
        return if (feeds[position].id != 0) {
            feedViewType
        } else {
            defaultViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NetworkFeedVerticalViewHolder -> {
                val feed: NetworkFeedModel = feeds[position]
                holder.bind(feed)
                val commentsList = holder.binding.commentsList
                // The feed's comments must be an ArrayList, or this cast throws.
                val list = feeds[position].comments as ArrayList<CommentsModel>
                // A new CommentsAdapter is made on every bind, so the nested list always shows the
                // comments of the feed now at this position. The position lets it report actions
                // back for this row.
                val commentsAdapter = CommentsAdapter(list, 1, commentsList.context, position)
                commentsAdapter.onItemClickListener = this

                commentsList.adapter = commentsAdapter
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stored before any holder is built, because the holders' click handling reads it.
        context = parent.context
        return when {
            feedViewType == viewType -> {
                NetworkFeedVerticalViewHolder(DataBindingUtil.inflate<NetworkFeedListItemBindingBase>(LayoutInflater.from(parent.context),
                        R.layout.network_feed_vertical_list_item, parent, false), listener)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_list_item, parent, false)
                VerticalProgressViewHolder(view)
            }
        }
    }


    inner class NetworkFeedVerticalViewHolder(val binding: NetworkFeedListItemBindingBase, private val listener: NetworkFeedVerticalActionListener) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.tvLike.setOnClickListener(this)
            binding.tvShare.setOnClickListener(this)
            binding.btnChannel.setOnClickListener(this)
            binding.commentsCount.setOnClickListener(this)
            binding.ivNetworkFeed.setOnClickListener(this)
            binding.commentBox.btnPost.setOnClickListener(this)
            binding.commentBox.root.setOnClickListener(this)

            val recyclerView = binding.commentsList
            // Done once per holder in init, so rebinding does not change the pool.
            recyclerView.setRecycledViewPool(sharedViewPool);
            // Adds transparent spacing of _10sdp between comments. It is added here rather than in
            // bind because each addItemDecoration call would stack another decoration.
            recyclerView.addItemDecoration(DividerDecoration.DividerDecorationBuilder(recyclerView.context)
                    .setColor(recyclerView.resources.getColor(android.R.color.transparent)).setSize(R.dimen._10sdp).build())
        }

        fun bind(networkFeedModel: NetworkFeedModel) {
            binding.feed = networkFeedModel
            binding.setGroupName(group?.group_name)
            binding.executePendingBindings()
        }

        override fun onClick(view: View?) {
            when {
                view?.id == R.id.tv_like -> listener.onLike(adapterPosition, 1)
                view?.id == R.id.tv_share -> listener.onShare(adapterPosition, 1)
                view?.id == R.id.btn_channel -> listener.onChannel(adapterPosition, 1)
                view?.id == R.id.tv_comment -> listener.onComment(adapterPosition, 1)
                view?.id == R.id.iv_network_feed -> listener.onImageClick(adapterPosition, 1)
                view?.id == R.id.btn_post -> {
                    // Missing or empty text stops here with a localized toast and no callback.
                    if (binding.commentBox.edtFeedComments.text == null || binding.commentBox.edtFeedComments.text!!.isEmpty()) {
                        AppUtils.showToast(context, AppHelper.getLocalizedString(context, "ASSIST_PLEASE_ENTER_THE_COMMENT"))
                        return
                    }
                    selectedPosition = adapterPosition
                    listener.onCommentPosted(adapterPosition, 1, binding.commentBox.edtFeedComments.text.toString())
                    // Cleared only after the callback has received the text as a String.
                    binding.commentBox.edtFeedComments.setText("")
                }
                else -> listener.onMore(adapterPosition, 1)
            }
        }

    }

    inner class VerticalProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val mProgressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
        }
    }

    /**
     * Same callbacks as the horizontal adapter, plus onCommentPosted carrying the entered text.
     */
    interface NetworkFeedVerticalActionListener {
        fun onShare(position: Int, feedType: Int)
        fun onComment(position: Int, feedType: Int)
        fun onMore(position: Int, feedType: Int)
        fun onLike(position: Int, feedType: Int)
        fun onChannel(position: Int, feedType: Int)
        fun onImageClick(position: Int, feedType: Int)
        fun onCommentPosted(position: Int, feedType: Int, comment: String)
    }
}
