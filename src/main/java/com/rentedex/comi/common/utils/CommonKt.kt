/*
 * Shared Kotlin helpers for date arithmetic, string and color parsing, Gson and org.json
 * conversion, collection edits, coroutine timing and login-configuration checks. Most helpers are
 * standalone extension functions. The JSON helpers all route through the two Gson instances at the
 * end of the file, which differ only in whether nulls are written. throttle and debounce share the
 * global maps throttleMap, debounceMap, immediatelyMap and immediatelyDelayMap, keyed by the
 * receiver object, and they schedule their timers through delay. parseColor reads themeColorValues
 * through getVarColor, and i18n reads i18nLanguageGetter, so both depend on those globals being
 * filled before they are called.
 */
package com.rentedex.comi.common.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.common.android.isStandard
import com.rentedex.common.log.LogFormat
import com.rentedex.comi.common.log.logStack
import com.rentedex.common.utils.ColorType
import com.rentedex.common.utils.Copyable
import com.rentedex.common.utils.JSONArrayAdapter
import com.rentedex.common.utils.JSONObjectAdapter
import java.io.File
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SortedMap
import java.util.Stack
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Character class used by replaceSpecialCharacters: newline, backslash, slash, colon, star,
 * question mark, angle brackets and pipe.
 */
const val fileNameSpecialRegEx = "[\n\\\\/:*?<>|]"

/**
 * Supplies the language key for i18n; when it is null, i18n falls back to "zh_CN".
 */
var i18nLanguageGetter: (() -> String)? = null

/**
 * Theme variable name (without the leading "--") to color string, looked up by getVarColor when a
 * color is written as var(--name, fallback).
 */
var themeColorValues = HashMap<String, String>()

/**
 * Parses in the given zone; a new SimpleDateFormat is built on every call, so calls don't share
 * format state between threads.
 */
fun String.getTime(
    format: String = "yyyy-MM-dd HH:mm:ss",
    timeZone: TimeZone = TimeZone.getDefault()
): Long {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = timeZone
    // A null parse result maps to 0, but unparseable text makes DateFormat.parse throw
    // ParseException, which callers must handle.
    return dateFormat.parse(this)?.time ?: 0
}

/**
 * JvmOverloads gives Java callers overloads that omit the format, or the format and the zone.
 */
@JvmOverloads
fun Long.formatDate(format: String = "yyyy-MM-dd HH:mm:ss", timeZone: TimeZone = TimeZone.getDefault()): String {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = timeZone
    return dateFormat.format(Date(this))
}

/**
 * Round-trips through a date-only string in the default zone, giving local midnight of that day,
 * e.g. 15:30 on some day becomes 00:00:00.000 of the same day.
 */
fun Long.toStart(): Long = formatDate("yyyy-MM-dd").getTime("yyyy-MM-dd")

/**
 * Gives 23:59:59.000 of the same local day; the last 999 ms of the day fall after this value.
 */
fun Long.toEnd(): Long = (formatDate("yyyy-MM-dd") + " 23:59:59").getTime("yyyy-MM-dd HH:mm:ss")

/**
 * WEEK_OF_MONTH depends on the default locale's first day of the week and minimal days in the
 * first week.
 */
fun Long.getWeek(): Int = Calendar.getInstance().apply {
    timeInMillis = this@getWeek
}.get(Calendar.WEEK_OF_MONTH)

/**
 * Uses the device default zone; unlike the Long overload, it takes a Locale and no zone.
 */
fun Date.formatDate(format: String = "yyyy-MM-dd HH:mm:ss", local: Locale = Locale.getDefault()): String = SimpleDateFormat(format, local).format(this)

/**
 * 时间增加几天，时间用时间戳
 */
fun Long.getTimePlusDay(num: Int): Long {
    // Calendar.add rolls months and years over and follows DST shifts, so one day is not always
    // 86,400,000 ms.
    val calendar = Calendar.getInstance().apply {
        timeInMillis = this@getTimePlusDay
    }.also {
        it.add(Calendar.DATE, num)
    }
    return calendar.timeInMillis
}

/**
 * 比较两个时间距离天数
 */
fun Long.differentDays(oldDate: Long): Int {
    // Counts calendar-day boundaries, not 24-hour spans: oldDate 23:59 on one day and this 00:01
    // on the next give 1.
    val calendar1 = Calendar.getInstance().apply {
        timeInMillis = oldDate
    }
    val calendar2 = Calendar.getInstance().apply {
        timeInMillis = this@differentDays
    }
    val day1 = calendar1.get(Calendar.DAY_OF_YEAR)
    val day2 = calendar2.get(Calendar.DAY_OF_YEAR)

    val year1 = calendar1.get(Calendar.YEAR)
    val year2 = calendar2.get(Calendar.YEAR)
    // Across years, it adds the full length of each year from year1 up to year2 and then the
    // day-of-year difference; e.g. oldDate on 31 Dec 2023 (day 365) and this on 1 Jan 2024 (day 1)
    // give 365 + (1 - 365) = 1.
    if (year1 != year2) //不同年
    {
        var timeDistance = 0
        for (i in year1 until year2) {
            // Gregorian leap-year rule: divisible by 4 but not by 100, or divisible by 400.
            timeDistance += if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) { //闰年
                366
            } else { //不是闰年
                365
            }
        }
        return timeDistance + (day2 - day1)
    } else {
        return day2 - day1
    }
}

/**
 * 判断该时间是否在时间范围内
 * @param intervalType INTERVAL_TYPE
 * @param lastTime 0 代表只传开始结束日期
 * @param startTime 开始日期
 * @param endTime 结束日期
 */
fun Long.timeSlot(lastTime: Long, startTime: Long, endTime: Long, intervalType: String): Boolean {

    // Both bounds 0 means no window is configured, so nothing matches.
    if (startTime == 0L && endTime == 0L) return false

    // An empty or inverted window never matches.
    if (startTime >= endTime) return false

    when (intervalType) {
        "SINGLE" -> {
            // A single-shot window matches only while it has never fired (lastTime 0) and now lies
            // within the window.
            if (lastTime > 0) return false
            return startTime <= this && this <= endTime
        }
        else -> {

            // Repeating windows need both bounds set; one missing bound is rejected even though
            // the earlier check let it through.
            if (startTime == 0L || endTime == 0L) return false

            // With no previous occurrence, the schedule is counted from the window start itself.
            val lastTimeTamp = if (lastTime == 0L) startTime else lastTime

            //间隔天数
            val interval = when (intervalType) {
                "EVERY_DAY" -> 1
                "TWO_DAY" -> 2
                "THREE_DAY" -> 3
                "FOUR_DAY" -> 4
                "FIVE_DAY" -> 5
                "SIX_DAY" -> 6
                else -> 7
            }
            // Days from the window start to the next due date. Example: start on day 10, last run
            // on day 12, TWO_DAY interval: day 14 minus day 10 gives 4, so both bounds shift
            // forward 4 days. Any unknown interval type counts as weekly (7).
            val days = lastTimeTamp.getTimePlusDay(interval).differentDays(startTime)
            val sTimePlus = startTime.getTimePlusDay(days)
            val eTimePlus = endTime.getTimePlusDay(days)

            //判断当前日期是否在限定日期内
            return sTimePlus <= this && this <= eTimePlus
        }
    }
}

fun String.replaceBlank(): String {
    // The alternation starts with \s*, which already covers tab, CR and LF, so every whitespace
    // run is removed, e.g. "a b\tc" becomes "abc".
    val pattern = Pattern.compile("\\s*|\t|\r|\n")
    val matcher = pattern.matcher(this)
    return matcher.replaceAll("")
}

fun String?.removeFileScheme() = this?.let {
    if(it.startsWith("file://")) {
        it.replaceFirst("file://", "")
    } else {
        it
    }
} ?: "null"

fun String.getVarColor(): String {
    // Expects the form var(--key, fallback) with a space after the comma. For "var(--primary,
    // #ff0000)", the key is "primary" and the fallback is "#ff0000"; the theme value wins when
    // present.
    if(this.startsWith("var(")) {
        val defualtColor = substring(indexOf(" ") + 1, lastIndexOf(")"))
        val key = substring(indexOf("--") + 2, indexOf(","))
        return themeColorValues[key] ?: defualtColor
    }
    return this
}

/**
 * [type] 默认为 ARGB
 */
@JvmOverloads
fun String?.parseColor(alpha: String? = null, type: String = ColorType.TYPE_ARGB): Int = tryCatch {
    // Any exception from here on, including IllegalArgumentException from Color.parseColor, is
    // caught by tryCatch, and the trailing ?: makes the result 0; null input also yields 0.
    var colorStr = this?.getVarColor() ?: return@tryCatch 0
    if(colorStr.startsWith("rgb")) {
        val rgb = colorStr.substring(
            colorStr.indexOf("(") + 1, colorStr.indexOf(")")
        ).split(",")
        // Converts each decimal channel to hex without padding; the single-digit results are
        // padded to two digits when the final string is assembled.
        fun String.hex() = trim().toInt().toString(16)
        val r = rgb[0].hex()
        val g = rgb[1].hex()
        val b = rgb[2].hex()
        val a = when {
            alpha != null -> alpha
            // An rgba alpha fraction is scaled to 0..255 and truncated, e.g. 0.5 * 255 = 127.5
            // becomes 127, which is "7f". An explicit alpha argument must already be a two-digit
            // hex string.
            rgb.size > 3 -> rgb[3].trim().toFloat().times(255).toInt().toString(16)
            else -> "ff"
        }
        // Builds #AARRGGBB, e.g. "rgb(255, 0, 128)" gives "#ffff0080", which Color.parseColor
        // reads as ARGB.
        colorStr = "#${a.run { if(length < 2) "0$this" else this }}${r.run { if(length < 2) "0$this" else this }}${g.run { if(length < 2) "0$this" else this }}${b.run { if(length < 2) "0$this" else this }}"
        Color.parseColor(colorStr)
    } else if(colorStr.startsWith("#") && colorStr.length == 4) {
        // 将 #rgb 转换成 #rgba
        colorStr = "#${
            with(StringBuilder()) {
                if(alpha == null) {
                    append(colorStr[1]).append(colorStr[1])
                } else {
                    append(alpha).append(colorStr[1]).append(colorStr[1])
                }
                    .append(colorStr[2]).append(colorStr[2])
                    .append(colorStr[3]).append(colorStr[3])
                    .toString()
            }
        }"
        Color.parseColor(colorStr)
    } else {
        /**
         * 我们优先使用argb类型，因此需要将rgba => argb
         */
        when(type) {
            ColorType.TYPE_RGBA -> {
                when {
                    colorStr.length == 9 -> {
                        // For RGBA input, the trailing alpha pair moves to the front: "#11223344"
                        // becomes "#44112233". The Elvis operator binds looser than +, so a given
                        // alpha replaces the whole pair.
                        Color.parseColor("#"+(alpha ?: "" + colorStr[colorStr.length - 2] + colorStr[colorStr.length - 1]) + colorStr.substring(1, colorStr.length - 2))
                    }
                    colorStr.length == 5 -> {
                        // Short RGBA "#1234" expands to "#44112233", with the last digit doubled
                        // as alpha in front.
                        Color.parseColor("#"+(alpha ?: "" + colorStr[colorStr.length - 1] + colorStr[colorStr.length - 1]) + "" + colorStr[1] + colorStr[1] + colorStr[2] + colorStr[2] + colorStr[3] + colorStr[3])
                    }
                    else -> {
                        Color.parseColor(colorStr)
                    }
                }
            }
            else -> {
                when {
                    colorStr.length == 9 -> {
                        // ARGB input keeps its alpha unless one is given, in which case the first
                        // pair is replaced: "#11223344" with alpha "ff" gives "#ff223344".
                        val aa = if (alpha == null) "" + colorStr[1] + colorStr[2] else alpha
                        Color.parseColor("#" + aa + colorStr.substring(3, colorStr.length))
                    }
                    colorStr.length == 5 -> {
                        val aa = if (alpha == null) "" + colorStr[1] + colorStr[1] else alpha
                        // Short ARGB "#1234" expands to "#11223344". Inputs of any other length go
                        // to Color.parseColor unchanged.
                        Color.parseColor("#" + aa + "" + colorStr[2] + colorStr[2] + colorStr[3] + colorStr[3] + colorStr[4] + colorStr[4])
                    }
                    else -> {
                        Color.parseColor(colorStr)
                    }
                }
            }
        }

    }
} ?: 0

/**
 * 取 scheme://authority
 */
fun Uri.origin() = "$scheme://$authority"

/**
 * 小于10的数字在前面补零
 */
fun Int.zeroFormat(): String {
    // Negative numbers are not padded: -5 stays "-5", and 7 becomes "07".
    return if(0 <= this && this < 10) "0$this" else "$this"
}

/**
 * 小于10的数字在前面补零
 */
fun String.zeroFormat(): String {
    // Pads only a single character, so an empty string stays empty and "ab" stays "ab".
    return if(this.length == 1) "0$this" else "$this"
}

/**
 * 对于https 移除 :443, http 移除 :80
 */
fun String.normalPort(): String {
    return when {
        startsWith("https") -> replaceFirst(Regex(":443(?!\\d)"), "")
        startsWith("http") -> replaceFirst(Regex(":80(?!\\d)"), "")
        else -> this
    }
}

/**
 * 正则将 换行\/:*?<>| 替换为 target
 */
@JvmOverloads
fun String.replaceSpecialCharacters(target: String = "_"): String {
    // Each matching character is replaced on its own, so "a/b:c" becomes "a_b_c" with the default
    // target.
    val pattern = Pattern.compile(fileNameSpecialRegEx)
    val matcher = pattern.matcher(this)
    return matcher.replaceAll(target)
}

fun String?.nullAsEmpty(): String {
    // The literal text "null" is also treated as empty, which matches what removeFileScheme
    // returns for null.
    return if(this == null || this == "null") {
        ""
    } else {
        this
    }
}

/**
 * 空或blank字符串返回 default()
 */
fun String?.ifBlankOrNull(default: () -> String): String {
    return if (!isNullOrBlank()) { this } else { default() }
}

/**
 * blank字符串或者“null”返回null
 */
fun String.blankOrNullStrAsNull(): String? {
    // The check for "null" ignores case, so "NULL" and "Null" also become null.
    if(!isBlank() && lowercase() != "null") {
        return this
    }
    return null
}

fun String.blankAsNull(): String? {
    return if(!isBlank()) {
        this
    } else null
}

fun Int.zeroAsNull(): Int? {
    return if(this == 0) null else this
}

fun Long.zeroAsNull(): Long? {
    return if(this == 0L) null else this
}

/**
 * Strings are returned as they are, not quoted or escaped, so toJson on an already serialized JSON
 * string doesn't double-encode it. Any serialization exception yields "".
 */
fun Any?.toJson(keepNull: Boolean = false): String {
    if(this is String) {
        return this
    }
    if(this is Map<*, *>) {
        return toJSONObject().toJson(keepNull)
    }
    // Only the first element is inspected to choose this path. The array is then serialized with
    // the default keepNull=false, regardless of the argument.
    if(this is List<*> && (getOrNull(0) is JSONObject)) {
        val jsonArray = JSONArray()
        for(item in this) {
            jsonArray.put(item)
        }
        return jsonArray.toJson()
    }
    // Everything else goes through Gson; keepNull chooses nullGson, which writes null fields,
    // while gson omits them.
    return try {
        if(keepNull) {
            nullGson.toJson(this)
        } else {
            gson.toJson(this)
        }
    } catch(e: Exception) {
        ""
    }
}

@Suppress("UNCHECKED_CAST")
fun <K : Comparable<K>, V> Map<K, V>.toAllSortedMap(): SortedMap<*, *> = toAllSortedMapInternal(this)

/**
 * The TreeMap copy needs mutually comparable keys under natural ordering; mixed key types or a
 * null key throw.
 */
private fun toAllSortedMapInternal(map: Map<*, *>): SortedMap<*, *> {
    val sortedMap = TreeMap<Any?, Any?>(map)
    // Replacing the value of an existing key is not a structural change to a TreeMap, so this loop
    // doesn't trigger ConcurrentModificationException. Nested maps are sorted recursively, but
    // lists are not descended into.
    sortedMap.forEach {
        when(val value = it.value) {
            is Map<*, *> -> {
                sortedMap[it.key] = toAllSortedMapInternal(value)
            }
            else -> {
                sortedMap[it.key] = value
            }
        }
    }
    return sortedMap
}
fun Any?.toFormattedJson() = LogFormat.formatJson(toJson())

@Suppress("UNCHECKED_CAST")
fun <T, R> JSONObject?.toMap(keepNull: Boolean = false): HashMap<T, R> {
    // Round-trips through a JSON string; a null JSONObject becomes "null", which parses to null
    // and falls back to an empty map. Gson reads untyped numbers as Double by default, so 1 comes
    // back as 1.0.
    return (toJson(keepNull).toObj(HashMap::class.java, keepNull) as HashMap<T, R>?) ?: hashMapOf()
}

@Suppress("UNCHECKED_CAST")
fun <T, R> JSONObject?.toSortedMap(keepNull: Boolean = false, comparator: Comparator<in T>): SortedMap<T, R> {
    return (toJson(keepNull).toObj(HashMap::class.java, keepNull) as HashMap<T, R>?)?.toSortedMap(comparator) ?: TreeMap()
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>, R> JSONObject?.toSortedMap(keepNull: Boolean = false): SortedMap<T, R> {
    return (toJson(keepNull).toObj(HashMap::class.java, keepNull) as HashMap<T, R>?)?.toSortedMap() ?: TreeMap()
}

/**
 * The cast to T is unchecked, so a wrong T fails with ClassCastException where the action uses the
 * value, not here.
 */
fun <T> JSONArray.forEach(action: (T) -> Unit) {
    for (i in 0 until length()) {
        action(get(i) as T)
    }
}

fun <T> JSONArray.forEachIndexed(action: (Int, T) -> Unit) {
    for (i in 0 until length()) {
        action(i, get(i) as T)
    }
}

/**
 * Drops the alpha byte and lowercases the hex, e.g. 0xFF3366CC becomes "#3366cc"; zeroFormat pads
 * channels below 0x10.
 */
fun Int.toRgb(): String {
    return "#${((this and 0xFF0000) shr 16).toString(16).zeroFormat()}${((this and 0x00FF00) shr 8).toString(16).zeroFormat()}${(this and 0x0000FF).toString(16).zeroFormat()}"
}

inline fun JSONArray.forEachObj(action: (JSONObject) -> Any?) {
    for (i in 0 until length()) {
        val obj = getJSONObject(i)
        // Only a literal true stops the loop; getJSONObject throws if an element is not an object.
        if(true == action(obj)) {
            break
        }
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> String.toObj(keepNull: Boolean = false): T? = toObj(T::class.java, keepNull)

inline fun <reified T> String.toTypeObj(): T? {
    try {
        // The anonymous TypeToken subclass keeps the full generic type, such as List<Foo>, which a
        // Class object cannot carry. Failures are logged and null is returned.
        val type = object : TypeToken<T>() {}.type
        return toObjOrThrow(type)
    } catch(e: Exception) {
        e.logStack()
    }
    return null
}

fun <T> String.toTypeObj(type: Type): T? {
    return try {
        toTypeObjOrThrow(type)
    } catch(e: Exception) {
        e.logStack()
        null
    }
}

inline fun <reified T> String.toTypeObjOrThrow(): T {
    val type = object : TypeToken<T>() {}.type
    return toObjOrThrow(type)
}

fun <T> String.toTypeObjOrThrow(type: Type): T {
    return toObjOrThrow(type)
}

/**
 * 强制转换成目标类型
 */
@JvmOverloads
fun <T> String.toObj(clz: Class<T>, keepNull: Boolean = false): T? {
    // Unlike toTypeObj, failures here are swallowed without logging.
    return try {
        toObjOrThrow(clz, keepNull)
    } catch(e: Exception) {
        null
    }
}

@Suppress("UNCHECKED_CAST")
@JvmOverloads
fun <T> String.toObj(type: Type, keepNull: Boolean = false): T? {
    return try {
        toObjOrThrow(type, keepNull)
    } catch(e: Exception) {
        null
    }
}
inline fun <reified T> String.toObjOrThrow(): T {
    return toObjOrThrow(T::class.java)
}

@Suppress("UNCHECKED_CAST")
fun <T> JsonElement.toObjOrThrow(clz: Class<T>, keepNull: Boolean = false): T {
    return if(keepNull) {
        nullGson.fromJson(this, clz)
    } else {
        gson.fromJson(this, clz)
    }
}

/**
 * 强制转换成目标类型，遇到无法转换的情况抛出异常
 */
@JvmOverloads
fun <T> String.toObjOrThrow(clz: Class<T>, keepNull: Boolean = false): T {
    // Gson exceptions such as JsonSyntaxException reach the caller. The reified toObjOrThrow
    // overload always uses gson, so it never keeps nulls.
    return if(keepNull) {
        nullGson.fromJson(this, clz)
    } else {
        gson.fromJson(this, clz)
    }
}

@JvmOverloads
fun <T> String.toObjOrThrow(type: Type, keepNull: Boolean = false): T {
    return if(keepNull) {
        nullGson.fromJson(this, type)
    } else {
        gson.fromJson(this, type)
    }
}

/**
 * Null, empty or malformed input all produce a new empty JSONObject, never null.
 */
fun String?.toJSONObject(): JSONObject {
    return try {
        JSONObject(this ?: "")
    } catch(e: Exception) {
        JSONObject()
    }
}

fun String.toJSONObjectOrNull(): JSONObject? {
    return try {
        JSONObject(this)
    } catch(e: Exception) {
        null
    }
}

/**
 * Any exception from parsing, including malformed input, yields an empty JSONArray.
 */
fun String?.toJSONArray(): JSONArray {
    return try {
        JSONArray(this)
    } catch(e: Exception) {
        JSONArray()
    }
}

fun String.toJSONArrayOrNull(): JSONArray? {
    return try {
        JSONArray(this)
    } catch(e: Exception) {
        null
    }
}

/**
 * JSONArray 的 map 转换
 */
fun<T, R> JSONArray.map(action: (T) -> R): List<R> {
    val list = arrayListOf<R>()
    forEach<T> {
        list.add(action(it))
    }
    return list
}

/**
 * Returns the same instance when it is already an ArrayList, so changes to the result also change
 * the original list.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> = (this as? ArrayList<T>) ?: ArrayList(this)

/**
 * A non-array root or any element that fails to deserialize makes the whole result null rather
 * than a partial list.
 */
inline fun <reified T : Parcelable> String.toParcelableObjArray(): ArrayList<T>? {
    return try {
        val array = JsonParser().parse(this).asJsonArray
        array.mapTo(ArrayList()) {
            it.toObjOrThrow(T::class.java)
        }
    } catch(e: Exception) {
        null
    }
}
/**
 * Mutates and returns the receiver: each of its own declared fields that is null takes another's
 * value. Inherited fields are not visited, and primitive fields are never null, so they are never
 * overwritten.
 */
fun <T : Any> T.fillIfNull(another: T?): T {
    if(another == null) return this
    javaClass.declaredFields.forEach { field ->
        tryCatch {
            field.isAccessible = true
            val value = field.get(this)
            val anotherValue = field.get(another)
            if(value != anotherValue) {
                if(value == null) {
                    field.set(this, anotherValue)
                }
            }
        }
    }
    return this
}

inline fun <reified T> String.toObjArray(): ArrayList<T>? {
    return try {
        val array = JsonParser().parse(this).asJsonArray
        array.mapTo(ArrayList()) {
            it.toObjOrThrow(T::class.java)
        }
    } catch(e: Exception) {
        null
    }
}

/**
 * Exceptions become null after their stack trace is printed; Errors are not caught.
 */
fun <T> tryCatch(action: () -> T): T? = try {
    action()
} catch(e: Exception) {
    e.printStackTrace()
    null
}

fun File.deleteDir(includeRoot: Boolean = true) {

    // listFiles is null for a non-directory or on an I/O error, and then only the root delete
    // runs. Delete results are not checked.
    listFiles()?.forEach { file ->
        if(file.isFile) {
            file.delete()
        } else {
            // Subdirectories are always removed entirely, because the recursive call uses the
            // default includeRoot = true.
            file.deleteDir()
        }
    }

    if(includeRoot) {
        delete()
    }
}

fun <T> List<T>.copy(): MutableList<T> = ArrayList<T>().also { list ->
    list.addAll(this)
}

/**
 * Each element's copy() result is cast back to T unchecked, whereas copy above is shallow and
 * shares its elements.
 */
fun <T : Copyable> List<T>.deepCopy(): List<T> = ArrayList<T>().also { list ->
    forEach {
        list.add(it.copy() as T)
    }
}

fun <T> ArrayList<T>.safetyGet(index: Int): T? {
    // Returns null when the index is at or past the end.
    if (size <= index) {
        return null
    }
    return get(index)
}

/**
 * 对象检测回调 null 返回否则返回本身
 */
fun <T> T.checkOrNull(block: (T) -> Boolean): T? {
    return if(!block(this)) {
        null
    } else {
        this
    }
}

/**
 * 将集合中的每一个元素化成json字符串比较，传入 selector 时先排序，元素顺序不同也可以比较出相等
 * !!!copy 一份，不影响原始顺序
 */
fun <T, R : Comparable<R>> List<T>.equals(list: List<T>, selector: ((T) -> R)? = null): Boolean {
    if(this.size != list.size) return false
    // Sorting happens on copies, so neither input list is reordered. Elements are compared by
    // their toJson text, so two objects with the same serialized fields count as equal.
    val sortedList1 = selector?.let { s -> this.copy().apply { sortBy(s) } } ?: this
    val sortedList2 = selector?.let { s -> list.copy().apply { sortBy(s) } } ?: list
    sortedList1.forEachIndexed { index, t ->
        if(t.toJson() != sortedList2[index].toJson()) {
            return false
        }
    }
    return true
}

/**
 * action 返回true 默认提出
 */
fun <E> Collection<E>.removeAt(action: (E) -> Boolean): Boolean {
    var flag = false
    // Holds the collection's monitor for the whole pass; this excludes only other code that locks
    // the same object.
    synchronized(this) {
        // CopyOnWriteArrayList iterates over a snapshot, so removing by value during the loop is
        // allowed. Its iterator does not support remove.
        if(this is CopyOnWriteArrayList<E>) {
            for(item in this) {
                if(action(item)) {
                    remove(item)
                    flag = true
                }
            }
        } else {
            // Other collections remove through their iterator, which avoids
            // ConcurrentModificationException. The result is true if at least one element was
            // removed.
            val iter = this.iterator() as? MutableIterator<E>
            while(iter != null && iter.hasNext()) {
                if(action(iter.next())) {
                    iter.remove()
                    flag = true
                }
            }
        }
    }
    return flag
}

/**
 * action 返回true 默认提出
 */
fun <E> Collection<E>.forEachOnce(action: (E) -> Boolean) {
    // Same removal rule as removeAt, but without the lock and without reporting whether anything
    // was removed.
    if(this is CopyOnWriteArrayList<E>) {
        for(item in this) {
            if(action(item)) {
                remove(item)
            }
        }
    } else {
        val iter = this.iterator() as? MutableIterator<E>
        while(iter != null && iter.hasNext()) {
            if(action(iter.next())) {
                iter.remove()
            }
        }
    }
}

fun <K, V> Map<K, V>.toJSONObject(): JSONObject {
    return JSONObject(this)
}

inline fun <K, V> MutableMap<K, V>.removeAt(action: (Map.Entry<K, V>) -> Boolean): Boolean {
    val list = mutableListOf<K>()
    var flag = false
    for(item in this) {
        if(action(item)) {
            list.add(item.key)
            flag = true
        }
    }
    // Keys are collected first and removed after the loop, because removing during iteration over
    // the map's entries would fail.
    list.forEach {
        this.remove(it)
    }
    return flag
}

/**
 * note 当有dispatcher 时在 owner 的 lifecycleScope（无 owner 时用 GlobalScope）中切换线程执行，否则直接执行
 * [millisecond] 延时间隔 ms
 * [dispatcher] 操作线程
 * [owner] 当使用界面的生命周期运行
 * [action] 执行函数
 */
fun Any.delay(millisecond: Long, dispatcher: CoroutineDispatcher? = null, owner: LifecycleOwner? = this as? LifecycleOwner, action: () -> Unit): Job {
    // The wait always runs in GlobalScope on Dispatchers.Default, so the owner's lifecycle does
    // not cancel the wait itself. Without a dispatcher, the action runs on that Default thread.
    return GlobalScope.launch(Dispatchers.Default) {
        kotlinx.coroutines.delay(millisecond)
        if(isActive) {
            if(dispatcher != null) {
                // Only the action is launched in the owner's lifecycleScope, so it is dropped if
                // the owner is destroyed. Cancelling the returned Job after this point does not
                // stop the inner launch.
                val scope = owner?.lifecycleScope ?: GlobalScope
                scope.launch(dispatcher) {
                    action()
                }
            } else {
                action()
            }
        }
    }
}

/**
 * [millisecond] 延时间隔 ms
 * [dispatcher] 操作线程
 * [immediately] 立即执行
 * [owner] 当使用界面的生命周期运行
 * [action] 执行函数 返回true 停止轮询
 */
fun Any.interval(millisecond: Long, dispatcher: CoroutineDispatcher? = null, immediately: Boolean = false, owner: LifecycleOwner? = this as? LifecycleOwner, action: (loop: Int) -> Any?): Job {
    // With an owner, the whole loop is cancelled with the lifecycle; otherwise it lives in
    // GlobalScope until the action returns true or the Job is cancelled.
    val scope = owner?.lifecycleScope ?: GlobalScope
    return scope.launch(Dispatchers.Default) {
        var id = 0
        var stop = false
        loop@while(id < Int.MAX_VALUE) {
            if(stop) {
                break@loop
            }
            // Tick 0 is skipped unless immediately is set. With millisecond=1000 and
            // immediately=false, the action first runs with loop=1 about 1 s after the start.
            if(immediately || id > 0) {
                if(dispatcher != null) {
                    // The action may switch threads here, but it is still awaited, so ticks never
                    // overlap.
                    withContext(scope.coroutineContext + dispatcher) {
                        if((action(id) as? Boolean) == true) {
                            stop = true
                        }
                    }
                } else {
                    if((action(id) as? Boolean) == true) {
                        stop = true
                    }
                }
            }
            // Delay is counted from the end of each action, so the period is the action time plus
            // millisecond.
            id += 1
            kotlinx.coroutines.delay(millisecond)
        }
    }
}

/**
 * 多次调用控制
 * throttle 间隔内只执行第一次
 * debounce 间隔内只执行最后一次
 */
val throttleMap = hashMapOf<Any, Job>()
/**
 * Latest pending action per debounce key; it is run when that key's timer fires.
 */
val debounceMap = hashMapOf<Any, () -> Unit>()
/**
 * Time of each key's last debounce flush; it decides whether a new call counts as idle and may run
 * at once.
 */
val immediatelyMap = hashMapOf<Any, Long>()
/**
 * Follow-up timers that clear a leftover pending action one interval after a flush.
 */
val immediatelyDelayMap = hashMapOf<Any, Job>()
/**
 * Keyed by the receiver, so the same object must be passed to throttle related calls. throttleMap
 * is shared with debounce, so throttling and debouncing on one receiver interfere.
 */
fun Any.throttle(millisecond: Long = 300, lifecycleOwner: LifecycleOwner? = null, action: () -> Unit) {
    synchronized(this@throttle) {
        // The first call runs the action synchronously and opens a window; calls in the next
        // millisecond ms are dropped until the delay removes the key.
        if(throttleMap[this@throttle] == null) {
            action()
            throttleMap[this@throttle] = delay(millisecond, owner = lifecycleOwner) {
                synchronized(this@throttle) {
                    throttleMap.remove(this@throttle)
                }
            }
        }
    }
}

/**
 * The timer started by the first call of a burst is not restarted by later calls, so the pending
 * action runs interval ms after that first call.
 */
fun Any.debounce(interval: Long = 300, lifecycleOwner: LifecycleOwner? = null, immediatelyIfIdle: Boolean = true, action: () -> Unit) {
    synchronized(this@debounce) {
        if(throttleMap[this@debounce] == null) {
            if(immediatelyIfIdle) {
                // Idle means the last flush is more than interval ms old. The very first call
                // compares 0 + interval with the current clock and so always runs at once.
                if((immediatelyMap[this] ?: 0L) + interval < System.currentTimeMillis()) {
                    debounceMap.remove(this)
                    action()
                } else {
                    debounceMap[this] = action
                }
            } else {
                debounceMap[this] = action
            }
            // Reached only when no timer exists, so only the cancel of the follow-up cleanup timer
            // can do anything. It keeps that cleanup from discarding the new pending action.
            throttleMap[this@debounce]?.cancel()
            immediatelyDelayMap[this@debounce]?.cancel()
            // Example with 300 ms: a call at t=0 runs at once; a call at 100 becomes pending and
            // runs at 300. A call at 400 is within 300 ms of that flush, so it becomes pending and
            // runs at 700.
            throttleMap[this] = delay(interval, owner = lifecycleOwner) {
                synchronized(this@debounce) {
                    debounceMap[this@debounce]?.invoke()
                    throttleMap.remove(this@debounce)
                    debounceMap.remove(this@debounce)
                    if(immediatelyIfIdle) {
                        immediatelyMap[this@debounce] = System.currentTimeMillis()
                        immediatelyDelayMap[this@debounce]?.cancel()
                        // Clears any pending action interval after the flush, unless a new timer
                        // has started first and cancelled this cleanup.
                        immediatelyDelayMap[this@debounce] = this@debounce.delay(interval, action = {
                            debounceMap.remove(this@debounce)
                        })
                    }
                }
            }
        } else {
            // During an open window, only the newest action is kept; earlier pending actions are
            // discarded.
            debounceMap[this] = action
        }
    }
}

/**
 * Time of the last sound played; it is shared by all callers across the process.
 */
var soundTime = 0L

fun Context.sendSound() {
    if(System.currentTimeMillis() - soundTime > 500) {
        val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r = RingtoneManager.getRingtone(this, notification)

        // Ringtone.setLooping exists only from API 28.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            r?.isLooping = false
        }
        if(r != null && !r.isPlaying) {
            r.play()
        }
        // The 500 ms gate is reset even when no ringtone was found or it was already playing.
        soundTime = System.currentTimeMillis()
    }
}

/**
 * 寻找文字中指定字符并染色
 */
fun TextView.matcherSearchText(
    text: String?,
    key: String,
    color: Int? = null
): SpannableString? {
    // Blank or null text returns an empty string instead of null, despite the nullable return
    // type.
    if(text.isNullOrBlank()) return SpannableString("")
    val spannableString = SpannableString(text)
    // Pattern.quote makes the key literal, so regex characters in it match as themselves. Every
    // occurrence is bolded and colored only when a color is given; the result is returned, not set
    // on the view.
    val pattern = Pattern.compile(Pattern.quote(key))
    val matcher = pattern.matcher(spannableString)
    while(matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        if(color != null) {
            spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

/**
 * 文字部分染色
 */
fun TextView.foregroundColor(start: Int, end: Int, color: Int) {
    // Existing spans in the current text are kept; a range outside the text makes setSpan throw
    // IndexOutOfBoundsException.
    val spanStr = SpannableStringBuilder(text)
    val what = ForegroundColorSpan(color)
    spanStr.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spanStr
}

/**
 * 获取国际化文案
 */
fun String.i18n(): String {
    // The receiver is expected to be a JSON object keyed by language, e.g.
    // {"zh_CN":"…","en":"Hello"}. Non-JSON text fails toObj and is returned unchanged.
    val language = i18nLanguageGetter?.invoke() ?: "zh_CN"
    return this.toObj(HashMap::class.java, false)?.let {
        @Suppress("UNCHECKED_CAST")
        val map = it as HashMap<String, String?>
        var text = map[language]
        if(text.isNullOrBlank()) {
            // The fallback is the first value in HashMap order, which is unspecified, so with
            // several languages any of them may be chosen.
            text = map.values.firstOrNull()
        }
        if(text.isNullOrBlank()) {
            text = this
        }
        text
    } ?: this
}

/**
 * 获取设置语言
 */
fun language(): String {
    var language = Locale.getDefault().language
    // Only Chinese gets a region suffix. A Hant script gives zh_TW; a Hans script or country CN
    // gives zh_CN; any other case, such as zh with country HK, gives zh_TW. Other languages return
    // their bare code, such as "en".
    if(Locale.getDefault().language == "zh") { // 中文区分简体和繁体
        language += if(Locale.getDefault().script.lowercase(Locale.getDefault()).contains("hant")) {
            "_TW"
        } else if(Locale.getDefault().script.lowercase(Locale.getDefault()).contains("hans") || Locale.getDefault().country == "CN") {
            "_CN"
        } else {
            "_TW"
        }
    }
    return language
}

/**
 * 判断第三方忘记密码地址
 */
fun isForgetPasswordUrl(jsonObject: JSONObject?, url: String): String {
    // Both flags are computed before the null check. When jsonObject is null, they are both true,
    // but the plain url is still returned.
    val third = isThird(jsonObject)
    val fg = isForgetPassword(jsonObject)
    if(jsonObject != null) {
        val website = if(jsonObject.optBoolean("isUnifyLogin", false)) {
            if(jsonObject.has("user.unify.user.website.mobile")) {
                jsonObject.optString("user.unify.user.website.mobile", url)
            } else {
                url
            }
        } else {
            if(jsonObject.has("user.independent.inner.website.mobile")) {
                jsonObject.optString("user.independent.inner.website.mobile", url)
            } else {
                url
            }
        }
        // The configured website replaces url only when the login is third-party and password
        // recovery is enabled; a missing key falls back to url.
        if(third && fg) {
            return website
        }
    }
    return url
}

/**
 * 判断第三方
 */
fun isThird(jsonObject: JSONObject?): Boolean {
    if(jsonObject != null) {
        return if(jsonObject.optBoolean("isUnifyLogin", false)) {
            jsonObject.optBoolean("user.unify.user.third.system", false)
        } else {
            jsonObject.optBoolean("user.independent.inner.third.system", false)
        }
    }
    // With no configuration, a third-party login is assumed.
    return true
}

/**
 * 判断忘记密码
 */
fun isForgetPassword(jsonObject: JSONObject?, action: ((Boolean) -> Unit)? = null): Boolean {
    if(jsonObject != null) {
        return if(jsonObject.optBoolean("isUnifyLogin", false)) {
            // The callback reports whether the key exists, separately from its value; a missing
            // key means recovery is enabled (true).
            val has = jsonObject.has("user.unify.user.find.password")
            val ret = jsonObject.optBoolean("user.unify.user.find.password", true)
            action?.invoke(has)
            ret
        } else {
            val has = jsonObject.has("user.independent.inner.find.password")
            val ret = jsonObject.optBoolean("user.independent.inner.find.password", true)
            action?.invoke(has)
            ret
        }
    } else {
        action?.invoke(false)
        return true
    }
}

/**
 * 判断账号密码登录
 */
fun isPasswordLogin(jsonObject: JSONObject?): Boolean {
    if(jsonObject != null) {
        return if(jsonObject.optBoolean("isUnifyLogin", false)) {
            // In both branches, a missing key means username and password login is allowed, which
            // equals optBoolean's default of true.
            if(jsonObject.has("user.unify.user.username.login")) {
                jsonObject.optBoolean("user.unify.user.username.login", true)
            } else true
        } else {
            if(jsonObject.has("user.independent.inner.username.login")) {
                jsonObject.optBoolean("user.independent.inner.username.login", true)
            } else true
        }
    } else {
        return true
    }
}

/**
 * 判断 短信登录
 */
fun isSMSLogin(jsonObject: JSONObject?): Boolean {
    if(jsonObject != null) {
        val isUnifyLogin = jsonObject.optBoolean("isUnifyLogin", false)
        val domainName = jsonObject.optString("naturalTenantCode", "")
        // isUnifyLogin picks between the unify and independent key families, as in the other
        // checks; a missing flag means SMS login is allowed.
        return if(isUnifyLogin) {
            if(jsonObject.has("user.unify.user.sms.login")) {
                jsonObject.optBoolean("user.unify.user.sms.login", true)
            } else true
        } else {
            if(jsonObject.has("user.independent.inner.sms.login")) {
                jsonObject.optBoolean("user.independent.inner.sms.login", true)
            } else true
        }
    } else {
        return true
    }
}

/**
 * 判断注册或者切换
 */
fun isRegisterOrSwitch(jsonObject: JSONObject?, actionAll: ((Boolean) -> Unit)? = null) {
    if(jsonObject != null) {
        val isUnifyLogin = jsonObject.optBoolean("isUnifyLogin", false)
        val domainName = jsonObject.optString("naturalTenantCode", "")
        // Natural-member registration counts only when naturalTenantCode is non-empty; outside
        // registration does not depend on it.
        val natrualCode = domainName.isNotEmpty()
        isUnifyLogin.let {
            if(it) {
                val naturalRegister = natrualCode && jsonObject.optBoolean("user.unify.natural.member.register", false)
                val outsideRegister = jsonObject.optBoolean("user.unify.outside.member.register", false)
                // 只要打开任意一种注册入口都显示注册按钮
                actionAll?.invoke(naturalRegister || outsideRegister)
            } else {
                val naturalRegister = natrualCode && jsonObject.optBoolean("user.independent.natural.member.register", false)
                val outsideRegister = jsonObject.optBoolean("user.independent.outside.member.register", false)
                // 只要打开任意一种注册入口都显示注册按钮
                actionAll?.invoke(naturalRegister || outsideRegister)
            }
        }
    } else
        actionAll?.invoke(false)
}

/**
 * 判断注册或者切换
 */
fun isShowRegisterOrSwitch(
    jsonObject: JSONObject?,
    actionAll: ((Boolean) -> Unit)? = null,
    action: ((Boolean, Boolean, Boolean, Boolean) -> Unit)? = null
) {
    if(jsonObject != null) {
        // In the isStandard() case, only actionAll is invoked, and it is false unless unify login
        // has a register flag set. In the other case, only action is invoked.
        if(isStandard()) {
            val isUnifyLogin = jsonObject.optBoolean("isUnifyLogin", false)
            if(isUnifyLogin) {
                val naturalRegister = jsonObject.optBoolean("user.unify.natural.member.register", false)
                val outsideRegister = jsonObject.optBoolean("user.unify.outside.member.register", false)
                actionAll?.invoke(naturalRegister || outsideRegister)
            } else {
                actionAll?.invoke(false)
            }
        } else {
            action?.invoke(
                jsonObject.optBoolean("user.independent.outside.member.register", false),
                jsonObject.optBoolean("user.independent.natural.member.register", false),
                jsonObject.optBoolean("user.independent.outside.member.login", true),
                jsonObject.optBoolean("user.independent.natural.member.login", true)
            )
        }
    } else {
        // Without a configuration, registration is hidden and both logins are reported as allowed.
        actionAll?.invoke(false)
        action?.invoke(false, false, true, true)
    }
}


/**
 * 生成先缩小再恢复的缩放动画
 */
fun View.zoomTabLayout() {
    // Nine keyframes over 240 ms, about 30 ms per step, scale the view down to 80% and back to
    // full size on both axes.
    val values = floatArrayOf(1.0f, 0.95f, 0.9f, 0.85f, 0.80f, 0.85f, 0.9f, 0.95f, 1.0f)
    val holder1 = PropertyValuesHolder.ofFloat("scaleX", *values)
    val holder2 = PropertyValuesHolder.ofFloat("scaleY", *values)
    val animator = ObjectAnimator.ofPropertyValuesHolder(this, holder1, holder2)
    animator.duration = 240
    animator.start()
}

/**
 * Check then peek is not atomic; concurrent pops between the two calls can still make peek throw.
 */
fun <E : Any> Stack<E>.peekOrNull(): E? {
    if(size == 0) return null
    return peek()
}

fun <E : Any> Stack<E>.popOrNull(): E? {
    if(size == 0) return null
    return pop()
}

/**
 * Field-by-field reflective comparison using the receiver's own declared fields. If old is of
 * another class, reading its fields throws and the result is false.
 */
fun Any.equalTo(old: Any): Boolean {
    this::class.java.declaredFields.forEach {
        it.isAccessible = true
        val newValue = it.get(this)
        val oldValue: Any?
        try {
            oldValue = it.get(old)
        } catch(e: Exception) {
            return false
        }
        if(newValue != oldValue) {
            // Unequal strings and boxed primitives fail at once. Lists must match in size, and
            // their elements are compared pairwise with equalTo; any other value recurses with
            // equalTo. A null on either side counts as a mismatch.
            when(newValue) {
                is String, is Int, is Long, is Double, is Float, is Boolean -> {
                    return false
                }
                is List<*> -> {
                    val list = oldValue as? List<*>
                    if(list == null || newValue.size != list.size) { // size 不一致
                        return false
                    }
                    // A null element in the old list, or a null element in the new list, makes the
                    // lists unequal.
                    if(newValue.withIndex().any {
                            val value = list[it.index]
                            value == null || (it.value?.equalTo(value) != true)
                        }) {
                        return false
                    }
                }
                else -> {
                    if(oldValue == null || (newValue?.equalTo(oldValue) != true)) {
                        return false
                    }
                }
            }
        }
    }
    return true
}

/**
 * Accepts exactly 11 digits, where the first is 1 and the second is 3 to 9, with nothing before or
 * after.
 */
fun String.isMobileNumber(): Boolean = Pattern.compile("^(1[3-9]\\d{9})$").matcher(this).matches()

inline fun <T> T.nullIfNot(b: Boolean): T? {
    return if(b) this else null
}

fun <T> T?.nullTo(t: T): T {
    return this ?: t
}

/**
 * Used wherever keepNull is true; serializeNulls writes null fields as JSON null instead of
 * omitting them. Inner-class serialization is disabled, so instances of non-static inner classes
 * serialize as null.
 */
private val nullGson = GsonBuilder()
        .disableInnerClassSerialization()
        .serializeNulls()
        .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
        .registerTypeAdapter(JSONArray::class.java, JSONArrayAdapter())
        .registerTypeAdapter(Uri::class.java, UriAdapter())
        .create()

/**
 * Default instance that omits null fields; it shares the JSONObject, JSONArray and Uri adapters
 * with nullGson, so both read and write those types the same way.
 */
val gson = GsonBuilder()
        .disableInnerClassSerialization()
        .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
        .registerTypeAdapter(JSONArray::class.java, JSONArrayAdapter())
        .registerTypeAdapter(Uri::class.java, UriAdapter())
        .create()
