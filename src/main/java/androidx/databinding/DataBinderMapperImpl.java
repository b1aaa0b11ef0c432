/*
 * Turns a layout resource id plus a view already inflated from that layout into the binding object
 * for it. getDataBinder is the single entry point. It switches on the id, and each listed case
 * constructs one binding class with the caller's component and view. That constructor then walks
 * the view tree and fills its own fields. The table keeps no state and needs no order of calls,
 * and an id that is not listed gives null.
 */
package androidx.databinding;

import android.view.View;

import com.symera.bectalk.R;

import app.binding.AccoladesBinding;
import app.binding.ActivityAlreadyLoginBinding;
import app.binding.ActivitySplashScreenBinding;
import app.binding.AppBarToolbarBinding;
import app.binding.BiggerImageBinding;
import app.binding.ChannelItemBinding;
import app.binding.CommentInputBinding;
import app.binding.CreatePostBinding;
import app.binding.DataPagerBinding;
import app.binding.FeedItemBinding;
import app.binding.FeedsBinding;
import app.binding.FilterItemBinding;
import app.binding.GroupListBinding;
import app.binding.HomeFeedBinding;
import app.binding.ListItemAccoladesBinding;
import app.binding.ListItemCommentsBinding;
import app.binding.LoginBinding;
import app.binding.NetworkFeedBinding;
import app.binding.NetworkFeedListItemBinding;
import app.binding.NetworkFeedsBinding;
import app.binding.ProfileEditBinding;
import app.binding.ProfileHeaderBinding;
import app.binding.ProfileImageBinding;
import app.binding.ProgressTotalBinding;
import app.binding.RecyclerSaveBinding;
import app.binding.RssFeedItemBinding;
import app.binding.RssFeedSingleBinding;
import app.binding.RssFeedVerticalBinding;
import app.binding.RssFeedVerticalItemBinding;
import app.binding.SeeAllFeedBinding;
import app.binding.SelectTypeBinding;
import app.binding.SettingsBinding;
import app.binding.SwipeListBinding;
import app.binding.TabsPagerBinding;
import app.binding.TextOnlyBinding;
import app.binding.ViewPagerActivityBinding;
import app.binding.WriteSomethingBinding;

/**
 * The layout registry that the data-binding compiler would generate: which binding class binds
 * each layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The view must be the root inflated from the layout named by layoutId. The chosen binding's
     * constructor looks up the ids and slot layout of that one layout. Passing a view from another
     * layout leaves it searching for views that are not there, or casting views of the wrong type.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Layout names and binding class names do not line up one to one, so go by this table and
        // not by the names. For example, activity_walkie_talkie is bound by HomeFeedBinding and
        // fragment_recyclerview by SwipeListBinding.
        switch (layoutId) {
            case R.layout.activity_accolades: return new AccoladesBinding(component, view);
            case R.layout.activity_already_login: return new ActivityAlreadyLoginBinding(component, view);
            // activity_contract_management is bound by TabsPagerBinding, not by a class named
            // after the layout.
            case R.layout.activity_contract_management: return new TabsPagerBinding(component, view);
            case R.layout.activity_create_post: return new CreatePostBinding(component, view);
            case R.layout.activity_feeds_horizontal: return new FeedsBinding(component, view);
            case R.layout.activity_login: return new LoginBinding(component, view);
            case R.layout.activity_network_feed_single: return new NetworkFeedsBinding(component, view);
            case R.layout.activity_network_feed_vertical: return new NetworkFeedBinding(component, view);
            case R.layout.activity_profile: return new ProfileEditBinding(component, view);
            case R.layout.activity_repost: return new GroupListBinding(component, view);
            case R.layout.activity_rss_feed_single: return new RssFeedSingleBinding(component, view);
            case R.layout.activity_rss_feed_vertical: return new RssFeedVerticalBinding(component, view);
            case R.layout.activity_splash_screen: return new ActivitySplashScreenBinding(component, view);
            case R.layout.activity_walkie_talkie: return new HomeFeedBinding(component, view);
            case R.layout.attachment_list_items: return new TextOnlyBinding(component, view);
            case R.layout.attachment_upload_dialog: return new ProgressTotalBinding(component, view);
            case R.layout.bottom_sheet_attachments: return new SelectTypeBinding(component, view);
            case R.layout.feeds_recycler_view_layout: return new DataPagerBinding(component, view);
            // feeds_toolbar maps to ProfileHeaderBinding here.
            case R.layout.feeds_toolbar: return new ProfileHeaderBinding(component, view);
            case R.layout.fragment_document: return new RecyclerSaveBinding(component, view);
            case R.layout.fragment_recyclerview: return new SwipeListBinding(component, view);
            case R.layout.fragment_settings: return new SettingsBinding(component, view);
            case R.layout.image_viewer: return new ViewPagerActivityBinding(component, view);
            case R.layout.include_comment_box: return new CommentInputBinding(component, view);
            case R.layout.include_walkie_talkie_bottom_bar: return new ChannelItemBinding(component, view);
            case R.layout.include_write_something: return new WriteSomethingBinding(component, view);
            case R.layout.list_item_accolades: return new ListItemAccoladesBinding(component, view);
            case R.layout.list_item_comments: return new ListItemCommentsBinding(component, view);
            case R.layout.list_item_group_selection: return new FilterItemBinding(component, view);
            case R.layout.list_item_view_all: return new SeeAllFeedBinding(component, view);
            case R.layout.list_item_walkie_talkie_channel: return new ProfileImageBinding(component, view);
            case R.layout.network_feed_horizontal_list_item: return new FeedItemBinding(component, view);
            case R.layout.network_feed_vertical_list_item: return new NetworkFeedListItemBinding(component, view);
            case R.layout.rss_feed_horizontal_list_item: return new RssFeedItemBinding(component, view);
            case R.layout.rss_feed_vertical_list_item: return new RssFeedVerticalItemBinding(component, view);
            case R.layout.toolbar_layout: return new AppBarToolbarBinding(component, view);
            case R.layout.zoomable_image_layout: return new BiggerImageBinding(component, view);
            // Any id missing from the table gives null, including layouts that have no binding
            // class. A caller has to check the result before using it.
            default: return null;
        }
    }
}
