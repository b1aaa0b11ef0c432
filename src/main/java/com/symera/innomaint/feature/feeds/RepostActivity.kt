/*
 * Shows a searchable list of groups received through the intent and, depending on the request
 * type, either reposts a post to the tapped group or returns the tapped group to the caller.
 * onCreate reads the extras, copies the incoming list into allGroups as the unfiltered source, and
 * gives the mutable groups list to the adapter. Typing in the search field rebuilds groups from
 * allGroups. In repost mode a tap sends post_id and group_id to the view model, and the activity
 * finishes only when the repost-success value it observes turns true. In select mode the tapped
 * GroupModel is returned at once.
 */
package com.symera.innomaint.feature.feeds

import app.feeds.adapter.GroupSelectionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding.GroupBinding
import com.symera.bectalk.R
import com.symera.innomaint.feature.feeds.model.GroupModel
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.DividerDecoration
import app.helpers.AppHelper
import org.json.JSONObject
import viewmodel.FeedsViewModel
import java.util.ArrayList
import java.util.Locale

class RepostActivity : BaseActivity(), GroupSelectionAdapter.GroupSelectionListener, View.OnClickListener {
    private lateinit var feedsViewModel: FeedsViewModel
    private lateinit var layoutBinding: GroupBinding
    private lateinit var groupSelectionAdapter: GroupSelectionAdapter
    /**
     * groups is what the adapter displays and is refilled in place on each search, while allGroups
     * keeps every received group so that clearing the search can restore them.
     */
    private var groups: ArrayList<GroupModel> = ArrayList()
    private var allGroups: ArrayList<GroupModel> = ArrayList()
    private var multipleSelection = false
    private var index = 0
    private var viewType = 1
    private var requestType = 0
    private var postId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)

        // This local shadows the field and is read early only to choose the title; the field
        // itself is set a few lines below.
        val requestType = intent.getIntExtra("request_type", 0)
        title = if (requestType == requestTypeRepost)
            AppHelper.getLocalizedString(this, "ASSIST_REPOST")
        else
            AppHelper.getLocalizedString(this, "ASSIST_SELECT_GROUP")

        layoutBinding = DataBindingUtil.setContentView(this, com.symera.bectalk.R.layout.activity_repost)
        feedsViewModel = ViewModelProvider.NewInstanceFactory().create(FeedsViewModel::class.java)

        multipleSelection = intent.getBooleanExtra("multiple_selection", false)
        index = intent.getIntExtra("index", 0)
        postId = intent.getIntExtra("post_id", 0)
        viewType = intent.getIntExtra("view_type", 0)
        this.requestType = intent.getIntExtra("request_type", 0)
        layoutBinding.setMultipleSelection(multipleSelection)
        layoutBinding.executePendingBindings()
        // A missing "list" extra yields an empty list, so the screen shows no groups and the
        // search matches nothing.
        groups = intent.getParcelableArrayListExtra("list") ?: ArrayList()
        allGroups.addAll(groups)
        groupSelectionAdapter = GroupSelectionAdapter(groups, this, multipleSelection)

        layoutBinding.rvGroups.adapter = groupSelectionAdapter
        layoutBinding.rvGroups.addItemDecoration(DividerDecoration.DividerDecorationBuilder(this).setColor(resources.getColor(android.R.color.transparent))
            .setSize(com.symera.bectalk.R.dimen._10sdp).build())
        layoutBinding.edtGroupSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filterGroups(s.toString())
            }
        })
        layoutBinding.btnRepost.text = AppHelper.getLocalizedString(this, "ASSIST_REPOST")
        observeFeedsResult()
    }

    /**
     * Matching is a case-insensitive substring test in the default locale, so a query of "ma"
     * keeps a group named "Maintenance". An empty query restores every group in the original
     * order.
     */
    fun filterGroups(searchText: String) {
        val query = searchText.lowercase(Locale.getDefault())
        groups.clear()
        if (query.isEmpty()) {
            groups.addAll(allGroups)
        } else {
            for (model in allGroups!!) {
                if (model.group_name!!.lowercase(Locale.getDefault()).contains(query)) {
                    groups.add(model)
                }
            }
        }

        groupSelectionAdapter.setGroups(groups)
    }

    /**
     * position indexes the filtered groups list, so after a search it refers to the row as shown,
     * not to its place in allGroups.
     */
    override fun onItemClick(position: Int, view: View) {
        if (requestType == requestTypeRepost) {
            val params = JSONObject()
            params.put("post_id", postId)
            params.put("group_id", groups[position].group_id)
            // The activity stays open here, and the result is set later by the observer in
            // observeFeedsResult.
            feedsViewModel.repostFeed(this, params, "", position, viewType)

        } else {
            val returnIntent = Intent()
            // The caller reads the chosen group from "selected_list" and gets view_type back
            // unchanged, so it can tell which view made the request.
            returnIntent.putExtra("selected_list", groups[position])
            returnIntent.putExtra("view_type", viewType)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
        return
    }

    fun observeFeedsResult() {
        // Only a true value sets RESULT_OK and finishes with index and view_type, so the caller
        // can find the reposted item. A false value leaves the screen open for another attempt.
        feedsViewModel.getRepostSuccess().observe(this, Observer<Boolean> { result: Boolean? ->
            if (result!!) {
                val returnIntent = Intent()
                returnIntent.putExtra("index", index)
                returnIntent.putExtra("view_type", viewType)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }

        })

    }

    override fun onClick(view: View?) {
        when (view?.id) {
        }
    }

    companion object {
        // Values passed as "request_type" to pick between group selection and reposting
        val requestTypeSelect = 1
        val requestTypeRepost = 2
    }

}
