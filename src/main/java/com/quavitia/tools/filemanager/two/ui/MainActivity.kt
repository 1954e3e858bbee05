/*
 * Hosts the navigation graph and gives its screens shared helpers: toolbar setup that shows a back
 * arrow everywhere except the start destination, a remembered scroll position, and back handling
 * for the toolbar's home button. Screens call setupToolbar from their own view setup, after
 * navigation has reached them, because the arrow depends on the current destination. The nav
 * controller is looked up afresh on each use rather than stored.
 */
package com.quavitia.tools.filemanager.two.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import app.filemanager.binding.MainBinding
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.helper.createAdaptiveBanner
import net.fenvaro.android.xmlparser.widget.dialog.DialogHelper

/**
 * The file manager's main screen: a drawer around the navigation host whose graph starts at the
 * storage screen (MainFragment) and holds the lists, favorites, recycle bin, folders, cleaner and
 * LAN screens. Below the screens an adaptive banner; on start the update check.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var binding: MainBinding

    /** The list position to restore when the storage screen comes back; -1 for none. */
    var lastScrollPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The banner goes into its container before the update check starts.
        binding.adContainer.createAdaptiveBanner()
        DialogHelper.checkUpdate(this)
        // The drawer's items are named after the destinations they open (the LAN screen).
        binding.navView.setNavigationItemSelectedListener { navController.navigate(it.itemId); binding.content.closeDrawers(); true }
    }

    /**
     * Looks up the nav host on every access, so it works only after setContentView has added that
     * fragment.
     */
    val navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2) as NavHostFragment).navController

    /**
     * Only stores the value; whoever reads lastScrollPosition does the scrolling.
     */
    fun updateScrollPosition(position: Int) {
        lastScrollPosition = position
    }

    /** Makes [toolbar] the action bar, with a back arrow unless it is the start screen's. */
    fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        // A null current destination never equals the start id, so the arrow shows in that case.
        val isStart = navController.currentDestination?.id == navController.graph.startDestinationId
        supportActionBar?.setDisplayHomeAsUpEnabled(!isStart)
    }

    fun setupToolbar(toolbar: Toolbar, @StringRes titleRes: Int) {
        setupToolbar(toolbar)
        supportActionBar?.title = getString(titleRes)
    }

    /**
     * The same as setupToolbar with a title.
     */
    fun initToolbar(toolbar: Toolbar, @StringRes titleRes: Int) = setupToolbar(toolbar, titleRes)

    /** The toolbar's arrow (or close icon) acts as back: it leaves a selection first, then the screen. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Goes through the dispatcher so registered back callbacks, such as a selection's, run
            // before the screen is left.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
