package com.norviro.aiexperts.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.navOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Dialog
import com.norviro.aiexperts.R
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.databinding.LoadingChatBinding
import com.norviro.aiexperts.gone
import com.norviro.aiexperts.isVpnActive
import com.norviro.aiexperts.networking.models.CategoryItem
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.viewmodels.MainViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Home screen: hosts nav_home under the bottom navigation, loads the categories, models and chats
 * into Constants, and opens a model shared by link (extras AppLink_ModelID / AppLink_UserID) or
 * named by a notification (extra fromNotification).
 */
class HomeActivity : AppCompatActivity() {
    lateinit var viewModel: MainViewModel
    private val listLoaded = MutableStateFlow(false)

    /** True once Constants.allCategories and Constants.aiModels are filled. */
    val isListLoaded: StateFlow<Boolean> = listLoaded.asStateFlow()
    lateinit var modelFromLink: CustomAIModelItem
    var userFromLink = ""
    private lateinit var navController: NavController
    private lateinit var bottomNavigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        viewModel = ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(this).apiService))[MainViewModel::class.java]
        navController = findNavController(R.id.nav_controller)
        bottomNavigation = findViewById(R.id.bottomNavigation)
        // The tabs keep their own back stacks, as NavigationUI's setup would.
        bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId, null, navOptions {
                popUpTo(navController.graph.startDestinationId) { saveState = true }
                launchSingleTop = true
                restoreState = true
            })
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }
        loadLists(savedInstanceState == null)
        if (savedInstanceState == null) openSharedModel()
    }

    private fun loadLists(firstStart: Boolean) {
        viewModel.categories().observe(this) { categories ->
            if (categories.status != Status.SUCCESS) return@observe
            val items = categories.data ?: return@observe
            // "All" (index 0) is sorted first: page 0 of the home tab lists every model.
            items.add(CategoryItem("id", getString(R.string.all), true, "", "", 0L))
            items.sortWith(CategoryIndexComparator())
            Constants.allCategories = items
            viewModel.aiModelList(isVpnActive()).observe(this) { models ->
                if (models.status == Status.SUCCESS) models.data?.let {
                    Constants.aiModels = it
                    listLoaded.value = true
                }
            }
        }
        viewModel.chatList().observe(this) { chats ->
            if (chats.status == Status.SUCCESS) chats.data?.let { list ->
                Constants.chatList = list
                manageBadge(list.any { it.unreadCount > 0 })
                if (firstStart) openNotification()
            }
        }
    }

    /**
     * A notification names a model in the extra fromNotification: its chat opens when one exists,
     * otherwise the special character's page.
     */
    private fun openNotification() {
        val modelID = intent.getStringExtra("fromNotification") ?: return
        val dialogBinding = LoadingChatBinding.inflate(layoutInflater)
        Dialog.loading(this, dialogBinding) { dialog ->
            dialogBinding.textview.gone()
            dialog.show()
            lifecycleScope.launch {
                if (Constants.chatList.any { it.model.id == modelID }) openFromNotification(dialog)
                else loadSpecialModelDetail(modelID, dialog)
            }
        }
    }

    private fun openSharedModel() {
        val modelID = intent.getStringExtra("AppLink_ModelID") ?: return
        userFromLink = intent.getStringExtra("AppLink_UserID") ?: return
        viewModel.getModelById(modelID).observe(this) { model ->
            if (model.status == Status.SUCCESS) model.data?.let {
                modelFromLink = it
                navController.navigate(R.id.addSharedModelFragment)
            }
        }
    }

    /** Shows or removes the unread dot on the sessions tab. */
    fun manageBadge(hasUnread: Boolean) {
        if (hasUnread) bottomNavigation.getOrCreateBadge(R.id.mySeassonFragment)
        else bottomNavigation.removeBadge(R.id.mySeassonFragment)
    }

    fun navigateHome() {
        bottomNavigation.selectedItemId = R.id.aiExpertFragment
    }

    /** The user's promo has run out: forget it and hide the home tab's countdown. */
    fun promoEnd() {
        Constants.user?.promo = null
        findViewById<View>(R.id.timerLayout)?.gone()
    }

    /** Shows the blocking "creating" dialog and hands it to the caller, who dismisses it. */
    fun creatingAI(onShown: (android.app.Dialog) -> Unit) {
        val dialogBinding = LoadingChatBinding.inflate(layoutInflater)
        Dialog.loading(this, dialogBinding) { dialog ->
            dialogBinding.textview.text = getString(R.string.creating)
            dialog.show()
            onShown(dialog)
        }
    }
}
