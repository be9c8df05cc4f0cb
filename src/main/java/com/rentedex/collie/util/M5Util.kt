/*
 * Derives a user avatar's background color and short label text from user id and name strings.
 */
package com.rentedex.collie.util

import android.graphics.Color
import com.rentedex.comi.common.constants.Constants
import org.json.JSONObject

object M5Util {

    private const val COLOR_0 = "#3D6CF7"
    private const val COLOR_1 = "#14AEFF"
    const val COLOR_2 = "#147FFF"
    const val COLOR_3 = "#13CE9E"
    const val COLOR_4 = "#7C5BEC"
    const val COLOR_5 = "#FFA600"

    fun getAvatarBg(userId: String?): Int {

        if (userId.isNullOrEmpty()) {
            return Color.parseColor(COLOR_0)
        }

        // 取最后一位
        val lastChar = userId.substring(userId.length - 1)

        return try {
            // A single character parses only as 0 to 9 or fails, so else covers just 9. For
            // example, an id ending in 7 gives COLOR_3, while a trailing letter throws and falls
            // back to COLOR_0.
            when (lastChar.toInt()) {
                0, 1, 2 -> Color.parseColor(COLOR_0)
                3, 4    -> Color.parseColor(COLOR_1)
                5, 6    -> Color.parseColor(COLOR_2)
                7       -> Color.parseColor(COLOR_3)
                8       -> Color.parseColor(COLOR_4)
                else    -> Color.parseColor(COLOR_5)
            }
        } catch (e: Exception) {
            // 非数字 / 异常
            Color.parseColor(COLOR_0)
        }
    }

    fun getAvatarText(userName: String?): String {

        if (userName.isNullOrEmpty()) {
            return " "
        }

        var realName = getRealName(userName)

        // Keeps only the last two characters; a five-character real name, for example, yields its
        // final two.
        if (realName.length > 2) {
            realName = realName.substring(realName.length - 2)
        }

        return realName
    }

    fun getRealName(name: String?): String {

        if (name.isNullOrEmpty()) {
            return " "
        }

        // A name stored as a JSON object yields its Constants.LANGUAGE_TAG entry. Plain text, or
        // JSON lacking that key, throws and returns the name unchanged.
        return try {
            JSONObject(name)
                .getString(Constants.LANGUAGE_TAG)
        } catch (e: Exception) {
            name
        }
    }


}
