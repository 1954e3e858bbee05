/*
 * Keeps app settings in SharedPreferences and routes the password and recovery email to an
 * encrypted store when the device and storage mode allow it. The constructor opens both stores
 * once: the default preferences, and an EncryptedSharedPreferences file that falls back to the
 * default preferences on older devices or when creation throws. Each password and email getter and
 * setter repeats the same API-level and storage-mode check, so reads land in whichever store
 * writes used. Other settings always go to the default preferences, and callers obtain the shared
 * instance through getOrCreateInstance.
 */
package app.prefs.secure

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import app.prefs.StorageState
import java.util.Calendar
import java.util.Locale

class AppPreferences(context: Context) {

    private val sharedPreferences: SharedPreferences

    private val encryptedSharedPrefsFile =  "app_shared_prefs"
    /**
     * Backed by the app_shared_prefs file when encryption is available; otherwise it is the same
     * default store as sharedPreferences, so the encrypted-path methods still work, just without
     * encryption.
     */
    private val encryptedSharedPreferences: SharedPreferences


    init {
        // EncryptedSharedPreferences relies on Android Keystore features from API 23 (M), so older
        // devices skip straight to the default store.
        encryptedSharedPreferences = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val keyGenParameterSpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
                // Reuses the keystore-held AES-256-GCM master key if one already exists, otherwise
                // generates it, and returns its alias.
                val masterKeyAlias = MasterKeys.getOrCreate(keyGenParameterSpec)

                // Key names use deterministic AES256-SIV so the same plain key always maps to the
                // same stored entry and lookups work; values use AES256-GCM.
                EncryptedSharedPreferences.create(
                    encryptedSharedPrefsFile,
                    masterKeyAlias,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // Any failure while creating the key or the file is caught here, so construction
                // never fails because of encryption.
                PreferenceManager.getDefaultSharedPreferences(context)
            }
        } else {
            PreferenceManager.getDefaultSharedPreferences(context)
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    private fun savePrivatePassword(password: String) {
        val editor = sharedPreferences.edit()
        editor.putString(KEY_PREFS_PRIVATE_PASSWORD, password)
        editor.apply()
    }

    private fun saveRetrieveEmail(email: String) {
        val editor = sharedPreferences.edit()
        editor.putString(KEY_PREFS_RETRIEVE_PWD_EMAIL, email)
        editor.apply()
    }


    private fun getCurrentLanguage(): String? {
        return this.sharedPreferences.getString(KEY_PREFS_CURRENT_LANGUAGE, null)
    }

    private fun getPrivatePassword(): String? {
        return this.sharedPreferences.getString(KEY_PREFS_PRIVATE_PASSWORD, null)
    }


    private fun getRetrievePwdEmail(): String? {
        return this.sharedPreferences.getString(KEY_PREFS_RETRIEVE_PWD_EMAIL, null)
    }

    private fun isLegacyStorage(): Boolean {
        // Returns true only when StorageState.mode() reports 1 or 2; that result sends the
        // password and email to the default preferences even on API 23 and above.
        return if (StorageState.mode() == 1
            || StorageState.mode() == 2
        ) {
            true
        } else false
    }

    fun setCurrentUI(currentUI: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt(KEY_PREFS_SIMPLE_CURRENT_UI, currentUI)
        editor.apply()
    }

    fun isFeaturedOfYearGenerated(): Boolean {
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        val year = c[Calendar.YEAR]
        // The key is the constant with the current four-digit calendar year appended, so each year
        // has its own flag and reads false until setFeaturedOfYearGenerated runs in that year.
        val str = KEY_PREFS_GENERATE_FEATURED_OF_SPECIFIC_YEAR + year
        return sharedPreferences.getBoolean(str, false)
    }

    fun getPassword(): String? {
        // Both conditions must match those in setPassword; if the storage mode changes between a
        // write and a read, this looks in the other store and returns null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLegacyStorage()) {
            encryptedSharedPreferences.getString(KEY_PREFS_PRIVATE_PASSWORD, null)
        } else {
            getPrivatePassword()
        }
    }

    fun getEmail(): String? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLegacyStorage()) {
            encryptedSharedPreferences.getString(KEY_PREFS_RETRIEVE_PWD_EMAIL, null)
        } else {
            getRetrievePwdEmail()
        }
    }

    fun getLastRetrieveTime(): Long {
        return sharedPreferences.getLong(KEY_PREFS_LAST_RETRIEVE_TIME, 0)
    }

    fun getCurrentUI(): Int {
        return sharedPreferences.getInt(KEY_PREFS_SIMPLE_CURRENT_UI, 0)
    }

    fun isAppUpgrade(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_APP_UPGRADE, false)
    }

    fun isFirstMute(): Boolean {
        return sharedPreferences.getBoolean(KEY_FIRST_MUTE, true)
    }

    fun isLanguageChanged(): Boolean {
        // Both results are evaluated but not used
        AppPreferences::class.simpleName
        Locale.getDefault().language
        // Compares against the language stored by saveCurrentLanguage; before anything is saved
        // the stored value is null, so this returns true.
        return getCurrentLanguage() != Locale.getDefault().language
    }

    fun isMute(): Boolean {
        return sharedPreferences.getBoolean(KEY_MUTE, false)
    }

    fun isPrivacyTips(): Boolean {
        return sharedPreferences.getBoolean(KEY_PRIVACY_TIPS, false)
    }

    fun setAppUpgrade(isUpgrade: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_IS_APP_UPGRADE, isUpgrade)
        editor.apply()
    }

    fun setPassword(password: String) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getPassword right after sees the new value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLegacyStorage()) {
            val editor = encryptedSharedPreferences.edit()
            editor.putString(KEY_PREFS_PRIVATE_PASSWORD, password)
            editor.apply()
        } else {
            savePrivatePassword(password)
        }
    }

    fun setEmail(email: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isLegacyStorage()) {
            val editor = encryptedSharedPreferences.edit()
            editor.putString(KEY_PREFS_RETRIEVE_PWD_EMAIL, email)
            editor.apply()
        } else {
            saveRetrieveEmail(email)
        }
    }

    fun setFeaturedOfYearGenerated() {
        val c = Calendar.getInstance()
        c.timeInMillis = System.currentTimeMillis()
        val year = c[Calendar.YEAR]
        val str = KEY_PREFS_GENERATE_FEATURED_OF_SPECIFIC_YEAR + year
        val editor = sharedPreferences.edit()
        // Only ever writes true; nothing here clears flags from earlier years, so one key per year
        // builds up.
        editor.putBoolean(str, true)
        editor.apply()
    }

    fun setFirstMute(isFirstMute: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_FIRST_MUTE, isFirstMute)
        editor.apply()
    }

    fun saveCurrentLanguage() {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString(KEY_PREFS_CURRENT_LANGUAGE, Locale.getDefault().language)
        editor.apply()
    }

    fun setLastRetrieveTime(time: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(KEY_PREFS_LAST_RETRIEVE_TIME, time)
        editor.apply()
    }

    fun setMute(mute: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_MUTE, mute)
        editor.apply()
    }

    fun setPrivacyTips(isShow: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(KEY_PRIVACY_TIPS, isShow)
        editor.apply()
    }

    // Constants
    companion object {

        private const val KEY_PREFS_PRIVATE_PASSWORD = "key_prefs_private_password"
        private const val KEY_PREFS_RETRIEVE_PWD_EMAIL = "key_prefs_retrieve_pwd_email"
        private const val KEY_PREFS_CURRENT_LANGUAGE = "key_prefs_current_language"
        private const val KEY_PREFS_SIMPLE_CURRENT_UI = "key_prefs_simple_current_ui"
        private const val KEY_PREFS_GENERATE_FEATURED_OF_SPECIFIC_YEAR = "key_prefs_generate_featured_of_year"
        private const val KEY_PREFS_LAST_RETRIEVE_TIME = "key_prefs_last_retrieve_time"
        private const val KEY_IS_APP_UPGRADE = "key_is_app_upgrade"
        private const val KEY_FIRST_MUTE = "key_first_mute"
        private const val KEY_MUTE = "key_mute"
        private const val KEY_PRIVACY_TIPS = "key_privacy_tips"

        /**
         * Holds the single shared instance; it keeps the preference objects opened with the first
         * caller's context.
         */
        private var instance: AppPreferences? = null

        // Methods
        @JvmStatic
        @Synchronized
        fun getOrCreateInstance(context: Context): AppPreferences {
            // @Synchronized stops two threads from each building an instance; later calls ignore
            // their context argument and return the existing object.
            if (instance == null) instance =
                AppPreferences(context)
            return instance!!
        }
    }
}
