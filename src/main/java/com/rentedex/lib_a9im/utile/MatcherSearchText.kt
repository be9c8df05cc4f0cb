/*
 * Builds search-result text for display. Every literal occurrence of the search string is colored
 * with the text_link color and given a normal-style span. Chat results collapse to a count message
 * when more than one session matches.
 */
package com.rentedex.lib_a9im.utile

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.lib_a9im.R
import java.util.regex.Pattern

object MatcherSearchText {

    fun matcherSearchText(searchText: String?, searchStr: String): SpannableString {
        if (searchText.isNullOrBlank()) {
            return SpannableString("")
        }
        var spannableString = SpannableString(searchText)
        // Pattern.quote makes characters such as "." or "(" match literally. Matching is
        // case-sensitive and non-overlapping. An empty searchStr matches with zero length at every
        // position, so its spans cover no characters.
        val pattern = Pattern.compile(Pattern.quote(searchStr))
        val matcher = pattern.matcher(spannableString)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(
                ForegroundColorSpan(
                    getColorSafety(
                        BaseApplication.getAppContext(), R.color.text_link
                    )
                ), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.NORMAL),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    fun chatStr(sessionNum: Int, key: String, title: String?): SpannableString  {
        // With more than one session, nothing is highlighted and relevant_information is formatted
        // with the count. With zero or one session, the title is highlighted with the key.
        return if (sessionNum > 1){
            val context = BaseApplication.getAppContext()
            SpannableString(context.getString(R.string.relevant_information, sessionNum))
        } else {
            matcherSearchText(title,key)
        }
    }

    /**
     * 转化为多少人
     */
    fun personStr(num: Int): String  {
        // num is substituted into the person_num string resource of the application context.
        return BaseApplication.getAppContext().getString(R.string.person_num, num)
    }

}
