package com.fenvaro.photos.gallery.simple.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/* The forms of the activity helpers that name the activity again as their first argument. */

fun AppCompatActivity.addFragmentInActivity(
    activity: AppCompatActivity,
    fragment: Fragment,
    containerViewId: Int,
    tag: String?,
    addToBackStack: Boolean = true,
    allowStateLoss: Boolean = true,
) = activity.addFragmentInActivity(fragment, containerViewId, tag, addToBackStack, allowStateLoss)

/** darkBars: the bars carry light icons, over a dark screen. */
fun AppCompatActivity.setSystemBars(activity: AppCompatActivity, darkBars: Boolean) =
    activity.setSystemBars(darkBars)

