/*
 * Loads the memory totals and the running list in the view's lifecycle scope and keeps the
 * adapter's current selection in a field that its callback updates. The button runs the stop flow
 * and adds up the sizes of the items reported stopped before it swaps the list for the completion
 * layout. The button's text and enabled state follow the selection, so an empty selection can't
 * start a boost.
 */
package com.quavitia.tools.filemanager.two.ui.clean

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.file.util.formatSize
import app.filemanager.adapter.BoostItem
import app.filemanager.adapter.BoostSelectAdapter
import app.filemanager.binding.CleanCompleteBinding
import com.quavitia.tools.filemanager.two.R
import com.quavitia.tools.filemanager.two.ui.MainActivity
import kotlinx.coroutines.launch

/**
 * Memory boost: the apps running now (CoreLoader.getRun), all selected at first, with the RAM in
 * use; the button stops the selected ones (CoreLoader.killRun), then the clean-complete screen
 * shows what they held.
 */
class BoostFragment : Fragment() {

    /**
     * A copy of the adapter's selection, so later changes inside the adapter don't alter it.
     */
    private var selected: Set<BoostItem> = emptySet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_boost_fm2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.setupToolbar(view.findViewById<Toolbar>(R.id.toolbar_fm), R.string.title_boost_fm2)
        val button = view.findViewById<Button>(R.id.btn_boost_fm2)
        // Called with the selection each time it changes; selected sizes of 120 MB and 80 MB put
        // formatSize of 200 MB in the label.
        val adapter = BoostSelectAdapter { selectSet ->
            selected = selectSet.toSet()
            button.isEnabled = selectSet.isNotEmpty()
            button.text = getString(R.string.hint_boost_fm2, formatSize(selectSet.sumOf { it.size }))
        }
        view.findViewById<RecyclerView>(R.id.rv_boost_fm2).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        button.setOnClickListener { boost(view) }
        // Runs in the view's scope, so the scan stops when the view goes.
        viewLifecycleOwner.lifecycleScope.launch {
            // Once detached the context is null and nothing is shown.
            val context = context ?: return@launch
            // scanBoostMemory gives total and free, in that order.
            val (total, free) = scanBoostMemory(context)
            // Used memory is total minus free, shown against the total.
            view.findViewById<TextView>(R.id.tv_boost_memory_fm2).text =
                getString(R.string.hint_boost_memory_fm2, formatSize(total - free), formatSize(total))
            adapter.setList(CoreLoader.getRun(context))
            // Decided after setList, so it reflects the list just loaded.
            view.findViewById<View>(R.id.layout_empty_boost_fm2).visibility =
                if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun boost(view: View) {
        // Copied now so the answers line up with this exact order even if the selection changes
        // meanwhile.
        val items = selected.toList()
        viewLifecycleOwner.lifecycleScope.launch {
            var freed = 0L
            // index walks items in step with the answers, so each size comes from the matching
            // item: answers true, false, true for sizes 10, 20 and 30 give freed 40.
            var index = 0
            // killRun answers once per item, in the order given.
            CoreLoader.killRun(view.context, items).collect { (_, stopped) ->
                if (stopped) freed += items[index].size
                index++
            }
            // The completion view replaces the list only after every answer has come in.
            view.findViewById<View>(R.id.layout_list_boost_fm2).visibility = View.GONE
            val complete = CleanCompleteBinding.bind(view.findViewById(R.id.layout_complete_boost_fm2))
            complete.root.visibility = View.VISIBLE
            // The links to junk and large files stay; the boost just ran.
            complete.dealCompleteAction(this@BoostFragment)
            complete.boostCompleteLayout.visibility = View.GONE
            // Shows only what the stopped apps held, not the whole selection.
            complete.cleanSize.text = getString(R.string.hint_clean_size_fm2, formatSize(freed))
        }
    }
}
