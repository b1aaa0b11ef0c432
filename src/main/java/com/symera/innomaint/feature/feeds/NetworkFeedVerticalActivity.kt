/*
 * Shows the selected group's network feed as a vertical, paged list and relays the user's actions
 * on each post. onCreate reads the group list and selected group from its intent, creates two view
 * models, the adapter and an endless-scroll listener, then loads page 1 and starts observing. Each
 * page request asks for 10 rows, and the feeds LiveData's list becomes both networkFeedList and
 * the adapter's list. Share, comment, more and channel taps start other screens for results 7, 10
 * and 8, and onActivityResult edits that LiveData list in place. Back returns the last five posts
 * plus group-changed and deleted flags to the caller.
 */
package com.symera.innomaint.feature.feeds

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.BaseNetworkFeedBinding
import app.feeds.adapter.NetworkFeedVerticalAdapter
import unnamed.EndlessScrollListener
import viewmodel.CommentViewModel
import viewmodel.FeedsViewModel
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.strings.AppLog
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import org.json.JSONObject

class NetworkFeedVerticalActivity : BaseActivity(), NetworkFeedVerticalAdapter.NetworkFeedVerticalActionListener, View.OnClickListener {

    private lateinit var layoutBinding: BaseNetworkFeedBinding
    /**
     * Created in onCreate over the initial empty list; its selectedPosition decides which post a
     * newly posted comment is added to.
     */
    private lateinit var networkFeedsAdpater: NetworkFeedVerticalAdapter
    /**
     * Starts empty and is replaced by every list the feeds LiveData emits, so adapter positions
     * index into it.
     */
    private var networkFeedList: ArrayList<NetworkFeedModel> = ArrayList()
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var commentViewModel: CommentViewModel
    private var groupList: ArrayList<GroupModel> = ArrayList()
    /**
     * Null when the launching intent has no "selected_list"; org.json's put with a null value
     * drops the key, so the filter is then sent without group_id.
     */
    private var selectedGroup: GroupModel? = null
    lateinit var endlessScrollListener: EndlessScrollListener
    /**
     * Set by onLoadMore when it adds the placeholder row and cleared by the loading observer, so
     * only one next-page request runs at a time.
     */
    internal var loading = false
    /**
     * Set when the single-post screen reports a deletion, then returned to the caller in
     * onBackPressed.
     */
    private var feedDeleted = false
    /**
     * Set when a new group is picked through request 8, then returned to the caller in
     * onBackPressed.
     */
    private var groupChanged = false


    /**
     * Called once from onCreate, after the first loadFeeds, so both observers live for this
     * activity's lifecycle.
     */
    private fun observeViewModels() {
        feedsViewModel.getNetworkFeedsLoading().observe(this, Observer<Boolean> {
            // drop the placeholder row added while the next page was loading
            if (!it && loading) {
                // Cleared before the row is removed, so a later false emission with no page
                // pending removes nothing.
                loading = false
                networkFeedList.removeAt(networkFeedList.size - 1)

            }
        })

        // A non-null posted comment is added to the post at the adapter's selectedPosition and its
        // count goes up by one, e.g. 3 becomes 4.
        commentViewModel.postedComment().observe(this, Observer<CommentsModel> {

            if (it != null) {
                var networkFeedModel = networkFeedList[networkFeedsAdpater.selectedPosition]
                networkFeedModel.comments_count += 1

                // The comments are copied into a mutable list, the new one is appended, and the
                // copy is assigned back to the model.
                var comments = networkFeedModel.comments.toMutableList()
                comments.add(it)
                networkFeedModel.comments = comments
                AppLog.debug("Comments List", "--<"+networkFeedModel.comments.size)

                networkFeedList[networkFeedsAdpater.selectedPosition].comments = networkFeedModel.comments
                // Hands the edited list back to the adapter so the post redraws with its new
                // comment.
                networkFeedsAdpater.setFeeds(networkFeedList)
            }
        })
    }


    /**
     * Builds {page, count: 10, filter: {group_id, show_comments: true, max_comments_to_show: 2}},
     * so loadFeeds(3, false) asks for the third block of 10 rows; show is passed to the fetch
     * unchanged.
     */
    private fun loadFeeds(page: Int, show: Boolean) {
        // The adapter gets the group before any rows arrive.
        networkFeedsAdpater.setGroup(selectedGroup)

        val finalJsonObject = JSONObject()
        val jsonFilter = JSONObject()
        jsonFilter.put("group_id", selectedGroup?.group_id)
        jsonFilter.put("show_comments", true)
        jsonFilter.put("max_comments_to_show", 2)

        finalJsonObject.put("page", page)
        finalJsonObject.put("count", 10)
        finalJsonObject.put("filter", jsonFilter)

        feedsViewModel.getNetworkFeeds().observe(this, Observer<ArrayList<NetworkFeedModel>> {
            // An empty result shows the no-data label and hides the list; any rows do the reverse.
            if (it.size > 0) {
                layoutBinding.dataNotAvailable.visibility = View.GONE
                layoutBinding.rvNetworkFeed.visibility = View.VISIBLE
            } else {
                layoutBinding.dataNotAvailable.visibility = View.VISIBLE
                layoutBinding.rvNetworkFeed.visibility = View.GONE
            }
            // From here on, this field and the adapter hold the list the LiveData emitted. That is
            // why the removals and edits made through getNetworkFeeds().value in onActivityResult show up
            // in networkFeedList.
            networkFeedList = it
            networkFeedsAdpater.setFeeds(networkFeedList)
        })

        feedsViewModel.fetchNetworkFeeds(this, finalJsonObject, "", show)
    }

    /**
     * This copies the current user's share, like and comment state, the three counters and the
     * comments from the returned model into the listed one. newModel must not be null,
     * since the `!!` throws.
     */
    private fun applyFeedUpdate(oldModel: NetworkFeedModel?, newModel: NetworkFeedModel?) {
        oldModel?.current_user_share = newModel?.current_user_share!!
        oldModel?.current_user_like = newModel?.current_user_like
        oldModel?.current_user_comment = newModel?.current_user_comment
        oldModel?.shares_count = newModel?.shares_count
        oldModel?.comments_count = newModel?.comments_count
        oldModel?.likes_count = newModel?.likes_count
        oldModel?.comments = newModel!!.comments

        // Assigning the list back to the LiveData makes it emit again, so the observer in
        // loadFeeds reapplies visibility and setFeeds.
        feedsViewModel.getNetworkFeeds().value = networkFeedList
    }

    /**
     * Request 7; the index travels to the repost screen and comes back so onActivityResult can
     * update that row.
     */
    override fun onShare(adapterPosition: Int, selectedViewType: Int) {
        val repostIntent = Intent(this, RepostActivity::class.java)
        repostIntent.putExtra("multiple_selection", false)
        repostIntent.putExtra("index", adapterPosition)
        repostIntent.putExtra("list", groupList)
        repostIntent.putExtra("view_type", selectedViewType)
        repostIntent.putExtra("post_id", networkFeedList[adapterPosition].post_id)
        repostIntent.putExtra("request_type", RepostActivity.requestTypeRepost)
        startActivityForResult(repostIntent, 7)
    }

    /**
     * Opens the single post with request 10, passing the row from the LiveData list, its index and
     * both group extras; the result updates or removes that row.
     */
    override fun onComment(adapterPosition: Int, selectedViewType: Int) {
        val singleNewsFeedIntent = Intent(this, NetworkFeedSingleActivity::class.java)
        singleNewsFeedIntent.putExtra("obj", feedsViewModel.getNetworkFeeds().value?.get(adapterPosition))
        singleNewsFeedIntent.putExtra("list", groupList)
        singleNewsFeedIntent.putExtra("index", adapterPosition)
        singleNewsFeedIntent.putExtra("selected_list", selectedGroup)
        startActivityForResult(singleNewsFeedIntent, 10)
    }

    /**
     * Does exactly what onComment does, with the same extras and request 10.
     */
    override fun onMore(adapterPosition: Int, selectedViewType: Int) {
        val singleNewsFeedIntent = Intent(this, NetworkFeedSingleActivity::class.java)
        singleNewsFeedIntent.putExtra("obj", feedsViewModel.getNetworkFeeds().value?.get(adapterPosition))
        singleNewsFeedIntent.putExtra("list", groupList)
        singleNewsFeedIntent.putExtra("index", adapterPosition)
        singleNewsFeedIntent.putExtra("selected_list", selectedGroup)
        startActivityForResult(singleNewsFeedIntent, 10)
    }

    /**
     * Only post_id goes in the request body; the post's current like flag, position and view type
     * are passed to likePost alongside it.
     */
    override fun onLike(adapterPosition: Int, selectedViewType: Int) {

        val networkFeedModel = networkFeedList[adapterPosition]

        val finalJsonObject = JSONObject()
        finalJsonObject.put("post_id", networkFeedModel.post_id)
        feedsViewModel.likePost(
            this,
            finalJsonObject,
            "",
            adapterPosition,
            networkFeedModel.current_user_like,
            selectedViewType
        )
    }

    /**
     * Opens the group picker with request type and request code 8; onActivityResult loads the
     * chosen group's feed.
     */
    override fun onChannel(adapterPosition: Int, selectedViewType: Int) {
        val repostIntent = Intent(this, RepostActivity::class.java)
        repostIntent.putExtra("multiple_selection", false)
        repostIntent.putExtra("list", groupList)
        repostIntent.putExtra("request_type", 8)
        startActivityForResult(repostIntent, 8)
    }

    /**
     * A video attachment opens with type 2 and any other attachment type with 1.
     */
    override fun onImageClick(adapterPosition: Int, selectedViewType: Int) {
        val networkFeedModel = networkFeedList[adapterPosition]
        if (networkFeedModel.feed_content.attachment_type != "") {
            AppHelper.openFileByType(
                this,
                networkFeedModel.feed_content!!.file_location,
                if (networkFeedModel.feed_content.attachment_type == "video") 2 else 1
            )
        }
    }

    /**
     * The comment comes back through postedComment in observeViewModels, which uses the adapter's
     * selectedPosition rather than this adapterPosition.
     */
    override fun onCommentPosted(adapterPosition: Int, selectedViewType: Int, comment: String) {
        val networkFeedModel = networkFeedList[adapterPosition]
        val finalJsonObject = JSONObject()
        finalJsonObject.put("user_comment", comment)
        finalJsonObject.put("post_id", networkFeedModel.post_id)
        commentViewModel.postComment(this, finalJsonObject, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                8 -> {
                    // The view type is read from this activity's own launching intent, defaulting
                    // to 1.
                    if (intent.getIntExtra("view_type", 1) == 1) {
                        groupChanged = true
                        // Clearing the LiveData's list in place also empties networkFeedList,
                        // since both are the same list, before page 1 of the new group is
                        // requested.
                        feedsViewModel.getNetworkFeeds().value?.clear()
                        selectedGroup = data?.getParcelableExtra("selected_list")
                        loadFeeds(1, true)
                        layoutBinding.dataNotAvailable.visibility = View.GONE
                    }
                }

                7 -> {
                    // A missing index or a null data Intent both fall back to position 0.
                    val position = data?.getIntExtra("index", 0) ?: 0

                    // A null shares_count counts as 0, so null becomes 1 and 4 becomes 5.
                    feedsViewModel.getNetworkFeeds().value?.get(position)?.shares_count = (feedsViewModel.getNetworkFeeds().value?.get(position)?.shares_count ?: 0) + 1
                    feedsViewModel.getNetworkFeeds().value?.get(position)?.current_user_share = true

                    var networkFeedModel = feedsViewModel.getNetworkFeeds().value
                    // The same list is assigned back only to make the LiveData emit and redraw the
                    // row.
                    feedsViewModel.getNetworkFeeds().value = networkFeedModel
                }

                10 -> {
                    val position = data?.getIntExtra("index", 0) ?: 0
                    // A null data Intent gives a null view type, so neither branch below runs.
                    val finalViewType = data?.getIntExtra("view_type",1)
                    if (finalViewType == 1) {
                        // data is non-null here, since finalViewType can only equal 1 when data
                        // was present.
                        var deleted = data!!.getBooleanExtra("feed_deleted",false)
                        if (deleted) {
                            feedDeleted = deleted
                            // Removes the row from the shared list in place, so networkFeedList
                            // loses it too.
                            feedsViewModel.getNetworkFeeds().value?.removeAt(position)
                            var newsLst = feedsViewModel.getNetworkFeeds().value
                            if (newsLst != null) {
                                networkFeedsAdpater.setFeeds(newsLst)
                            } else {
                                networkFeedsAdpater.setFeeds(ArrayList())
                            }
                            // The server's pages moved up by one, so the list is loaded again from
                            // page 1 and the rows stay a whole number of pages for onLoadMore.
                            loadFeeds(1, false)
                        }else {
                            AppLog.debug("Comment List", "--->${feedsViewModel.getNetworkFeeds().value}")
                            // Copies the edited post returned as "obj" onto the listed row through
                            // applyFeedUpdate.
                            feedsViewModel.getNetworkFeeds().value?.get(position).let {
                                applyFeedUpdate(it, data.getParcelableExtra("obj"))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the default back behaviour so the caller always gets a RESULT_OK with the current
     * state.
     */
    override fun onBackPressed() {

        // Keeps at most the last five rows, e.g. rows 19 to 23 of 23; fewer than five are kept
        // whole, and a null list gives an empty one.
        var arr = feedsViewModel.getNetworkFeeds().value?.takeLast(5) ?: ArrayList()

        val intent = Intent()
        intent.putExtra("view_type", 1)
        // The List from takeLast is copied into an ArrayList before being put as an extra.
        intent.putExtra("list", ArrayList(arr))
        intent.putExtra("group_changed", groupChanged)
        intent.putExtra("feed_deleted", feedDeleted)
        intent.putExtra("selected_list", selectedGroup)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.fl_profile_pic ->
                startActivity(Intent(this, ProfileActivity::class.java))

            // The RSS and walkie-talkie branches finish this screen after starting the next, so
            // back does not return here.
            R.id.tv_rss_feed -> {
                val rssVerticalFeedIntent = Intent(this, RssFeedVerticalActivity::class.java)
                rssVerticalFeedIntent.putExtra("list", groupList)
                rssVerticalFeedIntent.putExtra("selected_list", selectedGroup)
                startActivity(rssVerticalFeedIntent)
                finish()
            }

            R.id.include_walkie_talkie -> {
                // The walkie-talkie screen opens only when AppHelper.hasSipExtension is true;
                // otherwise a localized toast is shown.
                if (AppHelper.hasSipExtension(this)) {
                    val walkieTalkieIntent = Intent(this, WalkieTalkieActivity::class.java)
                    walkieTalkieIntent.putExtra("list", groupList)
                    walkieTalkieIntent.putExtra("selected_list", selectedGroup)
                    startActivity(walkieTalkieIntent)
                    finish()
                } else {
                    AppUtils.showToast(this,
                        AppHelper.getLocalizedString(
                            this,
                            "ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS"
                        )
                    )
                }
            }

            R.id.iv_settings ->
                startActivity(Intent(this, SettingsActivity::class.java))

            R.id.iv_forum ->
                AppHelper.launchOrOpenStore(this)

            R.id.iv_badge ->
                startActivity(Intent(this, AccoladesActivity::class.java))

        }
    }

    /**
     * Order matters: the binding and extras come first, the adapter and scroll listener need the
     * binding, and loadFeeds needs the adapter and view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setTitle(AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEED"))

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_network_feed_vertical)
        // Missing extras give an empty group list and a null selected group.
        groupList = intent.getParcelableArrayListExtra("list") ?: ArrayList()
        selectedGroup = intent.getParcelableExtra("selected_list")

        // NewInstanceFactory.create builds a new instance directly, so these view models are not
        // kept in the activity's ViewModelStore and are created again on every onCreate.
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(
            FeedsViewModel::class.java
        )

        commentViewModel = ViewModelProvider.NewInstanceFactory().create(
            CommentViewModel::class.java
        )

        // The adapter starts on the empty initial list until the first page arrives.
        networkFeedsAdpater = NetworkFeedVerticalAdapter(networkFeedList, this)
        layoutBinding.rvNetworkFeed.adapter = networkFeedsAdpater

        layoutBinding.rvNetworkFeed.addItemDecoration(
            DividerDecoration.DividerDecorationBuilder(this)
                .setColor(resources.getColor(R.color.colorWhiteSemiTransparent20))
                .setSize(R.dimen._5sdp)
                .build()
        )


        // The RecyclerView must already have a layout manager from the layout, or the !! throws
        // here.
        endlessScrollListener = object : EndlessScrollListener(layoutBinding.rvNetworkFeed.layoutManager!!) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // A next page is asked for only when the row count is a multiple of 10: 30 rows
                // asks for another page, while 27 rows means the last page was short and no more
                // are requested.
                if (!loading && networkFeedsAdpater.getFeeds().size % 10 == 0) {
                    loading = true
                    // placeholder row shown while the next page loads
                    networkFeedList.add(NetworkFeedModel())
                    // Asks for the listener's page plus one, without showing the loading
                    // indicator.
                    loadFeeds(page + 1, false)
                }
            }
        }

        // The toolbar's back arrow hides the keyboard and goes through onBackPressed, so the
        // caller still gets the result extras.
        toolbar.setNavigationOnClickListener {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        }

        layoutBinding.rvNetworkFeed.addOnScrollListener(endlessScrollListener)

        loadFeeds(1, true)

        observeViewModels()

        // With no selected group, the bottom bar's group name is set to null.
        layoutBinding.walkieTalkieBottomBar.tvGroupName.text = selectedGroup?.group_name

        layoutBinding.layoutMenu.ivForum.setOnClickListener(this)
        layoutBinding.layoutMenu.ivSettings.setOnClickListener(this)
        layoutBinding.layoutMenu.flProfilePic.setOnClickListener(this)
        layoutBinding.layoutMenu.ivBadge.setOnClickListener(this)

        layoutBinding.dataNotAvailable.text = AppHelper.getLocalizedString(this, "ASSIST_NO_DATA_FOUND")
        layoutBinding.tvRssFeed.text = AppHelper.getLocalizedString(this, "ASSIST_RSS_FEED")

    }
}
