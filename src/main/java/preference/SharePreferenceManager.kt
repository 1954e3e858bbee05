/*
 * Thin wrapper over one private SharedPreferences file, "gallery_screens", reached through the
 * application context. Each getter reads a key with a fixed or caller-given default, and each
 * setter writes with apply(), which updates memory at once and the disk in the background. Every
 * getInstance or get call builds a new wrapper, yet all of them use the same file, so stored
 * values are shared.
 */
package preference

import android.content.Context
import android.content.SharedPreferences

/**
 * The gallery screens' own settings: the home tab, sorting, grid columns, video sound and the
 * screen rotation choice of the detail viewer.
 */
class SharePreferenceManager private constructor(context: Context) {

    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("gallery_screens", Context.MODE_PRIVATE)

    fun getCurrentTab(): Int = prefs.getInt("current_tab", 0)

    fun setCurrentTab(tab: Int) = prefs.edit().putInt("current_tab", tab).apply()

    /**
     * The caller's default is returned only while no sort type has been stored.
     */
    fun getSortType(default: Int = 0): Int = prefs.getInt("sort_type", default)

    fun getSortOrder(default: Int = 0): Int = prefs.getInt("sort_order", default)

    fun getSortedCriterion(): Int = prefs.getInt("sorted_criterion", 0)

    fun getDetailSortedCriterion(): Int = prefs.getInt("detail_sorted_criterion", 0)

    fun setDetailSortedCriterion(criterion: Int) = prefs.edit().putInt("detail_sorted_criterion", criterion).apply()

    var isPermissionDenied: Boolean
        get() = prefs.getBoolean("permission_denied", false)
        set(value) = prefs.edit().putBoolean("permission_denied", value).apply()

    /** 0 follows the system rotation; any other value lets the viewer lock it. */
    fun getScreenRotation(): Int = prefs.getInt("screen_rotation", 1)

    fun isVideoMuted(): Boolean = prefs.getBoolean("video_muted", false)

    fun setVideoMuted(muted: Boolean) = prefs.edit().putBoolean("video_muted", muted).apply()

    fun isPrivacyHintShown(): Boolean = prefs.getBoolean("privacy_hint_shown", false)

    fun setPrivacyHintShown(shown: Boolean) = prefs.edit().putBoolean("privacy_hint_shown", shown).apply()

    /**
     * Shares its key with getColumnCountOrDefault; this form reads 0 when nothing was stored, so a
     * caller can tell an unset count from a chosen one, while the other reads 4.
     */
    fun getColumnCount(): Int = prefs.getInt("column_count", 0)

    fun getColumnCountOrDefault(): Int = prefs.getInt("column_count", 4)

    fun setColumnCount(count: Int) = prefs.edit().putInt("column_count", count).apply()

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = SharePreferenceManager(context)

        @JvmStatic
        fun get(context: Context) = getInstance(context)
    }
}
