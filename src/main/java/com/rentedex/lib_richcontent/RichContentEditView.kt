package com.rentedex.lib_richcontent

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.focusAndShowInput
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.hideKeyboard
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.ext.findActivity
import com.rentedex.common.utils.BitmapCompressUtil
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.KeyboardShowListener
import com.rentedex.imageselector.ImageSelector
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.CustomEmojiManager
import com.rentedex.lib_emoji.NewEmoticonTabAdapter
import com.rentedex.lib_richcontent.plugin.at.AtSpan
import com.rentedex.lib_richcontent.plugin.glide.GlideImageSpan
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast

import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.BulletListItemSpan
import io.noties.markwon.core.spans.EmphasisSpan
import io.noties.markwon.core.spans.OrderedListItemSpan
import io.noties.markwon.core.spans.StrongEmphasisSpan

import java.io.File

/**
 * Each constructor installs the same watcher and the same key, selection, focus and touch
 * listeners. List, style and image state lives only in the spans on text, and the callback fields
 * below are set later by the bind* methods.
 */
class RichContentEditView : SelectionEditText {
    /**
     * The override of setOnTouchListener below adds to this list instead of replacing the previous
     * listener, so the constructors' drag handler and any listener set later all receive events.
     */
    private val touchListeners = ArrayList<OnTouchListener>()
    /**
     * When false, typing a single "@" no longer opens the mention picker in onTextChanged.
     */
    var canAt: Boolean = true

    /**
     * The one-argument constructor. The constructors with attrs and with a default style repeat
     * this setup line for line.
     */
    constructor(context: Context) : super(context) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only warns once the length reaches 20000; nothing here blocks or trims the
                // input.
                if ((s?.length ?: 0) >= 20000) {
                    toast("单次最多可以输入20000字符")
                }
                // While the emoji panel is open, every text change passes a fresh copy of the text
                // to the adapter.
                if (this@RichContentEditView.emojiActive) {
                    this@RichContentEditView.emojiAdapter?.isEmoji(SpannableStringBuilder(s))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // These are captured on ACTION_DOWN and read on ACTION_UP. Returning false lets EditText
        // apply the key between the two events, so these values describe the text as it was before
        // the deletion.
        var hasSpan = false
        var findZeroWidthChar = false
        this.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    // Records whether the cursor touched a bullet or ordered span before the
                    // character was removed.
                    val list = text.getSpans(selectionStart, selectionEnd, Any::class.java)
                    hasSpan = list.any { it is BulletListItemSpan || it is OrderedListItemSpan }
                } else {
                    hasSpan = false
                }
                // If the character about to be deleted is the zero-width placeholder, a second
                // Delete is sent on key-up (below), so one press removes the visible character
                // too.
                findZeroWidthChar = selectionStart > 0 && text[selectionStart - 1] == '\u200b'
            }
            // By key-up the newline or deletion is already in the text, so the span repair below
            // works on the edited text.
            if (event.action == KeyEvent.ACTION_UP) {
                if (event.keyCode != KeyEvent.KEYCODE_ENTER) {
                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        // A deletion that joins two list lines leaves two list spans over the
                        // cursor. The one that starts earlier is stretched to the later one's end
                        // and the later one is removed. For example, joining "1. ab" and "2. cd"
                        // keeps the "1." span over "abcd".
                        var first: Any? = null
                        // Spans are listed from a snapshot copy so that setSpan and removeSpan on
                        // the live text do not change the list being iterated.
                        val span = SpannedString.valueOf(text)
                        span.getSpans<Any>(selectionStart, selectionEnd, Any::class.java)
                            .filter { it is BulletListItemSpan || it is OrderedListItemSpan }
                            .forEach {
                                if (first == null) {
                                    first = it
                                } else {
                                    var last: Any?
                                    var start: Any?
                                    if (text.getSpanStart(first) > text.getSpanStart(it)) {
                                        last = first
                                        start = it
                                    } else {
                                        last = it
                                        start = first
                                    }
                                    text.setSpan(
                                        start,
                                        text.getSpanStart(start).coerceAtLeast(0),
                                        text.getSpanEnd(last),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    text.removeSpan(last)
                                }
                                // A span whose line lost all its text has zero length. It is
                                // dropped and the toolbar state is refreshed.
                                if (text.getSpanStart(it) == text.getSpanEnd(it)) {
                                    text.removeSpan(it)
                                    //更新状态 bullet、orderlist
                                    this.onSelectionChanged(selectionStart, selectionEnd)
                                }
                            }

                        //删除换行
                        if (selectionEnd != 0) {  //不在第0行，就有可能在换行
                            // prefixNewline means the character before the cursor is '\n', and
                            // suffixNewline means the character at the cursor is '\n'. With the
                            // cursor at the end of the text, both are false.
                            val prefixNewline: Boolean
                            val suffixNewline: Boolean
                            if (selectionStart < text.length) {
                                prefixNewline = selectionStart > 0 && text[selectionStart - 1] == '\n'
                                suffixNewline = text[selectionStart] == '\n'
                            } else {
                                prefixNewline = false
                                suffixNewline = false
                            }
                            // With prefixNewline the lookup ends at the cursor, so it reads the
                            // line above. Otherwise it ends one past the cursor, so a '\n' under
                            // the cursor makes it read the cursor's own line. For example, in
                            // "a\nb\n" with the cursor at 3, the lookup reads "b".
                            getPreSpan(selectionStart + (if (prefixNewline) 0 else 1)) { _, bulletSpan, orderedListItemSpan, number ->
                                val curSelectionEnd = selectionEnd
                                var offset = 0
                                // The cursor sits between two newlines on an empty line left by
                                // deleting a list line. The newline before the cursor is removed,
                                // and offset shifts the saved position by that one character.
                                if (prefixNewline && hasSpan && selectionStart < text.length && text[selectionStart] == '\n') {
                                    text.delete(selectionStart - 1, selectionStart)
                                    offset = 1
                                }
                                // For example, if the line above is "3. ", number is 3. On an
                                // empty line a new item "4. " starts at the cursor and the lines
                                // after it become 5, 6, and so on. Otherwise the following lines
                                // become 4, 5, and so on.
                                var cutNumber = number
                                if (orderedListItemSpan != null) {
                                    if (suffixNewline) {
                                        if (prefixNewline) {  //有\n\n
                                            ++cutNumber
                                            appendOrder(orderedListItemSpan, cutNumber)
                                        }
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    } else { //当前选中在一行的中间
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    }
                                }
                                // The same continuation for bullets: a bullet starts on the empty
                                // line, and the list lines that follow are turned into bullets.
                                if (bulletSpan != null) {
                                    if (suffixNewline && prefixNewline) {  //前行最后一个span后是\n
                                        appendBullet(bulletSpan)
                                    }
                                    handleBulletSubs(curSelectionEnd - offset)
                                }
                            }
                        } else {
                            // The cursor is at offset 0. A Delete there turns off any list
                            // formatting on the first line by using the same toggles as the
                            // toolbar buttons.
                            val list = text.getSpans(selectionStart, selectionEnd, OrderedListItemSpan::class.java)
                            if (list.isNotEmpty()) {
                                toggleOrder()
                            }
                            val list2 = text.getSpans(selectionStart, selectionEnd, BulletListItemSpan::class.java)
                            if (list2.isNotEmpty()) {
                                toggleBullet()
                            }
                        }
                        // Sends a synthetic Delete pair. It passes through this same listener, so
                        // its span repair runs again.
                        if (findZeroWidthChar) {
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                        }
                        // Puts back the line break after an image placeholder if the deletion
                        // removed it.
                        handleImageOnNext()
                    }
                } else {
                    // The Enter key has already inserted its newline by this point, so onEnter
                    // works on the new, empty line.
                    onEnter()
                }
            }
            // Returning false leaves normal key handling in place, so the actual insertion or
            // deletion is still done by EditText.
            false
        }
        // Every focused selection change first reports all six styles as inactive, then reports
        // true once for each matching span that overlaps the selection. The image and emoji
        // callbacks are not updated here.
        this.addOnSelectionChangeListener { selStart, selEnd ->
            if (!this.isFocused) {
                return@addOnSelectionChangeListener
            }
            onBoldActiveChange?.invoke(false)
            onItalicActiveChange?.invoke(false)
            onDeleteLineActiveChange?.invoke(false)
            onUnderLineActiveChange?.invoke(false)
            onOrderListActiveChange?.invoke(false)
            onBulletListActiveChange?.invoke(false)
            val span = SpannedString.valueOf(this@RichContentEditView.text)
            span.getSpans<Any>(selStart, selEnd, Any::class.java)
                .forEach {
                    when (it) {
                        is StrongEmphasisSpan -> {
                            onBoldActiveChange?.invoke(true)
                        }

                        is EmphasisSpan -> {
                            onItalicActiveChange?.invoke(true)
                        }

                        is StrikethroughSpan -> {
                            onDeleteLineActiveChange?.invoke(true)
                        }

                        is UnderlineSpan -> {
                            onUnderLineActiveChange?.invoke(true)
                        }

                        is BulletListItemSpan -> {
                            onBulletListActiveChange?.invoke(true)
                        }

                        is OrderedListItemSpan -> {
                            onOrderListActiveChange?.invoke(true)
                        }
                    }
                }
        }

        // Both gaining and losing focus go through onSelectionChanged. Because the listener above
        // returns early when unfocused, losing focus does not clear the toolbar state.
        setOnFocusChangeListener { _, _ ->
            onSelectionChanged(selectionStart, selectionEnd)
        }
        // The press position is kept in screen coordinates, so scrolling the parent does not
        // distort the drag distance.
        var downRawX = 0f
        var downRawY = 0f
        this.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                downRawX = event.rawX
                downRawY = event.rawY
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                if (this.isFocusable) {
                    // A move of more than dp(5) on either axis counts as a drag. Focusability is
                    // switched off so the drag scrolls without placing the caret or taking focus.
                    if (kotlin.math.abs(event.rawX - downRawX) > dp(5) ||
                        kotlin.math.abs(event.rawY - downRawY) > dp(5)
                    ) {
                        // 滑动时取消焦点
                        isFocusable = false
                        isFocusableInTouchMode = false
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // When the gesture ends, focusability is restored and focus is requested again, so
                // the editor becomes active after a drag.
                if (!isFocusable) {
                    // 恢复可聚焦状态
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
            // Returning false lets the default touch handling, such as caret placement and
            // selection, still run.
            false
        }
    }

    /**
     * Same setup as the one-argument constructor. The annotation only silences the lint check
     * about handling touches without performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) >= 20000) {
                    toast("单次最多可以输入20000字符")
                }
                if (this@RichContentEditView.emojiActive) {
                    this@RichContentEditView.emojiAdapter?.isEmoji(SpannableStringBuilder(s))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        var hasSpan = false
        var findZeroWidthChar = false
        // The same Delete and Enter span repair as in the one-argument constructor.
        this.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    val list = text.getSpans(selectionStart, selectionEnd, Any::class.java)
                    hasSpan = list.any { it is BulletListItemSpan || it is OrderedListItemSpan }
                } else {
                    hasSpan = false
                }
                findZeroWidthChar = selectionStart > 0 && text[selectionStart - 1] == '\u200b'
            }
            if (event.action == KeyEvent.ACTION_UP) {
                if (event.keyCode != KeyEvent.KEYCODE_ENTER) {
                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        var first: Any? = null
                        val span = SpannedString.valueOf(text)
                        span.getSpans<Any>(selectionStart, selectionEnd, Any::class.java)
                            .filter { it is BulletListItemSpan || it is OrderedListItemSpan }
                            .forEach {
                                if (first == null) {
                                    first = it
                                } else {
                                    var last: Any?
                                    var start: Any?
                                    if (text.getSpanStart(first) > text.getSpanStart(it)) {
                                        last = first
                                        start = it
                                    } else {
                                        last = it
                                        start = first
                                    }
                                    text.setSpan(
                                        start,
                                        text.getSpanStart(start).coerceAtLeast(0),
                                        text.getSpanEnd(last),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    text.removeSpan(last)
                                }
                                if (text.getSpanStart(it) == text.getSpanEnd(it)) {
                                    text.removeSpan(it)
                                    //更新状态 bullet、orderlist
                                    this.onSelectionChanged(selectionStart, selectionEnd)
                                }
                            }

                        //删除换行
                        if (selectionEnd != 0) {  //不在第0行，就有可能在换行
                            val prefixNewline: Boolean
                            val suffixNewline: Boolean
                            if (selectionStart < text.length) {
                                prefixNewline = selectionStart > 0 && text[selectionStart - 1] == '\n'
                                suffixNewline = text[selectionStart] == '\n'
                            } else {
                                prefixNewline = false
                                suffixNewline = false
                            }
                            getPreSpan(selectionStart + (if (prefixNewline) 0 else 1)) { _, bulletSpan, orderedListItemSpan, number ->
                                val curSelectionEnd = selectionEnd
                                var offset = 0
                                if (prefixNewline && hasSpan && selectionStart < text.length && text[selectionStart] == '\n') {
                                    text.delete(selectionStart - 1, selectionStart)
                                    offset = 1
                                }
                                var cutNumber = number
                                if (orderedListItemSpan != null) {
                                    if (suffixNewline) {
                                        if (prefixNewline) {  //有\n\n
                                            ++cutNumber
                                            appendOrder(orderedListItemSpan, cutNumber)
                                        }
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    } else { //当前选中在一行的中间
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    }
                                }
                                if (bulletSpan != null) {
                                    if (suffixNewline && prefixNewline) {  //前行最后一个span后是\n
                                        appendBullet(bulletSpan)
                                    }
                                    handleBulletSubs(curSelectionEnd - offset)
                                }
                            }
                        } else {
                            val list = text.getSpans(selectionStart, selectionEnd, OrderedListItemSpan::class.java)
                            if (list.isNotEmpty()) {
                                toggleOrder()
                            }
                            val list2 = text.getSpans(selectionStart, selectionEnd, BulletListItemSpan::class.java)
                            if (list2.isNotEmpty()) {
                                toggleBullet()
                            }
                        }
                        if (findZeroWidthChar) {
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                        }
                        handleImageOnNext()
                    }
                } else {
                    onEnter()
                }
            }
            false
        }
        // The same toolbar state reporting as in the one-argument constructor.
        this.addOnSelectionChangeListener { selStart, selEnd ->
            if (!this.isFocused) {
                return@addOnSelectionChangeListener
            }
            onBoldActiveChange?.invoke(false)
            onItalicActiveChange?.invoke(false)
            onDeleteLineActiveChange?.invoke(false)
            onUnderLineActiveChange?.invoke(false)
            onOrderListActiveChange?.invoke(false)
            onBulletListActiveChange?.invoke(false)
            val span = SpannedString.valueOf(this@RichContentEditView.text)
            span.getSpans<Any>(selStart, selEnd, Any::class.java)
                .forEach {
                    when (it) {
                        is StrongEmphasisSpan -> {
                            onBoldActiveChange?.invoke(true)
                        }

                        is EmphasisSpan -> {
                            onItalicActiveChange?.invoke(true)
                        }

                        is StrikethroughSpan -> {
                            onDeleteLineActiveChange?.invoke(true)
                        }

                        is UnderlineSpan -> {
                            onUnderLineActiveChange?.invoke(true)
                        }

                        is BulletListItemSpan -> {
                            onBulletListActiveChange?.invoke(true)
                        }

                        is OrderedListItemSpan -> {
                            onOrderListActiveChange?.invoke(true)
                        }
                    }
                }
        }

        setOnFocusChangeListener { _, _ ->
            onSelectionChanged(selectionStart, selectionEnd)
        }
        var downRawX = 0f
        var downRawY = 0f
        // The same drag-to-unfocus handling as in the one-argument constructor.
        this.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                downRawX = event.rawX
                downRawY = event.rawY
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                if (this.isFocusable) {
                    if (kotlin.math.abs(event.rawX - downRawX) > dp(5) ||
                        kotlin.math.abs(event.rawY - downRawY) > dp(5)
                    ) {
                        // 滑动时取消焦点
                        isFocusable = false
                        isFocusableInTouchMode = false
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (!isFocusable) {
                    // 恢复可聚焦状态
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
            false
        }
    }

    /**
     * The constructor with a default style attribute, again with the same listeners as the other
     * two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if ((s?.length ?: 0) >= 20000) {
                    toast("单次最多可以输入20000字符")
                }
                if (this@RichContentEditView.emojiActive) {
                    this@RichContentEditView.emojiAdapter?.isEmoji(SpannableStringBuilder(s))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        var hasSpan = false
        var findZeroWidthChar = false
        this.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    val list = text.getSpans(selectionStart, selectionEnd, Any::class.java)
                    hasSpan = list.any { it is BulletListItemSpan || it is OrderedListItemSpan }
                } else {
                    hasSpan = false
                }
                findZeroWidthChar = selectionStart > 0 && text[selectionStart - 1] == '\u200b'
            }
            if (event.action == KeyEvent.ACTION_UP) {
                if (event.keyCode != KeyEvent.KEYCODE_ENTER) {
                    if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                        var first: Any? = null
                        val span = SpannedString.valueOf(text)
                        span.getSpans<Any>(selectionStart, selectionEnd, Any::class.java)
                            .filter { it is BulletListItemSpan || it is OrderedListItemSpan }
                            .forEach {
                                if (first == null) {
                                    first = it
                                } else {
                                    var last: Any?
                                    var start: Any?
                                    if (text.getSpanStart(first) > text.getSpanStart(it)) {
                                        last = first
                                        start = it
                                    } else {
                                        last = it
                                        start = first
                                    }
                                    text.setSpan(
                                        start,
                                        text.getSpanStart(start).coerceAtLeast(0),
                                        text.getSpanEnd(last),
                                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                    )
                                    text.removeSpan(last)
                                }
                                if (text.getSpanStart(it) == text.getSpanEnd(it)) {
                                    text.removeSpan(it)
                                    //更新状态 bullet、orderlist
                                    this.onSelectionChanged(selectionStart, selectionEnd)
                                }
                            }

                        //删除换行
                        if (selectionEnd != 0) {  //不在第0行，就有可能在换行
                            val prefixNewline: Boolean
                            val suffixNewline: Boolean
                            if (selectionStart < text.length) {
                                prefixNewline = selectionStart > 0 && text[selectionStart - 1] == '\n'
                                suffixNewline = text[selectionStart] == '\n'
                            } else {
                                prefixNewline = false
                                suffixNewline = false
                            }

                            getPreSpan(selectionStart + (if (prefixNewline) 0 else 1)) { _, bulletSpan, orderedListItemSpan, number ->
                                val curSelectionEnd = selectionEnd
                                var offset = 0
                                if (prefixNewline && hasSpan && selectionStart < text.length && text[selectionStart] == '\n') {
                                    text.delete(selectionStart - 1, selectionStart)
                                    offset = 1
                                }
                                var cutNumber = number
                                if (orderedListItemSpan != null) {
                                    if (suffixNewline) {
                                        if (prefixNewline) {  //有\n\n
                                            ++cutNumber
                                            appendOrder(orderedListItemSpan, cutNumber)
                                        }
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    } else { //当前选中在一行的中间
                                        handleOrderSubs(curSelectionEnd - offset, cutNumber)
                                    }
                                }
                                if (bulletSpan != null) {
                                    if (suffixNewline && prefixNewline) {  //前行最后一个span后是\n
                                        appendBullet(bulletSpan)
                                    }
                                    handleBulletSubs(curSelectionEnd - offset)
                                }
                            }
                        } else {
                            val list = text.getSpans(selectionStart, selectionEnd, OrderedListItemSpan::class.java)
                            if (list.isNotEmpty()) {
                                toggleOrder()
                            }
                            val list2 = text.getSpans(selectionStart, selectionEnd, BulletListItemSpan::class.java)
                            if (list2.isNotEmpty()) {
                                toggleBullet()
                            }
                        }
                        if (findZeroWidthChar) {
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                        }
                        handleImageOnNext()
                    }
                } else {
                    onEnter()
                }
            }
            false
        }
        this.addOnSelectionChangeListener { selStart, selEnd ->
            if (!this.isFocused) {
                return@addOnSelectionChangeListener
            }
            onBoldActiveChange?.invoke(false)
            onItalicActiveChange?.invoke(false)
            onDeleteLineActiveChange?.invoke(false)
            onUnderLineActiveChange?.invoke(false)
            onOrderListActiveChange?.invoke(false)
            onBulletListActiveChange?.invoke(false)
            val span = SpannedString.valueOf(this@RichContentEditView.text)
            span.getSpans<Any>(selStart, selEnd, Any::class.java)
                .forEach {
                    when (it) {
                        is StrongEmphasisSpan -> {
                            onBoldActiveChange?.invoke(true)
                        }

                        is EmphasisSpan -> {
                            onItalicActiveChange?.invoke(true)
                        }

                        is StrikethroughSpan -> {
                            onDeleteLineActiveChange?.invoke(true)
                        }

                        is UnderlineSpan -> {
                            onUnderLineActiveChange?.invoke(true)
                        }

                        is BulletListItemSpan -> {
                            onBulletListActiveChange?.invoke(true)
                        }

                        is OrderedListItemSpan -> {
                            onOrderListActiveChange?.invoke(true)
                        }
                    }
                }
        }

        setOnFocusChangeListener { _, _ ->
            onSelectionChanged(selectionStart, selectionEnd)
        }
        var downRawX = 0f
        var downRawY = 0f
        this.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                downRawX = event.rawX
                downRawY = event.rawY
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                if (this.isFocusable) {
                    if (kotlin.math.abs(event.rawX - downRawX) > dp(5) ||
                        kotlin.math.abs(event.rawY - downRawY) > dp(5)
                    ) {
                        // 滑动时取消焦点
                        isFocusable = false
                        isFocusableInTouchMode = false
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (!isFocusable) {
                    // 恢复可聚焦状态
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
            false
        }
    }

    var onDel: (() -> Unit)? = null

    private fun onEnter() {
        getPreSpan(selectionStart) { _, bulletSpan, orderedListItemSpan, number ->
            val arr = arrayListOf<Char>('\n', '\u200b')
            if (bulletSpan != null) {
                appendBullet(bulletSpan)
                handleBulletSubs(text.getSpanEnd(bulletSpan))
            }
            if (orderedListItemSpan != null) {
                appendOrder(orderedListItemSpan, number + 1)
                handleOrderSubs(text.getSpanEnd(orderedListItemSpan), number)
            }
        }
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            // Copy and cut both let the platform put its own clip on the clipboard first, then
            // overwrite it with the plain text built here.
            android.R.id.copy, android.R.id.cut -> {
                val infoList = getMentionBlock()
                // The text is taken before super runs, so a cut still copies the characters it is
                // about to delete.
                val selectionText = text.toString().substring(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd))
                var copyText = selectionText
                // Every occurrence of name$userId in the copied text is replaced by the bare name,
                // using the names that getMentionBlock extracts.
                infoList.forEach {
                    val item = "${it.name}\$${it.userId}"
                    val idx = copyText.indexOf(item)
                    if (idx != -1) {
                        copyText = copyText.replace(item, it.name, false)
                    }
                }
                super.onTextContextMenuItem(id)
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                    setText(copyText)
                }
                // Returns false even though the clipboard was set and, for a cut, the text was
                // already removed by super.
                return false
            }
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * A non-null listener is added to touchListeners rather than replacing the last one. The
     * single listener set on the superclass calls them in order and stops at the first that
     * returns true. Passing null clears them all.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        if (l != null) {
            touchListeners.add(l)
            super.setOnTouchListener { v, event ->
                touchListeners.any { it.onTouch(v, event) }
            }
        } else {
            touchListeners.clear()
            super.setOnTouchListener(null)
        }
    }

    /**
     * Finds the line ending at the last '\n' before selectionStart and reports its list spans. For
     * "ab\ncd\nef" and selectionStart 7, the last '\n' is at 5, the line is [3,5) "cd", and the
     * callback gets 5. Without any newline, the callback gets -1, null spans and number 0.
     */
    private fun getPreSpan(
        selectionStart: Int,
        callback: (Int, BulletListItemSpan?, OrderedListItemSpan?, Int) -> Unit
    ) {
        // The position is clamped to the text length, so callers can pass selectionStart + 1 at
        // the end of the text.
        val startRangePreSelection = text.subSequence(0, selectionStart.coerceAtMost(text.length))
        val preEnterIndex = startRangePreSelection.toString().lastIndexOf("\n")
        var prePreEnterIndex = -1
        var preBulletSpan: BulletListItemSpan? = null
        var preOrderSpan: OrderedListItemSpan? = null
        var numberInt = 0
        if (preEnterIndex >= 0) {
            prePreEnterIndex = text.subSequence(0, preEnterIndex).toString().lastIndexOf("\n") + 1
            preBulletSpan = text.getSpans<BulletListItemSpan>(prePreEnterIndex, preEnterIndex, BulletListItemSpan::class.java).firstOrNull()
            preOrderSpan = text.getSpans<OrderedListItemSpan>(prePreEnterIndex, preEnterIndex, OrderedListItemSpan::class.java).firstOrNull()
            // The number comes from the ordered span's label text. "3. " splits on "." into "3",
            // which gives 3.
            numberInt = preOrderSpan?.number?.split(".")?.get(0)?.toInt() ?: 0
        }
        callback.invoke(preEnterIndex, preBulletSpan, preOrderSpan, numberInt)
    }

    /**
     * Walks the lines after preSelectionEnd one at a time. Bullet lines are left alone and ordered
     * lines are turned into bullets. The walk stops at the first line with neither span, or at the
     * end of the text.
     */
    private fun handleBulletSubs(preSelectionEnd: Int) {
        var nextSubStart = preSelectionEnd + 1
        var nextText = if (nextSubStart > text.length) "" else text.subSequence(nextSubStart, text.length).toString()
        while (nextText.isNotEmpty()) {
            val pos = nextText.indexOf('\n')
            // For the last line, pos is -1, so the line runs to the end of the text. In that case
            // the length check below equals nextText.length and the loop ends.
            val nextSubEnd = if (pos < 0) text.length else nextSubStart + pos
            val bulletSpan = text.getSpans<BulletListItemSpan>(nextSubStart, nextSubEnd, BulletListItemSpan::class.java).firstOrNull()
            val orderSpan = text.getSpans<OrderedListItemSpan>(nextSubStart, nextSubEnd, OrderedListItemSpan::class.java).firstOrNull()
            if (bulletSpan == null) {
                if (orderSpan == null) {
                    break
                }
                val preSpanStart = text.getSpanStart(orderSpan)
                val preSpanEnd = text.getSpanEnd(orderSpan)
                text.removeSpan(orderSpan)
                text.setSpan(
                    BulletListItemSpan(MarkwonTheme.builderWithDefaults(context).build(), 0),
                    preSpanStart,
                    preSpanEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            // Moves past this line and its '\n'. Both the remaining text and its absolute start
            // advance by the line length plus one.
            if (nextSubEnd - nextSubStart < nextText.length) {
                nextText = nextText.substring(nextSubEnd - nextSubStart + 1)
                nextSubStart = nextSubEnd + 1
            } else {
                nextText = ""
            }
        }
        //更新状态 当前bullet、orderlist
        this.onSelectionChanged(selectionStart, selectionEnd)
    }

    /**
     * Renumbers the run of list lines after preSelectionEnd, counting on from maxOrder. Bullet
     * lines in that run become ordered. For example, with maxOrder 2 the next lines become "3. "
     * and "4. " until a line without a list span.
     */
    private fun handleOrderSubs(preSelectionEnd: Int, maxOrder: Int) {
        var nextSubStart = preSelectionEnd + 1
        var nextText = if (nextSubStart > text.length) "" else text.subSequence(nextSubStart, text.length).toString()
        var curCount = maxOrder
        while (nextText.isNotEmpty()) {
            val pos = nextText.indexOf('\n')
            val nextSubEnd = if (pos < 0) text.length else nextSubStart + pos
            val bulletSpan = text.getSpans<BulletListItemSpan>(nextSubStart, nextSubEnd, BulletListItemSpan::class.java).firstOrNull()
            val orderSpan = text.getSpans<OrderedListItemSpan>(nextSubStart, nextSubEnd, OrderedListItemSpan::class.java).firstOrNull()
            if (bulletSpan != null) {
                val preSpanStart = text.getSpanStart(bulletSpan)
                val preSpanEnd = text.getSpanEnd(bulletSpan)
                text.removeSpan(bulletSpan)
                curCount++
                val count = curCount
                text.setSpan(
                    OrderedListItemSpan(
                        MarkwonTheme.builderWithDefaults(context).build(),
                        "$count. "
                    ), preSpanStart, preSpanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else if (orderSpan != null) {
                val preSpanStart = text.getSpanStart(orderSpan)
                val preSpanEnd = text.getSpanEnd(orderSpan)
                text.removeSpan(orderSpan)
                curCount++
                val count = curCount
                text.setSpan(
                    OrderedListItemSpan(
                        MarkwonTheme.builderWithDefaults(context).build(),
                        "$count. "
                    ), preSpanStart, preSpanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                break
            }
            if (nextSubEnd - nextSubStart < nextText.length) {
                nextText = nextText.substring(nextSubEnd - nextSubStart + 1)
                nextSubStart = nextSubEnd + 1
            } else {
                nextText = ""
            }
        }
        //更新状态 当前bullet、orderlist
        this.onSelectionChanged(selectionStart, selectionEnd)
    }

    /**
     * Starts a new ordered item at the cursor labelled cutNumber. Enter extends the INCLUSIVE
     * previous span over the new line, so that span is first cut back to end at the newline just
     * before the cursor.
     */
    private fun appendOrder(preOrder: OrderedListItemSpan?, cutNumber: Int) {
        preOrder?.let {
            val preSpanEnd = text.getSpanEnd(preOrder)
            val preSpanStart = text.getSpanStart(preOrder)
            if (preSpanEnd > preSpanStart && preSpanEnd >= selectionStart) {
                text.setSpan(preOrder, preSpanStart, selectionStart - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // The end uses the previous span's end as it was before the trim, so if that span
            // reached past the cursor, the new item keeps that tail.
            text.setSpan(
                OrderedListItemSpan(
                    MarkwonTheme.builderWithDefaults(context).build(),
                    "$cutNumber. "
                ), selectionStart, selectionEnd.coerceAtLeast(preSpanEnd), Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // 末尾最多只有一个换行时补零宽字符
            if (text.isEmpty() || text.takeLastWhile { it == '\n' }.drop(1).isEmpty()) {
                text.append('\u200b')
            }
        }
    }

    /**
     * The bullet version of appendOrder: it trims the previous bullet to its own line and starts a
     * new bullet span at the cursor.
     */
    private fun appendBullet(preBullet: BulletListItemSpan?) {
        preBullet?.let {
            val preSpanEnd = text.getSpanEnd(preBullet)
            val preSpanStart = text.getSpanStart(preBullet)
            if (preSpanEnd > preSpanStart && preSpanEnd >= selectionStart) {
                text.setSpan(preBullet, preSpanStart, selectionStart - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            text.setSpan(
                BulletListItemSpan(
                    MarkwonTheme.builderWithDefaults(context).build(),
                    0
                ), selectionStart, selectionEnd.coerceAtLeast(preSpanEnd), Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // 末尾最多只有一个换行时补零宽字符
            if (text.isEmpty() || text.takeLastWhile { it == '\n' }.drop(1).isEmpty()) {
                text.append('\u200b')
            }
        }
    }

    /**
     * The default toolbar feedback, used only when the button is an ImageView. An enabled button
     * is tinted while its style is active and plain otherwise. A disabled button always gets the
     * icon_strong tint.
     */
    private fun def(v: View): (Boolean) -> Unit {
        return {
            if (v.isEnabled) {
                if (it) {
                    (v as? ImageView)?.setColorFilter(context.getColorSafety(R.color.interactive_primary))
                } else {
                    (v as? ImageView)?.clearColorFilter()
                }
            } else {
                (v as? ImageView)?.setColorFilter(context.getColorSafety(R.color.icon_strong))
            }
        }
    }

    /**
     * Each bind call replaces the earlier callback, so only the most recently bound button
     * reflects bold state.
     */
    private var onBoldActiveChange: ((Boolean) -> Unit)? = null
    /**
     * A click toggles bold over the selection through setSpanExcludes and then refreshes every
     * button's state. Clicks are throttled and ignored while the editor is unfocused.
     */
    fun bindBold(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            setSpanExcludes(StrongEmphasisSpan())
            onSelectionChanged(selectionStart, selectionEnd)
        }
        this.onBoldActiveChange = onActiveChange ?: def(v)
    }

    private var onItalicActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Italic works like bold, using EmphasisSpan.
     */
    fun bindItalic(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            setSpanExcludes(EmphasisSpan())
            onSelectionChanged(selectionStart, selectionEnd)
        }
        this.onItalicActiveChange = onActiveChange ?: def(v)
    }

    private var onDeleteLineActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Strikethrough works like bold, using StrikethroughSpan.
     */
    fun bindDeleteLine(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            setSpanExcludes(StrikethroughSpan())
            onSelectionChanged(selectionStart, selectionEnd)
        }
        this.onDeleteLineActiveChange = onActiveChange ?: def(v)
    }

    private var onUnderLineActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Underline works like bold, using UnderlineSpan.
     */
    fun bindUnderLine(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            setSpanExcludes(UnderlineSpan())
            onSelectionChanged(selectionStart, selectionEnd)
        }
        this.onUnderLineActiveChange = onActiveChange ?: def(v)
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return super.requestFocus(direction, previouslyFocusedRect)
    }

    override fun setSelection(start: Int, stop: Int) {
        super.setSelection(start, stop)
    }

    private var onImageActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Opens the image picker and inserts each picked image as an image span over a placeholder
     * line. At most 36 image spans may exist in the whole text.
     */
    fun bindImage(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            // For example, with 30 image spans already present, count is 6 and the picker allows
            // 6. With 36 or more, the picker is not opened.
            val count = 36 - text.getSpans(0, text.length, ImageSpan::class.java).size
            if (count <= 0) {
                toast(R.string.image_over_size)
                return@throttleFirstClick
            }
            if (!isFocused) {
                return@throttleFirstClick
            }
            // Up to 9 images can be picked at a time, even when more room is left.
            ImageSelector.with(v).count(count.coerceAtMost(9)).type(257)
                .start { list, sizeExceed ->
                    list.forEachIndexed { index, imagePath ->
                        if (index == 0) {
                            // Before the first image, a cursor in the middle of a line is moved
                            // onto a new line, and onEnter carries over any list formatting. The
                            // list formatting is then removed from that line, so images never sit
                            // inside a list item.
                            if (text.isNotEmpty() && selectionStart > 0 && text[(selectionStart - 1).coerceAtMost(text.length - 1)] != '\n') {
                                text.insert(selectionStart, "\n")
                                this.onEnter()
                            }
                            if (text.getSpans(selectionStart, selectionEnd, BulletListItemSpan::class.java).isNotEmpty()) {
                                toggleBullet()
                            }
                            if (text.getSpans(selectionStart, selectionEnd, OrderedListItemSpan::class.java).isNotEmpty()) {
                                toggleOrder()
                            }
                        }
                        val pos1 = selectionStart
                        // The span below covers only the word "image", from pos1+1 to pos1+6. The
                        // newlines on both sides keep the image on its own line. For example, at
                        // pos1 10 the span covers 11..16 and the cursor lands at 16, before the
                        // trailing newline, so the next picked image is inserted directly after
                        // this one.
                        text.insert(selectionStart, "\nimage\n")
                        val option = BitmapFactory.Options()
                        // Only the bounds are decoded, to get the width and height stored in the
                        // span without loading the pixels.
                        option.inJustDecodeBounds = true
                        // The file is used as-is when the picker flags a size overrun, when the
                        // file is not an image, or when it is a GIF. Other images are compressed
                        // to the rich-image size first.
                        val compressPath = if (sizeExceed || !FileTypeUtil.isImage(imagePath) || FileTypeUtil.isGif(imagePath)) {
                            imagePath
                        } else {
                            BitmapCompressUtil.getComPressImagePath(
                                imagePath,
                                ViewUtils.richImgWidth,
                                ViewUtils.richImgHeight,
                                "${FilePathUtils.getImageThumbDir().absolutePath}${File.separator}compress"
                            )
                        }
                        BitmapFactory.decodeFile(compressPath, option)
                        val span = GlideImageSpan(
                            compressPath,
                            arrayOf<Int>(option.outWidth, option.outHeight),
                        ).apply {
                            bind(this@RichContentEditView)
                        }
                        text.setSpan(span, pos1 + 1, pos1 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Clamped to length minus one so the position stays valid.
                        setSelection((pos1 + 6).coerceAtMost(text.length - 1))
                    }
                }
            onSelectionChanged(selectionStart, selectionEnd)
        }
        this.onImageActiveChange = onActiveChange ?: def(v)
    }

    /**
     * Created on the first bindEmoji and cleared when the emoji container detaches, so a later
     * bindEmoji builds a new one.
     */
    private var emojiAdapter: NewEmoticonTabAdapter? = null
    var emojiActive: Boolean = false
        private set
    private var onEmojiActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Holds the keyboard listener from the latest bindEmoji. It is reset before a new one is
     * attached, so repeated binds do not leave old listeners active.
     */
    internal var lastKeyBoardListener: KeyboardShowListener? = null
    /**
     * Wires a toggle button, an emoji panel and keyboard-height tracking together. Keyboard and
     * panel are swapped, and the panel height follows the last known keyboard height.
     */
    fun bindEmoji(toggle: View, emojiContainer: ViewGroup, onActiveChange: ((Boolean) -> Unit)? = null) {
        emojiContainer.removeAllViews()
        if (emojiAdapter == null) {
            emojiAdapter = NewEmoticonTabAdapter(object : NewEmoticonTabAdapter.OnEmojiClickListener {
                override fun onEmojiClick(emoji: String) {
                    // Bold, italic, underline and strikethrough spans are split at the cursor, so
                    // the inserted emoji is not styled.
                    val pos = selectionStart
                    this@RichContentEditView.breakSpan(pos)
                    text.insert(selectionStart, emoji)
                    requestFocus()
                }

                override fun onDeleteClick() {
                    // Sends a real Delete pair, so the key listener's list and zero-width handling
                    // also runs for the panel's delete button.
                    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                }

                // A custom emoji is inserted like a picked image: any list formatting is removed
                // and a compressed image span is added over a "\nimage\n" placeholder.
                override fun sendCustomEmoji(imageEmoji: CustomEmojiManager.CustomEmojiInfo) {
                    if (text.getSpans(selectionStart, selectionEnd, BulletListItemSpan::class.java).isNotEmpty()) {
                        toggleBullet()
                    }
                    if (text.getSpans(selectionStart, selectionEnd, OrderedListItemSpan::class.java).isNotEmpty()) {
                        toggleOrder()
                    }
                    val pos1 = selectionStart
                    val compressPath = BitmapCompressUtil.getComPressImagePath(
                        imageEmoji.path,
                        ViewUtils.richImgWidth,
                        ViewUtils.richImgHeight,
                        "${FilePathUtils.getImageThumbDir().absolutePath}${File.separator}compress"
                    )
                    text.insert(selectionStart, "\nimage\n")
                    val option = BitmapFactory.Options()
                    option.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(compressPath, option)
                    text.setSpan(
                        GlideImageSpan(
                            compressPath,
                            arrayOf<Int>(option.outWidth, option.outHeight),
                        ).apply {
                            bind(this@RichContentEditView)
                        },
                        pos1 + 1,
                        pos1 + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSelection((pos1 + 6).coerceAtMost(text.length - 1))
                }
            })
        }
        toggle.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            // Opening the panel fills the container and hides the keyboard. Closing it empties the
            // container and shows the keyboard again, while the container itself stays visible.
            emojiActive = !emojiActive
            emojiContainer.visibility = View.VISIBLE
            if (emojiActive) {
                emojiAdapter?.bindView(emojiContainer)
            } else {
                emojiContainer.removeAllViews()
            }
            this.onEmojiActiveChange?.invoke(emojiActive)
            if (emojiActive) {
                hideKeyboard(this)
            } else {
                focusAndShowInput(this)
            }
            onSelectionChanged(selectionStart, selectionEnd)
        }
        emojiContainer.visibility = View.GONE
        // The panel starts at the last saved keyboard height, or at def_board_height if none has
        // been saved yet.
        var height = BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE)
            .getInt("lastKeyboard", context.resources.getDimension(R.dimen.def_board_height).toInt())
        if (height > 0) {
            emojiContainer.layoutParams.height = height
            emojiContainer.requestLayout()
        }
        lastKeyBoardListener?.reset()
        findActivity(emojiContainer.context)?.let {
            lastKeyBoardListener = KeyboardShowListener.assistActivity(it)?.apply {
                setListener { show: Boolean, keyboardHeight: Int ->
                    if (visibility != View.VISIBLE) {
                        return@setListener
                    }
                    // If the keyboard opens while the panel is active, the panel is switched off
                    // so the two never show together.
                    if (show && emojiActive) {
                        emojiActive = !emojiActive
                        this@RichContentEditView.onEmojiActiveChange?.invoke(emojiActive)
                    }
                    // The container stays visible while either the panel or the keyboard is up,
                    // and collapses only when both are gone.
                    emojiContainer.visibility = if (!emojiActive && !show) View.GONE else View.VISIBLE
                    if (emojiActive) {
                        emojiAdapter?.bindView(emojiContainer)
                    } else {
                        emojiContainer.removeAllViews()
                    }
                    if (emojiContainer.visibility == View.VISIBLE) {
                        // Only heights above dpToPx(200) count as a real keyboard. Such a height
                        // is kept and saved for the next bindEmoji, and smaller reports are
                        // ignored.
                        if (height != keyboardHeight && keyboardHeight > dpToPx(200)) {
                            height = keyboardHeight
                            BaseApplication.instance.applicationContext.getSharedPreferences("def", Context.MODE_PRIVATE).edit()
                                .putInt("lastKeyboard", keyboardHeight).apply()
                        }
                        // While the keyboard shows, the container matches its height. Otherwise
                        // the container is set to 280 dp.
                        if (show) {
                            emojiContainer.layoutParams.height = height
                        } else {
                            emojiContainer.layoutParams.height = dpToPx(280)
                        }
                        emojiContainer.requestLayout()
                    }
                    postInvalidate()
                }
            }
        }
        // Dropping the adapter on detach makes the next bindEmoji build a fresh one.
        emojiContainer.doOnNextDetach {
            emojiAdapter = null
        }
        this.onEmojiActiveChange = onActiveChange ?: def(toggle)
    }

    /**
     * Toggles bullets on every line the selection touches, from the start of the cursor's line to
     * the end of the line holding selectionEnd. Lines that get bullets lose any ordered span.
     */
    private fun toggleBullet() {
        getPreSpan(selectionStart) { preEnterIndex, _, _, _ ->
            val newLineStart = preEnterIndex + 1
            val spanBeingCalled = text
            // An empty text or empty last line gets a zero-width space, so the line being
            // formatted is not empty.
            if (spanBeingCalled.isEmpty() || text.subSequence(text.lastIndexOf("\n") + 1, spanBeingCalled.length).toString()
                    .isEmpty()
            ) {
                text.append('\u200b')
            }
            val span = text
            val next = span.subSequence(selectionEnd, span.length).toString()
            val pos1 = next.indexOf('\n')
            // preNewLine is the index of the first '\n' at or after selectionEnd, or the text
            // length if there is none. It marks the end of the last affected line.
            val preNewLine = if (pos1 < 0) text.length else pos1 + selectionEnd
            val split = text.subSequence(newLineStart, preNewLine).split("\n")
            // A single line is handled by setSpanExcludes, followed by handleBulletSubs, which
            // turns the ordered lines below into bullets.
            if (split.size < 2) {
                setSpanExcludes(
                    BulletListItemSpan(MarkwonTheme.builderWithDefaults(context).build(), 0),
                    newLineStart,
                    preNewLine
                )
                text.getSpans(newLineStart, preNewLine, OrderedListItemSpan::class.java).forEach {
                    text.removeSpan(it)
                }
                //bullet序数延伸
                handleBulletSubs(preNewLine)
                val cs = this.selectionStart
                val ce = this.selectionEnd

                // 强制TextView重新分析和应用Spanned文本
                setText(text)
                this.setSelection(cs, ce)
            } else {
                // findAdd ends up true when any selected line has no bullet. Then every line gets
                // a bullet, replacing its existing list span. Only when all lines already have
                // bullets are the bullets removed. For example, selecting "a\nb" with only "a"
                // bulleted bullets both lines.
                var findAdd = false
                var startCount = newLineStart
                split.filter { !findAdd }
                    .forEach {
                        val endCount = startCount + it.length
                        val spans = text.getSpans(startCount, endCount, BulletListItemSpan::class.java)
                        if (spans.isEmpty()) {
                            findAdd = true
                        }
                        // Each line advances by its length plus one for the '\n' that split
                        // removed.
                        startCount = endCount + 1
                    }
                if (findAdd) {
                    startCount = newLineStart
                    split.forEach {
                        val endCount = startCount + it.length
                        text.getSpans(startCount, endCount, BulletListItemSpan::class.java).forEach {
                            text.removeSpan(it)
                        }
                        text.getSpans(startCount, endCount, OrderedListItemSpan::class.java).forEach {
                            text.removeSpan(it)
                        }
                        text.setSpan(
                            BulletListItemSpan(
                                MarkwonTheme.builderWithDefaults(context).build(),
                                0
                            ), startCount, endCount, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        startCount = endCount + 1
                    }
                } else {
                    text.getSpans(newLineStart, preNewLine, BulletListItemSpan::class.java).forEach {
                        text.removeSpan(it)
                    }
                }
                //bullet序数延伸
                handleBulletSubs(preNewLine)
            }
        }
    }

    private var onBulletListActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Clicks are ignored while unfocused or when the selection touches an image span.
     */
    fun bindBulletList(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            if (this.text.getSpans(selectionStart, selectionEnd, GlideImageSpan::class.java).isNotEmpty()) {
                return@throttleFirstClick
            }
            toggleBullet()
        }
        this.onBulletListActiveChange = onActiveChange ?: def(v)
    }


    /**
     * The ordered-list counterpart of toggleBullet. Numbering continues from the ordered item on
     * the line above, if there is one.
     */
    private fun toggleOrder() {
        getPreSpan(selectionStart) { preEnterIndex, _, _, number ->
            val newLineStart = preEnterIndex + 1
            if (text.isEmpty() || text.subSequence(text.lastIndexOf("\n") + 1, text.length).toString().isEmpty()) {
                text.append('\u200b')
            }
            val next = text.subSequence(selectionEnd, text.length).toString()
            val pos1 = next.indexOf('\n')
            val preNewLine = if (pos1 < 0) text.length else pos1 + selectionEnd
            val split = text.subSequence(newLineStart, preNewLine).split("\n")
            if (split.size < 2) {
                // For example, with "2. " on the line above, this line becomes "3. " and
                // handleOrderSubs numbers the lines below 4, 5, and so on. When setSpanExcludes
                // returns false, count is 0 and the lines below restart at 1.
                var count = number + 1
                if (!setSpanExcludes(
                        OrderedListItemSpan(
                            MarkwonTheme.builderWithDefaults(context).build(), "$count. "
                        ), newLineStart, preNewLine
                    )
                ) {
                    count = 0
                }
                text.getSpans(newLineStart, preNewLine, BulletListItemSpan::class.java).forEach {
                    text.removeSpan(it)
                }
                //smart order，需要延伸处理
                this.handleOrderSubs(preNewLine, count)
                val cs = this.selectionStart
                val ce = this.selectionEnd

                // 强制TextView重新分析和应用Spanned文本
                setText(text)
                this.setSelection(cs, ce)
            } else {
                var findAdd = false
                var startCount = newLineStart
                split.filter { !findAdd }
                    .forEach {
                        val endCount = startCount + it.length
                        val spans = text.getSpans(startCount, endCount, OrderedListItemSpan::class.java)
                        if (spans.isEmpty()) {
                            findAdd = true
                        }
                        startCount = endCount + 1
                    }
                // When any selected line lacks a number, all selected lines are numbered in a row
                // from number+1, and the lines after them continue from the last number used.
                if (findAdd) {
                    val maxCount = number + 1

                    startCount = newLineStart
                    var currentCount = maxCount
                    split.forEach {
                        val endCount = startCount + it.length
                        text.getSpans(startCount, endCount, BulletListItemSpan::class.java).forEach {
                            text.removeSpan(it)
                        }
                        text.getSpans(startCount, endCount, OrderedListItemSpan::class.java).forEach {
                            text.removeSpan(it)
                        }
                        text.setSpan(
                            OrderedListItemSpan(
                                MarkwonTheme.builderWithDefaults(context).build(),
                                "${currentCount++}. "
                            ),
                            startCount,
                            endCount,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        startCount = endCount + 1
                    }

                    //smart order，需要延伸处理
                    this.handleOrderSubs(preNewLine, currentCount - 1)
                } else {
                    text.getSpans(newLineStart, preNewLine, OrderedListItemSpan::class.java).forEach {
                        text.removeSpan(it)
                    }
                    //后续smart order，需要重新延伸编号
                    if (text.length > preNewLine &&
                        text.getSpans(preNewLine + 1, preNewLine + 1, OrderedListItemSpan::class.java).isNotEmpty()
                    ) {
                        this.handleOrderSubs(preNewLine, 0)
                    }
                }
            }
        }
    }

    private var onOrderListActiveChange: ((Boolean) -> Unit)? = null
    /**
     * Clicks are ignored while unfocused or when the selection touches an image span.
     */
    fun bindOrderList(v: View, onActiveChange: ((Boolean) -> Unit)? = null) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            if (this.text.getSpans(selectionStart, selectionEnd, GlideImageSpan::class.java).isNotEmpty()) {
                return@throttleFirstClick
            }
            toggleOrder()
        }
        this.onOrderListActiveChange = onActiveChange ?: def(v)
    }

    companion object {
        /**
         * Shared by every instance. It receives the triggering view and a callback that takes the
         * picked mentions.
         */
        var onAtAction: ((View, (List<AtInfo>) -> Unit) -> Unit)? = null
    }

    /**
     * Each mention picked through the button is inserted at the cursor by addAtSpan.
     */
    fun bindAt(v: View) {
        v.throttleFirstClick {
            if (!isFocused) {
                return@throttleFirstClick
            }
            onAtAction?.invoke(v) { list ->
                list.forEach {
                    addAtSpan(selectionStart, it)
                }
            }
        }
    }

    /**
     * breakSpan matches these by exact class, so subclasses of these spans are not split.
     */
    private val breakSpans = arrayListOf<Class<out Any>>(
        StrongEmphasisSpan::class.java,
        UnderlineSpan::class.java,
        EmphasisSpan::class.java,
        StrikethroughSpan::class.java
    )

    /**
     * Splits each listed style span that touches start into a left part [s,start) and a right part
     * [start,e). Both ends are exclusive at start, so text inserted there gets neither part. For
     * example, bold over 0..10 split at 4 becomes 0..4 and 4..10, and text inserted at 4 stays
     * plain.
     */
    private fun breakSpan(start: Int) {
        val spans = text.getSpans(start, start, Any::class.java).filter {
            breakSpans.contains(it.javaClass)
        }
        spans.forEach {
            val s = text.getSpanStart(it)
            val e = text.getSpanEnd(it)
            text.removeSpan(it)
            if (s < start) {
                // Each part is a new instance made through the class's no-argument constructor,
                // because one span object can be attached only once.
                text.setSpan(it.javaClass.newInstance(), s, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (start != e) {
                text.setSpan(it.javaClass.newInstance(), start, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            this.onSelectionChanged(start, e)
        }
    }

    /**
     * Inserts the name at start as plain text after breaking any style spans there, then covers it
     * with an AtSpan. The second AtSpan argument is 0 for the current user's id or "all", and 1
     * for anyone else.
     */
    private fun addAtSpan(start: Int, atInfo: AtInfo): AtSpan {
        breakSpan(start)
        text.insert(start, atInfo.name)
        val span = AtSpan(atInfo.userId, if (atInfo.userId == currentUser?.id || atInfo.userId == "all") {
            0
        } else {
            1
        })
        // With an EXCLUSIVE_EXCLUSIVE span, typing right next to the mention does not extend it.
        text.setSpan(
            span,
            start,
            start + atInfo.name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return span
    }

    fun deleteAtSpan(atSpan: AtSpan) {
        val spannable = this.text
        // A span start of -1 means the span is no longer attached. In that case nothing is
        // deleted.
        if (spannable != null && spannable.getSpanStart(atSpan) >= 0) {
            spannable.delete(spannable.getSpanStart(atSpan), spannable.getSpanEnd(atSpan))
        }
    }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getMentionBlock function
     * below.
     */
    val mentionBlock: ArrayList<AtInfo> @JvmName("mentionBlockList") get() = getMentionBlock()

    fun getMentionBlock(): ArrayList<AtInfo> {
        val list = ArrayList<AtInfo>()
        text.getSpans(0, text.length, AtSpan::class.java).forEach {
            var name = it.str
            if (name.startsWith("@") && name.contains("\$")) {
                name = name.substring(name.indexOf("@") + 1, name.indexOf("\$"))
            } else if (name.startsWith("@")) {
                name = name.substring(name.indexOf("@") + 1)
            }
            list.add(
                AtInfo(
                    name = name,
                    userId = it.id,
                    start = text.getSpanStart(it),
                    end = text.getSpanEnd(it)
                )
            )
        }
        return list
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        //修正word smart零宽字符
        if (text?.getOrNull(selectionStart - 2) == '\u200b' && text?.getOrNull(selectionStart - 1) != '\n') {
            this.text.delete(selectionStart - 2, selectionStart - 1)
            return
        }
        // Only a single inserted "@" opens the picker. Paste and multi-character input do not.
        if (canAt && lengthAfter - lengthBefore == 1 &&
            text?.subSequence(start, start + 1)?.toString() == "@"
        ) {
            onAtAction?.invoke(this) {
                // When the picker returns mentions, the typed "@" just before the cursor is
                // removed and replaced by the inserted names.
                if (it.isNotEmpty()) {
                    if (this.text.isNotEmpty() && selectionStart > 0) {
                        this.text.delete(selectionStart - 1, selectionStart)
                    }
                } else {
                    this.text.delete(selectionStart - 1, selectionStart)
                }
                it.forEach {
                    addAtSpan(selectionStart, it)
                }
            }
        }
        // Runs after every text change, so typing that joins text onto an image line is split off
        // again.
        handleImageOnNext()
    }

    /**
     * Set only while handleImageOnNext inserts its newline. That insertion triggers onTextChanged
     * again, and the flag stops it from repeating.
     */
    private var ignoreNext = false
    /**
     * If the cursor is inside the text right against an image span, and the character before it is
     * not '\n', a newline is inserted at the cursor. The cursor stays before that newline, so the
     * image line stays separate from the text that follows.
     */
    private fun handleImageOnNext() {
        val curSelectionEnd = selectionEnd
        if (!ignoreNext && curSelectionEnd > 0 && curSelectionEnd < this.text.length &&
            this.text.getOrNull(curSelectionEnd - 1) != '\n'
        ) {
            val s = this.text

            //带有占位符哦
            val content = SpannedString.valueOf(s)
            //防止在换行后loop
            val b = content.getSpans(curSelectionEnd, curSelectionEnd, GlideImageSpan::class.java).isNotEmpty()
            if (b) {
                ignoreNext = true
                this.text.insert(curSelectionEnd, "\n")
                setSelection(curSelectionEnd)
                ignoreNext = false
            }
        }
    }

    /**
     * A mention: the display name, the user id, and for results from getMentionBlock the span's
     * start and end offsets in the text.
     */
    class AtInfo(
        val name: String,
        val userId: String,
        var start: Int = 0,
        var end: Int = 0
    )
}
