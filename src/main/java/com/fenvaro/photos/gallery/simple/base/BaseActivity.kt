/*
 * Gives the simple gallery's activities a shared base over the common BaseActivity. It records the
 * sort type and criterion that screens choose. It runs onSetupTransition before the superclass's
 * onCreate, so subclasses can set window transitions first. It also asks the activity-scoped
 * BaseViewModel to sync media when called.
 */
package com.fenvaro.photos.gallery.simple.base

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel

/**
 * Base of the simple gallery's screens: the common gallery activity with the picker's sort and
 * transition hooks.
 */
open class BaseActivity : com.fenvaro.photos.gallery.common.base.BaseActivity() {

    /**
     * True when the smallest width is 600dp or more. It is read from the current configuration on
     * every access, so it follows configuration changes.
     */
    val mIsLargeScreen: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    /**
     * Both values start at 0 and change only through applySortType and applySortedCriterion.
     * Nothing here saves them, so a recreated activity reads 0 again.
     */
    var sortType = 0
        private set
    var sortedCriterion = 0
        private set

    /** Runs before the window is set up, so enter transitions can be chosen there. */
    open fun onSetupTransition() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, while the window can still take enter transitions.
        onSetupTransition()
        super.onCreate(savedInstanceState)
    }

    fun showHomeAsUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun applySortType(type: Int) {
        sortType = type
    }

    fun applySortedCriterion(criterion: Int) {
        sortedCriterion = criterion
    }

    /** Brings the gallery's data up to date with the device's media. */
    fun initBaseData() {
        // ViewModelProvider scoped to this activity returns the same BaseViewModel on every call,
        // so repeated syncs go through one instance.
        ViewModelProvider(this)[BaseViewModel::class.java].syncData()
    }
}
