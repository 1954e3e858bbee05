package com.quavitia.tools.filemanager.two.ui.media

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.filemanager.binding.FavoritePaperBinding
import app.filesystem.local.LocalFileDocument
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.room.AppDatabase
import com.quavitia.tools.filemanager.two.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The favorites screen from the main screen's tile: favorites under their tabs, one unfavorited. */
@RunWith(RobolectricTestRunner::class)
class FavoritesScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Waits for the screen's IO work while running the main looper. */
    private fun idleUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun dao() = AppDatabase.instance.favoriteDao()

    @Test
    fun favoritesShowUnderTheirTabsAndOneIsUnfavorited() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val root = Environment.getExternalStorageDirectory()
        val folder = File(root, "Trips").apply { mkdirs() }
        val image = File(root, "cat.png").apply { writeBytes(ByteArray(8)) }
        // As the folder browser's more menu stores a folder, and an image that MediaStore does not hold.
        runBlocking(Dispatchers.IO) { listOf(folder, image).forEach { dao().addFile(LocalFileDocument(it)) } }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<android.view.View>(R.id.ll_jump_favorite_fm2).performClick()
        var screen: FavoritePaperFragment? = null
        // Other tests in this JVM share the databases: only this test's favorites are counted.
        fun names(i: Int) = screen!!.getItemsByType(i)!!.map { it.name }.filter { it == "Trips" || it == "cat.png" }.toSet()
        idleUntil {
            screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_fm2)!!
                .childFragmentManager.primaryNavigationFragment as? FavoritePaperFragment
            screen?.getItemsByType(0) != null && names(0).size == 2
        }
        val binding = FavoritePaperBinding.bind(screen!!.requireView())
        val tabs = binding.favoritePaperTabs
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tab_title_fm2).text.toString() }
        val folderTab = titles.indexOf("Folder")
        val imageTab = titles.indexOf("Image")
        assertEquals("All", titles[0])
        assertEquals(setOf("Trips"), names(folderTab))
        assertEquals(setOf("cat.png"), names(imageTab))
        assertEquals(screen!!.getItemsByType(imageTab)!!.size.toString(),
            tabs.getTabAt(imageTab)!!.customView!!.findViewById<TextView>(R.id.tv_tab_sum_fm2).text.toString())

        // On the image tab: select the image (long press on its row), then unfavorite from the bar.
        binding.favoritePaperPager.currentItem = imageTab
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen!!.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.rv_favorite_fm2)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_media_title_fm2).text == "cat.png" }.performLongClick()
        binding.bottomSelectAction.root.findViewById<BottomNavigationView>(R.id.bnv_bottom_select_action_fm2)
            .selectedItemId = R.id.menu_un_favorite_fm
        val left = { runBlocking(Dispatchers.IO) { dao().getAllFavorites() }.map { it.data } }
        idleUntil { image.path !in left() }
        assertEquals(listOf(true, false), listOf(folder.path in left(), image.path in left()))
        assertEquals(setOf("Trips"), names(0))
    }
}
