package app.helpers

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.symera.innomaint.bean.TabsBean

/**
 * Pages the tabs' fragments under their titles. With resumeOnlyCurrent only the page in view is
 * resumed.
 */
@Suppress("DEPRECATION")
class TabsPagerAdapter(
    fm: FragmentManager,
    private val tabs: ArrayList<TabsBean>,
    @Suppress("UNUSED_PARAMETER") context: Context,
    resumeOnlyCurrent: Boolean
) : FragmentPagerAdapter(
    fm,
    if (resumeOnlyCurrent) BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT else BEHAVIOR_SET_USER_VISIBLE_HINT
) {
    override fun getItem(position: Int): Fragment = tabs[position].fragment

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title
}
