package com.fenvaro.videolibrary.ui.recent

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fenvaro.videolibrary.R
import ee.RecentDetailBinding
import me.DensityUtils

/**
 * Activity for displaying recently played videos.
 *
 * <p>This activity displays a [RecentDetailFragment] and lets the user go back
 * or clear the whole history.</p>
 *
 * @see RecentDetailFragment
 * @see Launcher
 */
class RecentDetailActivity : AppCompatActivity() {

    /**
     * Assigned in setupContent. The clear dialog and onActivityResult read it and would throw if
     * it were used before onCreate.
     */
    private lateinit var recentDetailFragment: RecentDetailFragment
    private lateinit var binding: RecentDetailBinding

    companion object Launcher {

        /**
         * Launches the [RecentDetailActivity].
         *
         * @param context The context to use for starting the activity.
         */
        fun launch(context: Context) {
            val intent = Intent(context, RecentDetailActivity::class.java)
            context.startActivity(intent)
        }

        // Window insets listener for top inset
        private fun applyTopInsetsListener(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return applyTopInsets(view, windowInsets)
        }

        // Apply top inset to view
        private fun applyTopInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            v.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }

        // Apply bottom inset to view
        private fun applyBottomInsets(
            activity: RecentDetailActivity, v: View, windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is the system bar inset plus dpToPx(activity, 10f). For example, a 48 px
            // inset plus 20 px gives a 68 px margin.
            params.bottomMargin = insets.bottom + DensityUtils.dpToPx(activity, 10f)
            v.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }

        // Back button listener
        private fun onBackClicked(activity: RecentDetailActivity, view: View) {
            activity.finish()
        }

        // Clear history listener
        private fun onClearClicked(activity: RecentDetailActivity, view: View) {
            // Clearing needs confirmation. Cancel only closes the dialog and leaves the history
            // unchanged.
            AlertDialog.Builder(activity)
                .setMessage(R.string.remove_all_history)
                .setPositiveButton(android.R.string.ok) { di, i -> onClearConfirmed(activity, di, i) }
                .setNegativeButton(android.R.string.cancel, ::dismissDialogOnCancel)
                .create()
                .show()
        }

        // Clear confirmation listener
        private fun onClearConfirmed(activity: RecentDetailActivity, di: DialogInterface, i: Int) {
            activity.recentDetailFragment.clearRecords()
            di.dismiss()
        }

        // Dismiss on cancel
        private fun dismissDialogOnCancel(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    /**
     * Called when the activity is first created.
     *
     * <p>This callback method is invoked by the Android system when the activity
     * is initially being created. It performs the following operations:</p>
     * <ul>
     *   <li>Calls the superclass implementation</li>
     *   <li>Configures the window flags for the status and navigation bars</li>
     *   <li>Initialises and sets up the content view</li>
     *   <li>Replaces the current fragment with a new instance</li>
     *   <li>Sets up click listeners for UI elements</li>
     * </ul>
     *
     * @param savedInstanceState If the activity is being re-initialised after
     *     previously being shut down, this Bundle contains the most recently
     *     supplied state. Otherwise, it is null.
     * @see androidx.appcompat.app.AppCompatActivity.onCreate
     * @see androidx.activity.ComponentActivity.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge display and configure status/navigation bars
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        // This clears the translucent navigation flag added just above, so neither translucent
        // flag ends up set.
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        // The layout extends behind the status bar. This is why the top container is shifted by
        // the insets on API 35 and above.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        // Lets the window draw the system bar backgrounds itself now that the translucent flags
        // are off.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Step 1: UI and content setup
        setupContent()

        // Step 2: Fragment initialisation and attachment
        replaceFragment()

        // Step 3: UI listener setup
        setupClickListeners()
    }

    /**
     * Initialises the activity's content and layout.
     *
     * <p>This method is responsible for setting up the activity's main UI components:</p>
     * <ul>
     *   <li>Initialises the view binding</li>
     *   <li>Sets the content view to the root layout</li>
     *   <li>Creates the fragment that will display the recent details</li>
     *   <li>Sets up window inset handling</li>
     * </ul>
     *
     * @see RecentDetailBinding
     * @see RecentDetailFragment
     */
    private fun setupContent() {
        binding = RecentDetailBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // A new instance is made on every onCreate. Because replace removes any restored fragment,
        // the field always points to the fragment actually shown.
        recentDetailFragment = RecentDetailFragment.newInstance("recent", 4)

        // Window insets setup
        applyWindowInsets()
    }

    /**
     * Sets up window inset handling for Android 15+ (API 35+).
     *
     * Adjusts the margins of the top and bottom containers to the system bars.
     */
    private fun applyWindowInsets() {
        val currentApiVersion = android.os.Build.VERSION.SDK_INT
        if (currentApiVersion >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.topContainer) { v, insets ->
                applyTopInsetsListener(v, insets)
            }
            ViewCompat.setOnApplyWindowInsetsListener(binding.bottomContainer) { v, insets ->
                applyBottomInsets(this, v, insets)
            }
        }
    }

    /**
     * Attaches the initialized fragment to the activity.
     * This method performs the fragment transaction to add the fragment to the UI.
     */
    private fun attachFragment() {
        // Only delegates. It does the same work as calling replaceFragment directly.
        replaceFragment()
    }

    /**
     * Replaces the main content fragment with the current [recentDetailFragment].
     *
     * <p>This method performs the fragment transaction to remove any existing
     * fragment in the fragment container view and replace it with the active
     * fragment instance.</p>
     */
    @SuppressLint("CommitTransaction")
    fun replaceFragment() {
        // Replace removes whatever fragment is already in the container, including one restored
        // after recreation.
        supportFragmentManager.beginTransaction().replace(R.id.fragment, recentDetailFragment)
            .commit()
    }

    /**
     * Configures click listeners for UI elements.
     */
    fun setupClickListeners() {
        binding.backButton.setOnClickListener { view -> onBackClicked(this, view) }
        binding.clearButton.setOnClickListener { view -> onClearClicked(this, view) }
    }

    /**
     * Called when an activity launched with startActivityForResult completes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code triggers a refresh. All other results are ignored.
        if (requestCode == 12306) {
            recentDetailFragment.refreshObservers()
        }
    }
}
