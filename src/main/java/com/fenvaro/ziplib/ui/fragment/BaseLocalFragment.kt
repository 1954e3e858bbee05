/*
 * Base class for fragments whose layouts may hold a ViewPager, a TabLayout and a Toolbar.
 * onCreateView inflates the subclass layout from getLayoutId, looks those views up by fixed ids
 * and then calls initViews, so subclasses can use them from there on. The tab, toolbar and pager
 * helpers all act through these fields and do nothing where a field is null. Lazy loading runs
 * either down the whole child fragment tree or for the child that matches the current pager page.
 * Selection data is sent on to a LocalFragment found in the activity's fragment manager.
 */
package com.fenvaro.ziplib.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvaro.ziplib.R
import com.fenvaro.ziplib.ui.view.SelectIconView
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import locale.LayoutHelper
import java.util.LinkedList

abstract class BaseLocalFragment : Fragment() , FragmentCallbacks , Refreshable {
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null
    var toolbar: Toolbar? = null

    /**
     * Each call adds another listener and keeps the earlier ones, so two calls fire the callback
     * twice per page change; nothing is added while viewPager is null.
     */
    fun addPageSelectedListener(onPageSelected: (Int) -> Unit) {
        viewPager?.addOnPageChangeListener(
            PageSelectedListener(onPageSelected)
        )
    }

    /**
     * Passes on only page selection; the scroll callbacks are left empty on purpose.
     */
    class PageSelectedListener(private val listener: (Int) -> Unit) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            listener.invoke(position)
        }

    }

    fun onPageSelected(position: Int) {}

    /**
     * Searches the activity's fragment manager, not this fragment's children, and does nothing if
     * the activity is null, no fragment has LocalFragment.tag, or that fragment is not a
     * LocalFragment.
     */
    override fun onTransferData(animationEnable: Boolean, iconView: SelectIconView?, transferData: Any?) {
        activity?.supportFragmentManager?.findFragmentByTag(LocalFragment.tag)?.let {
            if (it is LocalFragment) {
                it.updateSelection(animationEnable, iconView, transferData)
            }
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View)

    override fun refresh() {

    }

    override fun lazyLoad() {
        logLifecycle("lazyLoad")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        logLifecycle("onActivityCreated")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logLifecycle("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        // These must be set before initViews runs, so subclasses see them; an id missing from the
        // layout leaves its field null.
        viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        tabLayout = view.findViewById<TabLayout>(R.id.tabLayout)
        toolbar = view.findViewById(R.id.toolbar)
        initViews(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
    }

    override fun onStart() {
        super.onStart()
        logLifecycle("onStart")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated")
    }

    // Walks the child fragment tree and lazy-loads every added leaf fragment
    fun lazyLoadAll() {
        // This is a breadth-first queue: with children A (no children) and B (child C), A is
        // loaded first and C after it; fragments that are not added, or are not BaseLocalFragment,
        // are dropped together with their subtrees.
        val linkedList = LinkedList<Fragment>().apply {
            addLast(this@BaseLocalFragment)
        }
        while (linkedList.isNotEmpty()) {
            val element = linkedList.pollFirst() ?: continue
            if (element is BaseLocalFragment) {
                if (element.isAdded) {
                    val fragments = element.childFragmentManager.fragments
                    if (fragments.isEmpty()) {
                        // Only leaves are loaded, so a fragment that has children never gets its
                        // own lazyLoad call from here.
                        element.lazyLoad()
                    } else {
                        linkedList.addAll(fragments)
                    }
                }
            }
        }
    }

    fun logLifecycle(methodName: String) {
    }

    fun lazyLoadCurrentPage() {
        // With no viewPager the page is 0; the page index is used directly as an index into the
        // child fragment list, and the range check skips pages whose fragments do not exist yet.
        val currentItem = viewPager?.currentItem?:0
        if (currentItem in 0 until childFragmentManager.fragments.size) {
            val fragment = childFragmentManager.fragments[currentItem]
            if (fragment is BaseLocalFragment) {
                fragment.lazyLoad()
            }
        }
    }

    fun handleItemTransfer(
        animEnable: Boolean,
        adapter: BaseQuickAdapter<*, *>,
        transferData: Any,
        position: Int
    ) {
    }

    fun setTabLayoutIcon(icon: IntArray, lineGone: Boolean = false) {
        // Runs first because setupWithViewPager rebuilds the tabs from the adapter, which would
        // drop custom views set earlier.
        tabLayout?.setupWithViewPager( viewPager)
        // A failed color lookup is only printed, and the icon setup below still runs.
        try {
            this.activity?.let {
                tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(it.applicationContext, R.color.blue_tooth_button_blue))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // tabLayout must be non-null here, and icon needs at least tabCount entries.
        for (i in 0 until tabLayout?.tabCount!!) {
            tabLayout?.getTabAt(i)?.setCustomView(R.layout.tab_icon_sm_)
            val tabView = tabLayout?.getTabAt(i)?.customView
            val tabIcon = tabView?.findViewById<ImageView>(R.id.iv_tab_icon)
            tabIcon?.setImageResource(icon[i])
        }
    }

    @SuppressLint("ResourceAsColor")
    fun setTabLayoutText(tabText: IntArray, lineGone: Boolean = false) {
        tabLayout?.visibility = View.GONE
    }

     fun setupToolbar(title: Int, navigationIcon: Int, titleColor: Int) {
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        toolbar?.title = this.resources.getString(title)
        toolbar?.setTitleTextColor(ResourcesCompat.getColor(this.resources, titleColor, null))
        var navigationIcon = navigationIcon
        // In right-to-left layouts any icon other than the home menu icon is swapped for the RTL
        // back arrow; the menu icon is kept in both directions.
        if (navigationIcon != R.mipmap.home_ic_menu && LayoutHelper.isRtl(context)) {
            navigationIcon = R.mipmap.ic_back_tb_black_rtl
        }
        toolbar?.setNavigationIcon(ResourcesCompat.getDrawable(this.resources, navigationIcon, null))
        val actionBar = (this.activity as AppCompatActivity).supportActionBar
        // supportActionBar wraps the toolbar installed above, so this call has to come after
        // setSupportActionBar.
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setViewPagerAdapter(adapter: FragmentPagerAdapter) {
        viewPager?.adapter = adapter
        // A limit equal to the page count creates every page up front and keeps it, so child
        // fragment lists can be indexed by page position.
        viewPager?.offscreenPageLimit = adapter.count
    }
}
