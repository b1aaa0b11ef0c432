/*
 * Shows two horizontally paged feed sections, a network feed and an RSS feed, each fed by
 * FeedsViewModel LiveData and filtered by a chosen group. Groups load first: the first group
 * becomes the selection for both sections, which then each fetch their first five posts if that
 * feature is enabled. Adapter callbacks carry a position and a view type (1 for network, 2 for
 * RSS) and launch child screens with request codes. onActivityResult then writes the returned
 * changes into the LiveData lists or reloads a section. networkFeedList and rssFeedList hold the
 * lists last delivered by the observers, and the callbacks index into them.
 */
package com.symera.innomaint.feature.feeds

import app.feeds.adapter.NetworkFeedAdapter
import app.feeds.adapter.RssFeedAdapter
import app.feeds.adapter.ViewAllAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewpager2.widget.ViewPager2
import app.binding.BaseFeedsBinding
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.feature.feeds.model.RSSFeedModel
import com.symera.innomaint.feature.feeds.model.WalkieTalkieGroupModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import app.helpers.AppHelper
import app.helpers.AppUtils
import org.json.JSONObject
import viewmodel.FeedsViewModel
import viewmodel.GroupViewModel
import viewmodel.WalkieTalkieGroupViewModel

class FeedsHorizontalActivity: AppCompatActivity(),View.OnClickListener,NetworkFeedAdapter.NetworkFeedActionListener, RssFeedAdapter.RssFeedActionListener, ViewAllAdapter.OnViewAllClickListener {
    /**
     * Replaced by each list the network observer receives, so it is the same instance as the
     * LiveData value until that value is replaced; callbacks index into it by adapter position.
     */
    var networkFeedList = ArrayList<NetworkFeedModel>()
    var rssFeedList = ArrayList<RSSFeedModel>()
    /**
     * Filled by the group observer and passed as the "list" extra to every child screen that picks
     * or shows groups.
     */
    var groups = ArrayList<GroupModel>()
    /**
     * Set to the first group on load and later to whatever group a picker returns; its group_id
     * filters the network request and its name labels the select button.
     */
    var selectedNetworkGroup: GroupModel? = null
    var selectedRssGroup: GroupModel? = null
    var walkieTalkieGroups = ArrayList<WalkieTalkieGroupModel>()
    /**
     * Stays true for two seconds after a first back press; onBackPressed reads it to decide
     * whether to leave.
     */
    private var backPressedOnce = false

    private lateinit var layoutBinding: BaseFeedsBinding
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var groupViewModel: GroupViewModel
    private lateinit var walkieTalkieGroupViewModel: WalkieTalkieGroupViewModel
    private lateinit var networkFeedsAdpater: NetworkFeedAdapter
    private lateinit var rssFeedAdpater: RssFeedAdapter
    private lateinit var networkViewAllAdapter: ViewAllAdapter
    private lateinit var rssViewAllAdapter: ViewAllAdapter
    /**
     * Each pager shows the feed adapter's items first and then the view-all adapter's items, so a
     * page index below the feed count is that feed entry.
     */
    private lateinit var networkFeedConcatAdapter: ConcatAdapter
    private lateinit var rssFeedConcatAdapter: ConcatAdapter

    /**
     * Copies like, comment and share state and counts from each incoming feed onto the stored
     * entry with the same post_id. Incoming posts that match no stored entry are ignored. Example:
     * an incoming post 42 with likes_count 7 sets the stored post 42 to 7.
     */
    private fun mergeNetworkFeeds(list: List<NetworkFeedModel>) {
        val feeds = feedsViewModel.getNetworkFeeds().value
        list.forEach { feed ->
            val filtered = feeds?.filter { entry ->
                entry.post_id == feed.post_id
            }
            // Requires the LiveData to hold a list whenever list is non-empty, because filtered is
            // null otherwise.
            val feedToEdit = filtered!!.firstOrNull()
            feedToEdit?.let {
                // The incoming current_user_share must be non-null for every matched feed.
                it.current_user_share = feed.current_user_share!!
                it.current_user_like = feed.current_user_like
                it.current_user_comment = feed.current_user_comment
                it.shares_count = feed.shares_count
                it.comments_count = feed.comments_count
                it.likes_count = feed.likes_count
            }
        }
        // Assigning the same list back makes LiveData notify observers, so the feed observer
        // rebinds the adapter and returns the pager to page 0.
        feedsViewModel.getNetworkFeeds().value = feeds
    }

    /**
     * Same post_id matching and field copying as mergeNetworkFeeds, applied to the RSS list.
     */
    private fun mergeRssFeeds(list: List<RSSFeedModel>) {
        val feeds = feedsViewModel.getRssFeeds().value
        list.forEach { feed ->
            val filtered = feeds?.filter { entry ->
                entry.post_id == feed.post_id
            }
            val feedToEdit = filtered!!.firstOrNull()
            feedToEdit?.let {
                it.current_user_share = feed.current_user_share!!
                it.current_user_like = feed.current_user_like
                it.current_user_comment = feed.current_user_comment
                it.shares_count = feed.shares_count
                it.comments_count = feed.comments_count
                it.likes_count = feed.likes_count
            }
        }
        feedsViewModel.getRssFeeds().value = feeds
    }

    /**
     * Copies newModel's interaction flags and counts onto oldModel in place. When oldModel is
     * present, newModel and its current_user_share must be non-null. A null oldModel changes
     * nothing, but the list is still republished.
     */
    private fun updateRssFeedItem(oldModel: RSSFeedModel?, newModel: RSSFeedModel?) {
        oldModel?.let {
            it.current_user_share = newModel?.current_user_share!!
            it.current_user_like = newModel?.current_user_like
            it.current_user_comment = newModel?.current_user_comment
            it.shares_count = newModel?.shares_count
            it.comments_count = newModel?.comments_count
            it.likes_count = newModel?.likes_count
        }
        // rssFeedList is the list the observer last received, so republishing it redraws the
        // section with the edited row.
        feedsViewModel.getRssFeeds().value = rssFeedList
    }

    /**
     * Network counterpart of updateRssFeedItem, republishing networkFeedList.
     */
    private fun updateNetworkFeedItem(oldModel: NetworkFeedModel?, newModel: NetworkFeedModel?) {
        oldModel?.let {
            it.current_user_share = newModel?.current_user_share!!
            it.current_user_like = newModel?.current_user_like
            it.current_user_comment = newModel?.current_user_comment
            it.shares_count = newModel?.shares_count
            it.comments_count = newModel?.comments_count
            it.likes_count = newModel?.likes_count
        }
        feedsViewModel.getNetworkFeeds().value = networkFeedList
    }

    /**
     * Loads the network section only when the feature flag allows it; otherwise the pager is
     * hidden and a not-enabled message replaces the no-data text.
     */
    private fun updateNetworkFeedVisibility() {
        if (AppHelper.isNetworkFeedEnabled(this)) {
            loadNetworkFeeds()
        } else {
            layoutBinding.includeRvNetworkFeed.progressBar.visibility = View.GONE
            layoutBinding.includeRvNetworkFeed.dataNotAvailable.visibility = View.VISIBLE
            layoutBinding.includeRvNetworkFeed.viewPager.visibility = View.GONE
            layoutBinding.includeRvNetworkFeed.dataNotAvailable.text =
                AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEATURE_NOT_ENABLED")
        }
    }

    /**
     * RSS counterpart of updateNetworkFeedVisibility, using the RSS feature flag.
     */
    private fun updateRssFeedVisibility() {
        if (AppHelper.isRssFeedEnabled(this)) {
            loadRssFeeds()
        } else {
            layoutBinding.includeRvRssFeed.progressBar.visibility = View.GONE
            layoutBinding.includeRvRssFeed.dataNotAvailable.visibility = View.VISIBLE
            layoutBinding.includeRvRssFeed.dataNotAvailable.text =
                AppHelper.getLocalizedString(this, "ASSIST_RSS_FEATURE_NOT_ENABLED")
            layoutBinding.includeRvRssFeed.viewPager.visibility = View.GONE
        }
    }

    /**
     * Both observers are registered before their fetch calls, so each fetch result reaches them.
     */
    private fun loadGroups() {
        groupViewModel.getGroups().observe(this, object : Observer<ArrayList<GroupModel>> {
            override fun onChanged(data: ArrayList<GroupModel>) {
                // A non-empty list selects the first group for both sections and starts their
                // loads; this is the only path that starts the initial feed loads.
                if (data.size > 0) {
                    groups = data
                    selectedNetworkGroup = groups[0]
                    selectedRssGroup = groups[0]
                    networkFeedsAdpater.setGroup(selectedNetworkGroup)
                    updateNetworkFeedVisibility()
                    updateRssFeedVisibility()
                } else if (data.size == 0) {
                    layoutBinding.includeRvNetworkFeed.progressBar.visibility = View.GONE
                    layoutBinding.includeRvNetworkFeed.dataNotAvailable.visibility = View.VISIBLE
                    layoutBinding.includeRvNetworkFeed.viewPager.visibility = View.GONE
                    layoutBinding.includeRvNetworkFeed.dataNotAvailable.text =
                        AppHelper.getLocalizedString(this@FeedsHorizontalActivity, "ASSIST_NO_DATA_FOUND")
                    layoutBinding.includeRvRssFeed.progressBar.visibility = View.GONE
                    layoutBinding.includeRvRssFeed.dataNotAvailable.visibility = View.VISIBLE
                    layoutBinding.includeRvRssFeed.viewPager.visibility = View.GONE
                    layoutBinding.includeRvRssFeed.dataNotAvailable.text =
                        AppHelper.getLocalizedString(this@FeedsHorizontalActivity, "ASSIST_NO_DATA_FOUND")
                }
            }
        })
        groupViewModel.fetchGroups(this, JSONObject(), "", false)
        // Only the first walkie-talkie group's name is shown in the bottom bar; an empty list
        // leaves the label as it was.
        walkieTalkieGroupViewModel.getWalkieTalkieGroups().observe(this, object : Observer<ArrayList<WalkieTalkieGroupModel>> {
            override fun onChanged(data: ArrayList<WalkieTalkieGroupModel>) {
                walkieTalkieGroups = data

                if (walkieTalkieGroups.size > 0) {
                    layoutBinding.mWalkieTalkieBottomBar.tvGroupName.text = walkieTalkieGroups[0].group_name
                }
            }
        })
        walkieTalkieGroupViewModel.fetchWalkieTalkieGroups(this, JSONObject(), "", false)
    }

    /**
     * Builds a request for page 1 with a count of 5, filtered by the selected group's id, with
     * comments excluded. It then registers the data and loading observers and starts the fetch.
     */
    private fun loadNetworkFeeds() {
        networkFeedsAdpater.setGroup(selectedNetworkGroup)
        layoutBinding.includeRvNetworkFeed.btnSelectGroup.text = selectedNetworkGroup?.group_name
        val body = JSONObject()
        val filter = JSONObject()
        filter.put("group_id", selectedNetworkGroup?.group_id)
        filter.put("show_comments", false)
        body.put("page", 1)
        body.put("count", 5)
        body.put("filter", filter)
        // Each delivery replaces networkFeedList, so later position lookups in the callbacks use
        // the delivered list.
        feedsViewModel.getNetworkFeeds().observe(this, object : Observer<ArrayList<NetworkFeedModel>> {
            override fun onChanged(feeds: ArrayList<NetworkFeedModel>) {
                layoutBinding.includeRvNetworkFeed.progressBar.visibility = View.GONE
                // An empty result shows the no-data text and the select-group button so another
                // group can be chosen; a non-empty result shows the pager and the next arrow
                // instead.
                layoutBinding.includeRvNetworkFeed.dataNotAvailable.visibility = if (feeds.size == 0) View.VISIBLE else View.GONE
                layoutBinding.includeRvNetworkFeed.btnSelectGroup.visibility = if (feeds.size == 0) View.VISIBLE else View.GONE
                layoutBinding.includeRvNetworkFeed.viewPager.visibility = if (feeds.size > 0) View.VISIBLE else View.GONE
                layoutBinding.ivNextNetFeed.visibility = if (feeds.size > 0) View.VISIBLE else View.GONE
                networkFeedList = feeds
                networkFeedsAdpater.setFeeds(networkFeedList)
                try {
                    // Returns the pager to the first page on every update; any exception from the
                    // pager is printed and ignored.
                    layoutBinding.includeRvNetworkFeed.viewPager.setCurrentItem(0, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Only a true value is acted on: it swaps the section over to the spinner. The feeds
        // observer hides the spinner again when data arrives.
        feedsViewModel.getNetworkFeedsLoading().observe(this, object : Observer<Boolean> {
            override fun onChanged(data: Boolean) {
                if (data) {
                    layoutBinding.includeRvNetworkFeed.dataNotAvailable.visibility = View.GONE
                    layoutBinding.includeRvNetworkFeed.btnSelectGroup.visibility = View.GONE
                    layoutBinding.includeRvNetworkFeed.viewPager.visibility = View.GONE
                    layoutBinding.includeRvNetworkFeed.progressBar.visibility = View.VISIBLE
                }
            }
        })
        feedsViewModel.fetchNetworkFeeds(this, body, "", false)
    }

    /**
     * Same request body and observer wiring as loadNetworkFeeds, applied to the RSS section and
     * selectedRssGroup.
     */
    private fun loadRssFeeds() {
        rssFeedAdpater.setGroup(selectedRssGroup)
        layoutBinding.includeRvRssFeed.btnSelectGroup.text = selectedRssGroup?.group_name
        val body = JSONObject()
        val filter = JSONObject()
        filter.put("group_id", selectedRssGroup?.group_id)
        filter.put("show_comments", false)
        body.put("page", 1)
        body.put("count", 5)
        body.put("filter", filter)
        feedsViewModel.getRssFeeds().observe(this, object : Observer<ArrayList<RSSFeedModel>> {
            override fun onChanged(feeds: ArrayList<RSSFeedModel>) {
                layoutBinding.includeRvRssFeed.progressBar.visibility = View.GONE
                layoutBinding.includeRvRssFeed.dataNotAvailable.visibility = if (feeds.size == 0) View.VISIBLE else View.GONE
                layoutBinding.includeRvRssFeed.btnSelectGroup.visibility = if (feeds.size == 0) View.VISIBLE else View.GONE
                layoutBinding.includeRvRssFeed.viewPager.visibility = if (feeds.size > 0) View.VISIBLE else View.GONE
                layoutBinding.ivNextRssFeed.visibility = if (feeds.size > 0) View.VISIBLE else View.GONE
                rssFeedList = feeds
                rssFeedAdpater.setFeeds(rssFeedList)
                try {
                    layoutBinding.includeRvRssFeed.viewPager.setCurrentItem(0, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        feedsViewModel.getRssFeedsLoading().observe(this, object : Observer<Boolean> {
            override fun onChanged(data: Boolean) {
                if (data) {
                    layoutBinding.includeRvRssFeed.dataNotAvailable.visibility = View.GONE
                    layoutBinding.includeRvRssFeed.btnSelectGroup.visibility = View.GONE
                    layoutBinding.includeRvRssFeed.viewPager.visibility = View.GONE
                    layoutBinding.includeRvRssFeed.progressBar.visibility = View.VISIBLE
                }
            }
        })
        feedsViewModel.fetchRssFeeds(this, body, "", false)
    }

    /**
     * Moves the pager one page back or forward. Going back from page 0 does nothing, and going
     * forward does nothing once the current page is at or past the adapter's item count. Example:
     * on page 2, previous goes to 1 and next goes to 3.
     */
    private fun scrollNetworkFeed(isPrevious: Boolean) {
        val currentDisplayedFeedPosition = layoutBinding.includeRvNetworkFeed.viewPager.currentItem

        if (isPrevious && currentDisplayedFeedPosition == 0) {

        } else if (isPrevious == false && currentDisplayedFeedPosition >= (layoutBinding.includeRvNetworkFeed.viewPager.adapter?.itemCount ?: -1)) {

        } else {
            val nextPosition: Int = if (isPrevious) {
                currentDisplayedFeedPosition - 1
            } else {
                currentDisplayedFeedPosition + 1
            }
            // The single-argument setCurrentItem animates the change.
            layoutBinding.includeRvNetworkFeed.viewPager.setCurrentItem(nextPosition)
        }
    }

    /**
     * RSS counterpart of scrollNetworkFeed.
     */
    private fun scrollRssFeed(isPrevious: Boolean) {
        val currentDisplayedFeedPosition = layoutBinding.includeRvRssFeed.viewPager.currentItem

        if (isPrevious && currentDisplayedFeedPosition == 0) {

        } else if (isPrevious == false && currentDisplayedFeedPosition >= (layoutBinding.includeRvRssFeed.viewPager.adapter?.itemCount ?: -1)) {

        } else {
            val nextPosition: Int = if (isPrevious) {
                currentDisplayedFeedPosition - 1
            } else {
                currentDisplayedFeedPosition + 1
            }
            layoutBinding.includeRvRssFeed.viewPager.setCurrentItem(nextPosition)
        }
    }

    /**
     * Keeps the arrow buttons in step with the visible page and wires each section's select-group
     * button to the group picker.
     */
    private fun setupPageListeners() {

        layoutBinding.includeRvRssFeed.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // The previous arrow hides on page 0. The next arrow hides only on the page whose
                // index equals the feed count, which is the first page after the feeds. With 5
                // feeds, page 5 hides it and pages 0 to 4 show it.
                layoutBinding.ivPrevRssFeed.visibility = if (position == 0) View.GONE else View.VISIBLE
                layoutBinding.ivNextRssFeed.visibility =
                    if (position != rssFeedList.size) View.VISIBLE else View.GONE
            }
        })
        layoutBinding.includeRvNetworkFeed.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Same arrow rules for the network pager, counted against networkFeedList.
                layoutBinding.ivPrevNetFeed.visibility = if (position == 0) View.GONE else View.VISIBLE
                layoutBinding.ivNextNetFeed.visibility =
                    if (position != networkFeedList.size) View.VISIBLE else View.GONE
            }
        })
        layoutBinding.includeRvRssFeed.btnSelectGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // onChannel does not use the position; view type 2 marks the picker result for the
                // RSS section.
                onChannel(0, 2)
            }
        })
        layoutBinding.includeRvNetworkFeed.btnSelectGroup.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // View type 1 routes the picked group to the network section.
                onChannel(0, 1)
            }
        })
    }

    /**
     * position and view_type travel with the intent so request code 7 can bump the share count on
     * that entry. post_id is read from the list of that section.
     */
    override fun onShare(position: Int, viewType: Int) {
        val intent = Intent(this, RepostActivity::class.java)
        intent.putExtra("list", groups)
        intent.putExtra("multiple_selection", false)
        intent.putExtra("index", position)
        intent.putExtra("view_type", viewType)
        // The position must be a valid index into the section's list; any view type other than 1
        // reads the RSS list.
        intent.putExtra("post_id", if (viewType == 1) networkFeedList[position].post_id else rssFeedList[position].post_id)
        intent.putExtra("request_type", RepostActivity.requestTypeRepost)
        startActivityForResult(intent, 7)
    }

    /**
     * Opens the single-feed screen for the tapped entry with request code 10, so an edit or a
     * deletion comes back through onActivityResult.
     */
    override fun onComment(position: Int, viewType: Int) {
        val feedContent: Parcelable? = if (viewType == 1) {
            val feed =
                feedsViewModel.getNetworkFeeds().value!!
            val model = feed[position]
            // The model is the same object held in the LiveData list, so emptying its comments
            // before parceling also empties them on the displayed entry.
            model.comments = ArrayList()
            model
        } else {
            null
        }
        val intent: Intent = Intent(
            this,
            if (viewType == 1) NetworkFeedSingleActivity::class.java else RssFeedSingleActivity::class.java
        )
        // RSS entries are passed as stored; the "index" extra lets the returned result be written
        // back to the same row.
        intent.putExtra("obj", if (viewType == 1) feedContent else feedsViewModel.getRssFeeds().value?.get(position))
        intent.putExtra("list", groups)
        intent.putExtra("index", position)
        intent.putExtra("selected_list", if (viewType == 1) selectedNetworkGroup else selectedRssGroup)
        startActivityForResult(intent, 10)
    }

    /**
     * Launches the same screen with the same extras and request code as onComment.
     */
    override fun onMore(position: Int, viewType: Int) {
        val feedContent: Parcelable? = if (viewType == 1) {
            val feed =
                feedsViewModel.getNetworkFeeds().value!!
            val model = feed[position]
            model.comments = ArrayList()
            model
        } else {
            null
        }
        val intent: Intent = Intent(
            this,
            if (viewType == 1) NetworkFeedSingleActivity::class.java else RssFeedSingleActivity::class.java
        )
        intent.putExtra("obj", if (viewType == 1) feedContent else feedsViewModel.getRssFeeds().value?.get(position))
        intent.putExtra("list", groups)
        intent.putExtra("index", position)
        intent.putExtra("selected_list", if (viewType == 1) selectedNetworkGroup else selectedRssGroup)
        startActivityForResult(intent, 10)
    }

    /**
     * Sends the post id with the like state as it was before this tap, along with the position and
     * view type. current_user_like must be non-null on the tapped entry.
     */
    override fun onLike(position: Int, viewType: Int) {

        val body = JSONObject()
        val userLiked: Boolean
        if (viewType == 1) {
            val feed = networkFeedList[position]
            userLiked = feed.current_user_like!!
            body.put("post_id", feed.post_id)
        } else {
            val feed = rssFeedList[position]
            userLiked = feed.current_user_like!!
            body.put("post_id", feed.post_id)
        }
        feedsViewModel.likePost(this, body, "", position, userLiked, viewType)
    }

    /**
     * Opens the group picker in select mode with single selection. The result returns under
     * request code 8, and its view_type tells which section to reload. The position argument is
     * not used.
     */
    override fun onChannel(position: Int, viewType: Int) {
        val intent = Intent(this, RepostActivity::class.java)
        intent.putExtra("multiple_selection", false)
        intent.putExtra("list", groups)
        intent.putExtra("view_type", viewType)
        intent.putExtra("request_type", RepostActivity.requestTypeSelect)
        startActivityForResult(intent, 8)
    }

    /**
     * Opens the attachment only when stringOrDash does not yield "--" for it. Network attachments
     * of type "video" open with mode 2 and all other network attachments with mode 1; RSS images
     * always use mode 1.
     */
    override fun onImageClick(position: Int, viewType: Int) {
        if (viewType == 1) {
            val feed = networkFeedList[position]
            if ((AppUtils.stringOrDash(feed.feed_content.attachment_type)) != "--") {
                AppHelper.openFileByType(this, feed.feed_content.file_location, if (feed.feed_content.attachment_type == "video") 2 else 1) }
        } else {
            val feed = rssFeedList[position]
            if ((AppUtils.stringOrDash(feed.rssfeed_content.feed_image)) != "--") {
                AppHelper.openFileByType(this, feed.rssfeed_content.feed_image, 1) }
        }
    }

    /**
     * Reads the RSS list whatever the view type is. Every space is removed from the link before
     * parsing rather than encoded. Errors from parsing, or from starting the activity when no app
     * handles ACTION_VIEW, are printed and ignored.
     */
    override fun onReadMore(position: Int, viewType: Int) {
        if (AppUtils.stringOrDash(rssFeedList[position].rssfeed_content.feed_link) != "--") {
            try {
                val browser = Intent(Intent.ACTION_VIEW)
                browser.data = Uri.parse(
                    rssFeedList[position].rssfeed_content.feed_link.replace(" ", "")
                )
                startActivity(browser)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            AppUtils.showToast(
                this,
                AppHelper.getLocalizedString(this, "ASSIST_NO_URL_FOUND")
            )
        }
    }

    /**
     * Opens the section's vertical list with the group list and the current group. Request code 11
     * returns a changed group, a deletion flag, or a list of entries to merge.
     */
    override fun onViewAllClicked(position: Int, viewType: Int) {
        val intent = if (viewType == 1) {
            Intent(this, NetworkFeedVerticalActivity::class.java)
        } else {
            Intent(this, RssFeedVerticalActivity::class.java)
        }
        intent.putExtra("list", groups)
        intent.putExtra("selected_list", if (viewType == 1) selectedNetworkGroup else selectedRssGroup)
        intent.putExtra("view_type", viewType)
        startActivityForResult(intent, 11)
    }

    /**
     * Only RESULT_OK results are handled. Missing extras fall back to index 0 and view type 1. A
     * null Intent takes the RSS branch in cases 10, 8, 11 and 7.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                10 -> {
                    val index = data?.getIntExtra("index", 0) ?: 0
                    if (data != null && data.getIntExtra("view_type", 1) == 1) {
                        if (data.getBooleanExtra("feed_deleted", false)) {
                            val feeds: ArrayList<NetworkFeedModel>? =
                                feedsViewModel.getNetworkFeeds().value
                            // A deleted entry is removed from the LiveData list in place and the
                            // adapter is refreshed directly; the list's observers are not
                            // notified, and the pager position is left as it is.
                            feeds?.removeAt(index)
                            networkFeedsAdpater.setFeeds(
                                feedsViewModel.getNetworkFeeds().value ?: ArrayList())
                        } else {
                            // Otherwise the returned model's flags and counts are copied onto the
                            // stored entry at the same index.
                            val oldFeed = feedsViewModel.getNetworkFeeds().value?.get(index)
                            val newFeed = data.getParcelableExtra<NetworkFeedModel>("obj")
                            updateNetworkFeedItem(oldFeed, newFeed)
                        }
                    } else {
                        // The RSS side has only the update path here: the returned "obj" is copied
                        // onto the stored entry at index.
                        val oldFeed = feedsViewModel.getRssFeeds().value?.get(index)
                        val newFeed = data?.getParcelableExtra<RSSFeedModel>("obj")
                        updateRssFeedItem(oldFeed, newFeed)
                    }
                }
                8 -> {
                    if (data != null && data.getIntExtra("view_type", 1) == 1) {
                        // The shared list is emptied first, so the section holds no rows from the
                        // previous group while the new group's feeds are fetched.
                        feedsViewModel.getNetworkFeeds().value?.clear()
                        // The picked group replaces the selection, and loadNetworkFeeds then uses
                        // its id for the filter and its name for the button.
                        selectedNetworkGroup = data.getParcelableExtra<GroupModel>("selected_list")
                        loadNetworkFeeds()
                    } else {
                        feedsViewModel.getRssFeeds().value?.clear()
                        selectedRssGroup = data?.getParcelableExtra<GroupModel>("selected_list")
                        loadRssFeeds()
                    }
                }
                11 -> {
                    if (data != null && data.getIntExtra("view_type", 1) == 1) {
                        // A changed group or a deletion reloads the network section from page 1;
                        // otherwise the entries returned in "list" are merged by post_id and the
                        // extra must be present.
                        val groupChanged = data.getBooleanExtra("group_changed", false)
                        if (groupChanged || data.getBooleanExtra("feed_deleted", false)) {
                            feedsViewModel.getNetworkFeeds().value?.clear()
                            selectedNetworkGroup =
                                data.getParcelableExtra<GroupModel>("selected_list")
                            loadNetworkFeeds()
                        } else {
                            mergeNetworkFeeds(data.getParcelableArrayListExtra<NetworkFeedModel>("list")!!)
                        }
                    } else {
                        // The RSS branch reloads only on a group change; otherwise it merges the
                        // returned "list", which must be present.
                        val groupChanged = data?.getBooleanExtra("group_changed", false) == true
                        if (groupChanged) {
                            feedsViewModel.getRssFeeds().value?.clear()
                            selectedRssGroup = data?.getParcelableExtra<GroupModel>("selected_list")
                            loadRssFeeds()
                        } else {
                            mergeRssFeeds(data?.getParcelableArrayListExtra<RSSFeedModel>("list")!!)
                        }
                    }
                }
                7 -> {
                    val index = data?.getIntExtra("index", 0) ?: 0
                    if (data != null && data.getIntExtra("view_type", 1) == 1) {
                        val feeds = feedsViewModel.getNetworkFeeds().value
                        feeds?.let {
                            // Adds one share to the entry at index, treating a null count as 0, so
                            // 3 becomes 4 and null becomes 1.
                            it[index].shares_count = (it[index].shares_count ?: 0) + 1
                        }
                        feeds?.let {
                            it[index].current_user_share = true
                        }
                        // Marks the entry as shared, then reassigns the list so the observer
                        // redraws the section.
                        feedsViewModel.getNetworkFeeds().value = feeds
                    } else {
                        val feeds = feedsViewModel.getRssFeeds().value
                        feeds?.let {
                            it[index].shares_count = (it[index].shares_count ?: 0) + 1
                        }
                        feeds?.let {
                            it[index].current_user_share = true
                        }
                        // Same share update for the RSS entry at index.
                        feedsViewModel.getRssFeeds().value = feeds
                    }
                }
                // A new post was created, so the network feed is fetched again. The old rows are
                // cleared first, as on a group change, so the reloaded list is left whole.
                9 -> {
                    feedsViewModel.getNetworkFeeds().value?.clear()
                    loadNetworkFeeds()
                }
            }
        }
    }

    /**
     * A first press only shows a toast and sets the flag; a second press within 2000 ms runs the
     * default back handling. Example: presses at 0 s and 1.5 s leave the screen, while presses at
     * 0 s and 2.5 s show the toast twice.
     */
    override fun onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed()
            return
        }
        backPressedOnce = true
        AppUtils.showToast(this, AppHelper.getLocalizedString(this, "ASSIST_PLEASE_CLICK_BACK_AGAIN_TO_EXIT"))
        // This Handler uses the looper of the main thread that delivers back presses, so the reset
        // runs on the UI thread after the delay.
        Handler().postDelayed({
            backPressedOnce = false
        }, 2000)
    }

    /**
     * Routes taps by view id. The four toolbar views are registered in onCreate, and the arrow ids
     * move the matching pager by one page.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_profile_pic -> {
                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_forum -> {
                AppHelper.launchOrOpenStore(this)
            }
            R.id.iv_badge -> {
                val intent = Intent(this, AccoladesActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_prev_net_feed -> {
                scrollNetworkFeed(true)
            }
            R.id.iv_next_net_feed -> {
                scrollNetworkFeed(false)
            }
            R.id.iv_prev_rss_feed -> {
                scrollRssFeed(true)
            }
            R.id.iv_next_rss_feed -> {
                scrollRssFeed(false)
            }
            R.id.include_walkie_talkie -> {
                // Opens only when hasSipExtension passes. The network section's group is passed as
                // the starting selection.
                if (AppHelper.hasSipExtension(this)) {
                    val intent = Intent(this, WalkieTalkieActivity::class.java)
                    intent.putExtra("list", groups)
                    intent.putExtra("selected_list", selectedNetworkGroup)
                    startActivity(intent)
                } else {
                    AppUtils.showToast(
                        this,
                        AppHelper.getLocalizedString(
                            this,
                            "ASSIST_WALKIE_TALKIE_IS_NOT_CONFIGURED_KINDLY_CONTACT_YOUR_ADMINISTRATOR_FOR_MORE_DETAILS"
                        )
                    )
                }
            }
            // Posting needs the network feed feature. A created post returns under request code 9,
            // which reloads the network section.
            R.id.include_write_something -> {
                if (AppHelper.isNetworkFeedEnabled(this)) {
                    val intent = Intent(this, CreatePostActivity::class.java)
                    intent.putExtra("list", groups)
                    startActivityForResult(intent, 9)
                }
                else {
                    AppUtils.showToast(
                        this,
                        AppHelper.getLocalizedString(this, "ASSIST_NETWORK_FEATURE_NOT_ENABLED")
                    )
                }
            }
        }
    }

    /**
     * The view models are created directly by NewInstanceFactory, not through a provider bound to
     * this activity. Each onCreate therefore gets new instances that are not kept in this
     * activity's ViewModelStore.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_feeds_horizontal)
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(FeedsViewModel::class.java)
        groupViewModel = ViewModelProvider.NewInstanceFactory().create(GroupViewModel::class.java)
        walkieTalkieGroupViewModel = ViewModelProvider.NewInstanceFactory().create(WalkieTalkieGroupViewModel::class.java)

        // The adapters start on the empty lists and must be attached before loadGroups, because
        // the observers it registers call into them.
        networkFeedsAdpater = NetworkFeedAdapter(networkFeedList, this)
        networkViewAllAdapter = ViewAllAdapter(this, 1)
        networkFeedConcatAdapter = ConcatAdapter(networkFeedsAdpater, networkViewAllAdapter)
        layoutBinding.includeRvNetworkFeed.viewPager.setAdapter(networkFeedConcatAdapter)

        rssFeedAdpater = RssFeedAdapter(rssFeedList, this)
        rssViewAllAdapter = ViewAllAdapter(this, 2)
        rssFeedConcatAdapter = ConcatAdapter(rssFeedAdpater, rssViewAllAdapter)
        layoutBinding.includeRvRssFeed.viewPager.setAdapter(rssFeedConcatAdapter)

        // loadGroups registers the observers and starts the fetches; the feed loads then follow
        // from its group result.
        loadGroups()
        setupPageListeners()

        // SIP is set up only when the walkie-talkie feature is enabled.
        if (AppHelper.isWalkieTalkieEnabled(this)) {
            AppUtils.initSip(this)
        }

        layoutBinding.toolbar.ivForum.setOnClickListener(this)
        layoutBinding.toolbar.ivSettings.setOnClickListener(this)
        layoutBinding.toolbar.flProfilePic.setOnClickListener(this)
        layoutBinding.toolbar.ivBadge.setOnClickListener(this)

        // Sets the default texts; for a disabled feed, the no-data text is later replaced by a
        // not-enabled message.
        layoutBinding.mWriteSomething.tvWriteSomething.text =
            AppHelper.getLocalizedString(this, "ASSIST_WRITE_SOMETHING_HERE")
        layoutBinding.includeRvNetworkFeed.dataNotAvailable.text =
            AppHelper.getLocalizedString(this, "ASSIST_NO_DATA_FOUND")
        layoutBinding.includeRvRssFeed.dataNotAvailable.text =
            AppHelper.getLocalizedString(this, "ASSIST_NO_DATA_FOUND")
        AppUtils.applyStatusBarStyle(this)
    }
}
