/*
 * A custom RelativeLayout top bar that inflates a fixed layout, reads mode flags from XML
 * attributes, and shows or hides its title, buttons, search fields and video/folder toggle
 * depending on which mode flags are set. Clicks and text edits are forwarded to the single
 * TopBarListener stored by addOnClickListener; with no listener set, only the local visibility
 * changes happen. Each public mode setter writes all six mode flags so that exactly one is on,
 * then calls updateViews, which recomputes visibilities and rebinds the back button's click
 * handler. The open/closed state of the select-search field is kept in isShowSelectSearch, which
 * the back button, hideSelectSearch and updateViews read and reset.
 */
package com.fenvaro.videolibrary.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.utils.ImeUtils
import java.util.Locale

class TopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * cares about.
     */
    interface TopBarListener {
        fun onSearchTextChanged(title: String) {}
        fun onSelectSearchTextChanged(title: String) {}
        fun onCancel() {}

        fun onDelete() {}
        fun onCheckVideo() {}
        fun onCheckFolder() {}
        fun onMore() {}
        fun onAddList() {}
        fun onBack() {}
        fun onSort() {}
        fun onShare() {}
        fun onSelectAll() {}
        fun onLayout() {}

    }

    /**
     * Assigned first thing in initView, before any resource lookup that reads it.
     */
    private lateinit var mContext: Context
    private var listener: TopBarListener? = null

    private var ivBack: AppCompatImageView? = null
    private var tvTitle: AppCompatTextView? = null

    private var btnSort: ImageButton? = null
    private var btnLayout: ImageButton? = null
    private var layoutSearch: RelativeLayout? = null
    private var layoutSelectSearch: RelativeLayout? = null
    /**
     * Readable from outside but assigned only in initView; the same holds for etSelectSearch and
     * ivClear below.
     */
    var etSearch: AppCompatEditText? = null
        private set
    var etSelectSearch: AppCompatEditText? = null
        private set
    var ivClear: AppCompatImageView? = null
        private set
    private var ivSelectSearchClear: AppCompatImageView? = null
    private var btnShare: ImageButton? = null
    private var btnDelete: ImageButton? = null
    private var ivMore: AppCompatImageView? = null
    private var ivAddList: AppCompatImageView? = null
    private var ivSelectAll: AppCompatCheckBox? = null
    private var ivSelectSearch: AppCompatImageView? = null
    private var llFolder: LinearLayout? = null
    private var llVideo: LinearLayout? = null
    private var llSwitchLayout: LinearLayout? = null

    private var isSelectAll = false
    private var isChooseMode = false
    private var isAddMode = false
    private var isSearchMode = false
    private var isSelectSearchMode = false
    /**
     * True only while the select-search field is actually open. isSelectSearchMode only means the
     * magnifier icon that opens it is offered.
     */
    private var isShowSelectSearch = false
    private var isSwitchMode = false
    /**
     * This initializer is overwritten in initView by the XML value, which defaults to false, so a
     * view with no attributes starts with every mode flag false.
     */
    private var isDefault = true
    /**
     * True means the video tab of the toggle is selected. It starts on video and changes only
     * through the two toggle clicks.
     */
    private var videoChecked = true

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        mContext = context

        // Đọc thuộc tính từ XML
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBarView)
        // Unlike the mode setters, XML can turn on several flags at once, and updateViews combines
        // them. For example, isDefault with isSearch shows sort, layout and the search box, and
        // hides the title.
        isDefault = typedArray.getBoolean(R.styleable.TopBarView_isDefault, false)
        isSearchMode = typedArray.getBoolean(R.styleable.TopBarView_isSearch, false)
        isChooseMode = typedArray.getBoolean(R.styleable.TopBarView_isChoose, false)
        isAddMode = typedArray.getBoolean(R.styleable.TopBarView_isAdd, false)
        isSelectSearchMode = typedArray.getBoolean(R.styleable.TopBarView_isSelectSearch, false)
        isSwitchMode = typedArray.getBoolean(R.styleable.TopBarView_isSwitch, false)
        // The TypedArray is released right after reading, so it must not be touched past this
        // line.
        typedArray.recycle()

        // Inflate layout
        val view = LayoutInflater.from(mContext).inflate(R.layout.video_layout_top_bar, this)

        // Ánh xạ view
        ivBack = view.findViewById(R.id.iv_back)
        tvTitle = view.findViewById(R.id.tv_title)
        btnSort = view.findViewById(R.id.btn_sort)
        btnLayout = view.findViewById(R.id.btn_layout)
        layoutSearch = view.findViewById(R.id.layout_search)
        etSearch = view.findViewById(R.id.et_search)
        ivClear = view.findViewById(R.id.iv_clear)
        ivMore = view.findViewById(R.id.iv_more)
        ivAddList = view.findViewById(R.id.iv_add_list)
        ivSelectAll = view.findViewById(R.id.iv_select_all)
        ivSelectAll?.setButtonTintList(
            ResourcesCompat.getColorStateList(
                mContext.resources,
                R.color.video_color_choose_color, null
            )
        )
        layoutSelectSearch = view.findViewById(R.id.layout_select_search)
        etSelectSearch = view.findViewById(R.id.et_select_search)
        ivSelectSearchClear = view.findViewById(R.id.iv_select_search_clear)
        ivSelectSearch = view.findViewById(R.id.iv_select_search)
        llSwitchLayout = view.findViewById(R.id.ll_switch_layout)
        llVideo = view.findViewById(R.id.ll_video)
        llFolder = view.findViewById(R.id.ll_folder)
        btnShare = view.findViewById(R.id.btn_share)
        btnDelete = view.findViewById(R.id.btn_delete)

        // The initial toggle look and the XML-driven visibilities are applied before any click
        // handlers exist.
        updateToggle(videoChecked)
        updateViews()

        btnDelete?.setOnClickListener {
            listener?.onDelete()
        }

        btnShare?.setOnClickListener {
            listener?.onShare()
        }

        btnSort?.setOnClickListener {
            listener?.onSort()
        }

        btnLayout?.setOnClickListener {
            listener?.onLayout()
        }

        ivMore?.setOnClickListener {
            listener?.onMore()
        }

        ivSelectAll?.setOnClickListener {
            listener?.onSelectAll()
        }

        // The field and the visuals are updated before notifying, so the listener sees the toggle
        // already switched.
        llVideo?.setOnClickListener {
            videoChecked = true
            updateToggle(true)
            listener?.onCheckVideo()
        }

        llFolder?.setOnClickListener {
            videoChecked = false
            updateToggle(false)
            listener?.onCheckFolder()
        }

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // This runs after every edit, including clear(). Tapping ivClear therefore also hides
            // the clear icon and sends an empty string to onSearchTextChanged.
            override fun afterTextChanged(s: Editable?) {
                ivClear?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                s?.let {
                    listener?.onSearchTextChanged(it.toString())
                }
            }
        })
        // This mirrors the main search watcher for the select-search field and reports through
        // onSelectSearchTextChanged instead.
        etSelectSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                ivSelectSearchClear?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                s?.let { listener?.onSelectSearchTextChanged(it.toString()) }
            }
        })

        // Only the text is cleared; the watcher above handles hiding the icon and notifying the
        // listener.
        ivClear?.setOnClickListener {
            etSearch?.text?.clear()
        }
        ivSelectSearchClear?.setOnClickListener {
            etSelectSearch?.text?.clear()
        }

        ivAddList?.setOnClickListener {
            listener?.onAddList()
        }
    }

    private fun updateViews() {
        // When updateViews leaves select-search mode while the field is open, the field is closed
        // first. Otherwise isShowSelectSearch would stay true and the back button would keep
        // taking the select-search branch.
        if (!isSelectSearchMode && isShowSelectSearch) hideSelectSearch()
        // In switch mode, for example, the title and back icon are hidden, while sort, layout and
        // the video/folder toggle are shown.
        tvTitle?.visibility = if (isSearchMode || isSwitchMode) View.GONE else View.VISIBLE
        btnSort?.visibility = if (isDefault || isSwitchMode) View.VISIBLE else View.GONE
        btnLayout?.visibility = if (isDefault || isSwitchMode) View.VISIBLE else View.GONE
        layoutSearch?.visibility = if (isSearchMode) View.VISIBLE else View.GONE
        ivSelectAll?.visibility =
            if (isChooseMode || isSelectSearchMode) View.VISIBLE else View.GONE
        ivSelectAll?.isChecked = isSelectAll
        ivAddList?.visibility = if (isAddMode) View.VISIBLE else View.GONE
        ivSelectSearch?.visibility =
            if (isSelectSearchMode) View.VISIBLE else View.GONE
        ivBack?.visibility = if (isSwitchMode) View.GONE else View.VISIBLE

        llSwitchLayout?.visibility = if (isSwitchMode) View.VISIBLE else View.GONE

        if (isSelectSearchMode) {
            // This handler is attached only while in select-search mode. Later mode changes leave
            // it in place, but they hide the icon that carries it.
            ivSelectSearch?.setOnClickListener {
                isShowSelectSearch = true
                layoutSelectSearch?.visibility = View.VISIBLE
                ivSelectSearch?.visibility = View.GONE
                ivBack?.setImageResource(R.drawable.ic_nav_back)
                tvTitle?.visibility = View.GONE
                etSelectSearch?.apply {
                    requestFocus()
                    // The keyboard is requested 300 ms after focus through postDelayed on the
                    // field itself, rather than in the same pass as requestFocus.
                    postDelayed({
                        ImeUtils.showKeyboard(this)
                    }, 300)
                    customSelectionActionModeCallback

                    // The hint is two string resources joined by a space, with the second
                    // lowercased using the device's default locale.
                    hint = "${mContext.getString(R.string.fenvaro_video_search)} ${
                        mContext.getString(
                            R.string.fenvaro_mime_type_video
                        ).lowercase(Locale.getDefault())
                    }"
                }
            }

        }

        if (isSearchMode) {
            etSearch?.apply {
                requestFocus()
                postDelayed({
                    ImeUtils.showKeyboard(this)
                }, 300)

                customSelectionActionModeCallback

                hint = "${mContext.getString(R.string.fenvaro_video_search)} ${
                    mContext.getString(
                        R.string.fenvaro_mime_type_video
                    ).lowercase(Locale.getDefault())
                }"
            }
        }

        // The handler is rebound on every updateViews and reads the flags at click time. Choose
        // mode always wins and just calls onCancel; an open select-search field is closed and then
        // onCancel is called; any other state goes to onBack.
        ivBack?.setOnClickListener {
            if (isChooseMode) {
                listener?.onCancel()
            } else if (isShowSelectSearch) {
                isShowSelectSearch = false
                layoutSelectSearch?.visibility = View.GONE
                tvTitle?.visibility = View.VISIBLE
                ivSelectSearch?.visibility = View.VISIBLE
                // Clearing the text here also fires the select-search watcher, so the listener
                // receives an empty query before onCancel.
                etSelectSearch?.text?.clear()
                ivBack?.setImageResource(R.drawable.ic_nav_cancel)
                ImeUtils.hideKeyboard(etSelectSearch)
                listener?.onCancel()
            } else {
                listener?.onBack()
            }
        }

        // This icon is set after the handler is bound. Select-search mode starts with the cancel
        // icon, shows the back icon while the field is open, and returns to cancel when it closes.
        ivBack?.setImageResource(if (isChooseMode || isSelectSearchMode) R.drawable.ic_nav_cancel else R.drawable.ic_nav_back)

    }


    /**
     * Lets a caller tell whether a back press should close the select-search field rather than
     * leave the screen.
     */
    fun selectSearchShowing(): Boolean = isShowSelectSearch

    /**
     * Only the checkbox changes here; the isSelectAll field is left alone, and updateViews sets
     * the checkbox from that field, so the next mode change overrides this value.
     */
    fun setSelectAll(isSelectAll: Boolean) {
        ivSelectAll?.isChecked = isSelectAll
        ivSelectAll?.setButtonTintList(
            ResourcesCompat.getColorStateList(
                mContext.resources,
                R.color.video_color_choose_color,
                null
            )
        )
    }

    fun setAddListVisible(visible: Boolean) {
        ivAddList?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setDeleteVisible(visible: Boolean) {
        btnDelete?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLayoutVisible(visible: Boolean) {
        btnLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setShareVisible(visible: Boolean) {
        btnShare?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces any earlier listener; the bar holds only one at a time.
     */
    fun addOnClickListener(listener: TopBarListener) {
        this.listener = listener
    }

    fun setSortVisible(visible: Boolean) {
        btnSort?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun clearSearchText() {
        etSearch?.text?.clear()
    }

    /**
     * The hide methods use INVISIBLE, so the view keeps its space in the layout, unlike the
     * set*Visible(false) methods, which use GONE.
     */
    fun hideBack() {
        ivBack?.visibility = View.INVISIBLE
    }

    fun hideSort() {
        btnSort?.visibility = View.INVISIBLE
    }

    fun hideLayout() {
        btnLayout?.visibility = View.INVISIBLE
    }

    fun hideDelete() {
        btnDelete?.visibility = View.INVISIBLE
    }

    fun hideShare() {
        btnShare?.visibility = View.INVISIBLE
    }

    // Closes the select-search field and restores the title bar
    fun hideSelectSearch() {
        isShowSelectSearch = false
        layoutSelectSearch?.visibility = View.GONE
        tvTitle?.visibility = View.VISIBLE
        ivSelectSearch?.visibility = View.VISIBLE
        // Unlike the back-button path, this keeps the typed text and does not call onCancel.
        ivBack?.setImageResource(R.drawable.ic_nav_cancel)
        ImeUtils.hideKeyboard(etSelectSearch)
    }

    fun setSortImageDrawable(drawable: Drawable?) {
        btnSort?.setImageDrawable(drawable)
    }

    fun setLayoutImageDrawable(drawable: Drawable?) {
        btnLayout?.setImageDrawable(drawable)
    }

    fun setTitle(title: String) {
        tvTitle?.text = title
    }

    /**
     * Each mode setter follows the same pattern: it sets its own flag, clears the other five, and
     * then redraws through updateViews.
     */
    fun setAddMode() {
        isSearchMode = false
        isChooseMode = false

        isAddMode = true
        isDefault = false
        isSelectSearchMode = false
        isSwitchMode = false
        updateViews()
    }

    fun setChooseMode() {
        isSearchMode = false

        isChooseMode = true
        isAddMode = false
        isDefault = false
        isSelectSearchMode = false
        isSwitchMode = false
        updateViews()
    }

    fun setDefaultMode() {
        isSearchMode = false
        isChooseMode = false
        isAddMode = false

        isDefault = true
        isSelectSearchMode = false
        isSwitchMode = false
        updateViews()
    }

    /**
     * The search mode also focuses etSearch and requests the keyboard, because updateViews does
     * that whenever isSearchMode is set.
     */
    fun setSearchMode() {
        isSearchMode = true
        isChooseMode = false
        isAddMode = false
        isDefault = false
        isSelectSearchMode = false
        isSwitchMode = false
        updateViews()
    }

    /**
     * This only offers the magnifier icon; the field itself stays closed until the user taps that
     * icon.
     */
    fun setSelectSearchMode() {
        isSearchMode = false
        isChooseMode = false
        isAddMode = false
        isDefault = false
        isSelectSearchMode = true
        isSwitchMode = false
        updateViews()
    }

    fun setSwitchMode() {
        isSearchMode = false
        isChooseMode = false
        isAddMode = false

        isDefault = false
        isSelectSearchMode = false
        isSwitchMode = true
        updateViews()
    }

    /**
     * The parameter shadows the field of the same name; the callers keep both in step. Exactly one
     * tab gets the selected drawable and accent tint, and the other has both cleared to null.
     */
    private fun updateToggle(videoChecked: Boolean) {
        if (videoChecked) {
            llVideo?.background = ResourcesCompat.getDrawable(
                mContext.resources,
                R.drawable.video_drawable_toggle_select_btn, null
            )
            llVideo?.backgroundTintList = ResourcesCompat.getColorStateList(
                mContext.resources,
                R.color.video_color_accent, null
            )
            llFolder?.background = null
            llFolder?.backgroundTintList = null
        } else {
            llVideo?.background = null
            llVideo?.backgroundTintList = null
            llFolder?.background = ResourcesCompat.getDrawable(
                mContext.resources,
                R.drawable.video_drawable_toggle_select_btn, null
            )
            llFolder?.backgroundTintList = ResourcesCompat.getColorStateList(
                mContext.resources,
                R.color.video_color_accent, null
            )
        }
    }

    /**
     * After this call, clicks and text changes still update the bar's own visuals, but they reach
     * no listener.
     */
    fun clearListener() {
        listener = null
    }
}
