/*
 * Lets the user pick files from chat downloads, collected downloads or the phone's image and video
 * library, or hand off to the system document picker, and returns the choice to the host as paths
 * plus FileData records. The title in VM selects the source, and each change to it triggers
 * getData. getData builds a FlowAble for that source, caches raw results in one of the VM's all*
 * lists, and filters them by the search text into vm.list, which backs the grid adapter. Selection
 * lives on each FileData.isSelect, and changeSelectNum recounts it and refreshes the send button.
 * Sending resolves local paths through imFileGet, and setResult enforces the count and size limits
 * before calling result().
 */
package com.rentedex.lib_filechooser

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.a9common.utils.hintSoftKeyBoard
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.getColorList
import com.rentedex.common.android.topActivity
import com.rentedex.common.android.isPad
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankOrNullStrAsNull
import com.rentedex.common.utils.fileUriToPath
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.formatMessageDate
import com.rentedex.common.utils.removeFileScheme
import com.rentedex.common.utils.toArrayList
import com.rentedex.common.utils.tvPrimary
import com.rentedex.lib_db.entity.ExtraInfo
import com.rentedex.lib_db.manager.DownLoadFileManager
import com.rentedex.lib_downloadmanager.DownloadedFileInfoManager
import com.rentedex.lib_filechooser.databinding.FragmentFileChoiceBinding
import com.rentedex.lib_filechooser.databinding.ItemFileChoiceBinding
import com.rentedex.lib_filechooser.databinding.ItemImgChoiceBinding
import com.rentedex.lib_filechooser.widget.FileSizeUtils
import com.rentedex.lib_view_style.view.other.BindViewHolder
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.lib_view_style.view.utils.addSearchListener
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.Serializable

/**
 * Holds a lateinit ViewModel and send button, plus the grid sizing values itemWidth and number,
 * which are recomputed from the display or root width at several points.
 */
class FileChoiceFragment : PadBindViewFragment<FragmentFileChoiceBinding>() {

    /**
     * Assigned in onViewCreated, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: VM
    /**
     * Taken from the title bar in onViewCreated and added to rightLL; changeSelectNum rewrites its
     * text and enabled state.
     */
    lateinit var rightTv: TextView
    /**
     * Side length in pixels of each square photo or video cell, a quarter of the screen's short
     * side or of the root width; for a 1080 px wide portrait screen it is 270.
     */
    var itemWidth: Int = 0
    /**
     * Falls back to the common positive string when the intent or the send_txt extra is absent.
     */
    private fun getSendText(): String {
        return intent?.getStringExtra(FileSelectFragmentBase.send_txt)
            ?: getString(R.string.common_positive)
    }

    /**
     * Turns raw paths from the system picker into FileData, using vm.type as the item type (0 for
     * chat or collection, 1 after the album was chosen), and passes them to setResult for the
     * limit checks.
     */
    private fun setActivityResult(list: ArrayList<String>) {
        val data = list.map {
            val path = it.let {
                // Adds the file scheme when missing, so every localPath has one form and
                // removeFileScheme can strip it back for File.
                if (it.startsWith("file://")) it else "file://$it"
            }
            // File.length() returns 0 for a path that does not exist, so such entries pass through
            // with size 0.
            val file = File(path.removeFileScheme())
            FileData(
                file.name, vm.type.value ?: 0,
                path,
                file.length(),
                System.nanoTime(), null
            )
        }
        setResult(ArrayList(data))
    }

    /**
     * Recounts selections by scanning all of vm.list and stores the count in vm.size, which the
     * checkbox listeners compare against the limits. With 3 selected, the label becomes the send
     * text followed by "(3)".
     */
    fun changeSelectNum() {
        vm.size = (vm.list.filter { it.isSelect }).size
        vm.showSend.value =
            if (vm.size == 0) getSendText() else "${getSendText()}(${vm.size})"
        vm.canSend.value = vm.size > 0
        rightTv.text = vm.showSend.value
        rightTv.isEnabled = vm.canSend.value == true
        // Deferred with post because this method can run from a checkbox listener fired inside
        // onBindViewHolder, and RecyclerView rejects data-set notifications while it is binding or
        // laying out.
        bindView.rv.post {
            bindView.rv.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Page-size factor for the album query, which stops after number * 4 accepted items. For a
     * 1080x2400 portrait screen: itemWidth 270, number 2400 / 270 = 8, so 32 items per page.
     */
    private var number = 0
    /**
     * The column order matters, because indexes 0, 1 and 2 are read as path, date added and media
     * type, and index 1 is also used in the selection and sort strings.
     */
    private val PROJECTION = arrayOf(
        MediaStore.Files.FileColumns.DATA,//todo 废弃
        MediaStore.Files.FileColumns.DATE_ADDED,
        MediaStore.Files.FileColumns.MEDIA_TYPE
    )
    /**
     * Guards the album query so only one runs at a time; it is cleared in the observer after
     * delivery or in catch on failure.
     */
    private var loading = false

    /**
     * clear resets the source's cache and the visible list before loading; showAll=false skips
     * loading and re-emits the cached list, which search uses to refilter. The source is picked by
     * comparing the title with localized strings, so any title other than the collection or album
     * strings falls through to chat files.
     */
    fun getData(clear:Boolean=true,showAll:Boolean=true) {
        val flow = when (vm.title.value) {
            getString(R.string.files_in_collection) -> {
                if (!showAll){
                    // Re-emits the cached collection unchanged so only the search filter in
                    // observe changes the result.
                    FlowAble.next(vm.allFileCollection)
                }else{
                    if (clear){
                        vm.allFileCollection.clear()
                    }
                    // Maps each downloaded record to a FILE-type FileData, appends it to the
                    // cache, and emits a reversed view backed by that cache.
                    val flow=DownLoadFileManager.getDownLoadFile().next { it ->
                        val fileList = it.map {
                            FileData(
                                it.fileName, FileData.FILE, it.localPath, it.fileSize,
                                it.localLastModify, it.extraInfo
                            )
                        }
                        vm.allFileCollection.addAll(fileList)
                        vm.allFileCollection.asReversed()
                    }
                    flow
                }
            }
            getString(R.string.phone_album) -> {
                if (showAll){
                    // A second album request while one is running returns before observing
                    // anything, so scroll events during a load are dropped.
                    if (loading){
                        return
                    }
                    loading = true
                    if (clear){
                        vm.list.clear()
                        vm.allPhoto.clear()
                    }
                    FlowAble.create {
                        val list = ArrayList<FileData>()
                        // DATE_ADDED is in seconds, so the first page starts from the current time
                        // divided by 1000. Each later page continues from the DATE_ADDED of the
                        // last loaded item. The query asks for rows at or before that second, and
                        // rows already loaded with that second are skipped.
                        val lastModify=if (vm.list.size==0) System.currentTimeMillis() / 1000 else vm.list[vm.list.size-1].modify
                        // DATE_ADDED has one-second resolution. If the last loaded item has value
                        // 500 and two loaded items share it, the next query with <=500 returns
                        // both again, and this set of their paths filters them out.
                        val loadedAtLast = vm.list.filter { it.modify == lastModify }.mapNotNull { it.localPath }.toHashSet()

                        // Builds "media_type=1 OR media_type=3", the platform values for images
                        // and videos, and wraps it in parentheses below so the OR stays inside the
                        // date condition.
                        var selection = "media_type=1"
                        if (selection.isNotBlank()) {
                            selection += " OR "
                        }
                        selection += "media_type=3"
                        // If the fragment is detached, activity is null, no query runs, and an
                        // empty page is emitted.
                        activity?.contentResolver?.query(
                            MediaStore.Files.getContentUri("external"),
                            PROJECTION,
                            "${PROJECTION[1]}<=? AND ($selection)",
                            arrayOf(lastModify.toString()),
                            "${PROJECTION[1]} DESC"
                        )?.let { cursor ->
                            if (cursor.moveToFirst()) {
                                // Counts accepted items rather than cursor rows, so zero-length or
                                // already-loaded rows do not use up the page size.
                                var i = 0
                                // One retriever is reused for every video in the page.
                                val retriever = MediaMetadataRetriever()
                                do {
                                    val path =
                                        cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[0]))
                                    val modify =
                                        cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[1]))
                                    val mediaType =
                                        cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[2]))
                                    val file = File(path)
                                    // Zero-length files are skipped, which also drops paths whose
                                    // file is missing, since length() is 0 for them.
                                    if (file.length() != 0L && file.absolutePath !in loadedAtLast) {
                                        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                                            // Type 1 is FileData.PHOTO and type 2 below is VIDEO;
                                            // the span lookup gives both a single grid cell.
                                            val data = FileData(
                                                file.name, 1, file.absolutePath, file.length(),
                                                modify, null
                                            )
                                            list.add(data)
                                            i++
                                        } else if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                                            val data = FileData(
                                                file.name, 2, file.absolutePath, file.length(),
                                                modify, null
                                            )
                                            try {
                                                retriever.setDataSource(file.absolutePath)
                                                // Duration comes back in milliseconds. Anything over
                                                // 3,600,000 ms uses an hour pattern, so 95000 ms is
                                                // formatted with "mm:ss".
                                                val time =
                                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) //获得视频持续的时间
                                                time?.toLong()?.let { parseLong ->
                                                    data.showPlayTime = parseLong.formatDate(
                                                        if (parseLong > 1000 * 3600) "HH:mm:ss" else "mm:ss"
                                                    )
                                                }
                                            } catch (_: Exception) {
                                            }
                                            list.add(data)
                                            i++
                                        }
                                    }
                                    // Ends the page when the cursor runs out or the accepted count
                                    // reaches number * 4, for example 32 when number is 8.
                                    if (!cursor.moveToNext() || i >= number * 4) {
                                        break
                                    }
                                } while (true)
                            }
                            cursor.close()
                        }
                        // The page is appended to allPhoto so that re-entering the album without
                        // reloading, or refiltering it, reuses the loaded pages.
                        vm.allPhoto.addAll(list)
                        // Resetting the guard on failure keeps one failed query from blocking all
                        // later pages.
                        list
                    }.catch { loading = false }
                }else{
                    FlowAble.next(vm.allPhoto)
                }
            }
            else -> {
                if (!showAll){
                    FlowAble.next(vm.allFileList)
                }else{
                    if (clear){
                        vm.allFileList.clear()
                    }
                    // With no imFileGet set, chat loading falls back to re-emitting the current
                    // cache, and request files become an empty list.
                    val flow1 = imFileGet?.getImDownloadFile() ?: FlowAble.next(vm.allFileList)
                    val flow2 =
                        imFileGet?.getRequestsDownloadFile(targetId) ?: FlowAble.next(arrayListOf())
                    // Combines both sources; each result that is an ArrayList is appended to the
                    // chat cache, and the whole cache is emitted.
                    val flow=FlowAble.all(arrayListOf(flow1, flow2)).next {
                        it.forEach {
                            if (it is ArrayList<*>) {
                                vm.allFileList.addAll(it as ArrayList<FileData>)
                            }
                        }
                        vm.allFileList
                    }
                    flow
                }

            }
        }
        // Runs on the main thread. The visible list is cleared only when clear is true, so album
        // paging with clear=false appends the new page.
        flow.observe(Dispatchers.Main) { list1 ->
            if (clear){
                vm.list.clear()
            }
            // Blank or missing search text applies no filter; otherwise a case-sensitive substring
            // match on the name is used.
            val filter = bindView.etSearch.text?.toString()?.blankOrNullStrAsNull()?.let { str ->
                list1.filter {
                    it.name.contains(str)
                }
            } ?: list1
            vm.list.addAll(filter)
            changeSelectNum()
            bindView.rv.adapter?.notifyDataSetChanged()
            bindView.rv.postInvalidate()
            // Ends the album loading guard once results are shown.
            loading=false
        }
    }

    /**
     * Handles only the picker launched by open() with code 10018 and RESULT_OK. Multiple picks
     * arrive in clipData and a single pick in data; each URI is converted to a file path.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 10018 && resultCode == Activity.RESULT_OK) {
            intent?.clipData?.let {
                val strings = ArrayList<String>()
                for (index in 0 until it.itemCount) {
                    val item = it.getItemAt(index)
                    strings.add(item?.uri?.let { uri -> fileUriToPath(uri, requireContext()) } ?: "")
                }
                setActivityResult(strings)
            } ?: run {
                setActivityResult(
                    arrayListOf(
                        intent?.data?.let { uri ->
                            fileUriToPath(uri, requireContext())
                        } ?: ""
                    )
                )
            }
        }
    }

    /**
     * Portrait width and landscape height are both normally the short side, so itemWidth is the
     * short side over 4 and number is the long side over itemWidth, whatever the orientation.
     * getRealSize includes the system bars.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        itemWidth = (Point().apply {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(
                this
            )
        }.run {
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                x
            } else {
                y
            }
        }) / 4

        number = ((Point().apply {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(
                this
            )
        }.run {
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                y
            } else {
                x
            }
        }) / itemWidth)
        // Floors the page factor at 8, that is at least 32 album items per page.
        if (number<8) number=8
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Same sizing as onConfigurationChanged, but the floor of 8 on number is not applied here.
        itemWidth = (Point().apply {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(
                this
            )
        }.run {
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                x
            } else {
                y
            }
        }) / 4

        number = ((Point().apply {
            topActivity?.windowManager?.defaultDisplay?.getRealSize(
                this
            )
        }.run {
            if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                y
            } else {
                x
            }
        }) / itemWidth)
        if (activity is PadBaseActivity){
            (activity as PadBaseActivity).outBottom = true
        }
        // Scoped to this fragment, so selections and caches survive configuration changes.
        vm = ViewModelProvider(this)[VM::class.java]
        bindView.vm = vm
        // Both limits read the same "maxSelectNum" extra. When it is absent, files default to 5
        // and images to 9; when it is present, both get the same value.
        vm.maxNum.value = intent?.getIntExtra("maxSelectNum", 5) ?: 5
        vm.imgMaxNum.value = intent?.getIntExtra("maxSelectNum", 9) ?: 9
        // Limit in megabytes as applied in setResult; 0 turns the size check off.
        vm.maxSize.value = intent?.getIntExtra("maxSize", 0) ?: 0
        targetId = intent?.getStringExtra("targetId")
        // When "fileOnly" is set, the album entry is hidden.
        val dialogExtra = intent?.getBooleanExtra("fileOnly", false) ?: false
        val defaultSystem = intent?.getBooleanExtra("defaultSystem", false) ?: false
        if (dialogExtra) {
            bindView.tvAlbum.visibility = View.GONE
        }
        bindView.lifecycleOwner = this.viewLifecycleOwner
        // Every title change reloads its source with clear=true, which makes the title the main
        // switch for what the grid shows.
        vm.title.observe(viewLifecycleOwner) {
            bindView.titleLL.titleTv.text = it
            getData(true)
        }
        bindView.titleLL.titleTv.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                getDrawableSafety(R.drawable.file_arrow_down),
                null
            )
            compoundDrawablePadding = dp(4)
            // Toggles the source dropdown; tapping the backdrop view v closes it.
            throttleFirstClick {
                vm.showTop.value = vm.showTop.value != true
            }
        }
        bindView.v.throttleFirstClick {
            vm.showTop.value = false
        }
        // When the root width changes, cells are resized to width / 4 and rebound; for example,
        // 800 px gives 200. number is not recomputed here.
        bindView.root.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            val width = right - left
            if (width != oldRight - oldLeft) {
                itemWidth = width / 4
                bindView.rv.adapter?.notifyDataSetChanged()
            }
        }
        // On pads, cell size follows the root width rather than the screen. If the grid is already
        // laid out this is computed now; otherwise a one-shot layout listener does it.
        bindView.rv.let { view ->
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                if (activity?.let { isPad(it) } == true) {
                    itemWidth = bindView.root.width / 4
                    number = ((Point().apply {
                        topActivity?.windowManager?.defaultDisplay?.getRealSize(
                            this
                        )
                    }.run {
                        if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            y
                        } else {
                            x
                        }
                    }) / itemWidth)
                }
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the listener runs only for the first layout.
                        view.removeOnLayoutChangeListener(this)
                        if (activity?.let { isPad(it) } == true) {
                            itemWidth = bindView.root.width / 4
                            number = ((Point().apply {
                                topActivity?.windowManager?.defaultDisplay?.getRealSize(this)
                            }.run {
                                if (topActivity?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    y
                                } else {
                                    x
                                }
                            }) / itemWidth)
                        }
                    }
                })
            }
        }
        bindView.titleLL.backIv.setImageResource(R.drawable.file_ic_close)
        bindView.titleLL.backIv.throttleFirstClick {
            handlePhysicalBack()
        }


        // Disabled at first, because only changeSelectNum enables it after it counts a selection.
        rightTv = bindView.titleLL.getRightTvInstance()
        rightTv.text = getSendText()
        setTextSp(rightTv, 16f)
        rightTv.setTextColor(rightTv.getColorList(R.color.bt_primary))
        rightTv.tvPrimary(rightTv.getColorSafety(R.color.interactive_primary))
        rightTv.isEnabled = false
        bindView.titleLL.rightLL.addView(rightTv)
        // Sends only selected items with a non-blank path. Each one is resolved through imFileGet
        // and nulls are dropped. The progress dialog closes on error, with the message shown as a
        // toast, or on completion, and setResult runs only when something came back.
        rightTv.throttleFirstClick {
            val list = vm.list.filter {
                it.isSelect && !it.localPath.isNullOrBlank()
            }.toArrayList()
            sendDialog = A9DialogUtil.showProgressDialog(requireActivity())
            FlowAble.all(list.map {
                if (imFileGet != null) {
                    imFileGet?.getImgDownloadFilePath(it)
                } else {
                    null
                }
            }.filterNotNull()).catch(Dispatchers.Main) {
                sendDialog?.dismiss()
                toast(it.message)
            }.observe(Dispatchers.Main) {
                if (it.isNotEmpty()) {
                    setResult((it.toList() as List<FileData>).toArrayList())
                }
                sendDialog?.dismiss()
            }
        }
        bindView.rv.apply {
            // Four columns: photos and videos take one cell, while files and any other type take
            // the full row.
            layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (bindView.rv.adapter?.getItemViewType(position)) {
                            1, 2 -> 1
                            else -> 4
                        }
                    }
                }
            }
            adapter = object : RecyclerView.Adapter<BindViewHolder>() {
                override fun getItemViewType(position: Int): Int {
                    // The view type is FileData.type, so images and videos share the square cell
                    // layout and everything else uses the file row.
                    return vm.list[position].type
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): BindViewHolder {
                    return when (viewType) {
                        FileData.FILE -> {
                            ItemFileChoiceBinding.inflate(layoutInflater, parent, false)
                        }
                        FileData.PHOTO -> {
                            ItemImgChoiceBinding.inflate(layoutInflater, parent, false)
                        }
                        FileData.VIDEO -> {
                            ItemImgChoiceBinding.inflate(layoutInflater, parent, false)
                        }
                        else -> ItemFileChoiceBinding.inflate(layoutInflater, parent, false)

                    }.run {
                        BindViewHolder(this)
                    }
                }

                override fun onBindViewHolder(holder: BindViewHolder, position: Int) {
                    val data = vm.list[position]
                    (holder.binding as? ItemFileChoiceBinding)?.let {
                        it.vm = data
                        it.executePendingBindings()
                        // A row tap toggles the checkbox, so the limit check in the listener also
                        // covers it.
                        it.root.throttleFirstClick { _ ->
                            it.cb.isChecked = !data.isSelect
                        }
                        // When a check would pass maxNum, the box is set back to the item's stored
                        // state. That refires this listener with a matching state, which the
                        // equality check below turns into a no-op. The toast appears only if the
                        // item was not already selected.
                        it.cb.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                if (vm.size >= vm.maxNum.value!!) {
                                    if (!data.isSelect) {
                                        toast(
                                            getString(
                                                R.string.max_select_file_tips,
                                                vm.maxNum.value.toString()
                                            )
                                        )
                                    }
                                    it.cb.isChecked = data.isSelect
                                    return@setOnCheckedChangeListener
                                }
                            }
                            if (data.isSelect != isChecked) {
                                data.isSelect = isChecked
                                changeSelectNum()
                            }

                        }
                        // The listener is already installed, so restoring the state here can fire
                        // it, and the check at the top then leaves the selection unchanged.
                        it.cb.isChecked = data.isSelect
                        // The box stays enabled while the count is at most maxNum or the item is
                        // selected; the listener still blocks going past the limit.
                        it.cb.isEnabled = vm.size <= vm.maxNum.value!! || data.isSelect
                        // Resolves a local copy through imFileGet and opens it. The resolved path
                        // is written back into vm.list at the bound position so a later send can
                        // use it, and the dialog closes on success or error.
                        it.flOpen.throttleFirstClick { _ ->
                            dialog = A9DialogUtil.showProgressDialog(requireActivity())
                            imFileGet?.getImgDownloadFilePath(data)
                                ?.catch(Dispatchers.Main) {
                                    dialog?.dismiss()
                                }?.observe(Dispatchers.Main) { it: FileData ->
                                    DownloadedFileInfoManager.showFile(
                                        requireActivity(),
                                        it.localPath,
                                        null,
                                        null
                                    )
                                    vm.list[position].localPath = it.localPath
                                    dialog?.dismiss()
                                }
                        }
                        LoadIconUtil.loadIcon(
                            it.ivFile,
                            data.localPath ?: "",
                            data.name, false
                        )
                    }
                    (holder.binding as? ItemImgChoiceBinding)?.let { binding ->
                        binding.vm = data
                        binding.executePendingBindings()
                        // Forces a square cell of itemWidth, so changes to itemWidth take effect
                        // only after rebinding.
                        binding.root.layoutParams.let {
                            it.width = itemWidth
                            it.height = itemWidth
                        }
                        binding.root.throttleFirstClick {
                            binding.cb.isChecked = !binding.cb.isChecked
                        }
                        binding.cb.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                // Same limit handling as file rows, but against imgMaxNum.
                                if (vm.size >= vm.imgMaxNum.value!!) {
                                    if (!data.isSelect) {
                                        toast(
                                            getString(
                                                R.string.max_select_file_tips,
                                                vm.imgMaxNum.value.toString()
                                            )
                                        )
                                    }
                                    binding.cb.isChecked = data.isSelect
                                    return@setOnCheckedChangeListener
                                }
                            }

                            if (data.isSelect != isChecked) {
                                data.isSelect = isChecked
                                changeSelectNum()
                            }

                        }
                        binding.cb.isChecked = data.isSelect
                        // The overlay v covers unselected cells once the image limit is reached.
                        binding.v.visibility = if (vm.size >= vm.imgMaxNum.value!! && !data.isSelect) View.VISIBLE else View.GONE
                    }
                }

                override fun getItemCount(): Int = vm.list.size
            }
        }
        // In the album only, when scrolling stops with the last item fully visible, the next page
        // is loaded and appended; the loading flag drops repeats.
        bindView.rv.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (vm.title.value == getString(R.string.phone_album)) {
                            val layoutManager = recyclerView.layoutManager as GridLayoutManager
                            val lastVisibleItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            if (lastVisibleItemPosition == vm.list.size - 1) {
                               getData(false,true)
                            }
                        }
                    }
                }
            }
        )
        // Refilters from the cache only while chat files are shown; other sources keep their
        // current list until reloaded. The keyboard is hidden when the field loses focus.
        bindView.etSearch.addSearchListener { _, hasFocus ->
            if (vm.title.value==getString(R.string.files_in_chat)){
                getData(true,false)
            }
            if (!hasFocus) {
                bindView.etSearch.hintSoftKeyBoard(true)
            }
        }
        bindView.tvChatFile.throttleFirstClick {
            // The button's text becomes the title, so this label must equal the resource string
            // that getData compares against; setting the title also reloads.
            vm.title.value = (it as TextView).text.toString()
            vm.showTop.value = false
            vm.type.value = 0
        }

        bindView.tvCollectionFile.throttleFirstClick {
            vm.title.value = (it as TextView).text.toString()
            vm.showTop.value = false
            vm.type.value = 0
        }

        bindView.tvAlbum.throttleFirstClick {
            vm.title.value = (it as TextView).text.toString()
            vm.showTop.value = false
            // Type 1 makes system-picker results count as photos, and the search text is cleared
            // so the filter does not hide album items.
            vm.type.value = 1
            bindView.etSearch.setText("")
        }
        bindView.tvPhoneFile.throttleFirstClick {
            open()
            vm.showTop.value = false
        }
        // With "defaultSystem" set, the system picker opens right away.
        if (defaultSystem) {
            bindView.tvPhoneFile.performClick()
        }
        // Set last so the first load runs only after the adapter, listeners and limits are ready.
        vm.title.value = getString(R.string.files_in_chat)
    }

    /**
     * On API 26 and later it uses ACTION_OPEN_DOCUMENT, allowing multiple picks when maxNum is
     * above 1 and starting at the given initial URI. Older versions use ACTION_GET_CONTENT. Both
     * use request code 10018, which onActivityResult checks.
     */
    fun open() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:")
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            if (vm.maxNum.value!! > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
            intent.type = "*/*"
            intent.putExtra("android.provider.extra.INITIAL_URI", uri)
            startActivityForResult(intent, 10018)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "*/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, 10018)
        }
    }

    /**
     * Progress dialog for opening a single file; sendDialog serves the send action.
     */
    private var dialog: Dialog? = null
    private var sendDialog: Dialog? = null
    /**
     * The count limit is imgMaxNum in the album and maxNum elsewhere, defaulting to 1 if unset.
     * With maxSize 20, any file over 20971520 bytes rejects the whole batch. Paths are stripped of
     * the file scheme, and entries without a path are left out, so the path list can be shorter
     * than results.
     */
    fun setResult(results: ArrayList<FileData>) {
        if (results.size > (if (vm.title.value == getString(R.string.phone_album)) vm.imgMaxNum.value
                ?: 1 else vm.maxNum.value ?: 1)
        ) {
            toast(
                getString(
                    R.string.max_select_file_tips,
                    (if (vm.title.value == getString(R.string.phone_album)) vm.imgMaxNum.value else vm.maxNum.value).toString()
                )
            )
            return
        }
        if ((vm.maxSize.value ?: 0) > 0) {
            results.forEach {
                if (it.fileSize > (vm.maxSize.value ?: 0) * 1024 * 1024) {
                    toast(
                        getString(
                            R.string.file_select_over_size, FileSizeUtils.getInstance()
                                .getFileSizes((vm.maxSize.value ?: 0) * 1024 * 1024L)
                        )
                    )
                    return
                }
            }
        }
        val path = ArrayList<String>().apply {
            results.forEach {
                it.localPath?.let {
                    this.add(it.removeFileScheme())
                }
            }
        }
        val intent = Intent().apply {
            putExtra(
                FileSelectFragmentBase.C_sFileSelect_RESULT_Paths,
                path
            )
            putExtra(FileSelectFragmentBase.C_sFileSelect_RESULT_Date, results)
        }
        result(Activity.RESULT_OK, intent)
    }

    companion object {
        const val LINE_COUNT = 4
        /**
         * Process-wide hook set from outside. While it is null, chat loading uses only the cache,
         * and sending or opening resolves nothing.
         */
        var imFileGet: IMFileGetInterface? = null
    }

    /**
     * Read from the "targetId" extra and passed to getRequestsDownloadFile.
     */
    private var targetId: String? = null

    /**
     * list is what the grid shows after filtering; allFileList, allFileCollection and allPhoto
     * cache each source's raw results; size is the current selection count.
     */
    class VM : ViewModel() {
        val title = MutableLiveData<String>()
        val showTop = MutableLiveData(false)
        val list = ArrayList<FileData>()

        val showSend = MutableLiveData<String>("")
        val canSend = MutableLiveData(false)
        val type = MutableLiveData(FileData.FILE)
        val imgMaxNum = MutableLiveData(9)
        val maxNum = MutableLiveData(5)
        val maxSize = MutableLiveData(0)
        val allFileList = ArrayList<FileData>()
        val allFileCollection = ArrayList<FileData>()
        val allPhoto = ArrayList<FileData>()
        var size = 0
    }

    /**
     * Serializable so an ArrayList of these can travel as an Intent extra. type is FILE, PHOTO or
     * VIDEO (0, 1, 2), and modify is in seconds for album items.
     */
    data class FileData(
        val name: String, var type: Int, var localPath: String?,
        var fileSize: Long, var modify: Long,
        val extraInfo: ExtraInfo?,
        var fileUri: String? = null
    ) : Serializable {

        var isSelect: Boolean = false
        var conversationName: String = ""//所属会话名字
        var showConversationName: String = ""//所属会话名字

        var showPlayTime: String = ""//视频播放时间
        val showName: String get() = name
        val showFileSize: String get() = FileSizeUtils.getInstance().getFileSizes(fileSize)
        /**
         * Prefers the time from extraInfo and falls back to modify.
         */
        val showTime: String get() = formatMessageDate(extraInfo?.time ?: modify)
        val showDesc: String
            get() = "$showFileSize $showTime $showConversationName"
        var msgId: String = ""
        companion object {
            const val FILE = 0
            const val PHOTO = 1
            const val VIDEO = 2
        }

        /**
         * Equality looks only at fileUri, so items whose fileUri is null, such as album and picker
         * results, all compare equal to one another.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || this::class.java != other::class.java) return false
            other as FileData
            if (fileUri != other.fileUri) return false
            return true
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on a null value returns 0, so every item without a fileUri shares
            // that hash.
            return fileUri.hashCode()
        }
    }
}
