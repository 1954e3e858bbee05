/*
 * Function object that passes each received query string to the fragment's queryText.
 */
package com.quavitia.tools.filemanager.two.ui.media

internal class QueryTextListener(private val fragment: BaseMediaFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        fragment.queryText(text)
    }
}
