/*
 * Shows a paged list of accolades in a RecyclerView, asking for 10 items per page. onCreate sets
 * up the adapter, a divider, an endless scroll listener and the toolbar click handlers, then
 * requests page 1. Near the end of the list, a blank AccoladesModel placeholder is appended and
 * loadingMore is set. observeLoading removes that placeholder when the view model reports loading
 * has finished. Results arrive through getAccoladesLiveData, which replaces accoladesList,
 * refreshes the adapter and toggles the empty-state text.
 */
package com.symera.innomaint.feature.feeds

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.AccoladesBinding
import app.feeds.adapter.AccoladesAdapter
import viewmodel.AccoladesViewModel
import app.helpers.AppHelper
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.AccoladesModel
import com.symera.innomaint.feature.profile.activity.ProfileActivity
import com.symera.innomaint.feature.profile.activity.SettingsActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import org.json.JSONObject
import unnamed.EndlessScrollListener

class AccoladesActivity : BaseActivity(), AccoladesAdapter.OnItemClickListener, View.OnClickListener {
    private lateinit var layoutBinding: AccoladesBinding
    private lateinit var accoladesViewModel: AccoladesViewModel
    var accoladesList: ArrayList<AccoladesModel> = ArrayList()
    /**
     * This flag blocks overlapping page requests and marks that the last list element is the
     * placeholder.
     */
    var loadingMore = false
    private lateinit var accoladesAdapter: AccoladesAdapter
    private fun observeLoading() {
        accoladesViewModel.getLoading().observe(this, Observer<Boolean> {
            // Only the end of loading matters here. Removing the last element relies on the
            // placeholder still being last.
            if (!it) {
                if (loadingMore) {
                    loadingMore = false
                    accoladesList.removeAt(accoladesList.size - 1)
                }
            }
        })
    }
    private fun loadAccolades(pageNo: Int, isFreshData: Boolean) {
        val jsonObject = JSONObject()
        jsonObject.put("page", pageNo)
        jsonObject.put("count", 10)
        accoladesViewModel.getAccoladesLiveData().observe(this, Observer<ArrayList<AccoladesModel>> {
            // An empty result shows the no-data text and hides the list; any item swaps them.
            layoutBinding.dataNotAvailable.visibility = if (it.size == 0) View.VISIBLE else View.GONE
            layoutBinding.rvAccolades.visibility = if (it.size > 0) View.VISIBLE else View.GONE
            // The list reference is replaced, so later placeholder adds and removals act on the
            // list the view model emitted.
            accoladesList = it
            accoladesAdapter.setItems(accoladesList)
        })
        // isFreshData is true only for the first request from onCreate; scroll-triggered pages
        // pass false.
        accoladesViewModel.fetchAccolades(this,jsonObject,"",isFreshData)
    }
    override fun onItemClick(position: Int) {
        // UNUSED
    }
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fl_profile_pic -> {
                val intent = Intent(this, ProfileActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_settings -> {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_forum -> {
                AppHelper.launchOrOpenStore(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setTitle(AppHelper.getLocalizedString(this,"ASSIST_ACCOLADES"))
        layoutBinding = DataBindingUtil.setContentView<AccoladesBinding>(this, R.layout.activity_accolades)
        accoladesViewModel = ViewModelProvider.NewInstanceFactory().create(AccoladesViewModel::class.java)
        accoladesAdapter = AccoladesAdapter(accoladesList, this)
        layoutBinding.rvAccolades.adapter = accoladesAdapter
        layoutBinding.rvAccolades.addItemDecoration(DividerDecoration.DividerDecorationBuilder(this)
            .setColor(resources.getColor(R.color.colorWhiteSemiTransparent20))
            .setSize(R.dimen._5sdp)
            .build())
        // The RecyclerView must already have a layout manager here, or the !! throws.
        val scrollListener: EndlessScrollListener = object : EndlessScrollListener(layoutBinding.rvAccolades.getLayoutManager()!!) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                // More is requested only when the item count is a multiple of 10. At 20 items the
                // next page is fetched, while 17 items means the last page was short and nothing
                // more is asked. An empty list (0) also passes.
                if (!loadingMore && accoladesAdapter.getItems().size % 10==0) {
                    loadingMore = true
                    // The placeholder is added before the request so the list shows a loading row.
                    // observeLoading removes it later.
                    accoladesList.add(AccoladesModel())
                    loadAccolades(page + 1, false)
                }
            }
        }
        layoutBinding.rvAccolades.addOnScrollListener(scrollListener)
        loadAccolades(1,true)
        // The loading observer is attached after the first request has started.
        observeLoading()
        layoutBinding.toolbarContent.flProfilePic.setOnClickListener(this)
        layoutBinding.toolbarContent.ivForum.setOnClickListener(this)
        layoutBinding.toolbarContent.ivSettings.setOnClickListener(this)
        layoutBinding.toolbarContent.ivBadge.setOnClickListener(this)
        layoutBinding.dataNotAvailable.text=AppHelper.getLocalizedString(this,"ASSIST_NO_DATA_FOUND")
    }
}
