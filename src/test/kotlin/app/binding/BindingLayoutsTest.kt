/*
 * Inflates each listed layout through DataBindingUtil under AppTheme. For each one it checks that
 * the expected binding class is produced, that every public view or nested binding is set at any
 * depth, and that pending bindings flush. A second test uses DataBindingUtil.setContentView on a
 * bare AppCompatActivity. It checks that the binding root becomes the first child of the content
 * view and that a setter's rebind waits for the main looper to run.
 */
package app.binding

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.symera.bectalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    /**
     * Pins which binding class each layout produces; many class names do not follow the layout
     * names. A layout missing from this map is not checked at all. mapOf keeps insertion order, so
     * layouts are checked in the order listed.
     */
    private val layouts = mapOf(
        R.layout.activity_accolades to AccoladesBinding::class.java,
        R.layout.activity_already_login to ActivityAlreadyLoginBinding::class.java,
        R.layout.activity_contract_management to TabsPagerBinding::class.java,
        R.layout.activity_create_post to CreatePostBinding::class.java,
        R.layout.activity_feeds_horizontal to FeedsBinding::class.java,
        R.layout.activity_login to LoginBinding::class.java,
        R.layout.activity_network_feed_single to NetworkFeedsBinding::class.java,
        R.layout.activity_network_feed_vertical to NetworkFeedBinding::class.java,
        R.layout.activity_profile to ProfileEditBinding::class.java,
        R.layout.activity_repost to GroupListBinding::class.java,
        R.layout.activity_rss_feed_single to RssFeedSingleBinding::class.java,
        R.layout.activity_rss_feed_vertical to RssFeedVerticalBinding::class.java,
        R.layout.activity_splash_screen to ActivitySplashScreenBinding::class.java,
        R.layout.activity_walkie_talkie to HomeFeedBinding::class.java,
        R.layout.attachment_list_items to TextOnlyBinding::class.java,
        R.layout.attachment_upload_dialog to ProgressTotalBinding::class.java,
        R.layout.bottom_sheet_attachments to SelectTypeBinding::class.java,
        R.layout.fragment_document to RecyclerSaveBinding::class.java,
        R.layout.fragment_settings to SettingsBinding::class.java,
        R.layout.image_viewer to ViewPagerActivityBinding::class.java,
        R.layout.list_item_accolades to ListItemAccoladesBinding::class.java,
        R.layout.list_item_comments to ListItemCommentsBinding::class.java,
        R.layout.list_item_group_selection to FilterItemBinding::class.java,
        R.layout.list_item_view_all to SeeAllFeedBinding::class.java,
        R.layout.list_item_walkie_talkie_channel to ProfileImageBinding::class.java,
        R.layout.network_feed_horizontal_list_item to FeedItemBinding::class.java,
        R.layout.network_feed_vertical_list_item to NetworkFeedListItemBinding::class.java,
        R.layout.rss_feed_horizontal_list_item to RssFeedItemBinding::class.java,
        R.layout.rss_feed_vertical_list_item to RssFeedVerticalItemBinding::class.java,
        R.layout.zoomable_image_layout to BiggerImageBinding::class.java
    )

    @Test
    fun eachLayoutBindsWithEverySlotFilled() {
        // The wrapper gives inflation the AppTheme theme, so theme attributes that the layouts
        // refer to resolve as they would in the app.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        for ((layout, bindingClass) in layouts) {
            // The result is typed only as ViewDataBinding; with no parent and no attaching, the
            // next line then checks the actual class.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
            assertEquals(bindingClass, binding.javaClass)
            // The entry name, such as activity_login, starts the dotted path shown in failure
            // messages, for example activity_login.someField.
            assertSlotsFilled(binding, context.resources.getResourceEntryName(layout))
            binding.executePendingBindings()
            // After executePendingBindings has run, nothing may remain pending.
            assertFalse(binding.hasPendingBindings())
        }
    }

    @Test
    fun setContentViewBindsTheActivityContentAndRebindsOnTheMainLooper() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup, because setup runs onCreate, and AppCompatActivity needs
        // an AppCompat theme there.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        // The cast to BaseFeedsBinding succeeds only if the binding generated for this layout is a
        // BaseFeedsBinding; otherwise the test fails here.
        val binding = DataBindingUtil.setContentView<BaseFeedsBinding>(activity, R.layout.activity_feeds_horizontal)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        assertSame(content.getChildAt(0), binding.root)
        // Calling the setter only marks the binding dirty and posts the rebind, so
        // hasPendingBindings stays true until the main looper is idled.
        binding.includeRvRssFeed.setTabIndex(1)
        assertTrue(binding.hasPendingBindings())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(binding.hasPendingBindings())
    }

    /** Every public view or included binding that the binding and its base classes hold is set. */
    private fun assertSlotsFilled(binding: ViewDataBinding, path: String) {
        // Walks from the concrete binding class up through its base classes, checking fields each
        // class declares; the fields of ViewDataBinding itself are not examined.
        var type: Class<*> = binding.javaClass
        while (type != ViewDataBinding::class.java) {
            for (field in type.declaredFields) {
                // Public fields are checked only if they are views or bindings; public fields of
                // any other type are ignored.
                if (!Modifier.isPublic(field.modifiers)) continue
                val value = field.get(binding)
                if (View::class.java.isAssignableFrom(field.type)) assertNotNull("$path.${field.name}", value)
                // A nested binding is checked in turn with its field name added to the path, while
                // a binding-typed field that is null fails the assertion below.
                if (value is ViewDataBinding) assertSlotsFilled(value, "$path.${field.name}")
                else if (ViewDataBinding::class.java.isAssignableFrom(field.type)) assertNotNull("$path.${field.name}", value)
            }
            type = type.superclass
        }
    }
}
