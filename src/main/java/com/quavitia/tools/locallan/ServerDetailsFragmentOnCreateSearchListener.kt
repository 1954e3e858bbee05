/*
 * Handles the server details search box. Each text change filters the fragment's items by the
 * query in upper case under the default locale, and a submit only clears the field's focus.
 */
package com.quavitia.tools.locallan

import androidx.appcompat.widget.SearchView
import databinding.ServerDetailsBinding
import java.util.Locale

class ServerDetailsFragmentOnCreateSearchListener(
    private val binding: ServerDetailsBinding,
    private val fragment: ServerDetailsFragment
) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.filterItems(newText.uppercase(Locale.getDefault()))
        // Returning false leaves default handling of the change to SearchView.
        return false }
    override fun onQueryTextSubmit(query: String): Boolean {
        binding.searchView.clearFocus()
        // Returning true marks the submit as handled.
        return true }

}
