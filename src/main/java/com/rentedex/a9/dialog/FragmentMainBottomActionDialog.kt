/*
 * Shows a pop-up panel of navigation items inside a host container and removes it again. show()
 * adds the fragment to the container with a slide-in animation and animates the container's
 * colour; once that animation ends it records the panel height. onViewCreated lays out subList as
 * either a five-column grid or a divided vertical list, styles each row from pageData and the tab
 * layout's text styles, and highlights the item whose id equals curKey. The panel is dismissed by
 * tapping the backdrop, using the edit button, pausing, or dragging it down; hide() waits
 * doubleInterval before hideSync() removes the fragment and clears parent and container.
 */
package com.rentedex.a9.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9.R
import com.rentedex.a9.databinding.FragmentMainBottomBinding
import com.rentedex.a9.databinding.ItemTabBottomMoreBinding
import com.rentedex.a9.databinding.ItemTabBottomMoreLinearBinding
import com.rentedex.a9common.A9BaseActivity
import com.rentedex.a9common.utils.isNavColorFilter
import com.rentedex.a9common.utils.isStorageKey
import com.rentedex.a9common.utils.setTextTypeFace
import com.rentedex.a9common.utils.showDeleteLine
import com.rentedex.a9common.utils.showUnderLine
import com.rentedex.a9common.web.util.startEditWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.EventFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.padding
import com.rentedex.common.android.setOval
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.anim
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.parseColor
import com.rentedex.common.view.MoveAbleTabLayout
import com.rentedex.im.data.NavItem
import com.rentedex.im.data.PageData
import com.rentedex.lib_a9basebiz.plugin.UserPlugin
import com.rentedex.lib_a9im.utile.PageRouteUtil
import com.rentedex.lib_view_style.view.other.LineDivider
import kotlinx.coroutines.Dispatchers
import kotlin.math.abs

/**
 * tabLayout supplies textStyle and selectTextStyle for the rows, and several bind branches
 * dereference them with !!, so they must be non-null whenever those branches run; isAbsolute only
 * changes the list's bottom padding.
 */
class FragmentMainBottomActionDialog(
    val subList: List<NavItem> = arrayListOf(),
    private val isAbsolute: Boolean = false,
    var tabLayout: MoveAbleTabLayout,
    var pageData: PageData? = null,
    var curKey: String? = null,
    val doubleAction: ((NavItem) -> Unit)? = null,
    val action: ((NavItem) -> Unit)? = null
) : EventFragment() {
    /**
     * True while transMoreTo is stepping the panel; ACTION_DOWN does not start a new drag while it
     * is set.
     */
    private var isChang = false;
    /**
     * Height of llTouch in pixels, read in show()'s animation callback; it stays 0 until that
     * callback has run.
     */
    private var moreViewStartPosition = 0
    /**
     * Distance in pixels that transMoreTo moves the panel per posted step, and also its snap
     * tolerance.
     */
    private val minSpeed = 30.dp()
    /**
     * parent and container are set only by show() and are reset to null by hideSync(), so a
     * hideSync() without a prior show() commits no transaction.
     */
    private var parent: A9BaseActivity? = null
    private var container: View? = null
    private lateinit var bindView: FragmentMainBottomBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindView = FragmentMainBottomBinding.inflate(inflater, container, false)
        return bindView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.throttleFirstClick { }
        // The pause path calls hideSync directly, so it skips the doubleInterval wait and the
        // isResumed check in hide().
        doOnPause {
            hideSync()
        }
        // The edit panel is shown only when UserPlugin.allowNavEdit is true; otherwise it is GONE
        // and takes no space.
        bindView.editPanel.visibility = if (UserPlugin.allowNavEdit) View.VISIBLE else View.GONE
        // Opens the web-based navigation editor for the current portal, then dismisses this panel
        // through the delayed hide().
        bindView.edit.throttleFirstClick {
            startEditWebView(
                BaseApplication.instance.applicationContext,
                "/portal-mobile/bottom/desinger/${UserPlugin.portalId}?isMainPortal=true"
            )
            hide()
        }
        // The bottom padding is 96 dp when isAbsolute is set and 80 dp otherwise.
        if (isAbsolute) {
            bindView.rvBottom.setPadding(16.dp(), 0, 16.dp(), 96.dp())
        } else {
            bindView.rvBottom.setPadding(16.dp(), 0, 16.dp(), 80.dp())
        }
        // A navStyle of "verticalList" gives a linear list with a LineDivider between rows; any
        // other value, including null, gives a five-column vertical grid.
        bindView.rvBottom.layoutManager = if (UserPlugin.navStyle == "verticalList") {
            LinearLayoutManager(BaseApplication.instance.applicationContext).also {
                bindView.rvBottom.addItemDecoration(
                    LineDivider(
                        BaseApplication.instance.applicationContext,
                        0,
                        60.dp(),
                        0,
                        false,
                        false
                    )
                )
            }
        } else {
            GridLayoutManager(
                BaseApplication.instance.applicationContext,
                5,
                RecyclerView.VERTICAL,
                false
            )
        }
        // The adapter is picked by checking the layout manager's type, so the grid binding is
        // always paired with the GridLayoutManager and the linear binding with the linear one.
        if (bindView.rvBottom.layoutManager is GridLayoutManager) {
            bindView.rvBottom.adapter =
                object : BindViewRecyclerAdapter<ItemTabBottomMoreBinding>() {
                    override fun onBindViewHolder(
                        itemBindView: ItemTabBottomMoreBinding,
                        position: Int
                    ) {
                        val item = subList[position]
                        // a second click within doubleInterval counts as a double click
                        var lastClick = 0L
                        // lastClick is local to this bind call, so each rebind of a row starts its
                        // double-click timing from 0. With doubleInterval at 300, taps at t=0 and
                        // t=200 give action then doubleAction, because the first tap runs action
                        // before any second tap is known. The throttle interval is doubleInterval
                        // / 4, which is 75 ms.
                        itemBindView.root.throttleFirstClick(doubleInterval / 4) {
                            if (lastClick + doubleInterval > System.currentTimeMillis()) {
                                doubleAction?.invoke(item)
                                lastClick = 0
                            } else {
                                action?.invoke(item)
                                lastClick = System.currentTimeMillis()
                            }
                        }
                        // tvA and tvB always get the same text, size, colour and decorations.
                        itemBindView.tvA.text = item.show
                        itemBindView.tvB.text = item.show
                        PageRouteUtil.setAppIcon(item.showIcon, item.id, itemBindView.iv)
                        // Icons given as a storage key are left untouched. Other icons are tinted
                        // with pageData.iconColor only when isNavColorFilter is true, and any
                        // earlier filter is cleared when it is false.
                        if (!item.showIcon.isStorageKey()) {
                            if (item.showIcon.isNavColorFilter()) {
                                pageData?.iconColor?.apply {
                                    itemBindView.iv.setColorFilter(parseColor())
                                }
                            } else {
                                itemBindView.iv.clearColorFilter()
                            }
                        }
                        // A background colour is applied only when pageData.iconBackground is set.
                        // Even then the colour is used only when iconAndBackground is exactly
                        // true; false or null falls back to R.color.blank.
                        pageData?.iconBackground?.apply {
                            var backgroundColor = this.parseColor()
                            if (pageData?.iconAndBackground != true) {
                                backgroundColor = BaseApplication.instance.applicationContext
                                    .resources
                                    .getColor(R.color.blank)
                            }
                            itemBindView.iv.setBackgroundColor(backgroundColor)
                            // A border radius gives rounded corners of that radius; without one
                            // the icon is clipped to an oval.
                            pageData?.borderRadius?.radius?.apply {
                                setRound(itemBindView.iv, toFloat())
                            } ?: run {
                                setOval(itemBindView.iv)
                            }
                            // Only an explicit false shrinks the icon to 24 dp with no padding; a
                            // null iconAndBackground keeps the layout's size.
                            if (pageData?.iconAndBackground == false) {
                                itemBindView.iv.layoutParams = LinearLayout.LayoutParams(
                                    24.dp(),
                                    24.dp()
                                )
                                itemBindView.iv.padding(0)

                            }
                        }
                        // The text size falls back to 12 when the tab layout has no textStyle or
                        // that style has no fontSize.
                        itemBindView.tvB.textSize = tabLayout.textStyle?.fontSize ?: 12f
                        itemBindView.tvA.textSize = tabLayout.textStyle?.fontSize ?: 12f
                        pageData?.popupFontColor?.parseColor()?.apply {
                            itemBindView.tvB.setTextColor(this)
                            itemBindView.tvA.setTextColor(this)
                        }
                        tabLayout.textStyle?.apply {
                            itemBindView.tvB.showDeleteLine(hasDelete)
                            itemBindView.tvB.showUnderLine(hasUnder)
                            itemBindView.tvB.setTextTypeFace(isBold, isItalic)
                            itemBindView.tvA.showDeleteLine(hasDelete)
                            itemBindView.tvA.showUnderLine(hasUnder)
                            itemBindView.tvA.setTextTypeFace(isBold, isItalic)
                        }
                        // When curKey is null neither branch runs, so rows keep the base styling
                        // applied above and nothing is marked selected.
                        curKey?.apply {
                            if (item.id == this) {

                                itemBindView.iv.isSelected = true
                                // A null or blank showSelectedIcon falls back to showIcon for the
                                // selected row.
                                val iconPath =
                                    if (item.showSelectedIcon.isNullOrBlank()) {
                                        item.showIcon
                                    } else item.showSelectedIcon
                                if (iconPath.isNavColorFilter()) {
                                    // The selected tint comes from selectTextStyle, which must be
                                    // non-null when an item matches curKey.
                                    itemBindView.iv.setColorFilter(tabLayout.selectTextStyle!!.parsedColor)
                                } else {
                                    itemBindView.iv.clearColorFilter()
                                }
                                PageRouteUtil.setAppIcon(
                                    iconPath, item.id,
                                    itemBindView.iv
                                )
                                itemBindView.tvA.setTextColor(tabLayout.selectTextStyle!!.parsedColor)
                                itemBindView.tvB.setTextColor(tabLayout.selectTextStyle!!.parsedColor)
                                tabLayout.selectTextStyle?.apply {
                                    itemBindView.tvA.showDeleteLine(hasDelete)
                                    itemBindView.tvA.showUnderLine(hasUnder)
                                    itemBindView.tvA.setTextTypeFace(isBold, isItalic)
                                    itemBindView.tvB.showDeleteLine(hasDelete)
                                    itemBindView.tvB.showUnderLine(hasUnder)
                                    itemBindView.tvB.setTextTypeFace(isBold, isItalic)
                                }
                            } else {
                                itemBindView.iv.isSelected = false
                                if (!item.showIcon.isStorageKey()) {
                                    if (item.showIcon.isNavColorFilter()) {
                                        pageData?.iconColor?.apply {
                                            itemBindView.iv.setColorFilter(parseColor())
                                        } ?: run {
                                            itemBindView.iv.setColorFilter(tabLayout.textStyle!!.parsedColor)
                                        }
                                    } else {
                                        itemBindView.iv.clearColorFilter()
                                    }
                                }
                                PageRouteUtil.setAppIcon(
                                    item.showIcon, item.id,
                                    itemBindView.iv
                                )
                                // apply returns its receiver, so the comparison with null is true
                                // only when popupFontColor is absent; in that case the text colour
                                // falls back to textStyle's colour.
                                if (pageData?.popupFontColor?.apply {
                                        itemBindView.tvA.setTextColor(this.parseColor())
                                        itemBindView.tvB.setTextColor(this.parseColor())
                                    } == null) {
                                    itemBindView.tvA.setTextColor(tabLayout.textStyle!!.parsedColor)
                                    itemBindView.tvB.setTextColor(tabLayout.textStyle!!.parsedColor)
                                }
                                tabLayout.textStyle?.apply {
                                    itemBindView.tvA.showDeleteLine(hasDelete)
                                    itemBindView.tvA.showUnderLine(hasUnder)
                                    itemBindView.tvA.setTextTypeFace(isBold, isItalic)
                                    itemBindView.tvB.showDeleteLine(hasDelete)
                                    itemBindView.tvB.showUnderLine(hasUnder)
                                    itemBindView.tvB.setTextTypeFace(isBold, isItalic)
                                }
                                // Clears any background left on a recycled view that was
                                // previously bound as the selected row.
                                itemBindView.root.setBackgroundColor(Color.TRANSPARENT)
                            }
                        }

                    }

                    override fun getItemCount(): Int {
                        return subList.size
                    }
                }
        } else {
            bindView.rvBottom.adapter =
                object : BindViewRecyclerAdapter<ItemTabBottomMoreLinearBinding>() {
                    override fun onBindViewHolder(
                        itemBindView: ItemTabBottomMoreLinearBinding,
                        position: Int
                    ) {
                        // The linear row binding mirrors the grid one, but uses a single text view
                        // and never resizes the icon.
                        val item = subList[position]
                        // a second click within doubleInterval counts as a double click
                        var lastClick = 0L
                        itemBindView.root.throttleFirstClick(doubleInterval / 4) {

                            if (lastClick + doubleInterval > System.currentTimeMillis()) {
                                doubleAction?.invoke(item)
                                lastClick = 0
                            } else {
                                action?.invoke(item)
                                lastClick = System.currentTimeMillis()
                            }

                        }
                        itemBindView.tv.text = item.show
                        PageRouteUtil.setAppIcon(item.showIcon, item.id, itemBindView.iv)
                        if (!item.showIcon.isStorageKey()) {
                            if (item.showIcon.isNavColorFilter()) {
                                pageData?.iconColor?.apply {
                                    itemBindView.iv.setColorFilter(parseColor())
                                }
                            } else {
                                itemBindView.iv.clearColorFilter()
                            }
                        }
                        pageData?.iconBackground?.apply {
                            var backgroundColor = this.parseColor()
                            if (pageData?.iconAndBackground != true) {
                                backgroundColor = BaseApplication.instance.applicationContext
                                    .resources
                                    .getColor(R.color.blank)
                            }
                            itemBindView.iv.setBackgroundColor(backgroundColor)
                            pageData?.borderRadius?.radius?.apply {
                                setRound(itemBindView.iv, toFloat())
                            } ?: run {
                                setOval(itemBindView.iv)
                            }
                        }
                        itemBindView.tv.textSize = tabLayout.textStyle?.fontSize ?: 12f
                        pageData?.popupFontColor?.parseColor()?.apply {
                            itemBindView.tv.setTextColor(this)
                        }

                        tabLayout.textStyle?.apply {
                            itemBindView.tv.showDeleteLine(hasDelete)
                            itemBindView.tv.showUnderLine(hasUnder)
                            itemBindView.tv.setTextTypeFace(isBold, isItalic)
                        }
                        curKey?.apply {
                            if (item.id == this) {

                                itemBindView.iv.isSelected = true
                                val iconPath =
                                    if (item.showSelectedIcon.isNullOrBlank()) {
                                        item.showIcon
                                    } else item.showSelectedIcon
                                // Here the selected tint is skipped when showIcon is a storage
                                // key, while iconPath still decides whether to tint or clear.
                                if (!item.showIcon.isStorageKey()) {
                                    if (iconPath.isNavColorFilter()) {
                                        itemBindView.iv.setColorFilter(tabLayout.selectTextStyle!!.parsedColor)
                                    } else {
                                        itemBindView.iv.clearColorFilter()
                                    }
                                }

                                PageRouteUtil.setAppIcon(
                                    iconPath, item.id,
                                    itemBindView.iv
                                )

                                itemBindView.tv.setTextColor(tabLayout.selectTextStyle!!.parsedColor)
                                tabLayout.selectTextStyle?.apply {
                                    itemBindView.tv.showDeleteLine(hasDelete)
                                    itemBindView.tv.showUnderLine(hasUnder)
                                    itemBindView.tv.setTextTypeFace(isBold, isItalic)
                                }
                            } else {
                                itemBindView.iv.isSelected = false
                                // In this branch the tint is chosen without the storage-key check.
                                // The colour comes from pageData.iconColor when present and
                                // otherwise from textStyle.
                                if (item.showIcon.isNavColorFilter()) {
                                    pageData?.iconColor?.apply {
                                        itemBindView.iv.setColorFilter(parseColor())
                                    } ?: run {
                                        itemBindView.iv.setColorFilter(tabLayout.textStyle!!.parsedColor)
                                    }
                                } else {
                                    itemBindView.iv.clearColorFilter()
                                }
                                PageRouteUtil.setAppIcon(
                                    item.showIcon, item.id,
                                    itemBindView.iv
                                )
                                if (pageData?.popupFontColor?.apply {
                                        itemBindView.tv.setTextColor(this.parseColor())
                                    } == null) {
                                    itemBindView.tv.setTextColor(tabLayout.textStyle!!.parsedColor)
                                }
                                tabLayout.textStyle?.apply {
                                    itemBindView.tv.showDeleteLine(hasDelete)
                                    itemBindView.tv.showUnderLine(hasUnder)
                                    itemBindView.tv.setTextTypeFace(isBold, isItalic)
                                }
                                itemBindView.root.setBackgroundColor(Color.TRANSPARENT)
                            }
                        }

                    }

                    override fun getItemCount(): Int {
                        return subList.size
                    }
                }
        }
        // Tapping the backdrop outside the list dismisses the panel through the delayed hide().
        bindView.root.setOnClickListener {
            hide()
        }

        // drag the panel down to dismiss it, otherwise it slides back
        var isDragging = false
        var startY = 0f
        // The listener returns true for every event, so fl consumes all of its touches and its
        // children do not receive them.
        bindView.fl.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // startY is recorded on every press, but a drag is only armed when no
                    // slide-back is in progress.
                    if (!isChang) {
                        isDragging = true
                    }
                    startY = event.rawY

                }

                MotionEvent.ACTION_MOVE -> {
                    // Only downward movement moves the panel. Moving back above the start point
                    // leaves translationY at its last downward value.
                    if (event.rawY - startY > 0) {
                        if (isDragging) {
                            bindView.llTouch.translationY = event.rawY - startY
                        }
                    }
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    if (isDragging) {
                        // The threshold is half of the panel height minus 60 dp. For example, with
                        // a height of 600 px and 60 dp equal to 180 px, the threshold is 210 px: a
                        // 250 px drag hides the panel and a 150 px drag slides it back. Before
                        // moreViewStartPosition is set it is 0, so the threshold is negative and
                        // any armed release hides the panel when the container is visible.
                        if (abs(bindView.llTouch.translationY) > (moreViewStartPosition - 60.dp()) / 2) {
                            if (container?.visibility == View.VISIBLE) {
                                hide()
                            }
                        } else {
                            transMoreTo(0f)
                        }
                    }
                    isDragging = false
                }

                else -> {}
            }
            true
        }
    }

    /**
     * The container must be non-null and have an id, because the fragment is added into it by that
     * id; a null container makes the container!! calls throw.
     */
    fun show(
        parent: A9BaseActivity,
        container: View?
    ) {
        this.parent = parent
        this.container = container
        // The container is made visible and given its own dismiss-on-tap listener before the
        // fragment transaction is committed.
        this.container?.visibility = View.VISIBLE
        container?.throttleFirstClick {
            hide()
        }
        parent.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.bottom_move_in, 0)
            .add(container!!.id, this).commit()
        // The container's colour is animated between the two colours over 200 ms, and hideSync
        // runs the same pair in reverse. The height is read in the callback because the
        // transaction commits asynchronously, so bindView may not be inflated when show() starts.
        anim(container!!, 200, Color.parseColor("#0A000000"), Color.parseColor("#4D000000")) {
            if (this::bindView.isInitialized)
                moreViewStartPosition = bindView.llTouch.height
        }
    }

    // steps the panel towards the target translation by minSpeed per frame
    private fun transMoreTo(to: Float) {
        isChang = true
        // For example, with minSpeed at 90 px, going from 200 to 0 moves to 110, then 20; 20 is
        // within 90 of 0, so it snaps to 0 and clears isChang. Each step is posted to the next
        // frame of llTouch.
        if (abs(bindView.llTouch.translationY - to) < minSpeed) {
            bindView.llTouch.translationY = to
            isChang = false
            // After snapping, the panel is hidden only if the target is within minSpeed of the
            // recorded panel height.
            if (abs(to - moreViewStartPosition) < minSpeed) {
                hide(true)
            }
        } else if (bindView.llTouch.translationY > to) {
            isChang = true
            bindView.llTouch.translationY = bindView.llTouch.translationY - minSpeed
            bindView.llTouch.post { transMoreTo(to) }
        } else if (bindView.llTouch.translationY < to) {
            bindView.llTouch.translationY = bindView.llTouch.translationY + minSpeed
            bindView.llTouch.post { transMoreTo(to) }
        }
    }

    /**
     * The fragment is removed with the slide-out exit animation. Calling this again after the
     * fields are cleared does nothing, because of the safe calls on parent.
     */
    private fun hideSync(
        isTouch: Boolean = false
    ) {
        parent?.supportFragmentManager?.beginTransaction()?.setCustomAnimations(
            0,
            R.anim.bottom_move_out
        )?.remove(this@FragmentMainBottomActionDialog)?.commit()
        // Without isTouch, the container's colour animates back and the container becomes GONE
        // when the animation ends. With isTouch, the container is hidden at once.
        if (!isTouch) {
            container?.apply {
                anim(this, 200, Color.parseColor("#4D000000"), Color.parseColor("#0A000000")) {
                    this.visibility = View.GONE
                }
            }
        } else {
            container?.apply {
                this.visibility = View.GONE
            }
        }
        // The animation callback works on the captured container view, so clearing the field here
        // does not stop it from being hidden.
        container = null
        parent = null
    }

    /**
     * Removal runs on the main dispatcher after doubleInterval. If the fragment is no longer
     * resumed by then it is skipped, so a hide that follows a pause, which already ran hideSync,
     * does nothing.
     */
    fun hide(
        isTouch: Boolean = false
    ) {
        delay(doubleInterval, Dispatchers.Main) {
            if (isResumed) {
                hideSync()
            }
        }
    }

    /**
     * This 300 ms value is the double-tap window, the source of the 75 ms click throttle, and the
     * delay used by hide().
     */
    private val doubleInterval = 300L
}
