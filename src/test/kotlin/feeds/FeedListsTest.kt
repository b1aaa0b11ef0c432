/*
 * Drives the feed "See all" lists and the single-post screens end to end under Robolectric, signed
 * in as the admin, against a backend started before each test and stopped after it. A test reaches
 * a list through seeAll and acts on rows with click, which also lets the app settle. When a child
 * screen finishes, returnTo hands its result to the parent by hand. State is checked twice: in the
 * views, and through api in the backend's own JSON replies, so a count that is only drawn but not
 * stored fails.
 */
package feeds

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.BackendServer
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity
import com.symera.innomaint.feature.feeds.NetworkFeedSingleActivity
import com.symera.innomaint.feature.feeds.NetworkFeedVerticalActivity
import com.symera.innomaint.feature.feeds.RepostActivity
import com.symera.innomaint.feature.feeds.RssFeedSingleActivity
import com.symera.innomaint.feature.feeds.RssFeedVerticalActivity
import com.symera.innomaint.feature.feeds.WalkieTalkieActivity
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel
import com.symera.innomaint.utils.image_utils.PinchInPinchOutActivity
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import support.AppDriver
import support.AppDriver.settle

/** The feed lists ("See all"), the single-post screens and their comments, as the admin reaches them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedListsTest {
    /**
     * A fresh backend for each test, so posts made by one test are not seen by the next.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppDriver.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun networkListPagesLikesAndComments() {
        // Together with the two posts group 1 already holds, these make 13: the list shows a first
        // page of 10, and the scroll below loads the last 3.
        repeat(11) { api("api/feed/create", """{"group_id":1,"description":"Note $it"}""") }
        val list = seeAll(R.id.include_rv_network_feed) as NetworkFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_network_feed)
        assertEquals(10, rv.adapter!!.itemCount)
        rv.scrollBy(0, 100000)
        // Scrolling to the end makes position 10 exist, with view type 0, before the next page
        // arrives; the settle then lets that page load.
        assertEquals(0, rv.adapter!!.getItemViewType(10))
        settle(2000)
        assertEquals(13, rv.adapter!!.itemCount)
        rv.scrollBy(0, 100000)
        settle(1000)
        // Once all 13 are loaded, a further scroll adds nothing.
        assertEquals(13, rv.adapter!!.itemCount)

        // Back to the top so row 0 has a laid-out view holder, because row() fails on a position
        // that has none.
        rv.scrollBy(0, -100000)
        settle(300)
        click(row(rv, 0), R.id.tv_like)
        assertEquals("1", text(row(rv, 0), R.id.tv_like))
        // An empty comment box is refused with a toast, and nothing is posted.
        click(row(rv, 0), R.id.btn_post)
        assertEquals("Please enter the comment", toast())
        row(rv, 0).findViewById<EditText>(R.id.edt_feed_comments).setText("Nice")
        click(row(rv, 0), R.id.btn_post)
        assertEquals("1", text(row(rv, 0), R.id.tv_comment))
        assertEquals(1, row(rv, 0).findViewById<RecyclerView>(R.id.rv_comments).adapter!!.itemCount)
        // The backend's copy of the same post, found by the id the adapter holds, must show the
        // like and the comment as stored.
        val post = api("api/comments", """{"post_id":${postId(list, 0)}}""")
        assertEquals(1, post.getInt("likes_count"))
        assertEquals("Nice", post.getJSONArray("comments").getJSONObject(0).getString("user_comment"))
    }

    @Test
    fun networkListRepostsChangesGroupAndOpensAttachment() {
        // A post with one image attachment. Tapping its image below must open the viewer with the
        // server's base URL prefixed to the file location.
        api("api/feed/create", """{"group_id":2,"description":"Pump","attachments":{"image":[{"file_location":"uploads/company_logo.png"}]}}""")
        val list = seeAll(R.id.include_rv_network_feed) as NetworkFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_network_feed)
        click(row(rv, 0), R.id.tv_share)
        val repost = AppDriver.next(list) as RepostActivity
        settle(500)
        // The repost target is chosen by its position in the repost screen's group list. The
        // backend check of group 3 below then counts the feeds there.
        row(repost.findViewById(R.id.rv_groups), 2).performClick()
        settle(1500)
        returnTo(list, repost)
        assertEquals("1", text(row(rv, 0), R.id.tv_share))
        assertEquals(1, api("api/network_feeds", """{"filter":{"group_id":3}}""").getJSONArray("feeds").length() - 1)

        // The group picker reloads the list for the chosen group, and the checks below expect two
        // rows after it.
        click(row(rv, 0), R.id.btn_channel)
        val picker = AppDriver.next(list)
        settle(500)
        row(picker.findViewById(R.id.rv_groups), 1).performClick()
        returnTo(list, picker)
        assertEquals(2, rv.adapter!!.itemCount)
        click(row(rv, 0), R.id.iv_network_feed)
        val viewer = shadowOf(list).nextStartedActivity
        assertEquals(PinchInPinchOutActivity::class.java.name, viewer.component!!.className)
        assertEquals(server.baseUrl + "uploads/company_logo.png", viewer.getStringExtra("path"))

        // Going back sets the result the home screen reads: the view type, the group-changed and
        // feed-deleted flags, and the list models now shown.
        list.onBackPressed()
        val result = shadowOf(list).resultIntent
        // view_type is 1 for the network list, while the RSS test below expects 2.
        assertEquals(1, result.getIntExtra("view_type", 0))
        assertTrue(result.getBooleanExtra("group_changed", false))
        assertFalse(result.getBooleanExtra("feed_deleted", true))
        assertEquals(2, result.getParcelableArrayListExtra<NetworkFeedModel>("list")!!.size)
    }

    @Test
    fun networkPostCommentsLikesAndDeletion() {
        val list = seeAll(R.id.include_rv_network_feed) as NetworkFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_network_feed)
        // Tapping row 1's comment count opens that post's single screen. Its first comment is by
        // another user, so its delete button is hidden.
        click(row(rv, 1), R.id.tv_comment)
        val post = AppDriver.next(list) as NetworkFeedSingleActivity
        settle(1500)
        val comments = post.findViewById<RecyclerView>(R.id.rv_comments)
        assertEquals("Evan  Glad to be here.", text(row(comments, 0), R.id.comment_text))
        assertEquals(View.GONE, row(comments, 0).findViewById<View>(R.id.delete_button).visibility)
        click(post.findViewById(R.id.include_comment_box), R.id.btn_post)
        assertEquals("Please enter the comment", toast())
        post.findViewById<View>(R.id.include_comment_box).findViewById<EditText>(R.id.edt_feed_comments).setText("Thanks")
        click(post.findViewById(R.id.include_comment_box), R.id.btn_post)
        // The like and the counts sit on the screen's decor view; after the admin's comment and
        // like, both counts must read 2.
        click(post.window.decorView, R.id.tv_like)
        assertEquals("2", text(post.window.decorView, R.id.tv_comment))
        assertEquals("2", text(post.window.decorView, R.id.tv_like))
        // returnTo passes the post screen's result to the list. Row 1 must then match it: the same
        // counts and two inline comments.
        post.onBackPressed()
        returnTo(list, post)
        assertEquals("2", text(row(rv, 1), R.id.tv_comment))
        assertEquals("2", text(row(rv, 1), R.id.tv_like))
        assertEquals(2, row(rv, 1).findViewById<RecyclerView>(R.id.rv_comments).adapter!!.itemCount)

        // The post in row 0 is opened through its comment box and deleted after the confirmation
        // dialog.
        click(row(rv, 0), R.id.comment_box)
        val doomed = AppDriver.next(list) as NetworkFeedSingleActivity
        settle(1500)
        click(doomed.window.decorView, R.id.ll_delete)
        confirm()
        assertEquals("Post deleted successfully", toast())
        returnTo(list, doomed)
        // The list drops the deleted post, and the backend's group 1 likewise holds one feed.
        assertEquals(1, rv.adapter!!.itemCount)
        list.onBackPressed()
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("feed_deleted", false))
        assertEquals(1, api("api/network_feeds", """{"filter":{"group_id":1}}""").getJSONArray("feeds").length())
    }

    @Test
    @Config(qualifiers = "+fr")
    fun rssListLikesCommentsRepostsReadsMoreAndChangesGroup() {
        val list = seeAll(R.id.include_rv_rss_feed) as RssFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_rss_feed)
        assertEquals(2, rv.adapter!!.itemCount)
        // the device is in French; the feed's English date still reads
        assertTrue(text(row(rv, 0), R.id.txt_date).startsWith("Posted on "))
        click(row(rv, 0), R.id.tv_like)
        row(rv, 0).findViewById<EditText>(R.id.edt_feed_comments).setText("Good read")
        click(row(rv, 0), R.id.btn_post)
        assertEquals("1", text(row(rv, 0), R.id.tv_like))
        assertEquals("1", text(row(rv, 0), R.id.tv_comment))
        // The admin's own comment shows a delete button, unlike another user's comment in the
        // network test above.
        assertEquals(View.VISIBLE, row(row(rv, 0).findViewById(R.id.rv_comments), 0).findViewById<View>(R.id.delete_button).visibility)
        click(row(rv, 0), R.id.tv_share)
        val repost = AppDriver.next(list)
        settle(500)
        // For an RSS item the repost screen hides its repost button, so the repost is made by
        // picking a group row directly.
        assertEquals(View.GONE, repost.findViewById<View>(R.id.btn_repost).visibility)
        row(repost.findViewById(R.id.rv_groups), 2).performClick()
        settle(1500)
        returnTo(list, repost)
        assertEquals("1", text(row(rv, 0), R.id.tv_share))

        assertEquals("Read more", text(row(rv, 0), R.id.txt_readmore))
        click(row(rv, 0), R.id.txt_readmore)
        // "Read more" starts a view of the article's web link, checked here only by its prefix.
        assertTrue(shadowOf(list).nextStartedActivity.dataString!!.startsWith("https://news.example/articles/"))
        click(row(rv, 0), R.id.img_ev)
        assertEquals(server.baseUrl + "uploads/company_logo.png", shadowOf(list).nextStartedActivity.getStringExtra("path"))

        click(row(rv, 0), R.id.btn_channel)
        val picker = AppDriver.next(list)
        settle(500)
        row(picker.findViewById(R.id.rv_groups), 1).performClick()
        returnTo(list, picker)
        // A group with no RSS items empties the list and shows the no-data view in its place.
        assertEquals(0, rv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.data_not_available).visibility)
        assertEquals("No data found", text(list.window.decorView, R.id.data_not_available))
        list.onBackPressed()
        val result = shadowOf(list).resultIntent
        assertEquals(2, result.getIntExtra("view_type", 0))
        assertTrue(result.getBooleanExtra("group_changed", false))
    }

    @Test
    fun rssPostShowsItemAndDeletesOwnComment() {
        // Seeds a comment by the engineer on the first RSS post of group 1. The single screen then
        // holds a comment the admin may not delete and, once added, one of the admin's own.
        val rss = api("api/rss_feeds", """{"filter":{"group_id":1}}""").getJSONArray("feeds").getJSONObject(0)
        api("api/comments/add", """{"post_id":${rss.getInt("post_id")},"user_comment":"Useful"}""", BackendServer.ENGINEER_EMAIL, BackendServer.ENGINEER_PASSWORD)
        val list = seeAll(R.id.include_rv_rss_feed) as RssFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_rss_feed)
        click(row(rv, 0), R.id.ev_desc)
        val post = AppDriver.next(list) as RssFeedSingleActivity
        settle(1500)
        val screen = post.window.decorView
        assertEquals(rss.getJSONObject("rssfeed_content").getString("feed_title"), text(screen, R.id.txt_title))
        post.findViewById<View>(R.id.include_comment_box).findViewById<EditText>(R.id.edt_feed_comments).setText("Mine")
        click(post.findViewById(R.id.include_comment_box), R.id.btn_post)
        val comments = post.findViewById<RecyclerView>(R.id.rv_comments)
        assertEquals(View.GONE, row(comments, 0).findViewById<View>(R.id.delete_button).visibility)
        assertEquals(View.VISIBLE, row(comments, 1).findViewById<View>(R.id.delete_button).visibility)
        click(row(comments, 1), R.id.delete_button)
        confirm()
        // Confirming the delete leaves one comment, and the on-screen count, the list row and the
        // backend's comments_count all agree on 1.
        assertEquals(1, comments.adapter!!.itemCount)
        assertEquals("1", text(screen, R.id.tv_comment))
        assertEquals(1, api("api/comments", """{"post_id":${rss.getInt("post_id")}}""").getInt("comments_count"))

        click(screen, R.id.img_ev)
        assertEquals(server.baseUrl + "uploads/company_logo.png", shadowOf(post).nextStartedActivity.getStringExtra("path"))
        post.onBackPressed()
        returnTo(list, post)
        assertEquals("1", text(row(rv, 0), R.id.tv_comment))
        click(row(rv, 0), R.id.ev_desc)
        val again = AppDriver.next(list)
        settle(1500)
        // The walkie-talkie bar starts its screen and finishes this post screen, so the row is
        // tapped again to get a live post screen for the next check.
        click(again.window.decorView, R.id.include_walkie_talkie)
        assertEquals(WalkieTalkieActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
        click(row(rv, 0), R.id.ev_desc)
        val third = AppDriver.next(list)
        settle(1500)
        click(third.window.decorView, R.id.tv_network_feed)
        assertEquals(NetworkFeedVerticalActivity::class.java.name, shadowOf(third).nextStartedActivity.component!!.className)
    }

    @Test
    fun networkListKeepsPagingAfterAPostIsDeleted() {
        repeat(11) { api("api/feed/create", """{"group_id":1,"description":"Note $it"}""") }
        val list = seeAll(R.id.include_rv_network_feed) as NetworkFeedVerticalActivity
        val rv = list.findViewById<RecyclerView>(R.id.rv_network_feed)
        click(row(rv, 0), R.id.comment_box)
        val post = AppDriver.next(list) as NetworkFeedSingleActivity
        settle(1500)
        click(post.window.decorView, R.id.ll_delete)
        confirm()
        returnTo(list, post)
        rv.scrollBy(0, 100000)
        settle(2000)
        assertEquals(12, rv.adapter!!.itemCount)
    }

    // ---- the app's screens ----

    private fun home() = AppDriver.signIn(BackendServer.ADMIN_EMAIL, BackendServer.ADMIN_PASSWORD) as FeedsHorizontalActivity

    /** Opens the section's last pager page and taps its "See all". */
    private fun seeAll(section: Int): Activity {
        // Signing in leads to the horizontal home feeds, which hold each section's pager.
        val home = home()
        val pager = home.findViewById<View>(section).findViewById<ViewPager2>(R.id.viewPager)
        // Jumping without smooth scrolling makes the last page current at once, before its "See
        // all" is looked up.
        pager.setCurrentItem(pager.adapter!!.itemCount - 1, false)
        settle(500)
        click(pager, R.id.tv_see_all_feed)
        // next() takes the screen the home started, and the 2000 ms settle lets the list's first
        // page arrive.
        val list = AppDriver.next(home)
        settle(2000)
        return list
    }

    /** Hands the finished screen's result to the screen that started it. */
    private fun returnTo(parent: Activity, child: Activity) {
        // The child must have finished itself. receiveResult then hands the child's result code
        // and data to the parent's result handling, which Robolectric does not do on its own.
        assertTrue(child.isFinishing)
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        settle(1500)
    }

    /**
     * Works only for positions with a laid-out view holder; any other position fails on the !!.
     */
    private fun row(rv: RecyclerView, position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Each click settles for 1500 ms, so backend replies and result handling finish before the
     * next assertion.
     */
    private fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        settle(1500)
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /**
     * The app's toasts use a custom view, so the text is read from its textView.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView).text.toString()

    /**
     * Accepts the latest app-compat alert, the confirmation that both post and comment deletion
     * show.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(1500)
    }

    private fun postId(list: NetworkFeedVerticalActivity, position: Int): Int {
        val rv = list.findViewById<RecyclerView>(R.id.rv_network_feed)
        // The post id comes from the adapter's own data, so the backend lookup matches the row on
        // screen.
        return (rv.adapter as app.feeds.adapter.NetworkFeedVerticalAdapter).getFeeds()[position].post_id
    }

    /** A request to the backend as the given user, its "response" object. */
    private fun api(path: String, body: String, email: String = BackendServer.ADMIN_EMAIL, password: String = BackendServer.ADMIN_PASSWORD): JSONObject {
        // Each call signs in again for a bearer token as the given user and posts the JSON body.
        // The data is read from the reply's "response" object, and an error status makes the input
        // stream throw, failing the test.
        val http = URL(server.baseUrl + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("Authorization", "Bearer " + server.signIn(email, password))
        http.outputStream.use { it.write(body.toByteArray()) }
        return JSONObject(http.inputStream.reader().readText()).getJSONObject("response")
    }
}
