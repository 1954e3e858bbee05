/*
 * Hosts the local-file screen: a LocalFragment is put into the fragment container on creation and
 * on every new intent, with a banner ad loaded into the binding. Back presses, and the toolbar
 * home button, pass through a chain of checks across nested fragments: add-file mode, then an
 * expanded panel, then the folder tab's sub-folder back stack. The activity itself only goes back
 * when none of these takes the press. Files returned by a picker are copied on the IO dispatcher
 * into the MediaStore Downloads collection and re-read as FileItem rows. Those rows go into
 * FileRegistry and the LocalFragment is refreshed; FileRegistry is cleared again in onDestroy.
 */
package com.fenvaro.ziplib.ui.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.fragment.FolderFragment
import com.fenvaro.ziplib.ui.fragment.FolderSubFilesFragment
import com.fenvaro.ziplib.ui.fragment.LocalFragment
import com.fenvaro.ziplib.ui.helper.closeQuietly
import com.fenvaro.ziplib.ui.helper.supportsMediaStoreWrite
import listener.ActivityListener
import model.FileItem
import registry.FileRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import databinding.ActivityLocalBinding
import ads.AdLoader
import services.AppServices

class LocalActivity : BaseManageActivity(), ActivityListener {

    lateinit var binding: ActivityLocalBinding

    /**
     * Runs the picker copy jobs started in onActivityResult on the main dispatcher; onDestroy
     * cancels it, which cancels any pick job still running.
     */
    private val pickScope = MainScope()

    companion object {
        const val REQUEST_CODE_PICK_FOLDER = 1
        // The only request code that onActivityResult acts on.
        const val REQUEST_CODE_PICK_FILES = 2

        fun start(context: Context) {
            val starter = Intent(context, LocalActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWhiteBgAndBlackTextStatusBar()
        // Inflated without a parent and then set as the content view; binding must be assigned
        // here before loadBannerAd reads it.
        binding = ActivityLocalBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        showLocalFragment()
        loadBannerAd()
        AppServices.register(this)
    }

    override fun finishScreen() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_local_tl_sm, menu)
        return true
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up button goes through onBackPressed, so it passes the same canPopBack checks as
            // the system back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pickScope.cancel()

        // Empties the entries that dealCheck added, so they do not outlast this screen.
        FileRegistry.clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it, then swaps in a fresh
        // LocalFragment.
        this.setIntent(intent)
        showLocalFragment()
    }

    private fun showLocalFragment() {
        // replace removes whatever sits in the container; the tag set here is what canPopBack and
        // dealCheck use to find the fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, LocalFragment.newInstance(), LocalFragment.tag).commit()
    }

    /**test */
    private fun testCreateFolder() {
    }

    /**test */
    private fun testSubFolder() {
    }

    fun loadBannerAd() {
        AdLoader.load(this, binding.localAdTCSm)
    }

    /**
     * Returns false whenever a fragment handled the press itself. For example, with the panel
     * expanded the first press only collapses it and the next press goes on to the folder checks.
     */
    fun canPopBack(): Boolean {
        var canBack = true // 是否可后退
        val localFragment = supportFragmentManager
            .findFragmentByTag(LocalFragment.tag) as LocalFragment
        if (localFragment.isAddFileMode) {  //正在做繼續添加作業
            return false;
        }
        if (localFragment.isPanelExpanded()) {
            localFragment.collapsePanel()
            return false
        }

        // Folder navigation is only checked on page 0; if viewPager is null the comparison is
        // false and canBack stays true.
        if (localFragment.viewPager?.currentItem == 0) {
            canBack = canGoBackInFolder(localFragment, canBack)
        }
        return canBack
    }

    /**
     * Takes the first child fragment as the FolderFragment and only looks at its sub-folder stack
     * when its own pager is on page 0.
     */
    fun canGoBackInFolder(localFragment: LocalFragment, canBack: Boolean): Boolean {
        var canBack1 = canBack
        // 是否在FolderSubFilesFragment中
        val folderFragment = localFragment.childFragmentManager.fragments[0] as FolderFragment
        if (folderFragment.viewPager?.currentItem == 0) {
            // 是否可后退FileNodesFragment
            canBack1 = popSubFileStack(folderFragment, canBack1)
        }
        return canBack1
    }

    /**
     * Handles a back stack deeper than one level: with 3 entries it pops to 2 and returns false,
     * while with 1 entry it returns the incoming canBack. Any exception returns true, so the
     * activity is allowed to go back.
     */
    fun popSubFileStack(folderFragment: FolderFragment, canBack: Boolean): Boolean {
        return try {
            // 是否多层文件夹
            val folderSubFilesFragment =
                folderFragment.childFragmentManager.fragments[0] as FolderSubFilesFragment
            if (folderSubFilesFragment.childFragmentManager.backStackEntryCount > 1) {
                folderSubFilesFragment.childFragmentManager.popBackStack()
                // popBackStack runs asynchronously, so the folder nodes are refreshed from the
                // back-stack change callback instead of right after the pop.
                folderSubFilesFragment.childFragmentManager.addOnBackStackChangedListener {
                    folderSubFilesFragment.refreshFolderNodes()
                }
                false
            } else {
                canBack
            }
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_PICK_FILES && resultCode == RESULT_OK) {
            val uriList = mutableListOf<Uri>()

            // 处理多个文件
            if (data?.clipData != null) {
                val clipData = data.clipData
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val uri: Uri = clipData.getItemAt(i).uri
                        uriList.add(uri)
                    }
                }
            } else {  //只選一個或沒多選功能
                data?.data?.let { uriList.add(it) }
            }

            // 处理文件
            pickScope.launch {
                // The copy runs on the IO dispatcher, and the fragment refresh at the end of
                // dealCheck runs on the main thread once every file is copied.
                dealCheck(uriList)
            }
        }
    }

    /**
     * Column indexes from getColumnIndex are passed straight into getters, which this suppression
     * allows.
     */
    @SuppressLint("Range")
    suspend fun dealCheck(uriList: List<Uri>) {
        val documentList = mutableListOf<FileItem>();
        val tempList = mutableListOf<FileItem>();
        val resolver = applicationContext.contentResolver;
        // 最近一次查询得到的游标
        var cursor: Cursor? = null

        withContext(Dispatchers.IO) {
            for (uri in uriList) {
                resolver.query(uri, null, null, null, null, null).also { cursor = it }
                    ?.use { queryCursor ->
                        if (queryCursor.moveToFirst()) {
                            try {
                                val displayName: String = queryCursor.getString(queryCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                val sizeIndex = queryCursor.getColumnIndex(OpenableColumns.SIZE);
                                // A null size column counts as 0, which later turns off the size
                                // fallback.
                                val size = if (!queryCursor.isNull(sizeIndex)) queryCursor.getLong(sizeIndex) else 0L;

                                resolver.openInputStream(uri)?.use { inputstream ->
                                    if (supportsMediaStoreWrite()) {
                                        // A new buffer is allocated for every file.
                                        val glBuffer = ByteArray(3000000)
                                        val contentValues = ContentValues().apply {
                                            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                                            put(
                                                MediaStore.MediaColumns.RELATIVE_PATH,
                                                Environment.DIRECTORY_DOWNLOADS + "/share_files/temp/"
                                            )
                                        }
                                        // insert returns null when no row could be created, and
                                        // then the uri is skipped.
                                        val contentUri = this@LocalActivity.contentResolver.insert(
                                            MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                            contentValues
                                        );
                                        if(contentUri != null){
                                            this@LocalActivity.contentResolver.openOutputStream(contentUri)?.use{outStream ->
                                                var bytesRead: Int;
                                                // read returns -1 at end of stream, which ends the
                                                // loop; each chunk is written with only the bytes
                                                // actually read.
                                                while (inputstream.read(glBuffer).also { bytesRead = it } > 0) {
                                                    outStream.write(glBuffer, 0, bytesRead);
                                                }
                                            }
                                            // Reads back the row just written so that FileItem
                                            // gets the columns MediaStore filled in.
                                            resolver.query(contentUri, null, null, null, null, null).also { cursor = it }
                                                ?.let { cursorMedia ->
                                                    try {
                                                        if (cursorMedia.moveToFirst()) {
                                                            do {
                                                                var fileItem = FileItem.fromCursor(FileItem.COLUMNS, cursorMedia);
                                                                // If MediaStore still reports a size of 0 but the
                                                                // picker reported 2048, the item keeps 2048.
                                                                if(fileItem.size < 1 && size > 0) {
                                                                    fileItem.size = size;
                                                                }
                                                                documentList.add(fileItem);
                                                            } while (cursorMedia.moveToNext())
                                                        }
                                                    } catch (e: Exception) {
                                                        e.printStackTrace()
                                                    } finally {
                                                        closeQuietly(cursorMedia)
                                                    }
                                                }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // A failure is caught per uri, so the other picked files are still
                                // processed.
                                e.message
                                e.printStackTrace()
                                cursor?.close()
                            }
                        }
                    }
            }
            cursor?.close()
        }

        for(f in documentList){
            // Runs on the main thread, after every copy has finished.
            FileRegistry.add(f);
        }

        // Found by the tag set in showLocalFragment.
        val localFragment = supportFragmentManager.findFragmentByTag(LocalFragment.tag) as LocalFragment;
        localFragment.refreshViewModelState()
    }

    override fun onBackPressed() {
        if (canPopBack()) {
            try {
                // Exceptions thrown by the default back handling are caught and printed instead of
                // crashing the screen.
                super.onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
