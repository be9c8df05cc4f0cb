package com.rentedex.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.rentedex.common.log.LogFormat
import com.rentedex.common.log.logStack
import java.io.File
import java.lang.reflect.Type
import java.text.SimpleDateFormat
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

private const val fileNameSpecialRegEx = "[\n\\\\/:*?<>|]"

private var i18nLanguageGetter: (() -> String)? = null

/**
 * Theme colour values by key, filled from the skin file; getVarColor reads them.
 */
val themeColorValues = HashMap<String, Any?>()

fun setI18nLanguageGetter(getter: () -> String) {
    i18nLanguageGetter = getter
}

// ---------------------------------------------------------------- dates

fun String.getTime(format: String = "yyyy-MM-dd HH:mm:ss", timeZone: TimeZone = TimeZone.getDefault()): Long {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = timeZone
    // SimpleDateFormat.parse throws on text that does not match the format; only a null result
    // maps to 0.
    return dateFormat.parse(this)?.time ?: 0
}

@JvmName("getTimeOf")
fun getTime(text: String, format: String = "yyyy-MM-dd HH:mm:ss") = text.getTime(format)

@JvmOverloads
fun Long.formatDate(format: String = "yyyy-MM-dd HH:mm:ss", timeZone: TimeZone = TimeZone.getDefault()): String {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = timeZone
    return dateFormat.format(Date(this))
}

@JvmName("formatDateOf")
fun formatDate(time: Long, format: String = "yyyy-MM-dd HH:mm:ss") = time.formatDate(format)

/**
 * Message time: HH:mm today, MM-dd HH:mm earlier this year, the full date before that.
 */
fun formatMessageDate(time: Long): String {
    val now = Calendar.getInstance()
    val then = Calendar.getInstance().apply { timeInMillis = time }
    return when {
        now[Calendar.YEAR] != then[Calendar.YEAR] -> time.formatDate("yyyy-MM-dd HH:mm")
        now[Calendar.DAY_OF_YEAR] != then[Calendar.DAY_OF_YEAR] -> time.formatDate("MM-dd HH:mm")
        else -> time.formatDate("HH:mm")
    }
}

/**
 * Midnight of the same day in the default time zone.
 */
fun Long.toStart(): Long = formatDate("yyyy-MM-dd").getTime("yyyy-MM-dd")

/**
 * End of day is 23:59:59.000, so the last second's milliseconds fall outside.
 */
fun Long.toEnd(): Long = (formatDate("yyyy-MM-dd") + " 23:59:59").getTime("yyyy-MM-dd HH:mm:ss")

/**
 * Week numbering follows the default locale's first day of the week.
 */
fun Long.getWeek(): Int = Calendar.getInstance().apply {
    timeInMillis = this@getWeek
}.get(Calendar.WEEK_OF_MONTH)

/**
 * 时间增加几天，时间用时间戳
 */
fun getTimePlusDay(time: Long, num: Int): Long = Calendar.getInstance().apply {
    timeInMillis = time
    add(Calendar.DATE, num)
}.timeInMillis

/**
 * 比较两个时间距离天数: calendar days from oldDate to time in the default time zone, negative when
 * oldDate is later.
 */
fun differentDays(time: Long, oldDate: Long): Int {
    val calendar1 = Calendar.getInstance().apply { timeInMillis = oldDate }
    val calendar2 = Calendar.getInstance().apply { timeInMillis = time }
    val day1 = calendar1.get(Calendar.DAY_OF_YEAR)
    val day2 = calendar2.get(Calendar.DAY_OF_YEAR)
    val year1 = calendar1.get(Calendar.YEAR)
    val year2 = calendar2.get(Calendar.YEAR)
    // Across years the full length of each year from year1 up to year2 is added, then the
    // day-of-year difference.
    var timeDistance = 0
    for (i in year1 until year2) {
        timeDistance += if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) 366 else 365
    }
    return timeDistance + (day2 - day1)
}

/**
 * 判断 [time] 是否在时间范围内
 * @param lastTime 0 代表只传开始结束日期
 * @param intervalType SINGLE, EVERY_DAY, TWO_DAY ... SIX_DAY, anything else counts as a week
 */
fun timeSlot(time: Long, lastTime: Long, startTime: Long, endTime: Long, intervalType: String): Boolean {
    // Both bounds zero, or an empty or inverted range, never match for any interval type.
    if (startTime == 0L && endTime == 0L) return false
    if (startTime >= endTime) return false
    if (intervalType == "SINGLE") {
        // A SINGLE slot matches only while lastTime is 0.
        return lastTime <= 0 && startTime <= time && time <= endTime
    }
    if (startTime == 0L || endTime == 0L) return false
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
    // The window shifts by the whole days from startTime to one interval past lastTimeTamp.
    val days = differentDays(getTimePlusDay(lastTimeTamp, interval), startTime)
    return getTimePlusDay(startTime, days) <= time && time <= getTimePlusDay(endTime, days)
}

// ---------------------------------------------------------------- strings

fun String.replaceBlank(): String = Pattern.compile("\\s*|\t|\r|\n").matcher(this).replaceAll("")

/**
 * A null receiver gives the four-letter string "null", which nullAsEmpty treats as empty.
 */
fun String?.removeFileScheme(): String = this?.let {
    if (it.startsWith("file://")) it.replaceFirst("file://", "") else it
} ?: "null"

@JvmName("removeFileSchemeOf")
fun removeFileScheme(path: String?) = path.removeFileScheme()

/**
 * "var(--key, default)" looks up key in themeColorValues; plain colour strings are returned unchanged.
 */
fun String.getVarColor(): String {
    if (startsWith("var(")) {
        val defaultColor = substring(indexOf(" ") + 1, lastIndexOf(")"))
        val key = substring(indexOf("--") + 2, indexOf(","))
        return themeColorValues[key]?.toString() ?: defaultColor
    }
    return this
}

/**
 * Parses #rgb, #argb/#rgba, #aarrggbb/#rrggbbaa, rgb() and rgba() and var(); [alpha] (two hex digits)
 * replaces the colour's own alpha. [type] 默认为 ARGB. A null receiver or a parse failure gives 0.
 */
@JvmOverloads
fun String?.parseColor(alpha: String? = null, type: String = ColorType.TYPE_ARGB): Int = tryCatch {
    val colorStr = this?.getVarColor() ?: return@tryCatch 0
    fun String.pad() = if (length < 2) "0$this" else this
    when {
        colorStr.startsWith("rgb") -> {
            val rgb = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.indexOf(")")).split(",")
            fun String.hex() = trim().toInt().toString(16).pad()
            // A fourth rgba component is a 0..1 fraction scaled to 0..255; an explicit alpha wins.
            val a = alpha ?: if (rgb.size > 3) rgb[3].trim().toFloat().times(255).toInt().toString(16).pad() else "ff"
            Color.parseColor("#$a${rgb[0].hex()}${rgb[1].hex()}${rgb[2].hex()}")
        }
        // 将 #rgb 转换成 #aarrggbb
        colorStr.startsWith("#") && colorStr.length == 4 ->
            Color.parseColor("#" + (alpha ?: "") + colorStr[1] + colorStr[1] + colorStr[2] + colorStr[2] + colorStr[3] + colorStr[3])
        // 我们优先使用argb类型，因此需要将rgba => argb
        type == ColorType.TYPE_RGBA && colorStr.length == 9 ->
            Color.parseColor("#" + (alpha ?: colorStr.substring(7)) + colorStr.substring(1, 7))
        type == ColorType.TYPE_RGBA && colorStr.length == 5 ->
            Color.parseColor("#" + (alpha ?: "" + colorStr[4] + colorStr[4]) + colorStr[1] + colorStr[1] + colorStr[2] + colorStr[2] + colorStr[3] + colorStr[3])
        colorStr.length == 9 -> Color.parseColor("#" + (alpha ?: colorStr.substring(1, 3)) + colorStr.substring(3))
        colorStr.length == 5 ->
            Color.parseColor("#" + (alpha ?: "" + colorStr[1] + colorStr[1]) + colorStr[2] + colorStr[2] + colorStr[3] + colorStr[3] + colorStr[4] + colorStr[4])
        alpha != null && colorStr.startsWith("#") && colorStr.length == 7 -> Color.parseColor("#" + alpha + colorStr.substring(1))
        else -> Color.parseColor(colorStr)
    }
} ?: 0

@JvmName("parseColorOf")
fun parseColor(color: String?, alpha: String? = null, type: String = ColorType.TYPE_ARGB) = color.parseColor(alpha, type)

/**
 * The colour as "#aarrggbb".
 */
val Int.hex: String
    get() = "#" + String.format("%08x", this)

/**
 * 取 scheme://authority
 */
fun Uri.origin() = "$scheme://$authority"

@JvmName("originOf")
fun origin(uri: Uri) = uri.origin()

/**
 * 小于10的数字在前面补零; negatives stay as they are.
 */
fun Int.zeroFormat(): String = if (this in 0..9) "0$this" else "$this"

fun String.zeroFormat(): String = if (length == 1) "0$this" else this

/**
 * 对于https 移除 :443, http 移除 :80
 */
fun String.normalPort(): String = when {
    startsWith("https") -> replaceFirst(Regex(":443(?![0-9])"), "")
    startsWith("http") -> replaceFirst(Regex(":80(?![0-9])"), "")
    else -> this
}

@JvmName("normalPortOf")
fun normalPort(url: String) = url.normalPort()

/**
 * 正则将 换行\/:*?<>| 替换为 target
 */
@JvmOverloads
fun String.replaceSpecialCharacters(target: String = "_"): String =
    Pattern.compile(fileNameSpecialRegEx).matcher(this).replaceAll(target)

fun String?.nullAsEmpty(): String = if (this == null || this == "null") "" else this

/**
 * 空或blank字符串返回 default()
 */
fun String?.ifBlankOrNull(default: () -> String): String = if (!isNullOrBlank()) this else default()

/**
 * blank字符串或者“null”返回null
 */
fun String?.blankOrNullStrAsNull(): String? = if (this != null && !isBlank() && lowercase() != "null") this else null

@JvmName("blankOrNullStrAsNullOf")
fun blankOrNullStrAsNull(text: String?) = text.blankOrNullStrAsNull()

fun String?.blankAsNull(): String? = if (isNullOrBlank()) null else this

@JvmName("blankAsNullOf")
fun blankAsNull(text: String?) = text.blankAsNull()

fun Int.zeroAsNull(): Int? = if (this == 0) null else this

fun Long.zeroAsNull(): Long? = if (this == 0L) null else this

@JvmName("zeroAsNullOf")
fun zeroAsNull(value: Long) = value.zeroAsNull()

/**
 * Rich-text image urls come HTML-escaped; this restores the query separators.
 */
fun String.urlReplace(): String = replace("&amp;", "&")

/**
 * The address a top-bar menu item opens; [title] is the item's shown name.
 */
fun menuUrl(title: String, url: String): String = url

inline fun <T> T.nullIfNot(b: Boolean): T? = if (b) this else null

fun <T> T?.nullTo(t: T): T = this ?: t

// ---------------------------------------------------------------- json

/**
 * Strings are returned as they are; maps and lists of JSONObject go through org.json. A Gson
 * failure returns "".
 */
fun Any?.toJson(keepNull: Boolean = false): String {
    if (this is String) return this
    if (this is Map<*, *>) return toJSONObject().toJson(keepNull)
    if (this is List<*> && getOrNull(0) is JSONObject) {
        val jsonArray = JSONArray()
        for (item in this) jsonArray.put(item)
        return jsonArray.toJson()
    }
    return try {
        (if (keepNull) nullGson else gson).toJson(this)
    } catch (e: Exception) {
        ""
    }
}

@JvmName("toJsonOf")
fun toJson(any: Any?, keepNull: Boolean = false) = any.toJson(keepNull)

fun Any?.toFormattedJson() = LogFormat.formatJson(toJson())

/**
 * Nested maps are sorted too; keys must be comparable with each other.
 */
@Suppress("UNCHECKED_CAST")
fun <V> Map<String, V>.toAllSortedMap(): SortedMap<String, V> = toAllSortedMapInternal(this) as SortedMap<String, V>

private fun toAllSortedMapInternal(map: Map<*, *>): SortedMap<*, *> {
    val sortedMap = TreeMap<Any?, Any?>(map)
    // Replacing the value of an existing key is not a structural change, so it is allowed here.
    sortedMap.forEach { (key, value) ->
        if (value is Map<*, *>) sortedMap[key] = toAllSortedMapInternal(value)
    }
    return sortedMap
}

/**
 * Goes through a JSON string and a raw HashMap, so Gson turns JSON numbers into Double. A null
 * or unparsable object yields an empty map.
 */
@Suppress("UNCHECKED_CAST")
fun JSONObject?.toMap(keepNull: Boolean = false): HashMap<String, Any?> =
    (toJson(keepNull).toObj(HashMap::class.java, keepNull) as HashMap<String, Any?>?) ?: hashMapOf()

@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.forEach(action: (T) -> Unit) {
    for (i in 0 until length()) action(get(i) as T)
}

/**
 * The form an untyped lambda takes: each element as it is; a loop over objects names JSONObject.
 */
@JvmName("forEachElement")
fun JSONArray.forEach(action: (Any) -> Unit) = forEach<Any>(action)

@Suppress("UNCHECKED_CAST")
fun <T> JSONArray.forEachIndexed(action: (Int, T) -> Unit) {
    for (i in 0 until length()) action(i, get(i) as T)
}

@JvmName("forEachIndexedObject")
fun JSONArray.forEachIndexed(action: (Int, JSONObject) -> Unit) = forEachIndexed<JSONObject>(action)

/**
 * Over an array of strings, such as share keys.
 */
@JvmName("forEachIndexedOf")
fun forEachIndexed(array: JSONArray, action: (Int, String) -> Unit) = array.forEachIndexed<String>(action)

/**
 * Only a result of exactly true ends the walk early.
 */
inline fun JSONArray.forEachObj(action: (JSONObject) -> Any?) {
    for (i in 0 until length()) {
        if (true == action(getJSONObject(i))) break
    }
}

/**
 * JSONArray 的 map 转换
 */
fun <T, R> JSONArray.map(action: (T) -> R): List<R> {
    val list = arrayListOf<R>()
    forEach<T> { list.add(action(it)) }
    return list
}

@JvmName("mapObject")
fun <R> JSONArray.map(action: (JSONObject) -> R): List<R> = map<JSONObject, R>(action)

@JvmName("mapOf")
fun <R> map(array: JSONArray, action: (String) -> R): List<R> = array.map<String, R>(action)

@JvmOverloads
fun <T> String?.toObj(clz: Class<T>, keepNull: Boolean = false): T? = try {
    this?.toObjOrThrow(clz, keepNull)
} catch (e: Exception) {
    null
}

@JvmOverloads
fun <T> String?.toObj(type: Type, keepNull: Boolean = false): T? = try {
    this?.toObjOrThrow<T>(type, keepNull)
} catch (e: Exception) {
    null
}

inline fun <reified T> String?.toObj(keepNull: Boolean = false): T? = toObj(T::class.java, keepNull)

inline fun <reified T> toObj(text: String?): T? = text.toObj(T::class.java, false)

@JvmName("toObjOf")
fun <T> toObj(text: String?, clz: Class<T>, keepNull: Boolean = false) = text.toObj(clz, keepNull)

/**
 * 强制转换成目标类型，遇到无法转换的情况抛出异常
 */
@JvmOverloads
fun <T> String.toObjOrThrow(clz: Class<T>, keepNull: Boolean = false): T = (if (keepNull) nullGson else gson).fromJson(this, clz)

@JvmOverloads
fun <T> String.toObjOrThrow(type: Type, keepNull: Boolean = false): T = (if (keepNull) nullGson else gson).fromJson(this, type)

fun <T> JsonElement.toObjOrThrow(clz: Class<T>, keepNull: Boolean = false): T = (if (keepNull) nullGson else gson).fromJson(this, clz)

@JvmName("toObjOrThrowOf")
fun <T> toObjOrThrow(element: JsonElement, clz: Class<T>) = element.toObjOrThrow(clz)

inline fun <reified T> toTypeObj(): Type = object : TypeToken<T>() {}.type

fun <T> String.toTypeObj(type: Type): T? = try {
    toObjOrThrow<T>(type)
} catch (e: Exception) {
    e.logStack()
    null
}

fun String?.toJSONObject(): JSONObject = try {
    JSONObject(this ?: "")
} catch (e: Exception) {
    JSONObject()
}

@JvmName("toJSONObjectOf")
fun toJSONObject(text: String?) = text.toJSONObject()

fun Map<*, *>.toJSONObject(): JSONObject = JSONObject(this)

@JvmName("toJSONObjectOfMap")
fun toJSONObject(map: Map<*, *>) = map.toJSONObject()

fun String?.toJSONObjectOrNull(): JSONObject? = this?.let {
    try {
        JSONObject(it)
    } catch (e: Exception) {
        null
    }
}

@JvmName("toJSONObjectOrNullOf")
fun toJSONObjectOrNull(text: String?) = text.toJSONObjectOrNull()

fun String?.toJSONArray(): JSONArray = try {
    JSONArray(this ?: "")
} catch (e: Exception) {
    JSONArray()
}

fun String?.toJSONArrayOrNull(): JSONArray? = this?.let {
    try {
        JSONArray(it)
    } catch (e: Exception) {
        null
    }
}

@JvmName("toJSONArrayOrNullOf")
fun toJSONArrayOrNull(text: String?) = text.toJSONArrayOrNull()

/**
 * Writes null fields; it shares the adapters of gson.
 */
private val nullGson = GsonBuilder()
    .disableInnerClassSerialization()
    .serializeNulls()
    .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
    .registerTypeAdapter(JSONArray::class.java, JSONArrayAdapter())
    .registerTypeAdapter(Uri::class.java, UriAdapter())
    .create()

val gson = GsonBuilder()
    .disableInnerClassSerialization()
    .registerTypeAdapter(JSONObject::class.java, JSONObjectAdapter())
    .registerTypeAdapter(JSONArray::class.java, JSONArrayAdapter())
    .registerTypeAdapter(Uri::class.java, UriAdapter())
    .create()

// ---------------------------------------------------------------- collections

/**
 * Returns the same instance when it is already an ArrayList, so changes reach the original.
 */
fun <T> List<T>.toArrayList(): ArrayList<T> = (this as? ArrayList<T>) ?: ArrayList(this)

@Suppress("UNCHECKED_CAST")
fun <T : Copyable> deepCopy(list: List<T>): ArrayList<T> = list.mapTo(ArrayList()) { it.copy() as T }

fun <E : Any> Stack<E>.peekOrNull(): E? = if (isEmpty()) null else peek()

fun <E : Any> Stack<E>.popOrNull(): E? = if (isEmpty()) null else pop()

/**
 * action 返回true 移除. Locks on the collection; CopyOnWriteArrayList iterates a snapshot, other
 * collections remove through the iterator.
 */
fun <E> Collection<E>.removeAt(action: (E) -> Boolean): Boolean {
    var flag = false
    synchronized(this) {
        if (this is CopyOnWriteArrayList<E>) {
            for (item in this) {
                if (action(item)) {
                    remove(item)
                    flag = true
                }
            }
        } else {
            val iter = iterator() as? MutableIterator<E>
            while (iter != null && iter.hasNext()) {
                if (action(iter.next())) {
                    iter.remove()
                    flag = true
                }
            }
        }
    }
    return flag
}

inline fun <K, V> MutableMap<K, V>.removeAt(action: (Map.Entry<K, V>) -> Boolean): Boolean {
    // Keys are collected first, because removing while iterating would throw.
    val keys = filter(action).keys
    keys.forEach { remove(it) }
    return keys.isNotEmpty()
}

/**
 * action 返回true 移除
 */
fun <E> Collection<E>.forEachOnce(action: (E) -> Boolean) {
    removeAt(action)
}

fun File.deleteDir(includeRoot: Boolean = true) {
    // listFiles is null for a non-directory or an unreadable one; subdirectories always go.
    listFiles()?.forEach { if (it.isFile) it.delete() else it.deleteDir() }
    if (includeRoot) delete()
}

@JvmName("deleteDirOf")
fun deleteDir(file: File, includeRoot: Boolean = true) = file.deleteDir(includeRoot)

// ---------------------------------------------------------------- timing

/**
 * Catches Exception only, so Errors still propagate.
 */
fun <T> tryCatch(action: () -> T): T? = try {
    action()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**
 * Runs [block] after [time] ms. The wait runs in GlobalScope; with a [scope] dispatcher the block is
 * launched there, in the [owner]'s lifecycleScope when there is one, else it runs on the main thread.
 * Cancelling the Job before the wait ends skips the block.
 */
fun Any.delay(time: Long, scope: CoroutineDispatcher? = null, owner: LifecycleOwner? = this as? LifecycleOwner, block: () -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Default) {
        kotlinx.coroutines.delay(time)
        if (isActive) {
            if (scope != null) {
                (owner?.lifecycleScope ?: GlobalScope).launch(scope) { block() }
            } else {
                withContext(Dispatchers.Main) { block() }
            }
        }
    }
}

@JvmName("delayOn")
fun delay(receiver: Any, time: Long, scope: CoroutineDispatcher? = null, owner: LifecycleOwner? = receiver as? LifecycleOwner, block: () -> Unit) =
    receiver.delay(time, scope, owner, block)

/**
 * Calls [action] every [t] ms with the loop count until it returns exactly true. Without
 * [immediately] the first call comes one period in with 1. The loop runs in [lifeCycle]'s
 * lifecycleScope when there is one, so it stops with that lifecycle.
 */
fun Any.interval(t: Long, dispatcher: CoroutineDispatcher? = null, immediately: Boolean = false, lifeCycle: LifecycleOwner? = this as? LifecycleOwner, action: (loop: Int) -> Any?): Job {
    val scope = lifeCycle?.lifecycleScope ?: GlobalScope
    return scope.launch(Dispatchers.Default) {
        var id = 0
        var stop = false
        while (!stop && id < Int.MAX_VALUE) {
            if (immediately || id > 0) {
                stop = if (dispatcher != null) {
                    withContext(scope.coroutineContext + dispatcher) { action(id) == true }
                } else {
                    action(id) == true
                }
            }
            id += 1
            if (!stop) kotlinx.coroutines.delay(t)
        }
    }
}

/**
 * 多次调用控制, keyed by the receiver: throttle 间隔内只执行第一次, debounce 间隔内只执行最后一次
 */
private val throttleMap = hashMapOf<Any, Job>()
private val debounceMap = hashMapOf<Any, () -> Unit>()
private val immediatelyMap = hashMapOf<Any, Long>()
private val immediatelyDelayMap = hashMapOf<Any, Job>()

fun Any.throttle(millisecond: Long = 300, lifecycleOwner: LifecycleOwner? = null, action: () -> Unit) {
    synchronized(this) {
        if (throttleMap[this] == null) {
            action()
            throttleMap[this] = delay(millisecond, owner = lifecycleOwner) {
                synchronized(this) { throttleMap.remove(this) }
            }
        }
    }
}

/**
 * With no timer pending the call may run at once (when [immediatelyIfIdle] and the last flush was
 * more than [interval] ago); otherwise the action is held and the last one runs when the timer,
 * started by the first call of a burst, fires.
 */
fun Any.debounce(interval: Long = 300, lifecycleOwner: LifecycleOwner? = null, immediatelyIfIdle: Boolean = true, action: () -> Unit) {
    val key = this
    synchronized(key) {
        if (throttleMap[key] != null) {
            debounceMap[key] = action
            return
        }
        if (immediatelyIfIdle && (immediatelyMap[key] ?: 0L) + interval < System.currentTimeMillis()) {
            debounceMap.remove(key)
            action()
        } else {
            debounceMap[key] = action
            // the new timer runs the held call: the quiet gap's end no longer drops it
            immediatelyDelayMap.remove(key)?.cancel()
        }
        throttleMap[key] = delay(interval, owner = lifecycleOwner) {
            synchronized(key) {
                debounceMap.remove(key)?.invoke()
                throttleMap.remove(key)
                if (immediatelyIfIdle) {
                    immediatelyMap[key] = System.currentTimeMillis()
                    immediatelyDelayMap[key]?.cancel()
                    // Clears what the quiet gap holds when no new timer took it.
                    immediatelyDelayMap[key] = key.delay(interval) { debounceMap.remove(key) }
                }
            }
        }
    }
}

@JvmName("debounceOn")
fun debounce(receiver: Any, interval: Long = 300, lifecycleOwner: LifecycleOwner? = null, immediatelyIfIdle: Boolean = true, action: () -> Unit) =
    receiver.debounce(interval, lifecycleOwner, immediatelyIfIdle, action)

// ---------------------------------------------------------------- i18n

/**
 * The receiver is a JSON map of language code to text. The lookup tries the current language,
 * then the first value, then the raw string; a non-JSON receiver comes back unchanged.
 */
fun String.i18n(): String {
    val language = i18nLanguageGetter?.invoke() ?: "zh_CN"
    @Suppress("UNCHECKED_CAST")
    val map = toObj(HashMap::class.java, false) as HashMap<String, Any?>? ?: return this
    return map[language]?.toString()?.ifBlank { null }
        ?: map.values.firstOrNull()?.toString()?.ifBlank { null }
        ?: this
}

@JvmName("i18nOf")
fun i18n(text: String?) = text?.i18n() ?: ""

/**
 * 获取设置语言: zh_TW for Traditional script, zh_CN for Simplified script or country CN, other
 * Chinese zh_TW; other languages give the bare code, such as "en".
 */
fun language(): String {
    val locale = Locale.getDefault()
    if (locale.language != "zh") return locale.language
    val script = locale.script.lowercase(locale)
    return locale.language + if (!script.contains("hant") && (script.contains("hans") || locale.country == "CN")) "_CN" else "_TW"
}

// ---------------------------------------------------------------- login settings (JSON config)

private fun JSONObject.loginFlag(key: String, default: Boolean): Boolean {
    val prefix = if (optBoolean("isUnifyLogin", false)) "user.unify.user." else "user.independent.inner."
    return optBoolean(prefix + key, default)
}

/**
 * 第三方忘记密码地址: the configured website replaces url only when the login is third-party and
 * allows password recovery.
 */
fun JSONObject?.isForgetPasswordUrl(url: String): String {
    if (this == null) return url
    val key = if (optBoolean("isUnifyLogin", false)) "user.unify.user.website.mobile" else "user.independent.inner.website.mobile"
    // With no config, third-party is assumed.
    return if (loginFlag("third.system", false) && isForgetPassword()) optString(key, url) else url
}

/**
 * 判断忘记密码: action receives whether the key is present; a missing key allows recovery.
 */
fun JSONObject?.isForgetPassword(action: ((Boolean) -> Unit)? = null): Boolean {
    if (this == null) {
        action?.invoke(false)
        return true
    }
    val key = if (optBoolean("isUnifyLogin", false)) "user.unify.user.find.password" else "user.independent.inner.find.password"
    action?.invoke(has(key))
    return optBoolean(key, true)
}

/**
 * 判断账号密码登录
 */
fun JSONObject?.isPasswordLogin(): Boolean = this?.loginFlag("username.login", true) ?: true

/**
 * 判断 短信登录
 */
fun JSONObject?.isSMSLogin(): Boolean = this?.loginFlag("sms.login", true) ?: true

/**
 * 判断注册: 只要打开任意一种注册入口都显示注册按钮; natural-member registration counts only with a
 * naturalTenantCode.
 */
fun JSONObject?.isRegisterOrSwitch(actionAll: ((Boolean) -> Unit)? = null) {
    if (this == null) {
        actionAll?.invoke(false)
        return
    }
    val prefix = if (optBoolean("isUnifyLogin", false)) "user.unify." else "user.independent."
    val natural = optString("naturalTenantCode", "").isNotEmpty() && optBoolean(prefix + "natural.member.register", false)
    actionAll?.invoke(natural || optBoolean(prefix + "outside.member.register", false))
}

// ---------------------------------------------------------------- views and device

private var soundTime = 0L

/**
 * Plays the notification sound at most once per 500 ms across the whole process.
 */
fun sendSound(context: Context) {
    if (System.currentTimeMillis() - soundTime > 500) {
        val r = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) r?.isLooping = false
        if (r != null && !r.isPlaying) r.play()
        soundTime = System.currentTimeMillis()
    }
}

@Suppress("DEPRECATION")
fun sendVibrate(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(200)
    }
}

/**
 * Fades the background colour from [from] to [to] over [duration] ms, then calls [end].
 */
fun View.anim(duration: Long, @ColorInt from: Int, @ColorInt to: Int, end: (() -> Unit)? = null) {
    ValueAnimator.ofArgb(from, to).apply {
        this.duration = duration
        addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                end?.invoke()
            }
        })
        start()
    }
}

@JvmName("animOf")
fun anim(view: View, duration: Long, @ColorInt from: Int, @ColorInt to: Int, end: (() -> Unit)? = null) = view.anim(duration, from, to, end)

/**
 * Turns web addresses and phone numbers in the text into URLSpans, drawn without underline and in
 * [color] when given; read them back through urls.
 */
fun TextView.autoLink(@ColorInt color: Int? = null) {
    val spannable = SpannableString(text)
    Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.removeSpan(span)
        spannable.setSpan(object : URLSpan(span.url) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                color?.let { ds.color = it }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(spannable, TextView.BufferType.SPANNABLE)
}

/**
 * 寻找文字中指定字符并染色: the key is matched literally, in bold and [color] when given. Blank text
 * gives an empty string.
 */
fun matcherSearchText(textView: TextView, text: String?, key: String, @ColorInt color: Int? = null): SpannableString {
    if (text.isNullOrBlank()) return SpannableString("")
    val spannableString = SpannableString(text)
    val matcher = Pattern.compile(Pattern.quote(key)).matcher(spannableString)
    while (matcher.find()) {
        color?.let { spannableString.setSpan(ForegroundColorSpan(it), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        spannableString.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}
