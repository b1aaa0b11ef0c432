/*
 * Shows the image paths or URLs from the "image_list" extra in a swipeable pager, one zoomable
 * view per page. The toolbar title shows the position as "n/total". ImagePagerAdapter builds each
 * page view on demand and Glide loads the image into it, while a page listener keeps the title in
 * step. The up button closes the screen.
 */
package com.symera.innomaint.utils.image_utils

import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.BaseViewPagerBinding
import com.bumptech.glide.Glide
import com.symera.bectalk.R
import java.io.File

class ViewPagerImageActivity : AppCompatActivity() {
    lateinit var imageViewerBinding: BaseViewPagerBinding
    lateinit var imageArrayList: ArrayList<String>

    /**
     * Each page view is itself the key object returned by instantiateItem. That is why
     * isViewFromObject compares by identity and destroyItem removes obj as a View.
     */
    class ImagePagerAdapter(
        private val imageList: ArrayList<String>,
        private val activity: ViewPagerImageActivity
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int {
            return imageList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val imageView = ZoomableImageView(container.context)

            val imgUrl = imageList[position]
            // Strings starting with "http" load as URLs, and anything else is treated as a file
            // path. thumbnail(0.5f) first shows a half-size version.
            Glide.with(activity)
                .load(if (imgUrl.startsWith("http")) imgUrl else Uri.fromFile(File(imgUrl)))
                .thumbnail(0.5f)
                .into(imageView)

            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT)
            return imageView
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        imageViewerBinding = DataBindingUtil.setContentView(this, R.layout.image_viewer)
        setSupportActionBar(imageViewerBinding.toolbarLayout.toolbar)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // A missing extra gives an empty list, so the title reads "1/0" and the pager has no
        // pages.
        imageArrayList = intent.getStringArrayListExtra("image_list") ?: ArrayList()

        supportActionBar?.title = "1/" +imageArrayList.size

        imageViewerBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // position is zero-based. For example, the third of five pages has position 2 and
                // shows "3/5".
                supportActionBar?.title = (position + 1).toString() + "/" + imageArrayList.size
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        imageViewerBinding.viewPager.adapter = ImagePagerAdapter(imageArrayList,this)
    }

    /**
     * Returns true for every item, so no menu item is passed on to the superclass.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return true
    }
}
