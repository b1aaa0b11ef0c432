/*
 * Shows one network feed post with its comments and lets the user like, share, comment on or
 * delete it, then hands the edited post back to the screen that opened it. onCreate reads the
 * post, group list, selected group and list index from the intent, binds the post, wires the click
 * listeners and calls loadComments. loadComments attaches observers to CommentViewModel before it
 * starts the fetch. Like, comment, share and comment-removal actions change counters on
 * networkFeedModel at once and rebind it. Each comment-list emission then overwrites those
 * counters from the view model's post stats. onBackPressed and deletePost both finish with
 * RESULT_OK and an intent carrying feedIndex, view_type 1 and the model.
 */
package com.symera.innomaint.feature.feeds

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.NetworkFeedSingleBinding
import app.feeds.adapter.CommentsAdapter
import viewmodel.CommentViewModel
import viewmodel.FeedsViewModel
import app.helpers.AppHelper
import app.helpers.AppUtils
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import org.json.JSONObject

/**
 * The activity is the click listener for every wired view and the adapter's CommentActionListener,
 * so onClick and onCommentAction both report back into this class.
 */
class NetworkFeedSingleActivity : BaseActivity(), View.OnClickListener, CommentsAdapter.CommentActionListener {

    private lateinit var layoutBinding: NetworkFeedSingleBinding
    /**
     * Read from the intent and only passed on to the walkie talkie and RSS screens or shown as the
     * group name; it is null when the extra is absent.
     */
    private var selectedGroup: GroupModel? = null
    private var groupList: ArrayList<GroupModel> = arrayListOf()
    /**
     * The one copy of the post that every action mutates and rebinds; this same object is returned
     * to the caller in the result intent.
     */
    private lateinit var networkFeedModel: NetworkFeedModel
    private lateinit var commentViewModel: CommentViewModel
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var feedCommentsAdapter: CommentsAdapter
    /**
     * Replaced wholesale by each comments emission and trimmed to at most two entries in
     * onBackPressed.
     */
    private var comments = arrayListOf<CommentsModel>()
    /**
     * Position of this post in the caller's list, returned unchanged so the caller can update that
     * row; it defaults to 0 when the extra is missing.
     */
    private var feedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        title = AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEED")
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_network_feed_single)
        // NewInstanceFactory builds plain new instances, not ones scoped to this activity, so a
        // recreated activity starts with empty view models and fetches again.
        commentViewModel = ViewModelProvider.NewInstanceFactory().create(CommentViewModel::class.java)
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(FeedsViewModel::class.java)
        selectedGroup= intent.getParcelableExtra<GroupModel>("selected_list")
        // A missing extra falls back to an empty model, so the lateinit field is always set before
        // binding.
        networkFeedModel = intent.getParcelableExtra<NetworkFeedModel>("obj") ?: NetworkFeedModel()
        groupList = intent.getParcelableArrayListExtra<GroupModel>("list") ?: arrayListOf()
        feedIndex = intent.getIntExtra("index", 0)
        layoutBinding.setNetworkFeedModel(networkFeedModel)
        layoutBinding.executePendingBindings()
        feedCommentsAdapter = CommentsAdapter(this.comments, 1, this)
        feedCommentsAdapter.onItemClickListener = this
        layoutBinding.includeNetworkFeed.commentsList.apply {
            adapter = feedCommentsAdapter
            addItemDecoration(
                    DividerDecoration.DividerDecorationBuilder(this@NetworkFeedSingleActivity)
                            .setColor(this@NetworkFeedSingleActivity.resources.getColor(android.R.color.transparent))
                            .setSize(R.dimen._10sdp)
                            .build()
            )
            // The list does not scroll on its own; the outer scrollView does, which is what
            // scrollCommentsToBottom moves.
            isNestedScrollingEnabled = false
        }
        // These parts of the shared feed layout are hidden here; comments are typed in the
        // separate includeCommentBox, whose post button is wired below.
        layoutBinding.includeNetworkFeed.commentBox.root.visibility = View.GONE
        layoutBinding.includeNetworkFeed.btnChannel.visibility = View.GONE
        // Listeners
        layoutBinding.includeNetworkFeed.btnChannel.setOnClickListener(this)
        layoutBinding.includeNetworkFeed.tvShare.setOnClickListener(this)
        layoutBinding.includeNetworkFeed.tvLike.setOnClickListener(this)
        layoutBinding.includeNetworkFeed.ivNetworkFeed.setOnClickListener(this)
        layoutBinding.includeNetworkFeed.llDelete.setOnClickListener(this)
        layoutBinding.includeCommentBox.btnPost.setOnClickListener(this)

        // Only this role sees the delete row, although its click listener is attached for every
        // role.
        if (AppHelper.isRoleThree(this)) {
            layoutBinding.includeNetworkFeed.llDelete?.visibility = View.VISIBLE
        } else {
            layoutBinding.includeNetworkFeed?.llDelete?.visibility = View.GONE

        }
        // Load comments
        loadComments()
        // Back navigation
        toolbar.setNavigationOnClickListener {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        }
        layoutBinding.walkieTalkieBar.tvGroupName.setText(selectedGroup?.group_name)
        // Listeners
        layoutBinding.includeAppBar.ivForum.setOnClickListener(this)
        layoutBinding.includeAppBar.ivSettings.setOnClickListener(this)
        layoutBinding.includeAppBar.flProfilePic.setOnClickListener(this)
        layoutBinding.includeAppBar.ivBadge.setOnClickListener(this)
        layoutBinding.tvRssFeed.text = AppHelper.getLocalizedString(this, "ASSIST_RSS_FEED")
        layoutBinding.includeCommentBox.edtFeedComments.hint = AppHelper.getLocalizedString(this, "ASSIST_WRITE_A_COMMENT")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fl_profile_pic -> {
                startActivity(Intent(this, ProfileActivity::class.java))
            }
            R.id.iv_forum -> {
                AppHelper.launchOrOpenStore(this)
            }
            R.id.iv_settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.iv_badge -> {
                startActivity(Intent(this, AccoladesActivity::class.java))
            }
            R.id.include_walkie_talkie -> {
                // With a SIP extension the walkie talkie screen opens with the same groups and
                // this screen finishes without setting a result, so the caller gets no updated
                // model.
                if (AppHelper.hasSipExtension(this)) {
                        val i = Intent(this, WalkieTalkieActivity::class.java)
                        i.putExtra("list", groupList)
                        i.putExtra("selected_list", selectedGroup)
                        startActivity(i)
                        finish()
                } else {
                    AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS"))
                }
            }
            R.id.tv_rss_feed -> {
                val i = Intent(this, RssFeedVerticalActivity::class.java)
                i.putExtra("list", groupList)
                i.putExtra("selected_list", selectedGroup)
                startActivity(i)
                finish()
            }
            R.id.iv_network_feed -> {
                // An attachment opens only when stringOrDash does not return "--"; type "video" is
                // passed as 2 and every other type as 1.
                if (AppUtils.stringOrDash(networkFeedModel.feed_content.attachment_type) != "--")
                    AppHelper.openFileByType(
                            this,
                            networkFeedModel.feed_content.file_location, if (networkFeedModel.feed_content.attachment_type == "video") 2 else 1
                    )
            }
            R.id.btn_post -> {
                postComment()
            }
            R.id.tv_like -> {
                toggleLike()
            }
            // Deletion runs only after the user confirms with Yes, and tapping outside the dialog
            // does not dismiss it.
            R.id.ll_delete -> {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(AppHelper.getLocalizedString(this, "ASSIST_ARE_YOU_SURE_YOU_WANT_TO_DELETE_THIS_POST"))
                builder.setPositiveButton(
                        AppHelper.getLocalizedString(this, "ASSIST_YES"),
                        DialogInterface.OnClickListener { dialog, id ->
                            dialog.cancel()
                            deletePost()
                        }
                )
                builder.setNegativeButton(
                        AppHelper.getLocalizedString(this, "ASSIST_NO"),
                        DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
                val alert = builder.create()
                alert.setCanceledOnTouchOutside(false)
                alert.show()
            }
            R.id.tv_share -> {
                // Request code 7 is the one onActivityResult counts as a finished repost; only
                // this post is sent, with multiple selection off.
                val intent = Intent(this, RepostActivity::class.java)
                intent.putExtra("list", groupList)
                intent.putExtra("multiple_selection", false)
                intent.putExtra("index", 0)
                intent.putExtra("view_type", 1)
                intent.putExtra("post_id", networkFeedModel.post_id)
                intent.putExtra("request_type", RepostActivity.requestTypeRepost)
                startActivityForResult(intent, 7)
            }
        }
    }

    private fun postComment() {
        // Null or empty text shows a toast and sends nothing; text made only of spaces is not
        // empty, so it is posted.
        if (layoutBinding.includeCommentBox.edtFeedComments.text == null || layoutBinding.includeCommentBox.edtFeedComments.text!!.isEmpty()) {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_ENTER_THE_COMMENT"))
            return
        }
        AppUtils.hideKeyboard(this)
        val jsonObject = JSONObject()
        jsonObject.put("user_comment", layoutBinding.includeCommentBox.edtFeedComments.text.toString())
        jsonObject.put("post_id", networkFeedModel.post_id)
        commentViewModel.postComment(this, jsonObject, "")
        // The field is cleared only after its text has been copied into the request.
        layoutBinding.includeCommentBox.edtFeedComments.setText("")
        // Counts are bumped locally and also written into the post stats. A later updateFeedCounts
        // then reads the bumped values instead of the old ones. Any failure here, such as
        // the post stats holding no value, is ignored and the local model is still shown.
        networkFeedModel.comments_count = networkFeedModel.comments_count + 1
        networkFeedModel.current_user_comment = true
        try {
            commentViewModel.getPostStats().value?.put("comments_count", networkFeedModel.comments_count)
            commentViewModel.getPostStats().value?.put("current_user_comment", networkFeedModel.current_user_comment)
        } catch (e: Exception) {
        }
        layoutBinding.setNetworkFeedModel(networkFeedModel)
        layoutBinding.executePendingBindings()
    }

    private fun deletePost() {
        val jsonObject = JSONObject()
        jsonObject.put("post_id", networkFeedModel.post_id)
        // The observer is attached before the request so the reply is not missed. Whatever message
        // arrives is shown, and the activity then finishes with feed_deleted set so the caller can
        // remove the row at feedIndex.
        commentViewModel.deleteMessage().observe(this, Observer<String> { message ->
            AppUtils.showToast(this, message)
            val intent = Intent()
            intent.putExtra("feed_deleted", true)
            intent.putExtra("index", feedIndex)
            intent.putExtra("view_type", 1)
            intent.putExtra("obj", networkFeedModel)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        commentViewModel.deletePost(this, jsonObject, "")
    }

    private fun loadComments() {
        val jsonObject = JSONObject()
        jsonObject.put("post_id", networkFeedModel.post_id)
        jsonObject.put("show_comments", true)
        // Each emission replaces the whole comment list, then the counters are re-read from
        // the post stats.
        commentViewModel.getComments().observe(this, Observer<ArrayList<CommentsModel>> { list ->
            this.comments = list
            feedCommentsAdapter.setComments(comments)
            updateFeedCounts()

        })

        // Scroll to the last comment once loading has finished
        commentViewModel.getLoading().observe(this, Observer<Boolean> { loading ->
            if (!loading) {
                scrollCommentsToBottom()
            }
        })
        // The fetch starts only after both observers are in place.
        commentViewModel.fetchComments(this, jsonObject, "",1)

    }

    // Like or un-like the Feed
    private fun toggleLike() {
        val likeObj = JSONObject()
        likeObj.put("post_id", networkFeedModel.post_id)
        feedsViewModel.likePost(this, likeObj, "", 0, networkFeedModel.current_user_like,1)
        // The count changes right away without waiting for the server. likePost gets the
        // pre-toggle state, so updateLikeCount must run after the call is made.
        updateLikeCount(networkFeedModel.current_user_like)
    }

    private fun scrollCommentsToBottom() {
        // The 100 ms delay lets the list lay out after setComments before heights are read. A
        // height of 0 means the view is not yet measured, and nothing scrolls.
        Handler().postDelayed({
            val height = layoutBinding.scrollView.height
            if (height > 0) {
                // Distance from the current scroll position to where the content's bottom meets
                // the view's bottom. Example: child bottom 2000, padding 0, height 800, scrollY
                // 300 gives 2000 + (0 - 800) - 300 = 900.
                val offset =
                        (layoutBinding.scrollView.getChildAt(layoutBinding.scrollView.childCount - 1).bottom +
                                (layoutBinding.scrollView.paddingBottom - height) - layoutBinding.scrollView.scrollY)
                layoutBinding.scrollView.smoothScrollBy(0, offset)
            }
        }, 100L)
    }

    private fun updateFeedCounts() {
        // With null stats the model is left as it is. Otherwise all six values replace the local
        // ones, including any bump made by postComment, updateLikeCount or onCommentAction. getInt
        // and getBoolean throw JSONException if a key is missing.
        val jsonObject = commentViewModel.getPostStats().value
        if (jsonObject != null) {
            networkFeedModel.comments_count = jsonObject.getInt("comments_count")
            networkFeedModel.shares_count = jsonObject.getInt("shares_count")
            networkFeedModel.likes_count = jsonObject.getInt("likes_count")
            networkFeedModel.current_user_comment = jsonObject.getBoolean("current_user_comment")
            networkFeedModel.current_user_share = jsonObject.getBoolean("current_user_share")
            networkFeedModel.current_user_like = jsonObject.getBoolean("current_user_like")
            layoutBinding.setNetworkFeedModel(networkFeedModel)
            layoutBinding.executePendingBindings()

        }
    }

    private fun updateLikeCount(liked: Boolean) {
        // liked is the state before the tap. Example: liked true with 5 likes gives
        // current_user_like false and 4 likes; liked false with 5 gives true and 6.
        networkFeedModel.current_user_like = !liked

        if (liked) {
            networkFeedModel.likes_count = networkFeedModel.likes_count - 1

        } else
            networkFeedModel.likes_count = networkFeedModel.likes_count + 1

        layoutBinding.setNetworkFeedModel(networkFeedModel)
        layoutBinding.executePendingBindings()
    }

    override fun onCommentAction(index: Int) {
        // Each call lowers the count by one whatever the index, with no floor at zero; the
        // comments list itself is not changed here.
        networkFeedModel.comments_count = networkFeedModel.comments_count - 1
        layoutBinding.setNetworkFeedModel(networkFeedModel)
        layoutBinding.executePendingBindings()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful repost started with request code 7 raises the share count, by exactly
        // one, and marks the post as shared by this user.
        if (resultCode == RESULT_OK && requestCode == 7) {
            networkFeedModel.shares_count = networkFeedModel.shares_count + 1
            networkFeedModel.current_user_share = true
            layoutBinding.setNetworkFeedModel(networkFeedModel)
            layoutBinding.executePendingBindings()
        }
    }


    override fun onBackPressed() {
        // At most two comments go back with the post. For five comments c0 to c4 the result is
        // [c4, c3], last first; one or two comments are kept in their own order.
        networkFeedModel.comments = when {
            comments.isEmpty() -> arrayListOf()
            comments.size <= 2 -> comments
            comments.size > 2 -> arrayListOf(comments[comments.size - 1], comments[comments.size - 2])
            else -> arrayListOf()
        }

        // super.onBackPressed is not called. The result is set and the activity finished here, and
        // the toolbar's back arrow also comes through this path.
        val intent = Intent()
        intent.putExtra("index",feedIndex)
        intent.putExtra("view_type", 1)
        intent.putExtra("obj",networkFeedModel)
        setResult(Activity.RESULT_OK,intent)
        finish()
    }
}
