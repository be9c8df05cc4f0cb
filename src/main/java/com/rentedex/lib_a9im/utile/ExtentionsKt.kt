/*
 * Supplies view extensions and data-binding adapters for the IM screens: it renders a pinned
 * message into a FrameLayout, resolves a conversation's display name and icon, draws letter
 * avatars, and loads images through Glide. Avatar loading runs loadHeadById, then
 * conversationIconTitle, then glideA9HeadFile, then glideA9File. For a server storage key,
 * glideA9File first checks requestCache, then tries base64 image data, then an SVG by name, a full
 * download or a thumbnail. Async results are delivered through flowIfTagNotChange, keyed by a tag
 * stored under FLOW_TAG on the view. Drawn avatars are kept in two LruCaches of soft references.
 * getParseCard separately turns an AppMsg into a nested JSON card layout of div, text, button and
 * divider nodes.
 */
@file:JvmName("ExtentionsKt")

package com.rentedex.lib_a9im.utile

import app.LocalFileChecker
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.flowIfTagNotChange
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.glide
import com.rentedex.common.android.padding
import com.rentedex.common.android.setOval
import com.rentedex.common.img.RoundTransform
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.Resolver
import com.rentedex.common.utils.VideoUtil
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.forEach
import com.rentedex.common.utils.forEachObj
import com.rentedex.common.utils.nullAsEmpty
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toJSONArray
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.im.adapter.MessageAdapter
import com.rentedex.im.conversation.RongGroupConversationOperator
import com.rentedex.im.msg.AppMsg
import com.rentedex.im.msg.Content
import com.rentedex.im.msg.GifMsg
import com.rentedex.im.msg.ImageMsg
import com.rentedex.im.msg.Msg
import com.rentedex.im.msg.TextMsg
import com.rentedex.im.msg.VideoMsg
import com.rentedex.im.msg.store
import com.rentedex.im.msg.storeAndRefresh
import com.rentedex.im.provider.BaseProvider
import com.rentedex.im.provider.GroupTopOtherMsgProvider
import com.rentedex.im.provider.GroupTopTextProvider
import com.rentedex.im.provider.ImageMsgProvider
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.conversation.dao.model.ConversationIcon
import com.rentedex.lib_a9im.widget.Avatar
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import io.rong.IMKitRequest
import io.rong.common.FileUtils
import io.rong.message.ImageMessageHandler
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.ref.SoftReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import okhttp3.internal.toHexString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shared by both glideA9File overloads. It maps a storage key, URL or base64 string to a local
 * file path. LruCache counts one unit per entry by default, so it keeps the 300 most recently used
 * keys. Entries are written after a download, a thumbnail fetch or a base64 decode. An entry is
 * removed when LocalFileChecker rejects its path.
 */
val requestCache = LruCache<String, String>(300) // 当图片url对应的缓存实体

/**
 * Picks a text provider for TextMsg content and a generic provider for every other content. It
 * inflates the provider's view, attaches it to this layout and binds the message without sender or
 * reply details. It returns the attached view; showImage is only wired into the non-text provider.
 */
fun FrameLayout.addView(msg: MessageAdapter.MsgInfoUI, oper: RongGroupConversationOperator?, showImage: (() -> Unit)? = null): View {
    val provider: BaseProvider<*, *>
    if (msg.data.content is TextMsg) {
        provider = GroupTopTextProvider(msg.data.senderUserId)
    } else {
        provider = GroupTopOtherMsgProvider(msg.data.senderUserId) { showImage?.invoke() }
    }
    // Both flags are switched off before the view is created, so the pinned copy offers no reply
    // click and no send-error state.
    provider.canClickReply = false
    provider.canSedError = false


    val view = provider.onCreateView(this)
    addView(view)
    // 置顶展示时暂时隐藏发送者和引用信息
    val sender = msg.data.senderUserId
    // The message object is shared with the caller, so sender and replyInfo are saved and restored
    // after onBindView. If they were not restored, the original list item would lose its sender
    // and quote.
    msg.data.senderUserId = ""
    val reply = msg.data.content.replyInfo
    msg.data.content.replyInfo = null
    // The operator is stored on the view before binding, so it is already present when onBindView
    // runs.
    view.setTag(R.id.conversation_tag, oper)
    provider.onBindView(view, msg, false)
    msg.data.senderUserId = sender
    msg.data.content.replyInfo = reply

    return view
}

/**
 * With requireAll = false, any of the three attributes may be absent. A missing type falls back to
 * User and a missing changeMe to false before calling loadHeadById.
 */
@BindingAdapter(requireAll = false, value = ["avatarId", "avatarType", "changeMe"])
fun Avatar.avatar(
    avatarId: String,
    type: Role.TYPE? = null,
    changeMe: Boolean? = null
) {
    //type.value 显式调用：防止 type 参数为 null 类型
    this.loadHeadById(avatarId, type?.value ?: Role.TYPE.User.value, changeMe ?: false)
}

/**
 * Re-fetches app, group or user info from the server, chosen by type; a null type takes the user
 * branch. RongUtile then updates the matching cache with the force flag set. catch {} swallows
 * request errors, and the last next {} maps the result to Unit so callers only see completion.
 */
fun clearHeadCache(id: String, type: Role.TYPE? = null): FlowAble<Unit> {
    return when (type) {
        Role.TYPE.A9 -> IMRequests.getAppInfoById(id).catch { }.next { RongUtile.updateAppCache(it, true) }
        Role.TYPE.Group -> IMRequests.getGroupInfoByServer(id).catch { }.next { RongUtile.updateGroupCache(it, true) }
        else -> IMRequests.getUserInfoByServer(id).catch { }.next { RongUtile.updateUserCache(it, true) }
    }.next { }
}

/**
 * Leaves the TabLayout with no tab selected by clearing the private selectedTab field through
 * reflection and moving the indicator to position -1. Any reflection or invocation failure is
 * caught and only logged, leaving the tabs as they were from that step on.
 */
fun TabLayout.clearSelectedStates() {
    try {
        val tabLayout = javaClass // TabLayout 类的 Class 对象

        // 访问字段 selectedTab
        val selectedTabField = tabLayout.getDeclaredField("selectedTab")
        selectedTabField.isAccessible = true

        // The selected position is read while selectedTab is still set, so the correct tab view is
        // unselected before the field is nulled.
        getTabAt(selectedTabPosition)?.view?.isSelected = false


        selectedTabField.set(this, null)
        selectTab(null)

        // 访问字段 slidingTabIndicator
        val slidingTabIndicatorField = tabLayout.getDeclaredField("slidingTabIndicator")
        slidingTabIndicatorField.isAccessible = true

        // slidingTabIndicator is fetched as a plain Object, and its own class is searched for the
        // private method. The method lookup therefore depends on the runtime class of that field.
        val slidingTabIndicator = slidingTabIndicatorField[this]

        // 调用方法 setIndicatorPositionFromTabPosition
        val setIndicatorPositionMethod = slidingTabIndicator.javaClass.getDeclaredMethod("setIndicatorPositionFromTabPosition", Int::class.java, Float::class.java)
        setIndicatorPositionMethod.isAccessible = true
        // Position -1 with offset 0 asks the indicator to sit at no tab, which hides the
        // underline.
        setIndicatorPositionMethod.invoke(slidingTabIndicator, -1, 0f.toFloat())
    } catch (e: Exception) {
        Log.d("TabLayout", "clearSelectedSates fail", e)
    }
}

/**
 * Returns an already-completed flow when the synchronous lookup yields a non-blank name. Otherwise
 * it returns an async flow that receives a second synchronous result once the update callback
 * fires. For a conversationType other than private, group or a9, the name is blank and no lookup
 * registers the callback, so the returned flow gets no value from this function.
 */
fun conversationIconTitle(
    targetId: String,
    conversationType: String,
    idMe: Boolean = true,
    user: User? = currentUser,
    radius: Int = 0,
    defIconWidth: Int? = null
): FlowAble<ConversationIconTitle> {
    var resolver: Resolver<ConversationIconTitle>? = null
    // The resolver is captured from createAsync. The update callback uses resolver?., so a
    // callback that arrives while resolver is still null sends nothing.
    val able = FlowAble.createAsync<ConversationIconTitle> { resolver = it }
    val result = conversationIconTitleSync(targetId, conversationType, idMe, user, radius, defIconWidth) {
        // 异步获取信息，通知回调
        resolver?.next(conversationIconTitleSync(targetId, conversationType, idMe, user, radius, defIconWidth))
    }
    return if (result.name.isNotBlank()) {
        FlowAble.next(result)
    } else {
        able
    }
}

/**
 * Builds the name and icon for a conversation from cached info, passing update down so RongUtile
 * can signal when fresher data arrives. private gives the file-assist entry for one's own id when
 * idMe is true; otherwise it gives the user's name, a letter icon and the portrait URL. group uses
 * a fixed default drawable plus the portrait, and a9 uses the app-other drawable plus the app
 * portrait. The radius parameter is not read here.
 */
internal fun conversationIconTitleSync(
    targetId: String,
    conversationType: String,
    idMe: Boolean = true,
    user: User? = currentUser,
    radius: Int = 0,
    defIconWidth: Int? = null,
    update: (() -> Unit)? = null
): ConversationIconTitle {
    // The icon starts empty. Each branch either replaces it with a resource-based icon or fills in
    // defIcon and url.
    var icon = ConversationIcon()
    val name: String = when (conversationType) {
        "private" -> {
            // True only when idMe is set, a user is logged in and that user's id equals targetId.
            // In that case the name comes from the file_assist string and no user lookup is made.
            if (idMe && currentUser != null && currentUser?.id == targetId) {
                icon = ConversationIcon(
                    R.drawable.ic_app_fileassist,
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_1),
                    defIconWidth
                )
                BaseApplication.instance.applicationContext.getString(R.string.file_assist)
            } else {
                val userInfo = RongUtile.getUserInfoSync(targetId, user, update)
                val userName = userInfo.i18nName
                // The letter icon is keyed by targetId plus the name. A later call with the same
                // pair reuses the cached drawable.
                icon.defIcon = drawDefIcon(userName, targetId)
                icon.url = userInfo.portraitUrl
                userName
            }
        }

        "group" -> {
            icon.defIcon = BaseApplication.instance.applicationContext.getDrawableSafety(R.drawable.ic_group_head_def)
            val groupInfo = RongUtile.getGroupInfoSync(targetId, update)
            icon.url = groupInfo.portraitUrl
            groupInfo.i18nName
        }
        "a9" -> {
            // App info is requested before the OTHER check, so even the OTHER entry can register
            // the update callback. Its name and icon do not depend on that result.
            val app = RongUtile.getAppInfoSync(targetId, update)
            if (targetId == "OTHER") {
                icon = ConversationIcon(
                    R.drawable.ic_app_other,
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_1),
                    defIconWidth
                )
                BaseApplication.instance.applicationContext.getString(R.string.other_app_message)
            } else {
                icon = ConversationIcon(
                    R.drawable.ic_app_other,
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_1),
                    defIconWidth
                )
                icon.url = app.portraitUrl
                app.i18nName
            }
        }
        else -> ""
    }

    return ConversationIconTitle(name, icon)
}


/**
 * Holds up to 200 letter avatars. Soft references let the GC reclaim the bitmaps, and a cleared or
 * recycled entry is simply redrawn on the next call.
 */
private val drawableCache: LruCache<String, SoftReference<BitmapDrawable>> =
    LruCache(200)

/**
 * Draws a 50dp square bitmap with a rounded or circular coloured background and one or two
 * initials in white. The colour is chosen by the last digit of targetId. The result is cached
 * under targetId plus the trimmed text, and radius is not part of that key.
 */
fun drawDefIcon(textS: String, targetId: String, radius: Int = 0): BitmapDrawable {
    var content = textS.trim()
    // The key is built from the trimmed text before it is shortened, matching the key used by put
    // below.
    val softBitmap = drawableCache[targetId + content]
    val resBitmap = softBitmap?.get()
    if (resBitmap != null && !resBitmap.bitmap.isRecycled) {
        return resBitmap
    }
    // 纯英文名取首字母（多个单词取首尾单词首字母），其他取最后两个字
    if (Regex("^[A-Za-z,.'\\-\\s]+$").matches(content)) {
        val array = content.split(Regex("\\s+"))
        var text = ""
        if (array.size < 2) {
            text = array.firstOrNull()?.get(0)?.toString() ?: content[0].toString()
        } else {
            text = array[0][0].toString() + array.last()[0]
        }
        content = text.uppercase(Locale.getDefault())
    } else if ((content.isNotEmpty()) && (content.isNotEmpty() == true) && (content.length > 2)) {
        content = content.substring(content.length - 2, content.length)
    }
    val bitmap = Bitmap.createBitmap(50.dp(), 50.dp(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val width = bitmap.width.toFloat()
    val height = bitmap.height.toFloat()
    // A radius of 0 means half the width, so the background becomes a full circle.
    val localRadius = if (radius == 0) width / 2f else radius.toFloat()
    // getIconStyleId maps the last digit of targetId to one of six background colours, head_bg_0
    // to head_bg_5.
    val bgColor = when (getIconStyleId(targetId)) {
        0 -> R.color.head_bg_0
        1 -> R.color.head_bg_1
        2 -> R.color.head_bg_2
        3 -> R.color.head_bg_3
        4 -> R.color.head_bg_4
        else -> R.color.head_bg_5
    }
    val textColor = R.color.white
    canvas.drawRoundRect(
        0f,
        0f,
        width,
        height,
        localRadius,
        localRadius,
        Paint().apply {
            color = BaseApplication.instance.applicationContext.getColorSafety(bgColor)
            isAntiAlias = true
        })

    canvas.drawText(
        content,
        width / 2f,
        (width / 7 + height / 2f - width / 25),
        Paint().apply {
            color = BaseApplication.instance.applicationContext.getColorSafety(textColor)
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = width * 2f / 7f
        })
    val drawable = BitmapDrawable(bitmap)

    // The drawable is stored as a SoftReference, matching the isRecycled and null checks on
    // lookup.
    drawableCache.put(targetId + textS.trim(), SoftReference(drawable))
    return drawable
}

/**
 * Group avatars are keyed by bgColor plus the trimmed text, so the same text on a different colour
 * is drawn separately.
 */
private val groupIconCache: LruCache<String, SoftReference<BitmapDrawable>> =
    LruCache(200)

/**
 * Draws a full circle in bgColor with the trimmed text wrapped into at most two drawn lines. Width
 * and height default to 80dp in pixels.
 */
fun drawGroupDefIcon(textS: String, bgColor: String, width: Int = 80.dpToPx(), height: Int = 80.dpToPx()): BitmapDrawable {
    val list = arrayListOf<String>()
    var content = textS.trim()
    var cn = StringBuilder()
    var len = 0
    // 按显示宽度分行，非单字节字符计为2
    content.toCharArray().forEach {
        // Characters above code 255 count as 2 units and others as 1, and a line is closed once
        // the count reaches 4. For example, "abcdef" becomes "abcd" and "ef", and four CJK
        // characters become two lines of two. "abc" followed by a CJK character reaches 5 units,
        // so one line can exceed 4.
        if (it.toInt() > 255) {
            len = len + 2
        } else {
            len = len + 1
        }
        cn.append(it.toString())
        if (len >= 4) {
            list.add(cn.toString())
            cn.clear()
            len = 0
        }
    }

    // The leftover characters under 4 units form the last line.
    if (cn.toString().isNotEmpty()) {
        list.add(cn.toString())
    }
    var rect = Rect()

    // The cache is checked only after the line split, so the split runs on every call, even on a
    // cache hit.
    val softBitmap = groupIconCache[bgColor + content]
    val resBitmap = softBitmap?.get()
    if (resBitmap != null && !resBitmap.bitmap.isRecycled) {
        return resBitmap
    }

    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // These local floats shadow the width and height Int parameters for the drawing code below.
    val width = bitmap.width.toFloat()
    val height = bitmap.height.toFloat()
    val localRadius = width / 2

    val textColor = R.color.white
    canvas.drawRoundRect(
        0f,
        0f,
        width,
        height,
        localRadius,
        localRadius,
        Paint().apply {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. An
            // empty bgColor falls back to a fixed colour instead of reaching parseColor.
            color = Color.parseColor(if (bgColor.isEmpty()) "#000000" else bgColor)
            isAntiAlias = true
        })

    val paint = Paint()
    // The font size depends on the length of the whole trimmed text, not on the line count: 1
    // character gives 48dp and 5 or more give 22dp.
    val statusHeight = when (content.length) {
        1 -> 48.dpToPx()
        2 -> 36.dpToPx()
        3 -> 28.dpToPx()
        4 -> 24.dpToPx()
        else -> 22.dpToPx()
    }
    paint.apply {
        color = BaseApplication.instance.applicationContext.getColorSafety(textColor)
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = statusHeight.toFloat()
    }
    // The bounds are measured on the whole text, so textHeight is the full string's height. It is
    // used as the offset for the second line.
    paint.getTextBounds(content, 0, content.length, rect);
    val textHeight = rect.height();
    // Only list[0] and list[1] are drawn, so any third line is dropped. With two lines, the first
    // baseline sits 4px above centre and the second sits textHeight below centre. A single line's
    // baseline sits half a text height below centre.
    if (list.size > 0) {
        if (list.size > 1) {
            canvas.drawText(list[0], width / 2, height / 2 - 4, paint)
            canvas.drawText(list[1], width / 2, height / 2 + textHeight, paint)
        } else {
            canvas.drawText(list[0], width / 2, height / 2 + textHeight / 2, paint)
        }
    }

    val drawable = BitmapDrawable(bitmap)

    groupIconCache.put(bgColor + textS.trim(), SoftReference(drawable))
    return drawable
}

/**
 * returnArray = arrayOf[fontColor,bgColor] 注意对应关系
 */
fun String.getAppColor(): Array<Int> {
    return when (getIconStyleId(this)) {
        0 -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_0),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_0)
            )
        }
        1 -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_1),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_1)
            )
        }
        2 -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_2),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_2)
            )
        }
        3 -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_3),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_3)
            )
        }
        4 -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_4),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_4)
            )
        }
        else -> {
            arrayOf(
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_text_5),
                BaseApplication.instance.applicationContext.getColorSafety(R.color.app_bg_5)
            )
        }
    }

}


@BindingAdapter("isCheck")
fun CompoundButton.setCheck(check: Boolean?) {
    // Writes only when the value differs, so the change listener does not fire a binding update
    // that would loop back here. A null value leaves the button untouched.
    check?.let { if (this.isChecked != it) this.isChecked = it }
}

@BindingAdapter("checkAttrChanged")
fun CompoundButton.setCompoundCheckListener(checkAttrChanged: InverseBindingListener) {
    // Any existing OnCheckedChangeListener is replaced. Each change only tells data binding to
    // read the value back through getCheck.
    this.setOnCheckedChangeListener { buttonView, isChecked -> checkAttrChanged.onChange() }
}

@InverseBindingAdapter(attribute = "isCheck", event = "checkAttrChanged")
fun CompoundButton.getCheck(): Boolean {
    return this.isChecked
}

/**
 * Maps the last character of an id to a style from 0 to 5. For example, "u123" ends in 3 and gives
 * 1, and "u9" gives 5. An empty string or a non-digit last character counts as 0 and gives 0.
 */
fun getIconStyleId(idStr: String): Int {
    //取id最后一位数字切换颜色
    val num = idStr.getOrNull(idStr.length - 1)?.digitToIntOrNull() ?: 0
    return when (num) {
        in 0..2 -> 0
        in 3..4 -> 1
        in 5..6 -> 2
        7 -> 3
        8 -> 4
        else -> 5
    }
}

@BindingAdapter(requireAll = false, value = ["avatarId", "avatarType", "changeMe"])
fun TextView.idTypeToName(
    avatarId: String,
    type: Role.TYPE? = null,
    changeMe: Boolean? = null
) {
    // The tag string joins avatarId and the type name, with a null type rendered as "null". The
    // resolved name is written only through flowIfTagNotChange under that tag.
    flowIfTagNotChange(
        conversationIconTitle(
            avatarId,
            (type ?: Role.TYPE.User).value,
            changeMe ?: false
        ),
        "idTypeToName$avatarId${type?.name}"
    ) { this.setText(it.name) }
}


/**
 * Sets the scale type, clips to an oval when radius is 0, and resolves the title and icon through
 * conversationIconTitle unless preLoad is given. bind then styles the view and either shows the
 * default icon or loads the URL via glideA9HeadFile. When the default icon is shown, it is
 * re-resolved after layout using the view's real width.
 */
fun ImageView.loadHeadById(
    avatarId: String,
    avatarType: String = Role.TYPE.User.value,
    changeMe: Boolean = false,
    options: RequestOptions? = null,
    serviceUrl: String? = currentServer?.serviceUrl,
    user: User? = currentUser,
    imageScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
    radius: Int = 0,
    memoryCache: Array<Int>? = null,
    margin: Int = 10.dp(),
    preLoad: ConversationIconTitle? = null,
    tag: String? = null
) {
    this.scaleType = imageScaleType
    if (radius == 0) this.setOval()

    // 是否直接显示默认图标
    val isDef: (ConversationIcon) -> (Boolean) = {
        if ((!it.url.isNullOrBlank() || avatarType != Role.TYPE.A9.value)
            && ("private" != avatarType || !changeMe || currentUser == null || avatarId != currentUser?.id)
        ) {
            false
        } else {
            it.defIcon != null
        }
    }
    // Without a caller tag, the key is "loadHeadById" plus id and type, for example "loadHeadById"
    // + "u1" + "private", and it is written to FLOW_TAG. A caller-supplied tag is used as-is and
    // not written here.
    val realTag = tag ?: ("loadHeadById" + avatarId + avatarType).also { setTag(com.rentedex.common.R.id.FLOW_TAG, it) }
    val bind: (ConversationIconTitle) -> Unit = { iconTitle ->
        val icon = iconTitle.icon
        val options = options ?: RequestOptions()
        options.placeholder(icon.defIcon)
        options.error(icon.defIcon)
        if (avatarType == Role.TYPE.A9.value) { //应用的筛选相关
            // A URL starting with an uppercase letter is the same case glideA9File resolves
            // through getSVGByName. The icon then gets padding, a drawn brand1_1 background and a
            // brand1_6 tint.
            if (iconTitle.icon.url?.firstOrNull() != null && iconTitle.icon.url?.firstOrNull()!!.isUpperCase()) {
                this.padding(margin)

                val width = 50.dp()
                val height = 50.dp()
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val w = bitmap.width.toFloat()
                val h = bitmap.height.toFloat()
                val localRadius = if (radius == 0) w / 2f else radius.toFloat()
                // The destructuring order matters: the first colour becomes the tint and the
                // second fills the background.
                val (text, background) = arrayOf(
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_6),
                    BaseApplication.instance.applicationContext.getColorSafety(R.color.brand1_1)
                )

                canvas.drawRoundRect(
                    0f,
                    0f,
                    w,
                    h,
                    localRadius,
                    localRadius,
                    Paint().apply {
                        color = background
                        isAntiAlias = true
                    })
                this.setColorFilter(text)


                this.setBackgroundDrawable(BitmapDrawable(bitmap))
            } else {
                // These calls clear padding, tint and background that an earlier A9 binding on the
                // same view may have left.
                this.padding(0)
                this.clearColorFilter()
                this.setBackgroundColor(Color.TRANSPARENT)
            }
        } else {
            this.padding(0)
            this.clearColorFilter()
            this.setBackgroundColor(Color.TRANSPARENT)
        }
        if (isDef(icon)) {
            this.setImageDrawable(icon.defIcon)
        } else {
            // The model falls back from a non-blank URL, to the default drawable, to an empty
            // string. Thumbnails are requested at 80x80.
            this.glideA9HeadFile(
                icon.url?.blankOrNullStrAsNull() ?: icon.defIcon ?: "",
                options,
                serviceUrl = serviceUrl,
                user = user,
                radius = radius,
                thumbnail = arrayOf(80, 80),
                memoryCache = memoryCache,
                tag = realTag
            )
        }
    }

    // An Avatar instance also records the request parameters on itself before any loading starts.
    if (this is Avatar) {
        this.avatarId = avatarId
        this.loginUser = user
        this.avatarType = Role.Companion.typeOf(avatarType)
        this.changeMe = changeMe
    }
    // With preLoad, the async lookup and the post-layout redraw are both skipped.
    if (preLoad != null) {
        bind(preLoad)
        return
    }
    val onSizeGet: (ConversationIconTitle) -> Unit = {
        bind(it)
        // 默认图标按控件实际宽度重新生成
        if (isDef(it.icon)) {
            // doOnLayout waits for layout and then redraws the default icon at the view's real
            // width. It does so only if FLOW_TAG still equals realTag, so a view already bound to
            // another id is left alone.
            doOnLayout {
                if (getTag(com.rentedex.common.R.id.FLOW_TAG) == realTag) {
                    bind(
                        conversationIconTitleSync(
                            avatarId,
                            avatarType,
                            changeMe,
                            user,
                            radius,
                            width
                        )
                    )
                }
            }
        }
    }
    flowIfTagNotChange(
        conversationIconTitle(
            avatarId,
            avatarType,
            changeMe,
            user,
            radius
        ), realTag
    ) { onSizeGet(it) }
}

@BindingAdapter("backgroundColor")
fun View.setBackgroundColor(backgroundColor: Int) {
    // Always replaces the background with a new ColorDrawable, dropping any shape or state-list
    // background.
    this.background = ColorDrawable(backgroundColor)
}

@BindingAdapter("layoutHeight")
fun View.setLayoutHeight(height: Int) {
    // The height in pixels is written into the existing layoutParams object. A view without
    // layoutParams would throw here.
    layoutParams.height = height
    postInvalidate()
}

/**
 * Walks the ContextWrapper chain until it finds a FragmentActivity. It returns null for an
 * application context or a plain Activity.
 */
fun Context.toActivity(): FragmentActivity? {
    if (this is FragmentActivity) return this
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * The binding overload. The sixth attribute, imageSize, feeds memoryCache. A null model returns
 * without touching the view.
 */
@BindingAdapter(requireAll = false, value = ["model", "placeholder", "error", "modelFillType", "loadListener", "imageSize"])
fun ImageView.glideA9File(
    model: Any?,
    placeholder: Drawable? = null,
    error: Drawable? = null,
    modelFillType: String? = null,
    loadListener: RequestListener<Drawable>? = null,
    memoryCache: Array<Int>? = null
) {
    if (model == null) return
    val options = RequestOptions()
    if (placeholder != null) {
        options.placeholder(placeholder)
    }

    // If error is given, options.error(error) sets it and the placeholder is not reused. If error
    // is null, a non-null placeholder also becomes the error drawable.
    if ((error == null || options.error(error) == null) && placeholder != null) {
        options.error(placeholder)
    }

    if (!modelFillType.isNullOrBlank()) {
        // CSS-style fill values map to scale types. Any other value leaves the current scale type
        // unchanged.
        when (modelFillType) {
            "100% 100%" -> this.scaleType = ImageView.ScaleType.FIT_XY
            "cover" -> this.scaleType = ImageView.ScaleType.CENTER_CROP
            "contain" -> this.scaleType = ImageView.ScaleType.FIT_CENTER
            "auto" -> this.scaleType = ImageView.ScaleType.CENTER
        }
    }
    glideA9File(model = model, options = options, loadListener = loadListener, memoryCache = memoryCache)
}

/**
 * Resolves model in this order. A storage key (non-blank, not starting with "/", no URI scheme)
 * tries requestCache, then base64 image bytes, then an SVG by name, a full download or a
 * thumbnail. A local video file in a VideoMsg gets a generated thumbnail. Other non-http strings
 * that are not files are tried as base64. Anything else goes straight to glide.
 */
fun ImageView.glideA9File(
    model: Any,
    msg: Msg<out Content>? = null,
    errorRes: Int = 0,
    url: String? = null,
    radius: Boolean = false,
    options: RequestOptions? = null,
    header: Map<String, String>? = null,
    loadListener: RequestListener<Drawable>? = null,
    serviceUrl: String? = currentServer?.serviceUrl,
    user: User? = currentUser,
    thumbnail: Array<Int>? = null,
    memoryCache: Array<Int>? = null,
    tag: String? = null
) {


    // finalModel is the caller's tag if given. Otherwise the model itself is used and written to
    // FLOW_TAG, which is the key async callbacks are checked against.
    val finalModel: Any = tag ?: model.also {
        setTag(com.rentedex.common.R.id.FLOW_TAG, model)
    }
    // The wrapper turns a missing listener into false, which lets Glide apply its normal
    // placeholder and error handling.
    val fixLoadListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            return loadListener?.onLoadFailed(e, model, target, isFirstResource) ?: false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return loadListener?.onResourceReady(resource, model, target, dataSource, isFirstResource) ?: false
        }
    }

    var options = options ?: RequestOptions()
    // A non-zero errorRes serves as both the error and the placeholder image.
    if (errorRes != 0) {
        options = options.error(errorRes)
        options = options.placeholder(errorRes)
    }
    if (radius) {
        options = options.circleCrop()
    }

    // A Uri is turned into its string so the same string tests apply to both forms.
    val url1 = (model as? Uri)?.toString() ?: model

    val content = msg?.content
    if (url1 is String && url1.isNotBlank() && !url1.startsWith("/") && Uri.parse(url1).getScheme() == null) {
        // 服务端存储 key：优先使用本地缓存
        var sUrlCache: String? = requestCache[url1]
        // A cached path whose file LocalFileChecker rejects is dropped, so a deleted file leads to
        // a fresh fetch instead of a broken load.
        if (sUrlCache != null && !LocalFileChecker.isValidFile(sUrlCache)) {
            requestCache.remove(url1)
            sUrlCache = null
        }
        if (sUrlCache != null) {
            glide(sUrlCache, options, header, fixLoadListener, memoryCache, finalModel)
            return
        }
        // The given url starts loading as an early image, but execution continues. A later glide
        // call on the same view replaces that request.
        if (url != null) {
            glide(url, options, header, fixLoadListener, memoryCache, finalModel)
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. Input that decodes but is not image data falls through as well.
            val base64ImageData = Base64.decode(url1, Base64.NO_WRAP)
            if (ImageMessageHandler.isImageFile(base64ImageData)) {
                // The nanoTime name gives each decode its own file. The key is then cached so the
                // same string is not decoded again.
                val picName = System.nanoTime().toString() + ".png"
                val bytes = FileUtils.byte2File(base64ImageData, FilePathUtils.getImageThumbDir().absolutePath, picName)
                val path = bytes.absolutePath
                glide(path, options, header, fixLoadListener, memoryCache, finalModel)
                requestCache.put(url1, path)
                return
            }
        } catch (e: IllegalArgumentException) {

        }
        // An uppercase first character selects the SVG path and adds the user's checksumIcon to
        // the keys. For example, key "Icon1" with checksum "c9" is looked up as "thumbIcon1c9" and
        // saved as "Icon1c9.svg".
        val isUpperCase = url1[0].isUpperCase()
        //头像跟随用户切换，如果file存在，那么需要用来清理文件的key一定要存在
        val checksumIcon = currentUser?.checksumIcon ?: ""
        val sCheckSum = if (isUpperCase) checksumIcon else ""
        // A null local path becomes File("failed"), which does not exist, so the fetch branch is
        // taken.
        val file = File(IMKitRequest.getThumbToLocalUrl("thumb$url1$sCheckSum", url1, user)
                ?: "failed")
        if (!file.exists()) {
            val fileFlowable = if (isUpperCase) {
                IMKitRequest.getSVGByName(url1, serviceUrl).next { svg ->
                    val svgName = url1 + checksumIcon + ".svg"
                    val svgFile = File(FilePathUtils.getImageThumbDir().absolutePath + "/" + svgName)
                    // Any older SVG with the same name is deleted first. A blank response leaves
                    // no file, yet svgFile is still bound and returned.
                    if (svgFile.exists()) {
                        svgFile.delete()
                    }
                    if (svg.isNotBlank()) {
                        FileUtils.byte2File(svg.encodeToByteArray(), FilePathUtils.getImageThumbDir().absolutePath, svgName)
                    }
                    IMKitRequest.bindStorageKeyWithFile(url1 + checksumIcon, svgFile, false, user = user)
                    svgFile
                }
            } else if (thumbnail == null) {
                // The full file is downloaded under the GIF's own name when there is one,
                // otherwise under a nanoTime .png name. ExtraInfo is sent only when a message is
                // given.
                IMKitRequest.downloadA9File(
                    url1,
                    ((msg?.content as? GifMsg)?.name ?: (System.nanoTime().toString() + ".png")),
                    false,
                    if (msg == null) null else ExtraInfo(msg.targetId, msg.type, msg.senderUserId, msg.sentTime),
                    serviceUrl,
                    user,
                    { path ->
                        // 视频消息先显示首帧
                        if (msg?.content is VideoMsg) {
                            // The header is passed to the video reader only when the path starts
                            // with the current server URL.
                            val sUrl = currentServer?.serviceUrl ?: ""
                            glide(
                                VideoUtil.getVideoInfo(Uri.parse(path), if (path.startsWith(sUrl)) header else null).firstFrame,
                                tag = finalModel
                            )
                        }
                    }
                )
            } else {
                // Requests a server thumbnail of thumbnail[0] by thumbnail[1] and then maps it to
                // a local file. loadHeadById passes 80 by 80 here.
                FlowAble.grepFlow(url1) {
                    IMKitRequest.getThumbnailUrl(url1, thumbnail[0], thumbnail[1]).nextFlow { IMKitRequest.getLocalThumbnailUrl(it, url1) }
                }
            }.errorResume { file }

            flowIfTagNotChange(fileFlowable, finalModel) {
                if (it.exists()) {
                    // The message is stored, refreshed and cached only when the file exists.
                    // Either way Glide is given the path.
                    msg?.storeAndRefresh()
                    requestCache.put(url1, it.absolutePath)
                }
                glide(it.absolutePath, options, header, fixLoadListener, memoryCache, finalModel)
            }
            return
        } else {
            requestCache.put(url1, file.absolutePath)
            glide(file.absolutePath, options, header, fixLoadListener, memoryCache, finalModel)
            return
        }
    }
    // Handles a VideoMsg whose model is an existing local video file. On the IO dispatcher, it
    // first writes content.base64 as a thumbnail file and records it in localImageUri.
    if ((content is VideoMsg) && (url1 is String) && (File(url1).exists())) {
        // 本地视频：优先使用 base64 缩略图，否则截取首帧生成
        FlowAble.createAsync<String>(Dispatchers.IO) { resolver ->
            if (content.base64 != null) {
                try {
                    val base64ImageData = Base64.decode(content.base64, Base64.NO_WRAP)
                    val picName = System.nanoTime().toString() + ".png"
                    FileUtils.byte2File(base64ImageData, FilePathUtils.getImageThumbDir().absolutePath, picName)
                    content.localImageUri = FilePathUtils.getImageThumbDir().absolutePath + "/" + picName
                    msg.store()
                    resolver.next(content.localImageUri ?: "")
                } catch (e: IllegalArgumentException) {
                    resolver.next("")
                }
            } else {
                resolver.next("")
            }
        }.next {
            val file = File(url1)
            // Without a stored thumbnail, the first frame is scaled so its longer side is 202px,
            // using integer division. For example, 1920x1080 gives 202x113 and 720x1280 gives
            // 113x202.
            if (it.isBlank() && file.exists()) {
                val videoSource = Uri.fromFile(file)
                val result = VideoUtil.getVideoInfo(videoSource).firstFrame
                if (result != null) {
                    // 获取视频的宽和高
                    val firstFrameWidth = result.width
                    val firstFrameHeight = result.height
                    val maxSize = 202
                    var imgWidth = 0
                    var imgHeight = 0
                    if (firstFrameWidth > firstFrameHeight) {
                        imgWidth = maxSize
                        imgHeight = firstFrameHeight * maxSize / firstFrameWidth
                    } else {
                        imgHeight = maxSize
                        imgWidth = firstFrameWidth * maxSize / firstFrameHeight
                    }
                    val bitmap = ThumbnailUtils.extractThumbnail(result, imgWidth, imgHeight)
                    if (bitmap != null) {
                        val bos = ByteArrayOutputStream()
                        // The frame is compressed as JPEG at quality 30. The same bytes become
                        // content.base64 and a file in the thumb directory, then the message is
                        // stored.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos)
                        val byteArray = bos.toByteArray()
                        content.base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
                        bos.close()
                        val picName = System.nanoTime().toString() + ".png"
                        FileUtils.byte2File(byteArray, FilePathUtils.getImageThumbDir().absolutePath, picName)
                        content.localImageUri = FilePathUtils.getImageThumbDir().absolutePath + "/" + picName
                        bitmap.recycle()
                        msg.store()
                    }
                }
            }
            // localImageUri may still be null here, for example when no first frame could be read.
            // The main-thread block then falls back to loading url1.
            content.localImageUri
        }.observe(Dispatchers.Main) { path ->
            if (!path.isNullOrBlank()) {
                requestCache.put(url1, path)
                glide(path, options, header, fixLoadListener, tag = finalModel)
            } else {
                if (url != null && url1.startsWith("http")) {
                    glide(url, options, header, fixLoadListener)
                }
                glide(url1, options, header, fixLoadListener, tag = finalModel)
            }
        }
    } else if (((url1 is String) && (url1.isNotBlank()) && !File(url1).exists() && !url1.startsWith("http"))) {
        // 按 base64 图片数据处理
        FlowAble.createAsync<String>(Dispatchers.IO) { resolver ->
            try {
                val base64ImageData = Base64.decode(url1, Base64.NO_WRAP)
                if (ImageMessageHandler.isImageFile(base64ImageData)) {
                    val picName = System.nanoTime().toString() + ".png"
                    val bytes = FileUtils.byte2File(base64ImageData, FilePathUtils.getImageThumbDir().absolutePath, picName)
                    resolver.next(bytes.absolutePath)
                } else {
                    resolver.next("")
                }
            } catch (e: IllegalArgumentException) {
                resolver.next("")
            }
        }.observe(Dispatchers.Main) {
            // A blank result means decoding failed or the bytes were not an image. The string is
            // then handed to Glide unchanged.
            if (!it.isBlank()) {
                requestCache.put(url1, it)
                glide(it, options, header, fixLoadListener, tag = finalModel)
            } else {
                if (url != null && url1.startsWith("http")) {
                    glide(url, options, header, fixLoadListener, tag = finalModel)
                }
                glide(url1, options, header, fixLoadListener, tag = finalModel)
            }
        }
    } else {
        // The given url is loaded first only when url1 is an http string. url1 then loads and
        // replaces it.
        if (url != null && (url1 is String) && url1.startsWith("http")) {
            glide(url, options, header, fixLoadListener, tag = finalModel)
        }
        glide(url1, options, header, fixLoadListener, tag = finalModel)
    }
}

// ImageView 的扩展函数，用于加载消息中的图片
fun ImageView.glideA9Msg(msg: Msg<out Content>) {
    val model: String = when (val content = msg.content) {
        is ImageMsg -> {
            //1、先查找本地是否存在原图，存在的话获取本地原图地址
            //2、不存在本地原图，通过keyId可以拿到原图地址的缓存，使用该地址
            val localPath = content.localPath
            if (localPath != null) {
                val checkedPath = localPath.removeFileScheme()?.takeIf { LocalFileChecker.isValidFile(it) }
                if (checkedPath != null) {
                    glideA9File(checkedPath, msg, 0, options = RequestOptions.bitmapTransform(ImageMsgProvider.transform))

                    return
                }
            }
            val fileUrl = content.fileUrl
            // A null fileUrl is looked up as an empty string. The result is used only if
            // LocalFileChecker accepts it.
            val downloadedFile = DownloadedFileInfoManager.getDownloadedFile(fileUrl ?: "")
            val validDownloadedFile = downloadedFile?.takeIf { LocalFileChecker.isValidFile(it) }
            validDownloadedFile ?: content.fileUrl ?: content.thumbUri ?: ""
        }
        is GifMsg -> {
            //1、先查找本地是否存在原图，存在的话获取本地原图地址
            //2、不存在本地原图，通过keyId可以拿到原图地址的缓存，使用该地址
            val localPath = content.localPath
            if (localPath != null) {
                val checkedPath = localPath.removeFileScheme()?.takeIf { LocalFileChecker.isValidFile(it) }
                if (checkedPath != null) {
                    glideA9File(checkedPath, msg, 0, options = RequestOptions.bitmapTransform(ImageMsgProvider.transform))
                    return
                }
            }
            val fileUrl = content.fileUrl
            val downloadedFile = DownloadedFileInfoManager.getDownloadedFile(fileUrl ?: "")
            val validDownloadedFile = downloadedFile?.takeIf { LocalFileChecker.isValidFile(it) }
            val urlCache = validDownloadedFile ?: content.fileUrl ?: ""
            urlCache
        }
        is VideoMsg -> {
            val localImageUri = content.localImageUri
            // A stored video thumbnail is preferred over the video itself, so no frame has to be
            // extracted.
            if (localImageUri != null) {
                val checkedUri = localImageUri.removeFileScheme()?.takeIf { LocalFileChecker.isValidFile(it) }
                if (checkedUri != null) {
                    glideA9File(checkedUri, msg, 0, options = RequestOptions.bitmapTransform(ImageMsgProvider.transform))
                    return
                }
            }
            val localPath = content.localPath
            // Without a thumbnail, this yields the video file path. glideA9File then takes the
            // local-video branch and generates the thumbnail from that file.
            val pathCache = localPath?.removeFileScheme()?.takeIf { LocalFileChecker.isValidFile(it) } ?: run {
                val fileUrl = content.fileUrl
                DownloadedFileInfoManager.getDownloadedFile(fileUrl ?: "")?.takeIf { LocalFileChecker.isValidFile(it) } ?: content.fileUrl
            }
            pathCache ?: ""
        }
        else -> ""
    }

    glideA9File(model, msg, 0, options = RequestOptions.bitmapTransform(ImageMsgProvider.transform))
}

/**
 * Unwraps a JSON model carrying storageKey and applies a half-radius rounded transform when radius
 * is 0. Storage-key strings go through glideA9File, and everything else goes straight to glide.
 * Despite its name, header is a request listener and is passed on as loadListener.
 */
fun ImageView.glideA9HeadFile(
    model: Any,
    options: RequestOptions? = null,
    header: RequestListener<Drawable>? = null,
    serviceUrl: String? = currentServer?.serviceUrl,
    user: User? = currentUser,
    radius: Int = 0,
    thumbnail: Array<Int>? = null,
    memoryCache: Array<Int>? = null,
    tag: String? = null
) {
    val url: Any = model.toString().toJSONObjectOrNull()?.optString("storageKey") ?: model
    // The default head placeholder applies only when the caller gives no options.
    var options = options ?: RequestOptions.placeholderOf(R.drawable.ic_head_def)
    if (radius == 0) options = options.transform(FitCenter(), RoundTransform(0.5f))

    val urlString = (url as? Uri)?.toString() ?: url

    if ((urlString is String) && urlString.isNotBlank() && !urlString.startsWith("/") && Uri.parse(urlString).getScheme() == null) {
        this.glideA9File(model = urlString, options = options, loadListener = header, serviceUrl = serviceUrl, user = user, thumbnail = thumbnail, memoryCache = memoryCache, tag = tag)
        return
    } else {

        glide(urlString, options, loadListener = header, memoryCache = memoryCache, tag = tag)

    }
}

/**
 * Inline and reified so the loaded resource type follows the custom Target. Strings that do not
 * name an existing local file are fetched. With notify false it loads the cached path, or loads
 * the string while downloading the full file. With notify true it loads a thumbnail from the
 * cache, a local thumb file or a server thumbnail. Existing files and non-strings load directly.
 */
inline fun <reified T> Target<T>.glideA9File(
    context: Context,
    model: Any,
    errorRes: Int = R.drawable.ic_def_image,
    radius: Boolean = false,
    filePath: ExtraInfo? = null,
    header: Map<String, String>? = null,
    notify: Boolean = false,
    thumbnail: Array<Int>? = null,
    loadListener: RequestListener<T>? = null
) {
    val options = RequestOptions.errorOf(errorRes)
    if (radius) {
        options.circleCrop()
    }
    val urlString = (model as? Uri)?.toString() ?: model

    if ((urlString is String) && !File(urlString.removeFileScheme()).exists()) {

        if (!notify) {
            if (requestCache.get(urlString) != null) {
                glide(context, requestCache.get(urlString), options, header, loadListener)
            } else {
                // 先尝试显示，同时下载原文件
                glide(context, urlString, options, header)
                IMKitRequest.downloadA9File(
                    urlString,
                    null,
                    false,
                    filePath
                )
                    .catch(Dispatchers.Main) {
                        // If the download fails, the original string is loaded again, without the
                        // load listener.
                        glide(context, urlString, options, header)
                    }.observe(Dispatchers.Main) {
                        glide(context, it, options, header, loadListener)
                    }
            }
        } else {
            val thumbPath = IMKitRequest.getThumbToLocalUrl("thumb$urlString", urlString)
            // Thumbnail entries are looked up under a "thumb"-prefixed key, kept apart from
            // full-file entries for the same string.
            if (requestCache.get("thumb$urlString") != null) {
                glide(context, File(requestCache.get("thumb$urlString")), options, header, loadListener)
            } else if (!thumbPath.isNullOrBlank()) {
                glide(context, File(thumbPath), options, header, loadListener)
            } else {
                val width: Int
                val height: Int
                // A thumbnail array with fewer than two entries falls back to 240x240.
                if (thumbnail != null && thumbnail.size >= 2) {
                    width = thumbnail[0]
                    height = thumbnail[1]
                } else {
                    width = 240
                    height = 240
                }
                IMKitRequest.getThumbnailUrl(urlString, width, height)
                    .catch {
                        glide(context, urlString, options, header, loadListener)
                    }.observe(Dispatchers.Main) {
                        glide(context, it, options, header, loadListener)
                    }
            }
        }
    } else {
        glide(context, urlString, options, header, loadListener)
    }
}


/**
 * Sums the heights of items after the last visible one. findViewByPosition returns null for items
 * without a view, so only items that still have a laid-out view add to the total. It requires a
 * LinearLayoutManager; any other manager fails the cast.
 */
fun RecyclerView.getRemainderHeight(): Int {
    val lm = layoutManager as LinearLayoutManager
    val lastPosition = lm.findLastVisibleItemPosition()

    val itemCount = adapter?.itemCount ?: 0

    var total = 0

    for (index in lastPosition + 1 until itemCount) {
        val viewHeight = getItemViewHeight(index)
        total += viewHeight
    }

    return total
}


/**
 * The height includes the item's top and bottom margins but not any item-decoration offsets. A
 * position with no view counts as 0.
 */
fun RecyclerView.getItemViewHeight(position: Int): Int {
    return (layoutManager as LinearLayoutManager).findViewByPosition(position)?.run {
        val params = layoutParams as RecyclerView.LayoutParams
        height + params.topMargin + params.bottomMargin
    } ?: 0
}


/**
 * Builds a JSON card as a column div with three parts: an optional title div (icon, bold title,
 * label), a main div, and a trailing 8-unit spacer. The main div uses contentJson.modules as-is.
 * Otherwise it is assembled from contentMap, actionMap with operationActions, actionResult and
 * imageUrl, in that order. lastParse records the build time in milliseconds.
 */
fun getParseCard(appMsg: AppMsg): JSONObject {
    val total = JSONObject()
    total.put("lastParse", System.currentTimeMillis())
    total.put("tag", "div")
    total.put("orientation", "column")
    val items = JSONArray()
    if (appMsg.title.isNotBlank()) {
        val div = JSONObject()
        div.put("tag", "div")
        div.put("type", appMsg.type)
        // The title div gets -12 on the first and third margin entries and adds 12 back as
        // padding. A typed card pads 12,10,12,10; a normal or blank type pads 12,12,12,4.
        val margin = if (appMsg.type != "normal" && appMsg.type.isNotBlank()) {
            arrayOf(0, 10, 0, 10)
        } else {
            arrayOf(0, 12, 0, 4)
        }
        div.put("margin", arrayOf(-12, 0, -12, 0).toJson().toJSONArray())
        div.put("padding", arrayOf(margin[0] + 12, margin[1], margin[2] + 12, margin[3]).toJson().toJSONArray())
        val array = JSONArray()

        //标题
        val lineText = JSONObject()
        lineText.put("tag", "line_text")
        lineText.put("weight", 1)
        lineText.put("maxLines", 2)

        val lineItems = JSONArray()


        //icon
        appMsg.titleIcon.nullAsEmpty().let { iconStr ->
            iconStr.blankAsNull()?.let { icon ->
                val iconObj = JSONObject()
                iconObj.put("tag", "icon")
                iconObj.put("size", "middle")
                iconObj.put("url", appMsg.titleIcon)
                // The icon colour is titleIconColor when non-blank, otherwise the card type
                // string.
                iconObj.put("color", appMsg.titleIconColor.nullAsEmpty().blankAsNull() ?: appMsg.type)
                iconObj.put("margin", arrayOf(0, 2, 6, 0).toJson().toJSONArray())
                lineItems.put(iconObj)
            }
        }

        //title
        val text = JSONObject()
        text.put("tag", "text")
        text.put("size", "middle")
        text.put("weight", 1)
        text.put("bold", true)
        text.put("text", appMsg.title)
        text.put("type", appMsg.type)
        lineItems.put(text)
        lineText.put("items", lineItems)
        array.put(lineText)

        //标签
        appMsg.titleLabel?.let {
            //判断标签是否存在
            if (it.length() > 0) {
                val label = JSONObject()
                label.put("tag", "text")
                label.put("size", "small")
                label.put("maxLines", 1)
                label.put("maxCount", 10)
                label.put("text", it.optString("text"))
                label.put("margin", arrayOf(2, 0, 0, 0).toJson().toJSONArray())
                label.put("padding", arrayOf(8, 1, 8, 1).toJson().toJSONArray())
                label.put("color", it.optString("textColor").blankAsNull() ?: ("#").plus(BaseApplication.instance.applicationContext.getColorSafety(R.color.support_information).toHexString()))
                label.put("bgColor", it.optString("bgColor").blankAsNull() ?: ("#").plus(BaseApplication.instance.applicationContext.getColorSafety(R.color.notification_information_bg).toHexString()))
                label.put("bgRadius", 4)
                array.put(label)
            }
        }
        div.put("items", array)
        items.put(div)
    }

    //主体
    val divMain = JSONObject()
    divMain.put("tag", "div")
    divMain.put("orientation", "column")

    // A modules array is used unchanged. The run block below only runs when modules is absent.
    val itemsMain = appMsg.contentJson?.optJSONArray("modules") ?: run {
        val itemsMain: JSONArray = JSONArray()
        appMsg.contentJson?.optJSONArray("contentMap")?.let {
            // weight 1 is set on the main div only when a contentMap exists.
            divMain.put("weight", 1)
            //create kv module
            val kv = JSONObject()
            kv.put("tag", "text_list")
            kv.put("kv", it)
            itemsMain.put(kv)
        }
        appMsg.contentJson?.optJSONArray("actionMap")?.let { arr ->
            appMsg.contentJson?.optString("operationActions")?.let { btnStr ->
                val btns = try {
                    // operationActions must parse as a JSON array of strings that gives the button
                    // order. If parsing fails, the whole button row is skipped.
                    JsonParser().parse(btnStr).asJsonArray.map { it.toObjOrThrow(String::class.java) }
                } catch (e: Exception) {
                    null
                }
                btns?.let {
                    val buttons = JSONArray()
                    btns.forEachIndexed { index, s ->
                        var tmp: JSONObject? = null
                        // The button node is the actionMap entry whose key matches this string. It
                        // is edited in place to become a weight-1 button.
                        arr.forEachObj { tmpJson ->
                            if (tmpJson.optString("key") == s) {
                                tmp = tmpJson
                                true
                            } else false
                        }
                        // A spacer goes before every button after the first, even when that key
                        // has no matching actionMap entry.
                        if (index != 0) {
                            val spacing = JSONObject()
                            spacing.put("tag", "divider")
                            spacing.put("line", false)
                            spacing.put("size", 8)
                            buttons.put(spacing)
                        }
                        tmp?.let { node ->
                            node.put("tag", "button")
                            node.put("weight", 1)
                            buttons.put(node)
                        }
                    }
                    val btnJson = JSONObject()
                    btnJson.put("tag", "div")
                    btnJson.put("items", buttons)
                    itemsMain.put(btnJson)
                }
            }
        }
        // actionResult is drawn after a spacer as one row, with the key at weight 1 and the value
        // at weight 3 styled by valueType.
        appMsg.contentJson?.optJSONObject("actionResult")?.let { actionResult ->
            val k = actionResult.optString("key")
            val v = actionResult.optString("value")
            val spacing = JSONObject()
            spacing.put("tag", "divider")
            spacing.put("line", false)
            spacing.put("size", 8)
            itemsMain.put(spacing)
            val actionResultUI = JSONArray()
            actionResultUI.put(JSONObject().apply {
                put("tag", "text")
                put("text", k)
                put("weight", 1)
            })
            actionResultUI.put(JSONObject().apply {
                put("tag", "text")
                put("text", v)
                put("type", actionResult.optString("valueType"))
                put("weight", 3)
            })
            val resultDiv = JSONObject()
            resultDiv.put("tag", "div")
            resultDiv.put("items", actionResultUI)
            itemsMain.put(resultDiv)
        }

        appMsg.contentJson?.optString("imageUrl")?.blankAsNull()?.let {
            itemsMain.put(JSONObject().apply {
                put("tag", "img")
                put("url", it)
            })
        }
        itemsMain
    }
    // 未设置间距的模块补充上间距，分割线后的第一个模块除外
    var hasDivider = false
    itemsMain.forEach<JSONObject> { item ->
        if (!hasDivider && (!item.has("margin") || item.isNull("margin"))) {
            when (item.optString("tag")) {
                "text",
                "img",
                "icon",
                "button",
                "div",
                "avatar",
                "progress"
                 -> item.put("margin", arrayOf(0, 8, 0, 0).toJson().toJSONArray())
                "divider" -> hasDivider = true
            }
        } else {
            hasDivider = false
        }
    }
    divMain.put("items", itemsMain)
    items.put(divMain)

    // The trailing spacer is added after the main div for every card.
    val divider = JSONObject()
    divider.put("tag", "divider")
    divider.put("line", false)
    divider.put("size", 8)
    items.put(divider)

    total.put("items", items)
    return total
}
