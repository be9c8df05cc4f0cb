/*
 * Browses storage folders, starting either from the external storage root ("sys") or from a
 * grouped list of fixed application download folders ("app"), and shows entries in a RecyclerView
 * under a clickable breadcrumb row. `currentPath` is shared by every part and may hold several
 * comma-joined directories for one grouped entry. Opening a folder or clicking a breadcrumb sets
 * `currentPath`, clears `list`, rebuilds the breadcrumb via `remapCurrentPath` (which compares
 * against `lastRotate`), then refills `list` from `getChildrenOfDir`. Selection limits, the mode
 * and the selected paths are read from and reported to a grandparent `FileSelectFragmentBase`.
 */
package com.rentedex.lib_filechooser

import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.isRTL
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.delay
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.getTime
import com.rentedex.lib_filechooser.widget.FileSizeUtils
import com.rentedex.lib_view_style.view.toast.toast
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * Reads its starting mode from the "type" argument, compared against `APP` or `SYS`.
 */
class DeviceFileItemFragment : Fragment() {

    /**
     * Accepted values of the "type" argument; any other value takes the storage-root branch in
     * `remapCurrentPath`.
     */
    companion object {
        const val APP = "app"
        const val SYS = "sys"
    }

    private lateinit var pathRotate: LinearLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Same adapter as `recyclerView.adapter`, kept so `notifyDataSetChanged` can refresh it from
     * outside.
     */
    private var refreshAdapter: Adapter? = null

    private val COMMON_PATH = ""
    /**
     * Absolute folders under the external storage root, resolved once when the fragment object is
     * created.
     */
    private val QQ_PATH = Environment.getExternalStorageDirectory().absolutePath + "/Android/data/com.tencent.mobileqq/" +
            "Tencent/QQfile_recv"
    private val Wechat_PATH =  Environment.getExternalStorageDirectory().absolutePath + "/tencent/MicroMsg/Download"
    private val Wechat_PATH1 =  Environment.getExternalStorageDirectory().absolutePath + "/Download/WeiXin"
    private val TIM_PATH =  Environment.getExternalStorageDirectory().absolutePath + "/tencent/TIMfile_recv"
    private val DingDing_PATH =  Environment.getExternalStorageDirectory().absolutePath + "/DingTalk"

    /**
     * Adapter data; each entry is one absolute path, or several comma-joined folder paths for a
     * grouped application entry.
     */
    private val list = arrayListOf<String>()

    /**
     * In "app" mode, an empty value means the top level showing one row per group.
     */
    private var currentPath: String = ""

    /**
     * Group label to its existing folders; the linked map keeps insertion order, so grouped rows
     * appear in the order `initCommonApps` adds them.
     */
    private val commonPathes = linkedMapOf<String, ArrayList<String>>()


    /**
     * These getters read from the grandparent fragment and fall back to defaults (no size text,
     * one file, no size limit, view-only mode) when it is absent or of another type.
     */
    private fun getFormattedMaxSize(): String = (this.parentFragment?.parentFragment as? FileSelectFragmentBase)?.formattedMaxSize
        ?: ""

    private fun getMaxSelectCount() = (this.parentFragment?.parentFragment as? FileSelectFragmentBase)?.maxSelectCount ?: 1

    private fun getMaxSelectFileSize(): Long = (this.parentFragment?.parentFragment as? FileSelectFragmentBase)?.maxSelectFileSize
        ?: Long.MAX_VALUE

    private fun getType() = (this.parentFragment?.parentFragment as? FileSelectFragmentBase)?.type
        ?: FileSelectFragmentBase.C_iFileSelect_Type_View


    /**
     * Needs an attached context for the label strings and must run before `getChildrenOfDir` or
     * `remapCurrentPath` use `commonPathes`. Most groups are added only when their folder exists;
     * groups created with an empty list are skipped by `getChildrenOfDir`.
     */
    private fun initCommonApps() {

        if (File(QQ_PATH).exists()) {
            commonPathes[requireContext().getString(R.string.file_select_qq)] = arrayListOf(QQ_PATH)
        }

        // Created before the two existence checks below so their `?.add` calls have a list to
        // append to.
        commonPathes[requireContext().getString(R.string.file_select_wechat)] = arrayListOf()

        commonPathes["test"] = arrayListOf()

        if(File(Wechat_PATH).exists()) {
            commonPathes[requireContext().getString(R.string.file_select_wechat)]?.add(Wechat_PATH)
        }

        if(File(Wechat_PATH1).exists()) {
            commonPathes[requireContext().getString(R.string.file_select_wechat)]?.add(Wechat_PATH1)
        }

        if (File(DingDing_PATH).exists()) {
            commonPathes[requireContext().getString(R.string.file_select_dingding)] = arrayListOf(DingDing_PATH)
        }
    }


    /**
     * Breadcrumb labels from the last `remapCurrentPath` run, used to decide how many views to add
     * or remove next time.
     */
    private var lastRotate = arrayListOf<String>()

    /**
     * Builds `result`, the breadcrumb labels for `currentPath`, then updates `pathRotate`
     * incrementally, assuming the new path either extends or shortens the previous one.
     */
    private fun remapCurrentPath() {


        val result = arrayListOf<String>()
        var currPath = ""
        // App mode strips each matching group folder from the path and puts the group label in its
        // place. Example: root R with path "R/a" yields result [common label, group label] and
        // leftover "/a", which becomes segment "a".
        if (this.arguments?.getString("type") == APP) {
            currPath = this.currentPath


            if (currPath.isEmpty()) {
                result.add(this.getString(R.string.file_select_common_app))
            } else {
                loop@ for ((key, value) in this.commonPathes) {

                    loop0@ for (i in value) {

                        for (j in this.currentPath.split(",")) {

                            if (j.startsWith(i)) {

                                if (!result.contains(getString(R.string.file_select_common_app))) {
                                    result.add(this.getString(R.string.file_select_common_app))
                                    result.add(key)
                                }

                                // For a comma-joined entry each root is removed once, leaving only
                                // commas, which the next step deletes; "R1,R2" becomes "," and
                                // then nothing.
                                currPath = currPath.replaceFirst(i, "")
                            }
                        }
                    }
                }
            }
            currPath = currPath.replace(",", "")
        } else {

            result.add(this.getString(R.string.file_select_device))
            // Example: "<storage root>/DCIM/x" becomes "/DCIM/x", giving result [device label,
            // "DCIM", "x"].
            currPath = this.currentPath.replaceFirst(Environment.getExternalStorageDirectory().absolutePath, "")
        }


        val split = currPath.split("/").filter { it.isNotBlank() }

        result.addAll(split)

        // After the first label, each label sits behind a separator, so one crumb is two child
        // views. Going from 4 crumbs (7 views) to 2 removes 4 views and leaves 3.
        if (lastRotate.size > result.size) {

            for (i in 0 until (lastRotate.size - result.size) * 2) {

                if (pathRotate.childCount > 0) {
                    pathRotate.removeViewAt(pathRotate.childCount - 1)
                }
            }
        } else {

            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.setTextColor(resources.getColor(R.color.theme_bgc))
            (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = true
            // number of path segments already shown before this call, kept for the click handlers
            val rotateSize = lastRotate.size
            // Only new crumbs are appended; the previous last crumb is first restored to the
            // clickable color. When sizes are equal nothing is appended.
            result.drop(rotateSize).forEachIndexed { index, s ->

                val pathsNick = s

                val view = TextView(requireContext())

                view.text = pathsNick
                view.setPadding(3.dpToPx(), 3.dpToPx(), 3.dpToPx(), 3.dpToPx())

                val sign = View(requireContext())


                // The first crumb gets no separator, which keeps the two-views-per-crumb layout
                // that the removal loop and `handlePhysicalBack` count on.
                if (pathRotate.childCount > 0) {
                    sign.background = resources.getDrawable(R.drawable.selectfile_curr_right_normal)
                    sign.layoutParams = LinearLayout.LayoutParams(12.dpToPx(), 16.dpToPx())
                    if (isRTL()) {
                        sign.rotation = 180f
                    }

                    pathRotate.addView(sign)
                }
                pathRotate.addView(view)

                view.setTextColor(resources.getColor(R.color.theme_bgc))

                // `index` counts only the appended crumbs, so `index + rotateSize` is the crumb's
                // position in `result`, which the handler uses to rebuild the path up to it.
                view.throttleFirstClick {

                    list.clear()

                    var newPath = ""

                    // A single crumb is the top level: the storage root in device mode, otherwise
                    // the grouped list.
                    if (result.size == 1) {

                        newPath = if (s == getString(R.string.file_select_device)) {
                            Environment.getExternalStorageDirectory().absolutePath
                        } else {
                            COMMON_PATH
                        }
                    } else if (result[0] == getString(R.string.file_select_common_app)) {
                        // Positions 0 and 1 are the common label and a group label; a group label
                        // reopens its joined folders, and the common label has no group list so it
                        // maps to the top level.
                        if (index + rotateSize < 2) {

                            newPath = if (commonPathes[pathsNick].isNullOrEmpty()) {
                                COMMON_PATH
                            } else {

                                var str = ""

                                commonPathes[pathsNick]?.forEach {
                                    str += "$it,"
                                }

                                // Drops the trailing comma from the join: "A,B," becomes "A,B".
                                str.substring(0, str.length - 1)
                            }

                        } else {
                            // Deeper crumbs rebuild from the group root that `currentPath` starts
                            // with. Example: result [common, group, "a", "b"], clicking "b"
                            // (position 3) gives "R/a/b".
                            val pathes = commonPathes


                            // The loops do not stop on a match, so when several roots match, the
                            // last one in map order wins.
                            loop@ for ((_, value) in pathes) {
                                loop0@ for (i in value) {
                                    if (currentPath.startsWith(i)) {

                                        var currPath = i

                                        for (x in 2..index + rotateSize) {
                                            currPath = currPath + "/" + result[x]
                                        }

                                        newPath = currPath
                                    }
                                }
                            }

                        }
                    } else if (s == this.getString(R.string.file_select_device)) {
                        newPath = Environment.getExternalStorageDirectory().absolutePath
                    } else if (currentPath.startsWith(Environment.getExternalStorageDirectory().absolutePath)) {

                        // Example: clicking position 2 of [device, "DCIM", "x"] gives "<storage
                        // root>/DCIM/x".
                        var currPath = Environment.getExternalStorageDirectory().absolutePath

                        for (x in 1..index + rotateSize) {
                            currPath = currPath + "/" + result[x]
                        }

                        newPath = currPath
                    }

                    currentPath = newPath

                    remapCurrentPath()

                    list.addAll(getChildrenOfDir(currentPath))
                    recyclerView.adapter?.notifyDataSetChanged()
                    recyclerView.scrollToPosition(0)
                }
            }
        }

        // The last crumb marks the current location, so it gets a distinct color and stops taking
        // clicks.
        pathRotate.getChildAt(pathRotate.childCount - 1)?.let {
            (it as? TextView)?.setTextColor(resources.getColor(R.color.sup_fc1))
        }

        (pathRotate.getChildAt(pathRotate.childCount - 1) as? TextView)?.isClickable = false

        // Stored for the next diff and exposed through `getLastRotate`.
        lastRotate = result

        pathRotate.invalidate()

        // Delayed so the row has laid out the new crumbs before scrolling to the end; the end is
        // the left side in RTL layouts.
        this.delay(200, Dispatchers.Main) {
            (pathRotate.parent as? HorizontalScrollView)?.fullScroll(if (isRTL()) {
                View.FOCUS_LEFT
            } else {
                View.FOCUS_RIGHT
            })
        }

    }

    /**
     * An empty path returns one joined entry per non-empty group. Otherwise it lists the
     * non-hidden children of each comma-separated folder, with folders before files and newer
     * before older within each kind.
     */
    fun getChildrenOfDir(path: String): ArrayList<String> {
        val list = arrayListOf<String>()

        if (path.isEmpty()) {
            this.commonPathes.forEach {

                var pathes = ""
                it.value.forEach { p ->
                    pathes += "$p,"
                }

                if (pathes.isNotBlank()) {
                    pathes = pathes.substring(0, pathes.length - 1)
                    list.add(pathes)
                }
            }
            return list
        } else {
            for (i in path.split(",")) {
                // `list()` returns null for unreadable or missing folders, which then add nothing.
                File(i).list()?.forEach {
                    if (!File("$i/$it").isHidden) {
                        list.add("$i/$it")
                    }
                }
            }


            // Entries of the same kind sort by descending modification time; in a mixed pair the
            // directory comes first.
            list.sortWith { a, b ->
                val f1 = File(a)
                val f2 = File(b)
                if (f1.isDirectory && f2.isDirectory || f1.isFile && f2.isFile) {
                    f2.lastModified().compareTo(f1.lastModified())
                } else {
                    if (f2.isDirectory) 1 else -1
                }
            }

            return list
        }
    }

    /**
     * The order matters: groups must exist before the first listing, and `pathRotate` must be
     * bound before `remapCurrentPath` touches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_device_file_item, container, false)

        initCommonApps()

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = Adapter()
        }

        refreshAdapter = recyclerView.adapter as Adapter

        // Only "sys" starts at the storage root; other modes keep the current `currentPath` value.
        if (this.arguments?.getString("type") == SYS) {
            currentPath = Environment.getExternalStorageDirectory().absolutePath
        }
        list.clear()
        list.addAll(getChildrenOfDir(currentPath))


        pathRotate = view.findViewById(R.id.path_rotate)

        // The inflated breadcrumb row is empty, so the saved crumbs are cleared to make
        // `remapCurrentPath` build every crumb.
        lastRotate = arrayListOf()
        remapCurrentPath()

        return view
    }

    /**
     * Mirrors the row's arrow in RTL layouts.
     */
    inner class DirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val count: TextView = itemView.findViewById(R.id.count)

        init {

            if (isRTL()) {
                itemView.findViewById<View>(R.id.rotate).rotation = 180f
            }
        }
    }

    /**
     * The checkbox shows only in select mode with more than one file allowed; its drawable tints
     * the checked mark with the theme color.
     */
    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val timeSize: TextView = itemView.findViewById(R.id.time_size)
        val check: CheckBox = itemView.findViewById(R.id.check)

        init {

            if (getType() == FileSelectFragmentBase.C_iFileSelect_Type_Select && getMaxSelectCount() > 1) {
                check.visibility = View.VISIBLE
            } else {
                check.visibility = View.GONE
            }


            val selMark = itemView.resources.getDrawable(R.drawable.round_agree)
            selMark.setColorFilter(resources.getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP)
            val unselMark = itemView.resources.getDrawable(R.drawable.round_uncheck)


            // The empty state set matches every state, so it must come after the checked state to
            // avoid hiding it.
            val selector = StateListDrawable()
            selector.addState(intArrayOf(android.R.attr.state_checked), selMark)
            selector.addState(intArrayOf(), unselMark)

            check.buttonDrawable = selector
        }
    }

    inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        private var TYPE_DIR = 0
        private val TYPE_FILE = 1
        /**
         * Start of today and start of this year in milliseconds, found by formatting the current
         * time to a date-only or year-only string and parsing it back; fixed when the adapter is
         * created.
         */
        private val today = System.currentTimeMillis().formatDate("yyyy-MM-dd").getTime("yyyy-MM-dd")
        private val thisYear = System.currentTimeMillis().formatDate("yyyy").getTime("yyyy")


        override fun getItemCount(): Int = list.size


        /**
         * A joined entry counts as a directory when any of its paths is one.
         */
        override fun getItemViewType(position: Int): Int {
            val data = list[position]


            data.split(",").forEach {
                if (File(it).isDirectory) {
                    return TYPE_DIR
                }
            }

            return TYPE_FILE

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = list[position]
            val paths = data.split(",")
            val files = ArrayList<File>(paths.size)
            paths.forEach {
                files.add(File(it))
            }

            if (getItemViewType(position) == TYPE_DIR) {
                (holder as DirViewHolder).icon.setImageResource(R.drawable.file_select_folder)
                // In app mode a row whose paths include a group root shows the group label instead
                // of the folder name.
                holder.name.text = if (arguments?.getString("type") == APP) {
                    val pathesName = paths[0].substring(paths[0].lastIndexOf("/") + 1)
                    val commonPathes = commonPathes
                    var nick = pathesName
                    loop@ for ((key, value) in commonPathes) {

                        loop0@ for (i in value) {
                            if (paths.any { it == i }) {
                                nick = key
                            }
                        }
                    }
                    nick
                } else {
                    paths[0].substring(paths[0].lastIndexOf("/") + 1)
                }

                // Sums the non-hidden children of every path in the entry; unreadable folders add
                // zero.
                var count = 0
                files.forEach {

                    var temp = 0
                    val allFile = it.list()

                    temp = if (allFile != null) {
                        val allFileList = allFile.toMutableList()
                        val iterator = allFileList.iterator()
                        while (iterator.hasNext()) {
                            val file = File(it.absolutePath + "/" + iterator.next())
                            if (file.isHidden) {
                                iterator.remove()
                            }
                        }
                        allFileList.size
                    } else {
                        0
                    }

                    count += temp
                }
                holder.count.text = count.toString()

                holder.itemView.throttleFirstClick {

                    // Folders with no visible children do not open.
                    if (count == 0) {
                        return@throttleFirstClick
                    }

                    // `list` is cleared before the breadcrumb rebuild and refilled after it, as in
                    // the breadcrumb click handler.
                    currentPath = data
                    list.clear()
                    remapCurrentPath()
                    list.addAll(getChildrenOfDir(currentPath))
                    notifyDataSetChanged()
                    recyclerView.scrollToPosition(0)
                }
                holder.itemView.setOnLongClickListener(null)

            } else {


                val path = paths[0]
                val file = files[0]

                LoadIconUtil.loadIcon((holder as FileViewHolder).icon, path)

                holder.name.text = path.substring(path.lastIndexOf("/") + 1)

                // A time after the start of today shows only the clock time; one after the start
                // of the year drops the year.
                val pattern = when {
                    //今天
                    file.lastModified() - today > 0 -> "HH:mm"
                    //今年
                    file.lastModified() - thisYear > 0 -> "MM-dd HH:mm"
                    else -> "yyyy-MM-dd HH:mm:ss"
                }

                val fileSize = FileSizeUtils.getInstance().getFileSizes(file.length())

                holder.timeSize.text = "${file.lastModified().formatDate(pattern)}  $fileSize"

                // The checked state and row background are refreshed on each bind because holders
                // are reused across rows.
                if (holder.check.visibility == View.VISIBLE) {
                    holder.check.isChecked = (this@DeviceFileItemFragment.parentFragment?.parentFragment as? FileSelectFragmentBase)?.isPathSelect(path)
                        ?: false

                    holder.itemView.setBackgroundColor(resources.getColor(if (holder.check.isChecked) R.color.input_bg else R.color.white_bg))
                }

                holder.itemView.throttleFirstClick {
                    if (getType() == FileSelectFragmentBase.C_iFileSelect_Type_Select) {

                        // The size limit is checked before the count limit and blocks selection in
                        // both single and multi mode.
                        if (File(path).length() > getMaxSelectFileSize()) {
                            toast(getString(R.string.file_select_over_size, getFormattedMaxSize()))
                            return@throttleFirstClick
                        }

                        if (getMaxSelectCount() > 1) {

                            (holder as FileViewHolder).apply {

                                // The count limit applies only when checking; unchecking is always
                                // allowed. A missing parent counts as zero selected.
                                if (!check.isChecked) {
                                    if ((this@DeviceFileItemFragment.parentFragment?.parentFragment as? FileSelectFragmentBase)?.selectedList?.size
                                        ?: 0 >= getMaxSelectCount()) {
                                        toast(getString(R.string.file_select_over_max_count, getMaxSelectCount()))
                                        return@throttleFirstClick
                                    }
                                }

                                check.isChecked = !check.isChecked

                                holder.itemView.setBackgroundColor(resources.getColor(if (check.isChecked) R.color.input_bg else R.color.white_bg))

                                if (!check.isChecked) {

                                    (this@DeviceFileItemFragment.parentFragment?.parentFragment as? FileSelectFragmentBase)?.unSelect(
                                        path
                                    )
                                } else {
                                    (this@DeviceFileItemFragment.parentFragment?.parentFragment as? FileSelectFragmentBase)?.select(
                                        path
                                    )
                                }
                            }
                        } else {
                            (this@DeviceFileItemFragment.parentFragment?.parentFragment as? FileSelectFragmentBase)?.select(
                                path
                            )
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return if (viewType == TYPE_DIR) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_file_select_item_dir, parent, false)
                DirViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_file_item, parent, false)
                FileViewHolder(view)
            }

        }
    }


    /**
     * Let a holder of this fragment save and restore the breadcrumb state.
     */
    fun getLastRotate(): ArrayList<String> = lastRotate

    fun setLastRotate(last: ArrayList<String>) {
        lastRotate = last
    }

    /**
     * The last child is the current crumb and the one before it is its separator, so `childCount -
     * 3` is the parent crumb; clicking it goes up one level. Returns false at the top level.
     */
    fun handlePhysicalBack(): Boolean {
        if (pathRotate.childCount > 2) {
            pathRotate.getChildAt(pathRotate.childCount - 3).performClick()
            return true
        } else {
            return false
        }
    }


    /**
     * Rebinds all rows, for example after the selection changes elsewhere.
     */
    fun notifyDataSetChanged() {
        refreshAdapter?.notifyDataSetChanged()
    }
}
