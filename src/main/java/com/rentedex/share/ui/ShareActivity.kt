/*
 * Builds a share sheet from the entries that ShareReceiveActivity leaves in its static fileUris,
 * waiting first while its fileCopying flag is set. initData sorts those entries into file, image
 * or link items and into menu actions, and one Adapter class drives all three RecyclerViews. Each
 * of those lists is filled in place and then refreshed. A menu click hands the collected URIs or
 * the first item to ShareHelper and then finishes the activity. onNewIntent runs the same loading
 * path again.
 */
package com.rentedex.share.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.sharesdk.R

import com.rentedex.a9common.entity.ServerAppInfoManager
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.dp
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.getFileTruePath
import com.rentedex.common.android.glide
import com.rentedex.common.android.isPad
import com.rentedex.common.android.isRTL
import com.rentedex.common.android.margin
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FileTypeUtil
import com.rentedex.common.utils.autoLink
import com.rentedex.common.utils.interval
import com.rentedex.common.utils.setStatusBarImmersion
import com.rentedex.common.utils.setStatusBarTextStyleByColor
import com.rentedex.lib_filechooser.LoadIconUtil
import com.rentedex.lib_view_style.ViewUtils
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers

class ShareActivity : Activity() {
    lateinit var recyclerView: RecyclerView
    lateinit var rvMenu: RecyclerView
    lateinit var rvImg: RecyclerView
    var skinResources: Resources? = null
    val listMenu = ArrayList<Item>()
    val listFile = ArrayList<Item>()
    val listImg = ArrayList<Item>()
    val list = ArrayList<Item>()

    /**
     * Values for Item.itemType, which getItemViewType also returns as the view type.
     */
    companion object {
        const val MENU = 0
        const val IMG = 1
        const val FILE = 2
        const val LINK = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setStatusBarImmersion()
        window.setStatusBarTextStyleByColor(resources.getColor(R.color.white))
        setContentView(R.layout.activity_share)
        // The window is sized to the ViewUtils content size rather than the layout's own size.
        window.setLayout(ViewUtils.contentWidth, ViewUtils.contentHeight)
        findViewById<View>(R.id.ll)?.apply {
            // On a pad the panel is centred with all corners rounded; on a phone it sits at the
            // bottom with only the top corners rounded and a 56dp top margin.
            setBackgroundResource(if (isPad()) R.drawable.round_12_white else R.drawable.round_top_12_white)
            (layoutParams as? FrameLayout.LayoutParams)?.gravity = if (isPad()) Gravity.CENTER else Gravity.BOTTOM
            if (!isPad()) (layoutParams as? FrameLayout.LayoutParams)?.margin(0, dpToPx(56), 0, 0)
        }
        findViewById<TextView>(R.id.tvCancel).throttleFirstClick {
            onBackPressed()
        }
        recyclerView = findViewById<RecyclerView>(R.id.rv)
        rvMenu = findViewById<RecyclerView>(R.id.rv_menu)
        rvImg = findViewById<RecyclerView>(R.id.rv_img)
        rvMenu.layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        rvImg.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = Adapter(listFile)
        rvMenu.adapter = Adapter(listMenu)
        rvImg.adapter = Adapter(listImg)
        tryInitData()
    }

    var setData = false
    private fun tryInitData() {
        // fileCopying is shared with ShareReceiveActivity, so the list is only read after that
        // copy has finished; cancelling the progress dialog closes the sheet.
        if (ShareReceiveActivity.fileCopying.get()) {
            val dialog = A9DialogUtil.showProgressDialog(this, getString(R.string.share_data_prepareing))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnCancelListener { finish() }
            // poll until the shared files have been copied, then stop
            interval(500, Dispatchers.Main) { _ ->
                if (!ShareReceiveActivity.fileCopying.get()) {
                    dialog.dismiss()
                    initData()
                    true
                } else {
                    false
                }
            }
        } else {
            initData()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initData() {
        // Clearing all four lists first means a repeat call from onNewIntent rebuilds them instead
        // of appending duplicates.
        list.clear()
        listFile.clear()
        listImg.clear()
        listMenu.clear()
        var uris = ArrayList<Uri>()
        val fileUris = ShareReceiveActivity.fileUris
        // With no shared entries there is nothing to show, so the sheet closes.
        if (fileUris == null) {
            finish()
            return
        }
        fileUris.forEach { info ->
            if (info.uri != null && info.text == null) {
                val path = getFileTruePath(info.uri!!)
                val file = File(path)
                if (file.exists()) {
                    val type =
                        if (FileTypeUtil.isImage(file.absolutePath) || FileTypeUtil.isVideo(file)) IMG else FILE
                    list.add(
                        Item(
                            LoadIconUtil.getIconByName(file.absolutePath),
                            0,
                            info.text ?: file.name, false, type, file.absolutePath
                        ) {}
                    )
                }
            } else {
                if (info.text != null) {
                    list.add(
                        Item(R.drawable.vs_icon_link, 0, info.text ?: "", false, LINK) { }
                    )
                }
            }
            // The URI is collected even when its file was not found, so uris can hold more entries
            // than list.
            if (info.text == null && info.uri != null) {
                uris.add(info.uri!!)
            }
        }
        // empty entry, shown as a spacer above the menu actions
        listMenu.add(Item(0, 0, "", false) {})
        if (ServerAppInfoManager.hasPermissionsByAppKey("uc")) {
            // With no URIs, the first list item is shared as a link; otherwise all collected URIs
            // go out as files; with neither, a toast is shown. In every case the sheet then
            // finishes.
            listMenu.add(Item(R.drawable.share_send_to_colleague, 0, getString(R.string.send_to_colleague), clickAction = {
                if (uris.isEmpty() && list.isNotEmpty()) ShareHelper.urlShareToIm(this, list.get(0))
                else if(uris.isNotEmpty())  ShareHelper.fileShareToIm(this, uris, true)
                else toast(getString(R.string.no_share_data))
                finish()
            }))
            listMenu.add(Item(R.drawable.share_to_me, 0, getString(R.string.file_assist), clickAction = {
                if (uris.isEmpty() && list.isNotEmpty()) ShareHelper.urlShareToMe(this, list.get(0))
                else if(uris.isNotEmpty())  ShareHelper.fileShareToMe(this, uris, true)
                else toast(getString(R.string.no_share_data))
                finish()
            }))
        }
        // all returns true on an empty list, so with nothing shared both listImg and listFile stay
        // empty. When every item is an image or video it goes to the horizontal strip; a single
        // file or link sends everything to the vertical list.
        val onlyImg = list.all { it.itemType == IMG }
        if(onlyImg) listImg.addAll(list) else listFile.addAll(list)
        // The file list is capped at 312dp once it has more than four rows; for example, five rows
        // give 312dp and four rows wrap their content.
        recyclerView.layoutParams.height = if(listFile.size > 4) dp(312) else LinearLayout.LayoutParams.WRAP_CONTENT
        recyclerView.adapter?.notifyDataSetChanged()
        rvMenu.adapter?.notifyDataSetChanged()
        rvImg.adapter?.notifyDataSetChanged()
    }

    /**
     * Applies the blur-out exit animation to each close, including the ones started by menu
     * actions and by the cancelled dialog.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.blur_dialog_out)
    }

    /**
     * clickAction is a function-typed property, so menu items carry their own behaviour. title,
     * link, iconLink, imageLink and content are mutable so that link resolution can fill them in
     * later.
     */
    data class Item(
        val icon: Int,
        val iconbg: Int,
        val text: String,
        val toRight: Boolean = true,
        val itemType: Int = MENU,
        val path: String = "",
        var title: String? = null,
        var link: String? = null,
        var iconLink: String? = null,
        var imageLink: String? = null,
        var content: String? = null,
        val clickAction: Function0<Unit>
    ) : Serializable

    /**
     * The same adapter class serves the menu, file and image lists. It reads listImg from the
     * enclosing activity to pick a holder.
     */
    inner class Adapter(val adapterList: ArrayList<Item>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var itemHeight: Int = 0

        override fun getItemCount(): Int {
            return adapterList.size
        }

        override fun getItemViewType(position: Int): Int {
            return adapterList.get(position).itemType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // If listImg is empty, the items are in the file list, so IMG items there get a file
            // row instead of an image tile.
            return when(viewType) {
                IMG -> {
                    if(listImg.isEmpty()) FileHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.share_lib_item, parent, false)
                    ) else IMGHolder(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_img, parent, false))
                }

                FILE, LINK -> {
                    FileHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.share_lib_item, parent, false)
                    )
                }

                else -> {
                    MenuHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_menu, parent, false)
                    )
                }
            }

        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = adapterList.get(position)
            when (holder) {
                is IMGHolder -> {
                    // glide loads the image or video frame from the stored path; the play mark is
                    // shown only for videos.
                    holder.icon.glide(data.path)
                    holder.ivPlay.visibility = if(FileTypeUtil.isVideo(data.path)) View.VISIBLE else View.GONE
                }
                is FileHolder -> {
                    holder.container.setRound(8F)
                    holder.icon.setImageResource(data.icon)
                    holder.text.text = data.text
                    holder.icon.setRound(4F)
                    val file = File(data.path)
                    if (file.exists()) {
                        // Images and videos show a preview in place of the type icon; videos also
                        // show the play mark.
                        if (FileTypeUtil.isImage(file) || FileTypeUtil.isVideo(file)) {
                            holder.icon.glide(file)
                            if (FileTypeUtil.isVideo(file)) holder.ivPlay.visibility = View.VISIBLE
                        }
                    }
                    val textview = holder.text
                    textview.text = data.text
                    // autoLink is used to find URLs in the text; those spans are then removed
                    // below, so the row shows plain text.
                    textview.autoLink()
                    val urls = textview.urls
                    // Resolution only runs while link is blank. Once the fallback or a result sets
                    // link, the rebind from notifyItemChanged does not start it again.
                    if (urls.isNotEmpty() && (data.link == null || data.link!!.isBlank())) {
                        ShareUtils.urlDecode(data, urls.first().url).catch {
                            // fall back to the raw link when it cannot be resolved
                            data.link = urls.first().url
                            data.title = data.text
                        }.observe(Dispatchers.Main) {
                            // contains and indexOf use data-class equality over every constructor
                            // property, so a row is refreshed only if an entry matches the emitted
                            // item on all of them.
                            if (adapterList.contains(it)) notifyItemChanged(adapterList.indexOf(it))
                        }
                    }
                    urls.forEach {
                        ((textview.text as? Spannable))?.removeSpan(it)
                    }
                    // A resolved icon link replaces the local icon set above.
                    if(!data.iconLink.isNullOrBlank()){
                        holder.icon.glide(data.iconLink)
                    }
                }
                is MenuHolder -> {
                    holder.rotate.visibility = if(data.toRight) View.VISIBLE else View.GONE
                    // Icon 0 marks the spacer entry added in initData; the spacer is shown as an
                    // empty 12dp gap.
                    if(data.icon == 0) {
                        holder.container.visibility = View.GONE
                        holder.container.visibility = View.GONE
                        holder.itemView.layoutParams.height = dpToPx(12)
                    } else {
                        holder.icon.setImageResource(data.icon)
                        holder.text.text = data.text
                    }
                    holder.itemView.throttleFirstClick {
                        // Actions are refused while files are still being copied, because uris
                        // would be incomplete.
                        if (ShareReceiveActivity.fileCopying.get()) {
                            toast(getString(R.string.share_data_prepareing_try_later))
                        } else {
                            data.clickAction()
                        }
                    }
                }
            }
        }
    }

    /**
     * Row holder for files, links and images shown in the vertical list; ivPlay marks videos.
     */
    class FileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val text = itemView.findViewById<TextView>(R.id.text)
        val container = itemView.findViewById<View>(R.id.container)
        val ivPlay = itemView.findViewById<View>(R.id.ivPlay)

    }

    class MenuHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val text = itemView.findViewById<TextView>(R.id.text)
        val container = itemView.findViewById<View>(R.id.container)
        val divider = itemView.findViewById<View>(R.id.divider)
        val rotate = itemView.findViewById<View>(R.id.rotate)
        val ivPlay = itemView.findViewById<View>(R.id.ivPlay)

        /**
         * In right-to-left layouts the direction arrow is turned 180 degrees so it points the
         * other way.
         */
        init {
            if (isRTL()) itemView.findViewById<View>(R.id.rotate).rotation = 180F
        }

    }

    /**
     * Tile holder for the horizontal strip used when only images or videos are shared.
     */
    class IMGHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.icon)
        val ivPlay = itemView.findViewById<View>(R.id.ivPlay)
    }

    /**
     * Lazily wraps the platform resources in SkinResource, so each getResources call in this
     * activity, including the colour lookup in onCreate, goes through the skin.
     */
    override fun getResources(): Resources {
        if (skinResources == null) {
            skinResources = SkinResource { super.getResources() }
        }
        return skinResources!!
    }

    /**
     * A new share sent to the running sheet reloads its lists through the same copy-waiting path
     * as onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tryInitData()
    }
}
