/*
 * Shows a vertically scrolling list of RSS feed posts for one group, fetched ten at a time through
 * FeedsViewModel, with like, share, comment and link actions on each row. onCreate reads the group
 * list and the selected group from the intent, wires the adapter and an endless-scroll listener,
 * then loads page 1 and registers the view-model observers. Each feed emission replaces
 * rssFeedList and pushes it to the adapter. Scrolling appends a blank placeholder row, which the
 * loading observer removes again. Child screens started with request codes 7, 8 and 10 report back
 * through onActivityResult, which patches or reloads the list; back navigation returns the last
 * five items and the group state to the caller.
 */
package com.symera.innomaint.feature.feeds

import app.feeds.adapter.RssFeedVerticalAdapter
import unnamed.EndlessScrollListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.RssFeedVerticalBinding
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.CommentsModel
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import app.helpers.AppHelper
import app.helpers.AppUtils
import org.json.JSONObject
import viewmodel.CommentViewModel
import viewmodel.FeedsViewModel

/**
 * Adapter callbacks receive a row position that is used directly as an index into rssFeedList or
 * the LiveData value, so both must match what the adapter is showing.
 */
class RssFeedVerticalActivity : BaseActivity(), RssFeedVerticalAdapter.OnFeedActionListener, View.OnClickListener {

    private lateinit var layoutBinding: RssFeedVerticalBinding
    /**
     * Reassigned on every feed emission, so the list handed to the adapter's constructor goes
     * stale; setFeeds is what keeps the adapter current.
     */
    private var rssFeedList = ArrayList<RSSFeedModel>()
    private var groupList = ArrayList<GroupModel>()
    private var selectedGroup:GroupModel?=null
    lateinit var endlessScrollListener: EndlessScrollListener
    /**
     * True from the moment a scroll page is requested until the loading observer sees the fetch
     * finish; while true, the last list element is the placeholder row and further page requests
     * are blocked.
     */
    var loading = false
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var commentViewModel: CommentViewModel
    private lateinit var rssFeedAdapter: RssFeedVerticalAdapter
    /**
     * Set only when a new group is picked through request 8, and handed back to the caller in
     * onBackPressed.
     */
    private var groupChanged = false

    private fun observeViewModels() {
        // Acts only on the change to not-loading after a scroll-triggered page, and then drops the
        // last element, which is the placeholder added in onLoadMore.
        feedsViewModel.getRssFeedsLoading().observe(this, Observer<Boolean> { loading ->
            if (!loading && this@RssFeedVerticalActivity.loading) {
                this@RssFeedVerticalActivity.loading = false
                rssFeedList.removeAt(rssFeedList.size - 1)
            }
        })
        // The new comment is attached to the row at the adapter's selectedPosition, not to the
        // position passed to onCommentPosted. A null count counts as 0, so null becomes 1 and 3
        // becomes 4; comments are copied into a mutable list because they may be null or
        // read-only.
        commentViewModel.postedComment().observe(this, Observer<CommentsModel> { comment ->
            val feed = rssFeedList.get(rssFeedAdapter.selectedPosition)
            feed.comments_count = (feed.comments_count ?: 0) + 1
            val commentsList = feed.comments?.toMutableList() ?: mutableListOf()
            commentsList.add(comment)
            feed.comments = commentsList
            rssFeedAdapter.setFeeds(rssFeedList)
        })
    }

    /**
     * Request body: {page, count: 10, filter: {group_id, show_comments: true,
     * max_comments_to_show: 2}}. With no selected group, org.json's put with a null value leaves
     * group_id out of the filter.
     */
    private fun loadFeeds(page: Int, isShowLoader: Boolean) {
        rssFeedAdapter.group = selectedGroup

        val jsonObject = JSONObject()
        val jsonObjectFilter = JSONObject()
        jsonObjectFilter.put("group_id", selectedGroup?.group_id)
        jsonObjectFilter.put("show_comments", true)
        jsonObjectFilter.put("max_comments_to_show", 2)

        jsonObject.put("page", page)
        jsonObject.put("count", 10)
        jsonObject.put("filter", jsonObjectFilter)

        // Each call registers another observer on the same LiveData; an emission shows the "no
        // data" label for an empty list and the RecyclerView otherwise.
        feedsViewModel.getRssFeeds().observe(this@RssFeedVerticalActivity, Observer { feedList ->
            layoutBinding.dataNotAvailable.visibility =
                if (feedList.size == 0) View.VISIBLE else View.GONE
            layoutBinding.rvRssFeed.visibility = if (feedList.size > 0) View.VISIBLE else View.GONE
            rssFeedList = feedList
            rssFeedAdapter.setFeeds(rssFeedList)
        })

        // isShowLoader is true for the first page and false for scroll pages, where the
        // placeholder row stands in for a loader.
        feedsViewModel.fetchRssFeeds(this@RssFeedVerticalActivity, jsonObject, "", isShowLoader)
    }

    /**
     * Request code 7; a successful result increments that row's share count in onActivityResult.
     */
    override fun onShareClicked(position: Int, type: Int) {
        val intent = Intent(this, RepostActivity::class.java)
        intent.putExtra("multiple_selection", false)
        intent.putExtra("index", position)
        intent.putExtra("view_type", type)
        intent.putExtra("list", groupList)
        intent.putExtra("post_id", rssFeedList[position].post_id)
        intent.putExtra("request_type", RepostActivity.requestTypeRepost)
        startActivityForResult(intent, 7)
    }

    /**
     * The item is taken from the LiveData value rather than rssFeedList; request code 10 lets the
     * edited copy come back through applyFeedUpdate.
     */
    override fun onCommentClicked(position: Int, type: Int) {
        val intent = Intent(this, RssFeedSingleActivity::class.java)
        intent.putExtra("obj", feedsViewModel.getRssFeeds().value?.get(position))
        intent.putExtra("list", groupList)
        intent.putExtra("index", position)
        intent.putExtra("selected_list", selectedGroup)
        startActivityForResult(intent, 10)
    }

    /**
     * Same flow as onCommentClicked, so both taps lead to the same single-post screen and result
     * handling.
     */
    override fun onDescriptionClicked(position: Int, type: Int) {
        val intent = Intent(this, RssFeedSingleActivity::class.java)
        intent.putExtra("obj", feedsViewModel.getRssFeeds().value?.get(position))
        intent.putExtra("list", groupList)
        intent.putExtra("index", position)
        intent.putExtra("selected_list", selectedGroup)
        startActivityForResult(intent, 10)
    }

    override fun onLikeClicked(position: Int, type: Int) {
        val feed = rssFeedList[position]

        val body = JSONObject()
        body.put("post_id", feed.post_id)

        // The row's current like state and position are passed along; this activity does not
        // change the row itself after a like.
        feedsViewModel.likePost(this, body, "", position, feed.current_user_like, type)
    }

    override fun onChannelClicked(position: Int, type: Int) {
        val intent = Intent(this, RepostActivity::class.java)
        intent.putExtra("multiple_selection", false)
        intent.putExtra("list", groupList)
        // Request code 8 opens the group picker; its result clears the list and reloads from page
        // 1.
        intent.putExtra("request_type", 8)
        startActivityForResult(intent, 8)
    }

    override fun onImageClicked(position: Int, type: Int) {
        val feed = rssFeedList[position]
        // The image opens only when valueOrDash does not return the "--" marker for the content.
        if (AppUtils.valueOrDash(feed.rssfeed_content) != "--")
            AppHelper.openFileByType(
                this,
                feed.rssfeed_content.feed_image,
                1
            )
    }

    override fun onReadMoreClicked(position: Int, type: Int) {
        // A link is treated as missing when stringOrDash gives "--", and a toast is shown instead.
        if (AppUtils.stringOrDash(rssFeedList[position].rssfeed_content.feed_link) != "--") {
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data =
                    Uri.parse(
                        rssFeedList[position].rssfeed_content.feed_link.replace(" ", "")
                    )
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_NO_URL_FOUND"))
        }
    }

    /**
     * Only sends the request; the row is updated later by the postedComment observer.
     */
    override fun onCommentPosted(position: Int, type: Int, comment: String) {
        val feed = rssFeedList[position]

        val body = JSONObject()
        body.put("user_comment", comment)
        body.put("post_id", feed.post_id)

        commentViewModel.postComment(this@RssFeedVerticalActivity, body, "")
    }

    /**
     * Copies the flags, counters and comments from the copy returned by the single-post screen
     * onto the listed item. A non-null item with a null updatedItem throws at the first !!.
     */
    private fun applyFeedUpdate(item: RSSFeedModel?, updatedItem: RSSFeedModel?) {
        if (item != null) {
            item.current_user_share = updatedItem?.current_user_share!!
            item.current_user_like = updatedItem?.current_user_like
            item.current_user_comment = updatedItem?.current_user_comment
            item.shares_count = updatedItem?.shares_count
            item.comments_count = updatedItem?.comments_count
            item.likes_count = updatedItem?.likes_count
            item.comments = updatedItem!!.comments
        }
        // Setting the value re-emits the list, so the loadFeeds observer reassigns rssFeedList and
        // refreshes the adapter.
        feedsViewModel.getRssFeeds().value = rssFeedList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                7 -> {
                    // A missing index falls back to row 0.
                    val position = data?.getIntExtra("index", 0) ?: 0
                    val feedList = feedsViewModel.getRssFeeds().value
                    feedList?.get(position)?.let { feed ->
                        feed.shares_count = (feed.shares_count ?: 0) + 1
                    }
                    feedList?.get(position)?.current_user_share = true
                    // Re-emits rssFeedList to redraw the increased share count.
                    feedsViewModel.getRssFeeds().value = rssFeedList
                }

                8 -> {
                    groupChanged = true
                    val newList = feedsViewModel.getRssFeeds().value
                    // Empties the current list in place before the new group's page 1 arrives; the
                    // returned group may be null.
                    newList?.clear()
                    layoutBinding.dataNotAvailable.visibility = View.GONE
                    selectedGroup = data?.getParcelableExtra("selected_list")
                    loadFeeds(1, true)
                }

                10 -> {
                    val position = data?.getIntExtra("index", 0) ?: 0
                    applyFeedUpdate(feedsViewModel.getRssFeeds().value?.get(position), data?.getParcelableExtra("obj"))
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only the tail is returned: with 23 items, indices 18 to 22; with fewer than 5, all of
        // them. The tail is copied into an ArrayList so it can go into the extra.
        val items = feedsViewModel.getRssFeeds().value?.takeLast(5) ?: arrayListOf()
        setResult(
            RESULT_OK,
            Intent().apply {
                putExtra("view_type", 2)
                putExtra("list", ArrayList(items))
                putExtra("group_changed", groupChanged)
                putExtra("selected_list", selectedGroup)
            })
        finish()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Needs a SIP extension; on success this screen is closed and replaced rather than
            // stacked.
            R.id.include_walkie_talkie -> {
                if (AppHelper.hasSipExtension(this)) {
                    val intent = Intent(this, WalkieTalkieActivity::class.java)
                    intent.putExtra("list", groupList)
                    intent.putExtra("selected_list", selectedGroup)
                    startActivity(intent)
                    finish()
                } else {
                    AppUtils.showToast(
                        this,
                        AppHelper.getLocalizedString(this, "ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS")
                    )
                }
            }

            // Switches to the network feed with the same groups and closes this screen.
            R.id.tv_network_feed -> {
                val intent = Intent(this, NetworkFeedVerticalActivity::class.java)
                intent.putExtra("list", groupList)
                intent.putExtra("selected_list", selectedGroup)
                startActivity(intent)
                finish()
            }

            R.id.iv_forum -> {
                AppHelper.launchOrOpenStore(this)
            }

            R.id.iv_badge -> {
                val i = Intent(this@RssFeedVerticalActivity, AccoladesActivity::class.java)
                startActivity(i)
            }

            R.id.fl_profile_pic -> {
                val i = Intent(this@RssFeedVerticalActivity, ProfileActivity::class.java)
                startActivity(i)
            }

            R.id.iv_settings -> {
                val i = Intent(this@RssFeedVerticalActivity, SettingsActivity::class.java)
                startActivity(i)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        title = AppHelper.getLocalizedString(this, "ASSIST_RSS_FEED")

        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_rss_feed_vertical)

        groupList = intent.getParcelableArrayListExtra("list") ?: arrayListOf()

        selectedGroup = intent.getParcelableExtra("selected_list")

        // NewInstanceFactory builds a fresh instance that is not kept in the activity's
        // ViewModelStore, so view-model state does not survive recreation.
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(FeedsViewModel::class.java)
        commentViewModel = ViewModelProvider.NewInstanceFactory().create(CommentViewModel::class.java)

        rssFeedAdapter = RssFeedVerticalAdapter(rssFeedList, this)
        layoutBinding.rvRssFeed.adapter = rssFeedAdapter
        layoutBinding.rvRssFeed.addItemDecoration(
            DividerDecoration.DividerDecorationBuilder(this)
                .setColor(resources.getColor(R.color.colorWhiteSemiTransparent20))
                .setSize(R.dimen._5sdp)
                .build()
        )

        endlessScrollListener =
            object : EndlessScrollListener(layoutBinding.rvRssFeed.layoutManager!!) {
                override fun onLoadMore(current_page: Int, totalItemsCount: Int) {
                    if (!loading) {
                        val feedSize = rssFeedAdapter.getFeeds().size
                        // A further page is requested only when the last one was full: 20 items
                        // load more and 17 stop. Since 0 % 10 is 0, an empty list also triggers a
                        // request.
                        if ((feedSize % 10) == 0) {
                            loading = true
                            // Empty item acts as the loading row until the next page arrives
                            rssFeedList.add(RSSFeedModel())
                            loadFeeds(current_page + 1, false)
                        }
                    }
                }
            }

        toolbar.setNavigationOnClickListener {
            AppUtils.hideKeyboard(this)
            onBackPressed()
        }

        layoutBinding.rvRssFeed.addOnScrollListener(endlessScrollListener)

        // Page 1 is loaded with the full-screen loader before the observers for loading state and
        // posted comments are registered.
        loadFeeds(1, true)
        observeViewModels()

        // Header is left empty when no group was passed in.
        layoutBinding.includeHeader.tvGroupName.text = selectedGroup?.group_name

        layoutBinding.includeBottomMenu.ivForum.setOnClickListener(this)

        layoutBinding.includeBottomMenu.ivSettings.setOnClickListener(this)

        layoutBinding.includeBottomMenu.flProfilePic.setOnClickListener(this)

        layoutBinding.includeBottomMenu.ivBadge.setOnClickListener(this)

        layoutBinding.tvNetworkFeed.text = AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEED")

        layoutBinding.dataNotAvailable.text = AppHelper.getLocalizedString(this, "ASSIST_NO_DATA_FOUND")
    }
}
