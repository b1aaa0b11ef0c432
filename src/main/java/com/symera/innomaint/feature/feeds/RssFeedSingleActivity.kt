/*
 * Shows one RSS feed post with its comments, lets the user like, comment on, repost or open it,
 * and hands the edited post back to the screen that opened it. onCreate reads the post, group
 * list, selected group and list position from the launching intent, binds the post and calls
 * loadComments, whose observers refresh the adapter and the counts. The like, comment,
 * repost-result and comment-action handlers each change the in-memory rssFeedModel, then reassign
 * it to the binding and call executePendingBindings so the counts redraw at once. onBackPressed
 * packs the model, a trimmed comment list and the original index into a result intent.
 */
package com.symera.innomaint.feature.feeds

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.binding.FeedBinding
import app.feeds.adapter.CommentsAdapter
import viewmodel.CommentViewModel
import viewmodel.FeedsViewModel
import app.helpers.AppHelper
import app.helpers.AppUtils
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import org.json.JSONObject

class RssFeedSingleActivity : BaseActivity(),
    View.OnClickListener, CommentsAdapter.CommentActionListener {

    private lateinit var layoutBinding: FeedBinding
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var commentViewModel: CommentViewModel

    private var groupList = arrayListOf<GroupModel>()
    private var selectedGroup: GroupModel? = null
    /**
     * Position of this post in the caller's list, read from "index" (default 0) and returned
     * unchanged by onBackPressed so the caller knows which row to replace.
     */
    private var index = 0
    private var feedCommentsAdapter: CommentsAdapter? = null

    private var rssFeedModel: RSSFeedModel? = null
    /**
     * Replaced wholesale on each emission of getComments; onBackPressed trims its result from
     * whatever list is here last.
     */
    private var comments = arrayListOf<CommentsModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setTitle(AppHelper.getLocalizedString(this, "ASSIST_RSS_FEED"))

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_rss_feed_single)
        // NewInstanceFactory builds a fresh instance on every call, so each onCreate gets new view
        // models rather than ones kept in this activity's ViewModelStore.
        commentViewModel = ViewModelProvider.NewInstanceFactory().create(CommentViewModel::class.java)
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(FeedsViewModel::class.java)

        selectedGroup = intent.getParcelableExtra("selected_list")
        // Falls back to an empty model, and rssFeedModel is assigned nowhere else, so the later
        // non-null assertions on it do not fail when the extra is missing.
        rssFeedModel = intent.getParcelableExtra("obj") ?: RSSFeedModel()
        groupList = intent.getParcelableArrayListExtra("list") ?: arrayListOf()
        index = intent.getIntExtra("index", 0)

        layoutBinding.model = rssFeedModel
        layoutBinding.executePendingBindings()

        // The adapter starts with the same list object as comments; after the first emission
        // comments points to a new list, which setComments passes on.
        feedCommentsAdapter = CommentsAdapter(comments, 2, this)
        feedCommentsAdapter?.onItemClickListener = this
        layoutBinding.includeRssFeed.rvComments.adapter = feedCommentsAdapter
        layoutBinding.includeRssFeed.rvComments.addItemDecoration(
            DividerDecoration.DividerDecorationBuilder(this)
                .setColor(resources.getColor(android.R.color.transparent))
                .setSize(R.dimen._10sdp)
                .build()
        )

        // The comments list does not take nested scroll gestures itself; scrollToBottom moves the
        // outer scrollView instead.
        layoutBinding.includeRssFeed.rvComments.isNestedScrollingEnabled = false
        // The comment box inside the feed include stays hidden; text is typed into
        // includeCommentBox, whose post button is wired below.
        layoutBinding.includeRssFeed.commentBox.root.visibility = View.GONE

        layoutBinding.includeRssFeed.btnChannel.visibility = View.INVISIBLE
        layoutBinding.includeRssFeed.btnChannel.setOnClickListener(this)
        layoutBinding.includeRssFeed.imgEv.setOnClickListener(this)
        layoutBinding.includeRssFeed.tvShare.setOnClickListener(this)
        layoutBinding.includeRssFeed.tvLike.setOnClickListener(this)
        layoutBinding.includeCommentBox.btnPost.setOnClickListener(this)
        layoutBinding.includeRssFeed.txtReadmore.setOnClickListener(this)

        loadComments()

        // Routing through onBackPressed means the toolbar arrow also returns the updated post as a
        // result.
        toolbar.setNavigationOnClickListener {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        }

        layoutBinding.walkieTalkieBottomBar.tvGroupName.text = selectedGroup?.group_name

        layoutBinding.includeTopBar.ivForum.setOnClickListener(this)
        layoutBinding.includeTopBar.ivSettings.setOnClickListener(this)
        layoutBinding.includeTopBar.ivBadge.setOnClickListener(this)
        layoutBinding.walkieTalkieBottomBar.root.setOnClickListener(this)
        layoutBinding.tvNetworkFeed.text = AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEED")
        layoutBinding.includeRssFeed.txtReadmore.text = AppHelper.getLocalizedString(this, "ASSIST_READ_MORE")
        layoutBinding.includeCommentBox.edtFeedComments.hint = AppHelper.getLocalizedString(this, "ASSIST_WRITE_A_COMMENT")
    }

    private fun loadComments() {
        val commentRequestJsonObject = JSONObject()
        commentRequestJsonObject.put("post_id", rssFeedModel?.post_id)
        commentRequestJsonObject.put("show_comments", true)

        // Each emission swaps the list, refreshes the adapter, then copies the post stats into the
        // model so the counts follow the server reply.
        commentViewModel.getComments().observe(this) { it ->
            comments = it
            feedCommentsAdapter?.setComments(comments)
            updateFeedFromResponse()
        }
        // Scrolls to the newest comment each time loading reports false.
        commentViewModel.getLoading().observe(this) { loading ->
            if (!loading) {
                scrollToBottom()
            }
        }
        commentViewModel.fetchComments(this, commentRequestJsonObject, "", 2)
    }

    private fun toggleLike() {
        val feedLikeRequestJsonObject = JSONObject()
        feedLikeRequestJsonObject.put("post_id", rssFeedModel?.post_id)
        // The like state from before the tap is sent, and the model is flipped right away without
        // waiting for a reply: a liked post with 5 likes shows as unliked with 4.
        feedsViewModel.likePost(this, feedLikeRequestJsonObject, "", 0, rssFeedModel!!.current_user_like, 1)
        updateLikeState(rssFeedModel!!.current_user_like)
    }

    private fun submitComment() {
        val comment = layoutBinding.includeCommentBox.edtFeedComments.text
        // A comment made only of spaces passes this check.
        if (comment.isNullOrEmpty()) {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_ENTER_THE_COMMENT"))
            return
        }
        AppUtils.hideKeyboard(this)
        val commentRequestJsonObject = JSONObject()
        commentRequestJsonObject.put("user_comment", layoutBinding.includeCommentBox.edtFeedComments.text.toString())
        commentRequestJsonObject.put("post_id", rssFeedModel?.post_id)
        commentViewModel.postComment(this, commentRequestJsonObject, "")
        // The field is cleared and the count raised locally straight after the request is sent,
        // for example from 3 to 4.
        layoutBinding.includeCommentBox.edtFeedComments.setText("")
        rssFeedModel?.comments_count = rssFeedModel!!.comments_count + 1
        rssFeedModel?.current_user_comment = true
        try {
            // Writing the new values into the view model's stats object means a later
            // updateFeedFromResponse reads them back instead of the older server counts; any
            // exception is ignored and the local model keeps its values.
            commentViewModel.getPostStats().value?.put("comments_count", rssFeedModel!!.comments_count)
            commentViewModel.getPostStats().value?.put("current_user_comment", rssFeedModel!!.current_user_comment)
        } catch (_: Exception) {}
        layoutBinding.model = rssFeedModel
        layoutBinding.executePendingBindings()
    }

    private fun scrollToBottom() {
        // The 100 ms delay lets the layout settle after the adapter change; a height of 0 means
        // nothing is measured yet and no scroll is made.
        Handler().postDelayed({
            val vh = layoutBinding.scrollView.height
            if (vh > 0) {
                val childBottom = layoutBinding.scrollView.getChildAt(layoutBinding.scrollView.childCount - 1).bottom
                // Distance from the current position to the last child's bottom: bottom 2000,
                // padding 0, height 800, scrollY 300 gives 900, ending at scrollY 1200.
                val scrollBy = childBottom + layoutBinding.scrollView.paddingBottom - vh - layoutBinding.scrollView.scrollY
                layoutBinding.scrollView.smoothScrollBy(0, scrollBy)
            }
        }, 100)
    }

    private fun updateFeedFromResponse() {
        // getInt and getBoolean throw when a key is absent, and nothing here catches that, so
        // every one of the six keys must be present in the stats.
        val postStats = commentViewModel.getPostStats().value
        if (postStats != null) {
            rssFeedModel!!.comments_count = postStats.getInt("comments_count")
            rssFeedModel!!.shares_count = postStats.getInt("shares_count")
            rssFeedModel!!.likes_count = postStats.getInt("likes_count")
            rssFeedModel!!.current_user_comment = postStats.getBoolean("current_user_comment")
            rssFeedModel!!.current_user_share = postStats.getBoolean("current_user_share")
            rssFeedModel!!.current_user_like = postStats.getBoolean("current_user_like")
            layoutBinding.model = rssFeedModel
            layoutBinding.executePendingBindings()
        }
    }

    /**
     * Receives the state from before the toggle and inverts it, moving likes_count by one in the
     * matching direction.
     */
    private fun updateLikeState(currentUserLike: Boolean) {
        rssFeedModel!!.current_user_like = !currentUserLike
        if (currentUserLike) rssFeedModel!!.likes_count -= 1 else rssFeedModel!!.likes_count += 1
        layoutBinding.model = rssFeedModel
        layoutBinding.executePendingBindings()
    }

    override fun onCommentAction(position: Int) {
        // Lowers the count by one whatever the position.
        rssFeedModel!!.comments_count -= 1
        layoutBinding.model = rssFeedModel
        layoutBinding.executePendingBindings()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 7 matches the repost launch in onClick; only a RESULT_OK reply counts one
        // share and marks the post as shared by the current user.
        if (resultCode == RESULT_OK && requestCode == 7) {
            rssFeedModel!!.shares_count += 1
            rssFeedModel!!.current_user_share = true
            layoutBinding.model = rssFeedModel
            layoutBinding.executePendingBindings()
        }
    }

    override fun onBackPressed() {
        // Hand back at most the two latest comments to the calling feed
        if (comments.isEmpty()) {
            rssFeedModel!!.comments = arrayListOf()
        } else if (comments.size == 1 || comments.size == 2) {
            rssFeedModel!!.comments = comments
        } else if (comments.size > 2) {
            // With more than two comments the newest is put first: from c1 to c5 the caller gets
            // [c5, c4], while one or two comments are passed in their existing order.
            val latestTwo = ArrayList<CommentsModel>()
            latestTwo.add(comments[comments.size -1])
            latestTwo.add(comments[comments.size -2])
            rssFeedModel!!.comments = latestTwo
        }
        val intent = Intent()
        intent.putExtra("index", index)
        // Fixed view type 2 goes back with the index so the caller can rebuild the row in the
        // matching layout.
        intent.putExtra("view_type", 2)
        intent.putExtra("obj", rssFeedModel)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share -> {
                // Starts a single-choice repost of this post; its result arrives in
                // onActivityResult under request code 7.
                val intent = Intent(this, RepostActivity::class.java)
                intent.putExtra("request_type", RepostActivity.requestTypeRepost)
                intent.putExtra("list", groupList)
                intent.putExtra("multiple_selection", false)
                intent.putExtra("index", 0)
                intent.putExtra("view_type", 1)
                intent.putExtra("post_id", rssFeedModel!!.post_id)
                startActivityForResult(intent, 7)
            }
            R.id.fl_profile_pic -> startActivity(Intent(this, ProfileActivity::class.java))
            R.id.iv_forum -> AppHelper.launchOrOpenStore(this)
            R.id.iv_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.iv_badge -> startActivity(Intent(this, AccoladesActivity::class.java))
            // The bottom bar's root view is matched by this id.
            R.id.include_walkie_talkie -> {
                if (AppHelper.hasSipExtension(this)) {
                    val intent = Intent(this, WalkieTalkieActivity::class.java)
                    intent.putExtra("list", groupList)
                    intent.putExtra("selected_list", selectedGroup)
                    startActivity(intent)
                    // This screen finishes after the switch, so back does not return here. The
                    // switch happens only when hasSipExtension holds.
                    finish()
                } else {
                    AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS"))
                }
            }
            R.id.tv_network_feed -> {
                // Moves to the network feed with the same group list and selection, and closes
                // this screen as the walkie-talkie branch does.
                val intent = Intent(this, NetworkFeedVerticalActivity::class.java)
                intent.putExtra("list", groupList)
                intent.putExtra("selected_list", selectedGroup)
                startActivity(intent)
                finish()
            }
            R.id.img_ev -> {
                // stringOrDash yields "--" when there is no image, and the tap is then ignored.
                if (AppUtils.stringOrDash(rssFeedModel!!.rssfeed_content.feed_image) != "--") {
                    AppHelper.openFileByType(this, rssFeedModel!!.rssfeed_content.feed_image, 1)
                }
            }
            R.id.btn_post -> submitComment()
            R.id.tv_like -> toggleLike()
            R.id.txt_readmore -> {
                if (AppUtils.stringOrDash(rssFeedModel!!.rssfeed_content.feed_link) != "--") {
                    try {
                        val lIntent = Intent(Intent.ACTION_VIEW)
                        lIntent.data =
                            Uri.parse(rssFeedModel!!.rssfeed_content.feed_link.replace(" ", ""))
                        startActivity(lIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_NO_URL_FOUND"))
                }
            }
        }
    }
}
