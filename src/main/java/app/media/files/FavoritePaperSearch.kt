/*
 * Helpers for fragments hosted inside a FavoritePaperFragment and for setting up a SearchView.
 * actionFavoritePaper runs an action only when the direct parent is a FavoritePaperFragment. setC
 * connects the activity's searchable configuration to the SearchView, then tries to replace the
 * text cursor drawable by reflection.
 */
package app.media.files

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.chad.library.R
import com.quavitia.tools.filemanager.two.App
import com.quavitia.tools.filemanager.two.ui.media.FavoritePaperFragment

private const val ALL_FAVORITE = 0

/**
 * Only the immediate parent is checked, so a FavoritePaperFragment further up the hierarchy yields
 * null.
 */
inline fun <reified T> Fragment.actionFavoritePaper(action: (FavoritePaperFragment) -> T): T? {
    val parentFragment = this.parentFragment
    return if(parentFragment is FavoritePaperFragment) action(parentFragment)
    else null
}

fun Activity.setC(search: SearchView) {
    val searchManager = App.ctx.getSystemService(Context.SEARCH_SERVICE) as SearchManager

    search.apply {
        setSearchableInfo(
            searchManager.getSearchableInfo(componentName)
        )
    }
    // search_src_text is the SearchView's inner text field, the target of the cursor change below.
    val searchText: AutoCompleteTextView = search.findViewById(R.id.search_src_text)
    //设置输入条光标颜色,原生不支持只能这样改了
    try {
        val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        f.isAccessible = true
        f.set(searchText, com.quavitia.tools.filemanager.two.R.drawable.cursor)
    } catch (ignored: Exception) {
    }
}
