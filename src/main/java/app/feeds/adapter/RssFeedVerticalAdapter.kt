/*
 * Displays a vertical list of RSS feed posts, each with its own nested comments list, plus spinner
 * rows for entries whose id is 0. Each feed row binds its model and the group name through data
 * binding, builds a fresh CommentsAdapter for that row's comments, and forwards taps on its
 * controls to an OnFeedActionListener with the row position and the fixed type 2. All nested
 * comment lists draw their item views from one shared pool. When a comments adapter reports an
 * action, this adapter lowers that feed's comment count and redraws the row.
 */
package app.feeds.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.BaseRssFeedItemBinding
import app.helpers.AppHelper
import app.helpers.AppUtils
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel
import com.symera.innomaint.utils.views.DividerDecoration.DividerDecorationBuilder

class RssFeedVerticalAdapter(
    private var feeds: ArrayList<RSSFeedModel>,
    private val listener: OnFeedActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CommentsAdapter.CommentActionListener {
    /**
     * Only its group_name is read, in bind; while this is null every row's group name binding
     * receives null.
     */
    var group: GroupModel? = null
    private val progressType = 0
    private val feedType = 1

    /**
     * Position of the row that last posted a comment; stays 0 until a post happens.
     */
    var selectedPosition = 0
    /**
     * Assigned from the parent in onCreateViewHolder, so it is only usable once a row has been
     * created; the empty-comment toast depends on it.
     */
    lateinit var context: Context

    /**
     * Shared by every row's nested comments list, so comment item views that scroll off with one
     * feed can be reused by another instead of being inflated again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == feedType) {
            val feedsListItemBinding = DataBindingUtil.inflate<BaseRssFeedItemBinding>(
                layoutInflater,
                R.layout.rss_feed_vertical_list_item,
                parent,
                false
            )
            return RssFeedViewHolder(feedsListItemBinding, listener)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.progress_list_item, parent, false)
            return ProgressViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A feed with id 0 is treated as a loading placeholder; for example, two real feeds
        // followed by an entry with id 0 give two feed rows and a spinner row at index 2.
        return if (feeds[position].id != 0) feedType else progressType
    }

    override fun getItemCount(): Int {
        return feeds.size
    }

    /**
     * Returns the adapter's own list, not a copy, so changes the caller makes reach the adapter
     * but are not announced to the RecyclerView.
     */
    fun getFeeds(): ArrayList<RSSFeedModel> {
        return this.feeds
    }

    /**
     * Swaps the list reference and redraws every row, since no diff between old and new lists is
     * computed.
     */
    fun setFeeds(feeds: ArrayList<RSSFeedModel>) {
        this.feeds = feeds
        notifyDataSetChanged()
    }

    /**
     * Spinner rows carry no data, so only feed rows are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RssFeedViewHolder) {
            holder.bind(feeds[position])
            val commentsList = holder.binding.rvComments
            // The cast requires the model's comments to be an ArrayList at runtime.
            val comments = feeds[position].comments as ArrayList<CommentsModel>
            // A new comments adapter is built on every bind, given this feed's position and the
            // value 2 alongside the comments.
            val commentsAdapter = CommentsAdapter(
                comments,
                2,
                commentsList.context,
                position
            )
            // Registers this adapter so comment actions arrive at onCommentAction below.
            commentsAdapter.onItemClickListener = this
            commentsList.adapter = commentsAdapter
        }
    }

    inner class ProgressViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar1)
        }
    }

    inner class RssFeedViewHolder(
        val binding: BaseRssFeedItemBinding,
        private val listener: OnFeedActionListener
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        /**
         * Listeners, the localized read-more label and the divider are set once per holder here
         * rather than in bind, so rebinding a recycled holder does not stack extra decorations on
         * its comments list.
         */
        init {
            binding.root.setOnClickListener(this)
            binding.tvLike.setOnClickListener(this)
            binding.txtComments.setOnClickListener(this)
            binding.tvShare.setOnClickListener(this)
            binding.btnChannel.setOnClickListener(this)
            binding.imgEv.setOnClickListener(this)
            binding.feedDescriptionView.setOnClickListener(this)
            binding.txtReadmore.setOnClickListener(this)
            binding.txtReadmore.text = AppHelper.getLocalizedString(binding.root.context, "ASSIST_READ_MORE")
            binding.commentBox.btnPost.setOnClickListener(this)

            val rv = binding.rvComments
            rv.setRecycledViewPool(recycledViewPool)
            rv.addItemDecoration(
                DividerDecorationBuilder(rv.context)
                    .setColor(
                        rv.resources.getColor(android.R.color.transparent)
                    )
                    .setSize(R.dimen._10sdp)
                    .build()
            )
        }

        /**
         * executePendingBindings applies the new model at once, so a recycled row shows the right
         * post before layout instead of on a later frame.
         */
        fun bind(rssFeedModel: RSSFeedModel) {
            binding.setRssFeedModel(rssFeedModel)
            binding.setGroupName(group?.group_name)
            binding.executePendingBindings()
        }

        /**
         * Every action reports the holder's current adapter position and the fixed type 2; clicks
         * on views not matched below, such as the row root, go to the description handler.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.ev_desc -> {
                    listener.onDescriptionClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.txt_readmore -> {
                    listener.onReadMoreClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.img_ev -> {
                    listener.onImageClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.tv_like -> {
                    listener.onLikeClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.tv_comment -> {
                    listener.onCommentClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.btn_channel -> {
                    listener.onChannelClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.tv_share -> {
                    listener.onShareClicked(
                        adapterPosition,
                        2
                    )
                }

                R.id.btn_post -> {
                    val edComment = binding.commentBox.edtFeedComments
                    // Empty input only shows a localized toast and returns, so the listener never
                    // receives an empty comment.
                    if (edComment.text == null || edComment.text!!.isEmpty()) {
                        AppUtils.showToast(
                            context,
                            AppHelper.getLocalizedString(context, "ASSIST_PLEASE_ENTER_THE_COMMENT")
                        )
                        return
                    }
                    // Records the posting row before calling the listener, then clears the field
                    // so a second tap hits the empty check instead of resending the text.
                    selectedPosition = adapterPosition
                    listener.onCommentPosted(
                        adapterPosition,
                        2, edComment.text.toString()
                    )
                    edComment.setText("")
                }

                else -> {
                    listener.onDescriptionClicked(
                        adapterPosition,
                        2
                    )
                }
            }
        }
    }

    /**
     * Row action callbacks; position is the holder's adapter position and type is the value the
     * row passes, 2 for every call in this adapter.
     */
    interface OnFeedActionListener {
        fun onLikeClicked(position: Int, type: Int)
        fun onCommentClicked(position: Int, type: Int)
        fun onShareClicked(position: Int, type: Int)
        fun onChannelClicked(position: Int, type: Int)
        fun onDescriptionClicked(position: Int, type: Int)
        fun onReadMoreClicked(position: Int, type: Int)
        fun onImageClicked(position: Int, type: Int)
        fun onCommentPosted(position: Int, type: Int, comment: String)
    }

    /**
     * Takes a feed position, lowers that feed's comments_count by one and rebinds the row, which
     * also rebuilds its comments adapter.
     */
    override fun onCommentAction(position: Int) {
        feeds[position].comments_count = feeds[position].comments_count - 1
        notifyItemChanged(position)
    }
}
