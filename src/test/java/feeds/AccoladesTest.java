/*
 * Drives the accolades screen against a local backend. It signs in as the admin, taps the home
 * badge, checks paged loading, and checks the profile shortcut. It then stops the backend and
 * starts a fresh accolades screen to reach the empty state. The server is started first because
 * sign-in and every list request go through it, and it is stopped only after the paged checks.
 */
package feeds;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.symera.bectalk.R;
import com.symera.innomaint.feature.feeds.AccoladesActivity;
import com.symera.innomaint.feature.feeds.FeedsHorizontalActivity;
import com.symera.innomaint.feature.feeds.model.AccoladesModel;
import com.symera.innomaint.feature.profile.activity.ProfileActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import support.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin's accolades, opened from the home feeds' badge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccoladesTest {
    @Test
    public void pagesOfTenLoadOnScrollAndNothingShowsNoData() throws Exception {
        // The backend must be up before sign-in, since signing in calls it.
        BackendServer server = AppDriver.startBackend();
        FeedsHorizontalActivity home = HomeFeedsTest.signInAsAdmin();
        home.findViewById(R.id.iv_badge).performClick();
        AccoladesActivity accolades = (AccoladesActivity) HomeFeedsTest.opened(home);
        RecyclerView list = accolades.findViewById(R.id.rv_accolades);
        // The admin has 11 accolades, newest first: page 1 holds ten.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end brings the last row into view, which makes the screen request
        // the next page.
        list.scrollBy(0, 20000);
        List<AccoladesModel> items = accolades.getAccoladesList();
        // This is checked before settling: at this point the list ends in an entry with id 0, the
        // row shown while page 2 is on its way.
        assertEquals(0, items.get(items.size() - 1).getId());
        AppDriver.settle(2000);
        // Page 2 replaces the loading row; a count that is no multiple of ten asks for no more.
        assertEquals(11, list.getAdapter().getItemCount());
        // items is the activity's own list, so once page 2 arrives it holds all 11 entries: index
        // 0 is the newest and index 10 came with page 2.
        assertEquals("Problem solver", items.get(0).getTitle());
        assertEquals("Clean work", items.get(10).getTitle());
        // Scrolling to the end again must leave the count at 11.
        list.scrollBy(0, 20000);
        AppDriver.settle(1000);
        assertEquals(11, list.getAdapter().getItemCount());

        accolades.findViewById(R.id.fl_profile_pic).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(accolades).getNextStartedActivity().getComponent().getClassName());

        server.stop();
        // The screen is started straight from an intent because the backend is down and only the
        // empty state is wanted.
        accolades = (AccoladesActivity) AppDriver.start(new Intent(home, AccoladesActivity.class));
        AppDriver.settle(2000);
        TextView noData = accolades.findViewById(R.id.data_not_available);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", noData.getText().toString());
    }
}
