/*
 * Installs a TextWatcher on an EditText that regroups typed digits with spaces, by default into
 * 3-4-4 groups, so "13812345678" shows as "138 1234 5678". All callers share one instance, and
 * each watcher reads the segment and length fields on every text change. The setters therefore
 * affect fields already set up, not only later ones. The watcher is kept in the view's tag so that
 * removeSplit can find it and detach it later.
 */
package com.rentedex.lib_view_style.view.utils

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import kotlin.LazyThreadSafetyMode

class SplitPhoneUtils {

    companion object {
        /**
         * Created lazily under a lock, so concurrent first access still yields one shared
         * instance.
         */
        val instance:SplitPhoneUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            SplitPhoneUtils()
        }
    }

    //phone的总长度
    private var phoneLength = 11
    //最大的长度
    private var phoneFilterLength = 13

    //各段的位数
    private var splitA = 3
    private var splitB = 4
    private var splitC = 4

    /**
     * Only detaches when the tag holds a TextWatcher. Resetting the tag to "" makes a second call
     * a no-op.
     */
    fun removeSplit(editText: EditText){
        if (editText.tag is TextWatcher){
            editText.removeTextChangedListener(editText.tag as TextWatcher)
            editText.tag = ""
        }
    }
    fun initSplitPhone(editText: EditText){
        // Removing any earlier watcher first stops two formatters from stacking on the same field.
        removeSplit(editText)
        val tempWatcher = object : TextWatcher{
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(text) || text.isEmpty())return
                // Text with more digits than phoneFilterLength is left as it is.
                if (text.toString().replace(" ","").length > phoneFilterLength) return
                // The cap counts spaces too: the defaults allow 11 digits plus 2 separators, which
                // is 13.
                editText.filters = arrayOf(InputFilter.LengthFilter(phoneFilterLength))
                //末尾是空格时，去掉首尾空格
                if (text.toString().substring(text.length-1)== " "){
                    editText.setText(text.toString().trim())
                    editText.setSelection(text.toString().trim().length)
                    return
                }
                if (text.toString().replace(" ", "").length == phoneLength) return
                //多输入一位数就不给输入了
                if (text.toString().replace(" ", "").length + 1 > phoneLength) return
                val sb = StringBuilder()
                //记录光标的位置
                var cursorPos = start
                //遍历string,当前位置如果等于切割的位置数字,则插入空格
                for (i in text.indices) {
                    //段长为0时改为-1
                    if (splitB == 0) {
                        splitB = -1
                    }
                    if (splitC == 0) {
                        splitC = -1
                    }
                    // Digits are always copied, but a space survives only at a boundary index (3,
                    // 8 or 12 with the defaults).
                    if (i == splitA || i == splitA + splitB + 1 || i == splitA + splitB + splitC + 2 || text[i] != ' ') {
                        sb.append(text[i])
                        // When a character lands at a group start (sb length 4, 9 or 14) and is
                        // not a space, a space goes in before it: "1234" becomes "123 4".
                        if (sb.length == splitA + 1
                            || sb.length == splitA + splitB + 2
                            || sb.length == splitA + splitB + splitC + 3) {
                            if (sb[sb.length - 1] != ' ')
                                sb.insert(sb.length - 1, ' ')
                        }
                    }
                }
                try {
                    if (sb.toString() != text.toString()) {
                        // On an insertion that lands on a separator, the cursor skips both the
                        // digit and the space (start + 2). A one-character deletion keeps it at
                        // start, and other changes move it one place. An index past the new text
                        // ends in the catch below.
                        if (sb[start] == ' ') {
                            if (before == 0)
                                cursorPos = start + 2
                        } else {
                            if (before == 1)
                                cursorPos = start
                            else
                                cursorPos = start + 1
                        }
                        // setText fires this watcher again, but that pass finds sb equal to the
                        // text and stops.
                        editText.setText(sb.toString())
                        editText.setSelection(cursorPos)
                    }
                } catch (e:IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        editText.addTextChangedListener(tempWatcher)
        editText.tag = tempWatcher
    }

    /**
     * None of the setters check their values. They take effect on the next change in every
     * formatted field.
     */
    fun setPhoneLength(phoneLength: Int) {
        this.phoneLength = phoneLength
    }

    fun setSplitA(splitA: Int) {
        this.splitA = splitA
    }

    fun setSplitB(splitB: Int) {
        this.splitB = splitB
    }

    fun setSplitC(splitC: Int) {
        this.splitC = splitC
    }

    fun setPhoneFilterLength(phoneFilterLength: Int) {
        this.phoneFilterLength = phoneFilterLength
    }
}
