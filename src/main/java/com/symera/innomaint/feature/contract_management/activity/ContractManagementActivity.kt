/*
 * Shows a contract as tabbed document pages and lets the user log out from the toolbar menu.
 * onCreate binds the layout, creates the ProfileViewModel, reads the "is_from_profile" extra into
 * fromProfile and calls loadContract. When the contract fetch emits, its "response" object is
 * parsed into bean, and setupTabs builds every tab from that one bean. Logout goes from the menu
 * item through a confirmation dialog to logoutUser, and only a true "status" clears stored
 * preferences and opens LoginActivity. fromProfile decides whether the menu's first item is hidden
 * or tinted white.
 */
package com.symera.innomaint.feature.contract_management.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.symera.bectalk.R
import com.symera.innomaint.bean.TabsBean
import com.symera.innomaint.feature.contract_management.model.ContractModel
import com.symera.innomaint.homepage.LoginActivity
import com.symera.innomaint.utils.BaseActivity
import com.symera.innomaint.utils.views.CustomTabLayout
import app.binding.BaseTabsPagerBinding
import app.contract.fragment.DocumentFragment
import app.helpers.AppHelper
import app.helpers.AppUtils
import app.helpers.TabsPagerAdapter
import viewmodel.ProfileViewModel
import resources.ResourceUtils
import app.strings.AppPreferences
import app.strings.JsonAdapterFactory
import org.json.JSONException
import org.json.JSONObject

class ContractManagementActivity : BaseActivity() {
    lateinit var layoutBinding: BaseTabsPagerBinding
    private lateinit var profileViewModel: ProfileViewModel
    private var fromProfile: Int = 0
    private var bean: ContractModel? = null
    /**
     * Any parse failure is logged and swallowed, and a null result is replaced by an empty
     * ContractModel, so setupTabs always gets a non-null bean and its bean!! calls cannot throw.
     * Each emission of the returned LiveData builds a new adapter.
     */
    private fun loadContract() {
        profileViewModel.fetchContract(this, JSONObject()).observe(this, Observer<JSONObject> {
            try {
                bean = GsonBuilder().registerTypeAdapterFactory(JsonAdapterFactory())
                    .create().fromJson<ContractModel>(it.getJSONObject("response").toString(), object : TypeToken<ContractModel>() {}.type)
            } catch (e:Exception){
                AppHelper.logException(e)
            }
            if(bean==null)
                bean=ContractModel()
            setupTabs()
        })
    }
    private fun setupTabs() {
        val tabsList = ArrayList<TabsBean>()
        // Every tab gets the same bean, and only the second argument (1, 2 or 3) tells the
        // fragments apart.
        tabsList.add(TabsBean(DocumentFragment.newInstance(bean!!,1), AppHelper.getLocalizedString(this,"ASSIST_CONTRACT")))
        tabsList.add(TabsBean(DocumentFragment.newInstance(bean!!,2), AppHelper.getLocalizedString(this,"ASSIST_COMPLIANCE")))
        // The tab count is 3 when AppHelper.isRoleSix is true and 2 otherwise.
        if (AppHelper.isRoleSix(this))
            tabsList.add(TabsBean(DocumentFragment.newInstance(bean!!,3), AppHelper.getLocalizedString(this,"ASSIST_GENERAL")))
        val adapter = TabsPagerAdapter(supportFragmentManager, tabsList, this,true)
        // Setting the limit to the page count keeps every page alive on either side of the current
        // one, so switching tabs does not recreate fragments.
        layoutBinding.viewpager.offscreenPageLimit = adapter.count
        layoutBinding.viewpager.adapter = adapter
        val tabs = findViewById<CustomTabLayout>(R.id.tabs)
        tabs.setupWithViewPager(layoutBinding.viewpager)
        // Titles are set again from the adapter after setupWithViewPager, so each tab shows its
        // localized label.
        for (position in 0 until tabs.getTabCount()) {
            val tab: TabLayout.Tab? = tabs.getTabAt(position)
            tab!!.setText(adapter.getPageTitle(position))
        }
    }
    private fun logout() {
        val jsonObject = JSONObject()
        // The logout request body is built from three stored values: refresh token, client id and
        // user id.
        jsonObject.put("refreshtoken", AppPreferences(this).getRefreshToken())
        jsonObject.put("client_id", AppPreferences(this).getClientId())
        jsonObject.put("id", AppPreferences(this).getUserId())
        profileViewModel.logoutUser(this, jsonObject).observe(this, Observer<JSONObject> {
            // An empty response is ignored, with no message and no navigation.
            if (it.length() != 0) {
                try {
                    if (it.getBoolean("status")) {
                        AppUtils.showResponseMessage(this, it)
                        // Preferences are cleared only after the server reports success, and
                        // finish removes this screen so Back does not return to it.
                        AppPreferences(this).clear()
                        val intent = Intent(this, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    } else {
                        AppUtils.showResponseError(this, it)
                    }
                } catch (e: JSONException) {
                    AppHelper.logException(e)
                }
            }
        })
    }
    private fun showLogoutDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(AppHelper.getLocalizedString(this,"ASSIST_ARE_YOU_SURE_YOU_WANT_TO_LOGOUT"))
            .setPositiveButton(AppHelper.getLocalizedString(this,"ASSIST_OK")) { dialog, _ ->
                dialog.cancel()
                // The dialog is cancelled before the request, so it is gone while logout runs.
                logout()
            }
            .setNegativeButton(AppHelper.getLocalizedString(this,"ASSIST_CANCEL")) { dialog, _ ->
                dialog.cancel()
            }
        val alert = builder.create()
        alert.show()
    }
    /**
     * The pager moves forward one page only if the next index is below the ViewPager's current
     * child view count. For example, with 3 children and current item 2, 3 < 3 is false and the
     * page stays.
     */
    fun goToNextPage() {
        if (layoutBinding.viewpager.currentItem + 1 < layoutBinding.viewpager.childCount)
            layoutBinding.viewpager.currentItem = layoutBinding.viewpager.currentItem + 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarEnabled(true)
        setToolbarTitle(AppHelper.getLocalizedString(this,"ASSIST_CONTRACT"))
        layoutBinding = DataBindingUtil.setContentView<BaseTabsPagerBinding>(this, R.layout.activity_contract_management)
        // Calling create on the factory directly gives a new ProfileViewModel on every onCreate,
        // not one kept across configuration changes.
        profileViewModel = ViewModelProvider.NewInstanceFactory().create(ProfileViewModel::class.java)
        // A missing extra defaults to 0, which counts as not coming from the profile.
        fromProfile=intent.getIntExtra("is_from_profile",0)
        toolbar.inflateMenu(R.menu.activity_menu_contract)
        loadContract()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_menu_contract, menu)
        // Coming from the profile hides the first item. Otherwise its icon is mutated before
        // tinting, so the white filter does not affect other users of the same drawable.
        if (fromProfile == 1) {
            menu.getItem(0).isVisible = false
        } else {
            val item = menu.getItem(0)
            val drawableItem = item.icon
            drawableItem.mutate()
            drawableItem.setColorFilter(ResourceUtils.getColor(this,R.color.colorWhite), PorterDuff.Mode.SRC_IN)
        }
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // This opens the confirmation dialog and consumes the event. Logout itself happens
            // only after OK.
            R.id.nav_logout -> {
                showLogoutDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
