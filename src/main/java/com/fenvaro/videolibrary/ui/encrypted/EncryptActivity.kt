/*
 * Guards the vault with a PIN that onCreate reads from DataStore. With no PIN stored, onPinEntered
 * asks for a PIN of at least four characters twice and saves it when both entries match; with a
 * PIN stored, only an exact match passes. unlock then does one of two things: when the page was
 * started for a move, it returns the given video with result REQUEST_MOVE; otherwise it hides the
 * PIN panel and shows the vault's videos. The options menu appears only after the panel is hidden.
 */
package com.fenvaro.videolibrary.ui.encrypted

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.LibBaseActivity
import com.fenvaro.videolibrary.ui.OnUpdateUIListener
import com.fenvaro.videolibrary.ui.toggle.ToggleVideoFragment
import com.fenvaro.videolibrary.utils.DataStoreUtils
import com.fenvaro.videostore.po.Video
import kotlinx.coroutines.launch

/**
 * The private vault behind its PIN (DataStore `encrypt_pwd`): the first time the PIN is set (typed
 * twice), later it is checked. Then the vault's videos show ([ToggleVideoFragment] page 3), or,
 * when started for a video to move in, that video goes back as the result [REQUEST_MOVE].
 */
class EncryptActivity : LibBaseActivity(), OnUpdateUIListener {
    private lateinit var pinPanel: View
    private lateinit var hint: TextView
    private lateinit var pinText: EditText
    /**
     * Empty means no PIN is set; it also stays empty until the DataStore read in onCreate returns.
     */
    private var storedPin = ""
    /**
     * Holds the first setup entry, kept until the confirmation either matches or fails.
     */
    private var firstEntry: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_activity_encrypt)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.title = getString(R.string.video_encrypted_video)
        pinPanel = findViewById(R.id.layout_pin)
        hint = findViewById(R.id.tv_pin_hint)
        pinText = findViewById(R.id.et_pin)
        findViewById<Button>(R.id.btn_pin_ok).setOnClickListener { onPinEntered(pinText.text.toString()) }
        // After recreation with the vault page already restored, the PIN panel is skipped and the
        // stored PIN is not read.
        if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.layout_container) != null) {
            pinPanel.visibility = View.GONE
            return
        }
        lifecycleScope.launch {
            storedPin = DataStoreUtils.getPinSuccessDirect(this@EncryptActivity)
            hint.setText(if (storedPin.isEmpty()) R.string.video_pin_set else R.string.video_pin_enter)
        }
    }

    private fun onPinEntered(pin: String) {
        // The field is cleared first so every attempt starts from an empty field, whatever the
        // outcome.
        pinText.text.clear()
        if (storedPin.isNotEmpty()) {
            if (pin == storedPin) unlock() else Toast.makeText(this, R.string.video_pin_wrong, Toast.LENGTH_SHORT).show()
            return
        }
        val first = firstEntry
        when {
            // During setup, an entry such as "123" is refused with the set-PIN hint, and
            // firstEntry stays as it was.
            pin.length < 4 -> Toast.makeText(this, R.string.video_pin_set, Toast.LENGTH_SHORT).show()
            first == null -> {
                firstEntry = pin
                hint.setText(R.string.video_pin_confirm)
            }
            // For example, "1234" then "1234": the PIN is saved, kept in memory so later entries
            // are checked against it, and the vault unlocks.
            first == pin -> {
                DataStoreUtils.savePinSuccess(this, pin)
                storedPin = pin
                unlock()
            }
            else -> {
                // A mismatch drops the first entry, so setup restarts from the beginning.
                firstEntry = null
                hint.setText(R.string.video_pin_set)
                Toast.makeText(this, R.string.video_pin_mismatch, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun unlock() {
        val video = intent.getParcelableExtra<Video>(ARG_VIDEO)
        // Both the move request code and a video are needed; otherwise the vault opens as usual.
        if (intent.getIntExtra(ARG_REQUEST_CODE, 0) == REQUEST_MOVE && video != null) {
            // REQUEST_MOVE is passed as the result code itself, with the video echoed back in the
            // extras.
            setResult(REQUEST_MOVE, Intent().putExtra(ARG_VIDEO, video))
            finish()
            return
        }
        pinPanel.visibility = View.GONE
        // Shows page 3 of ToggleVideoFragment with no search text.
        supportFragmentManager.beginTransaction()
            .replace(R.id.layout_container, ToggleVideoFragment.newInstance("", 3))
            .commit()
        // Rebuilds the menu, which onCreateOptionsMenu leaves empty while the PIN panel is
        // visible.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (pinPanel.visibility == View.GONE) menuInflater.inflate(R.menu.video_menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun updateTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * Does nothing: this screen does not change the toolbar state.
     */
    override fun updateToolbarState(enabled: Boolean) {}

    companion object {
        const val ARG_VIDEO = "ARG_VIDEO"
        const val ARG_REQUEST_CODE = "request_code"
        const val ARG_NIGHT_MODE = "night_mode"

        /** The result code (and request) of a video to move into the vault. */
        const val REQUEST_MOVE = 1116

        /**
         * requestCode is stored under ARG_REQUEST_CODE, which unlock compares with REQUEST_MOVE.
         */
        @JvmStatic
        fun newIntent(context: Context, nightMode: Int, first: Boolean, requestCode: Int, video: Video?): Intent =
            Intent(context, EncryptActivity::class.java)
                .putExtra(ARG_NIGHT_MODE, nightMode)
                .putExtra(ARG_REQUEST_CODE, requestCode)
                .putExtra(ARG_VIDEO, video)

        /** [first] is whether no PIN is set yet; the page reads the stored PIN itself. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, nightMode: Int, first: Boolean = false) =
            context.startActivity(newIntent(context, nightMode, first, 0, null))
    }
}
