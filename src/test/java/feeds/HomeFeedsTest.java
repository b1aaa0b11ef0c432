/*
 * Drives the home feeds screen after an admin sign-in, with a backend started before each test and
 * stopped after it. The static helpers copy what Android does between screens. opened waits for
 * the next started activity and starts it from a parcelled copy of its intent. returnResult passes
 * a finished child's result back, also parcelled. card moves a section's pager to a page before
 * reading one of its views. The tests cover both sections, the group picker, likes and reposts,
 * the screens that cards and toolbar icons open, and the double-back exit. AccoladesTest reuses
 * signInAsAdmin and opened.
 */
package feeds;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.strings.AppPreferences;
import backend.BackendServer;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.AccoladesActivity;
import com.symera.innomaint.feature.feeds.CreatePostActivity;
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity;
import com.symera.innomaint.feature.feeds.NetworkFeedSingleActivity;
import com.symera.innomaint.feature.feeds.NetworkFeedVerticalActivity;
import com.symera.innomaint.feature.feeds.RepostActivity;
import com.symera.innomaint.feature.feeds.RssFeedSingleActivity;
import com.symera.innomaint.feature.feeds.WalkieTalkieActivity;
import com.symera.innomaint.feature.feeds.model.NetworkFeedModel;
import com.symera.innomaint.feature.feeds.model.RSSFeedModel;
import com.symera.innomaint.feature.profile.activity.ProfileActivity;
import com.symera.innomaint.feature.profile.activity.SettingsActivity;
import com.symera.innomaint.utils.image_utils.PinchInPinchOutActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feeds as the admin reaches them after signing in: both sections, their actions and the screens they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedsTest {
    /**
     * Container ids of the two sections; each container holds its own pager and "no data" views,
     * so every lookup goes through the container first.
     */
    static final int NET = R.id.include_rv_network_feed, RSS = R.id.include_rv_rss_feed;
    /**
     * Started before each test and stopped after it.
     */
    private BackendServer server;
    /**
     * Some tests replace this with a newly started home screen so it rereads saved settings or
     * backend data.
     */
    private FeedsHorizontalActivity home;

    @Before
    public void signIn() throws Exception {
        // The backend must run before sign-in, which calls it.
        server = AppDriver.startBackend();
        home = signInAsAdmin();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Signs the admin in on the login screen and follows the app to the home feeds. */
    static FeedsHorizontalActivity signInAsAdmin() throws Exception {
        return (FeedsHorizontalActivity) AppDriver.signIn(BackendServer.ADMIN_EMAIL, BackendServer.ADMIN_PASSWORD);
    }

    /** The screen the activity started last, once its requests are answered. */
    static Activity opened(Activity from) throws Exception {
        // Polls up to 40 times at 250 ms, about ten seconds, because the start may happen only
        // after a request is answered. If nothing starts, the next line fails on the missing
        // intent.
        for (int i = 0; i < 40 && shadowOf(from).peekNextStartedActivity() == null; i++) AppDriver.settle(250);
        // Starting from a parcelled copy sends the extras through their parcel form instead of
        // sharing the same objects with the caller.
        Activity next = AppDriver.start(parcelled(shadowOf(from).getNextStartedActivity()));
        // Two seconds let the new screen's own requests be answered before the test reads it.
        AppDriver.settle(2000);
        return next;
    }

    /** The intent as the other side gets it: Android hands over a parcelled copy of the extras. */
    static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 after writing, or reading would start at its
        // end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The test's class loader lets the app's own Parcelable extras be unmarshalled when they
        // are read from the copy.
        copy.setExtrasClassLoader(HomeFeedsTest.class.getClassLoader());
        return copy;
    }

    /** Hands the finished child's result to the screen that started it, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        // Only a finished child hands back a result on a device, so a child still open fails here.
        assertTrue(child.isFinishing());
        // The child's own intent stands for the request, and its result intent is parcelled like
        // an outgoing start.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
        AppDriver.settle(2000);
    }

    /** Taps the row of a RecyclerView at the position. */
    static void tapRow(RecyclerView list, int position) {
        // Works only for rows already laid out; a position off screen has no view holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle(2000);
    }

    /**
     * Reads the text from the toast's own view, through its layout's textView.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    private ViewPager2 pager(int section) {
        return home.findViewById(section).findViewById(R.id.viewPager);
    }

    private TextView sectionView(int section, int id) {
        return home.findViewById(section).findViewById(id);
    }

    /** A view of the pager's page at the position, shown first. */
    private <T extends View> T card(int section, int position, int id) {
        // Jumping without animation and then settling lets the page be bound before its holder is
        // looked up.
        pager(section).setCurrentItem(position, false);
        AppDriver.settle(300);
        // ViewPager2's first child is its internal RecyclerView, which holds one view holder per
        // page at the same adapter position.
        return ((RecyclerView) pager(section).getChildAt(0)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void loadsBothSectionsAndStepsWithTheArrows() {
        // Group 1 "All staff" holds two network posts and two RSS items; each pager adds a "See all" page.
        assertEquals(3, pager(NET).getAdapter().getItemCount());
        assertEquals(3, pager(RSS).getAdapter().getItemCount());
        assertEquals("Evan receives this month's safety award.", home.getNetworkFeedList().get(0).feed_content.getDescription());
        assertEquals("Five checks before the cooling season", home.getRssFeedList().get(0).rssfeed_content.getFeed_title());
        assertEquals("All staff", this.<TextView>card(NET, 0, R.id.btn_channel).getText().toString());
        assertEquals("Maintenance team", ((TextView) home.findViewById(R.id.tv_channel)).getText().toString());

        // The arrows step one page at a time, and their visibility follows the page. On page 0
        // prev is gone; on page 2, the "See all" page, next is gone.
        View prev = home.findViewById(R.id.iv_prev_net_feed), next = home.findViewById(R.id.iv_next_net_feed);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        AppDriver.settle(500);
        assertEquals(1, pager(NET).getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        next.performClick();
        AppDriver.settle(500);
        assertEquals(2, pager(NET).getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals("See all", this.<TextView>card(NET, 2, R.id.tv_see_all_feed).getText().toString());
        // The two clicks share one settle; each moves back one page, from 2 to 0.
        prev.performClick();
        prev.performClick();
        AppDriver.settle(500);
        assertEquals(0, pager(NET).getCurrentItem());
        assertEquals(View.GONE, prev.getVisibility());
    }

    @Test
    public void disabledSectionsShowWhyAndWalkieTalkieNeedsAnExtension() throws Exception {
        // A config with both feeds off and no extension, saved as the splash saves it.
        new AppPreferences(home).setExtensionAndFeatures("", 1, 0, 0, 0);
        // The home screen is started again so it reads the saved config when it is created.
        home = (FeedsHorizontalActivity) AppDriver.start(new Intent(home, FeedsHorizontalActivity.class));
        AppDriver.settle(2000);
        assertEquals("Network feed is not enabled", sectionView(NET, R.id.data_not_available).getText().toString());
        assertEquals("RSS feed is not enabled", sectionView(RSS, R.id.data_not_available).getText().toString());
        assertEquals(View.GONE, pager(NET).getVisibility());
        assertEquals(View.GONE, pager(RSS).getVisibility());
        // With the features off, both taps only toast, and the null check confirms that no screen
        // started.
        home.findViewById(R.id.include_write_something).performClick();
        assertEquals("Network feed is not enabled", toast());
        home.findViewById(R.id.include_walkie_talkie).performClick();
        assertEquals("Walkie-talkie is not configured. Kindly contact your administrator.", toast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void groupPickerSearchesAndEachSectionReloadsForThePickedGroup() throws Exception {
        // The RSS card's group button opens the picker, whose request_type extra is read from the
        // parcelled copy.
        card(RSS, 0, R.id.btn_channel).performClick();
        RepostActivity picker = (RepostActivity) opened(home);
        assertEquals(1, picker.getIntent().getIntExtra("request_type", 0));
        RecyclerView groups = picker.findViewById(R.id.rv_groups);
        assertEquals(3, groups.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.edt_group_search)).setText("MAINT");
        AppDriver.settle(300);
        assertEquals(1, groups.getAdapter().getItemCount());
        tapRow(groups, 0);
        returnResult(home, picker);
        // No RSS item in "Maintenance": the localised "no data" text and the group button to pick again.
        TextView noData = sectionView(RSS, R.id.data_not_available), pick = sectionView(RSS, R.id.btn_select_group);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", noData.getText().toString());
        assertEquals(View.VISIBLE, pick.getVisibility());
        assertEquals("Maintenance", pick.getText().toString());

        // The group button picks again, and row 2 of the full list yields one RSS item plus "See
        // all", giving 2 pages.
        pick.performClick();
        picker = (RepostActivity) opened(home);
        tapRow(picker.findViewById(R.id.rv_groups), 2);
        returnResult(home, picker);
        assertEquals(2, pager(RSS).getAdapter().getItemCount());
        assertEquals("Lift maintenance rules updated", home.getRssFeedList().get(0).rssfeed_content.getFeed_title());
        // The network pager still has 3 pages, so a pick made for the RSS section does not reload
        // the network section.
        assertEquals(3, pager(NET).getAdapter().getItemCount());

        // The network card's own group button reloads only the network list; row 1 holds a single
        // post.
        card(NET, 0, R.id.btn_channel).performClick();
        picker = (RepostActivity) opened(home);
        tapRow(picker.findViewById(R.id.rv_groups), 1);
        returnResult(home, picker);
        assertEquals(1, home.getNetworkFeedList().size());
        assertEquals("Chiller 2 in block B serviced; filters replaced.", home.getNetworkFeedList().get(0).feed_content.getDescription());
        assertEquals("Maintenance", this.<TextView>card(NET, 0, R.id.btn_channel).getText().toString());
    }

    @Test
    public void likesAndRepostsCountOnBothSections() throws Exception {
        // The like raises likes_count from 0 to 1, sets current_user_like, and the card's label
        // shows the count.
        card(NET, 0, R.id.tv_like).performClick();
        AppDriver.settle(2000);
        // award is the model object held in the list. The later checks on shares_count read this
        // same object, so the repost result updates it in place.
        NetworkFeedModel award = home.getNetworkFeedList().get(0);
        assertTrue(award.current_user_like);
        assertEquals(1, (int) award.likes_count);
        assertEquals("1", this.<TextView>card(NET, 0, R.id.tv_like).getText().toString());

        card(NET, 0, R.id.tv_share).performClick();
        RepostActivity repost = (RepostActivity) opened(home);
        assertEquals("Repost", repost.getTitle().toString());
        tapRow(repost.findViewById(R.id.rv_groups), 2);
        returnResult(home, repost);
        assertEquals(1, (int) award.shares_count);
        assertTrue(award.current_user_share);

        // The RSS item itself is reposted, not the network post at the same position.
        RSSFeedModel item = home.getRssFeedList().get(0);
        card(RSS, 0, R.id.tv_share).performClick();
        repost = (RepostActivity) opened(home);
        // The picker carries the RSS item's post_id, which shows which post gets reposted.
        assertEquals(item.post_id, repost.getIntent().getIntExtra("post_id", 0));
        tapRow(repost.findViewById(R.id.rv_groups), 2);
        returnResult(home, repost);
        assertEquals(1, (int) item.shares_count);
        // A newly started home screen loads again from the backend, so counts of 1 there show that
        // both reposts were stored.
        FeedsHorizontalActivity again = (FeedsHorizontalActivity) AppDriver.start(new Intent(home, FeedsHorizontalActivity.class));
        AppDriver.settle(2000);
        assertEquals(1, (int) again.getRssFeedList().get(0).shares_count);
        assertEquals(1, (int) again.getNetworkFeedList().get(0).shares_count);
    }

    @Test
    public void postsAndListsOpenAndTheirChangesComeBack() throws Exception {
        // A like on the single post comes back to the card.
        card(NET, 0, R.id.tv_comment).performClick();
        NetworkFeedSingleActivity single = (NetworkFeedSingleActivity) opened(home);
        single.findViewById(R.id.tv_like).performClick();
        AppDriver.settle(2000);
        // Pressing back finishes the single-post screen with its result, which returnResult
        // requires.
        single.onBackPressed();
        returnResult(home, single);
        assertEquals(1, (int) home.getNetworkFeedList().get(0).likes_count);
        assertEquals("1", this.<TextView>card(NET, 0, R.id.tv_like).getText().toString());

        card(RSS, 0, R.id.tv_comment).performClick();
        Activity rss = opened(home);
        assertTrue(rss instanceof RssFeedSingleActivity);
        rss.findViewById(R.id.tv_like).performClick();
        AppDriver.settle(2000);
        rss.onBackPressed();
        returnResult(home, rss);
        assertTrue(home.getRssFeedList().get(0).current_user_like);

        // A post deleted there leaves the pager.
        card(NET, 0, R.id.tv_comment).performClick();
        single = (NetworkFeedSingleActivity) opened(home);
        single.findViewById(R.id.ll_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(2000);
        returnResult(home, single);
        // The network list goes from two posts to one, and the former second post moves to the
        // front.
        assertEquals(1, home.getNetworkFeedList().size());
        assertEquals("Welcome to the Acme Facilities network!", home.getNetworkFeedList().get(0).feed_content.getDescription());

        // "See all" opens the list of the section's group; its counts are merged back.
        card(NET, 1, R.id.tv_see_all_feed).performClick();
        Activity list = opened(home);
        assertTrue(list instanceof NetworkFeedVerticalActivity);
        assertEquals(1, list.getIntent().getIntExtra("view_type", 0));
        RecyclerView rows = list.findViewById(R.id.rv_network_feed);
        // A like made in the vertical list must reach the home model once the list returns.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like).performClick();
        AppDriver.settle(2000);
        list.onBackPressed();
        returnResult(home, list);
        assertEquals(1, home.getNetworkFeedList().size());
        assertEquals(2, (int) home.getNetworkFeedList().get(0).likes_count);
        assertTrue(home.getNetworkFeedList().get(0).current_user_like);
    }

    @Test
    public void imagesLinksToolbarAndOtherScreensOpen() throws Exception {
        // The image opens the zoom viewer, and "read more" starts an ACTION_VIEW intent on the
        // item's feed link.
        card(RSS, 0, R.id.img_ev).performClick();
        Intent image = shadowOf(home).getNextStartedActivity();
        assertEquals(PinchInPinchOutActivity.class.getName(), image.getComponent().getClassName());
        card(RSS, 0, R.id.txt_readmore).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(home.getRssFeedList().get(0).rssfeed_content.getFeed_link(), link.getDataString());

        // Icons and screens are paired by index.
        int[] icons = {R.id.fl_profile_pic, R.id.iv_badge, R.id.iv_settings, R.id.include_walkie_talkie};
        Class<?>[] screens = {ProfileActivity.class, AccoladesActivity.class, SettingsActivity.class, WalkieTalkieActivity.class};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            // getNextStartedActivity also removes the start from the queue, so each turn of the
            // loop sees only its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The forum icon starts an intent on a market URI.
        home.findViewById(R.id.iv_forum).performClick();
        assertEquals("market://details?id=com.example.acmecmms", shadowOf(home).getNextStartedActivity().getDataString());

        // "Write something": a new post in "All staff" shows first when create post returns.
        home.findViewById(R.id.include_write_something).performClick();
        // The create screen opens its own picker, so results flow from the picker to the create
        // screen and then to home.
        CreatePostActivity create = (CreatePostActivity) opened(home);
        ((EditText) create.findViewById(R.id.edt_whats_on_your_mind)).setText("Boiler room repainted.");
        create.findViewById(R.id.btn_channel).performClick();
        RepostActivity picker = (RepostActivity) opened(create);
        tapRow(picker.findViewById(R.id.rv_groups), 0);
        returnResult(create, picker);
        create.findViewById(R.id.btn_post).performClick();
        AppDriver.settle(2000);
        returnResult(home, create);
        // The two posts already there plus the new one, which is shown first.
        assertEquals(3, home.getNetworkFeedList().size());
        assertEquals("Boiler room repainted.", home.getNetworkFeedList().get(0).feed_content.getDescription());

        // Back twice within two seconds leaves; a single press only warns.
        home.onBackPressed();
        assertEquals("Please click back again to exit", toast());
        // Waiting 2.5 s lets the first press's two-second window lapse. The next press only warns
        // again, and only a third press inside the window finishes.
        AppDriver.settle(2500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
