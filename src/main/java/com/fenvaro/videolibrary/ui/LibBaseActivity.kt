/*
 * A base activity that gives every library screen the same theme.
 */
package com.fenvaro.videolibrary.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.videolibrary.R

/** The video library's screens, in its theme. */
open class LibBaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place before any view is created.
        setTheme(R.style.VideoTheme)
        super.onCreate(savedInstanceState)
    }
}
