/*
 * Shows a swipeable pager of images from one list, datas, which the adapter, the page callback and
 * the toolbar buttons all read. The first list comes from onInitData, and settling on the first or
 * last page asks onLoadPre or onLoadMore for more, inserted at that end on the main thread. Each
 * entry carries the path or URL it currently shows, and viewing the original, downloading and
 * editing each replace that value and rebind the page. Remote images are fetched as files through
 * Glide with the headers from globalHeaderProvider, while local ones are opened straight from
 * their path.
 */
package com.rentedex.touchgallery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.gson.reflect.TypeToken
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.toObj
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.touchgallery.databinding.ActivityTouchGalleryBinding
import com.xinlan.imageeditlibrary.editimage.fragment.EditImageFragment
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream

/**
 * Pages through images, opened by TouchGallery or by the action "com.rentedex.touchgallery".
 * Extras: showIndex, images (JSON list of ImageData), autoShowLarge, editable ("true" shows the edit
 * button) and permissions (JSON map; "save" false hides the download button). Subclasses supply the
 * pages through onInitData, and more of them at either end through onLoadPre and onLoadMore.
 */
open class TouchGalleryActivity : A9BindViewActivity<ActivityTouchGalleryBinding>() {

    /**
     * Providers held here are static, so once set they serve every gallery opened afterwards until
     * they are replaced.
     */
    companion object {
        /**
         * Set through setDownloadProvider; when present it is used instead of
         * globalDownloadProvider and receives the file name and the image's extra rather than a
         * target path.
         */
        private var downloadProvider: ((url: String, name: String, extra: Any?, progressBlock: (progress: Int) -> Unit) -> FlowAble<String>)? = null
        /**
         * Set through setLongClickListener; when present it is called instead of
         * globalLongClickListener.
         */
        private var longClickListener: ((TouchGalleryActivity, ImageData) -> Unit)? = null

        /** Headers for remote images, e.g. the session cookie. */
        var globalHeaderProvider: (() -> Map<String, String>)? = null

        /** Downloads url to the given file path, reporting progress in percent; yields the path. */
        var globalDownloadProvider: ((url: String, path: String, progress: (Int) -> Unit) -> FlowAble<String>)? = null

        /** Long-press menu used when no gallery set its own; gets the permissions extra. */
        var globalLongClickListener: ((TouchGalleryActivity, ImageData, Map<String, Boolean>) -> Unit)? = null

        fun setDownloadProvider(downloader: (url: String, name: String, extra: Any?, progressBlock: (progress: Int) -> Unit) -> FlowAble<String>) {
            downloadProvider = downloader
        }

        fun setLongClickListener(listener: ((TouchGalleryActivity, ImageData) -> Unit)?) {
            longClickListener = listener
        }
    }

    /**
     * Every page in pager order; the adapter counts and binds straight from this list, so each
     * change to it here is followed by the matching notify call.
     */
    val datas = mutableListOf<ImageShowData>()
    /**
     * Read from the editable extra in onCreate; it decides whether the edit button is visible.
     */
    var edit = false
    private var autoShowLarge = false
    /**
     * Parsed from the permissions extra; a missing or blank extra leaves it empty.
     */
    private var permissions: Map<String, Boolean> = emptyMap()
    /**
     * Each flag is set while its load is in flight, so settling on the edge page again does not
     * start a second request; it is cleared when the list arrives, even an empty one.
     */
    private var loadingPre = false
    private var loadingMore = false
    /**
     * Created on the first call to showEditImageTools that finds a page, and reused after that.
     */
    private var editImageFragment: EditImageFragment? = null

    /**
     * Null while datas is empty, which makes the download and original buttons do nothing.
     */
    private val current get() = datas.getOrNull(bindView.viewPager.currentItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoShowLarge = intent.getBooleanExtra("autoShowLarge", false)
        edit = intent.getStringExtra("editable") == "true"
        permissions = intent.getStringExtra("permissions")?.takeIf { it.isNotBlank() }
            ?.toObj<Map<String, Boolean>>() ?: emptyMap()
        bindView.edit.isVisible = edit
        // Shown unless the permissions map sets save to false; an absent key counts as allowed.
        bindView.download.isVisible = permissions["save"] ?: true
        bindView.viewPager.adapter = Adapter()
        bindView.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = onPage(position)
        })
        bindView.download.throttleFirstClick { current?.let { download(it) } }
        bindView.edit.throttleFirstClick { showEditImageTools(true) }
        bindView.origin.throttleFirstClick {
            // Without a large URL the page keeps what it shows, and the rebind below just reloads
            // it.
            current?.let { it.showUrl = it.data.largeUrl ?: it.showUrl }
            bindView.viewPager.adapter?.notifyItemChanged(bindView.viewPager.currentItem)
            bindView.origin.isVisible = false
        }
        // Rows are added and the pager moved only once the list arrives, which is why the first
        // page is chosen here.
        onInitData().observe(Dispatchers.Main) { list ->
            datas.addAll(list.map { toShowData(it) })
            bindView.viewPager.adapter?.notifyDataSetChanged()
            // Clamps the extra into the list: with 5 images a showIndex of 9 gives 4, and an empty
            // list gives 0.
            val index = intent.getIntExtra("showIndex", 0).coerceIn(0, (datas.size - 1).coerceAtLeast(0))
            bindView.viewPager.setCurrentItem(index, false)
            // Called directly so the counter, the original button and the edge loaders are set up
            // for the starting page.
            onPage(index)
        }
    }

    /**
     * By default the pages come from the images extra; a missing extra gives an empty pager.
     */
    open fun onInitData(): FlowAble<List<ImageData>> =
        FlowAble.next(intent.getStringExtra("images")?.toObj<List<ImageData>>(object : TypeToken<List<ImageData>>() {}.type) ?: emptyList())

    /** Picks the page shown first once onInitData's list arrives, as the "showIndex" extra does. */
    fun setShowIndex(index: Int) {
        // The extra is read when the first list arrives, so a call after that does not move the
        // pager.
        intent.putExtra("showIndex", index)
    }

    /**
     * Called when the last page is selected with no load pending; an empty list adds nothing and
     * ends that round.
     */
    open fun onLoadMore(): FlowAble<List<ImageData>> = FlowAble.next(emptyList())

    /**
     * Same contract as onLoadMore, for the first page; its items go in front of the current ones.
     */
    open fun onLoadPre(): FlowAble<List<ImageData>> = FlowAble.next(emptyList())

    /** Size text shown on the button that loads the original image. */
    open fun getSize(extra: Any?): String = ""

    /**
     * Hook run on each page selection, after the counter and the original button are updated.
     */
    open fun onPageSelectTransEnd(image: ImageShowData) {}

    /** Called after an edit was saved; imageData.imgFilePath then names the edited file. */
    open fun showEditEnd(touchGalleryActivity: TouchGalleryActivity, imageData: ImageData) {}

    /**
     * Wraps one ImageData for the pager and copies its type onto the wrapper.
     */
    private fun toShowData(data: ImageData) = ImageShowData(data).apply {
        type = data.type
        // The large image is shown at once when asked for, or when there is no smaller one.
        if (autoShowLarge && !data.largeUrl.isNullOrBlank()) showUrl = data.largeUrl!!
    }

    private fun onPage(position: Int) {
        // A position outside datas is ignored.
        val item = datas.getOrNull(position) ?: return
        bindView.index.text = "${position + 1}/${datas.size}"
        val large = item.data.largeUrl
        // The button is offered only when a distinct large URL exists and is not already shown:
        // with url a, largeUrl b and showUrl a it is visible, and once showUrl is b it hides.
        bindView.origin.isVisible = !large.isNullOrBlank() && large != item.data.url && item.showUrl != large
        bindView.origin.text = getString(R.string.show_original_image) + getSize(item.data.extra)
        onPageSelectTransEnd(item)
        // With a single image position 0 is also the last index, so both loaders start on the same
        // selection.
        if (position == 0 && !loadingPre) {
            loadingPre = true
            onLoadPre().observe(Dispatchers.Main) { list ->
                loadingPre = false
                if (list.isEmpty()) return@observe
                // Read before inserting so the same image can be kept on screen.
                val at = bindView.viewPager.currentItem
                datas.addAll(0, list.map { toShowData(it) })
                bindView.viewPager.adapter?.notifyItemRangeInserted(0, list.size)
                // Inserting at the front shifts every index: if page 0 was shown and 3 items came
                // in, that image is now at 3, and moving there without animation keeps it in view.
                bindView.viewPager.setCurrentItem(at + list.size, false)
            }
        }
        if (position == datas.lastIndex && !loadingMore) {
            loadingMore = true
            onLoadMore().observe(Dispatchers.Main) { list ->
                loadingMore = false
                if (list.isEmpty()) return@observe
                // New rows go after the old end, so no page already present moves.
                val start = datas.size
                datas.addAll(list.map { toShowData(it) })
                bindView.viewPager.adapter?.notifyItemRangeInserted(start, list.size)
            }
        }
    }

    private fun download(item: ImageShowData) {
        val data = item.data
        // The download source prefers remoteUrl, then largeUrl, then url.
        val url = data.remoteUrl ?: data.largeUrl ?: data.url
        // The file name falls back to the URL's last path segment and then to a millisecond time
        // stamp ending in .jpg.
        val name = data.name ?: Uri.parse(url).lastPathSegment ?: "${System.currentTimeMillis()}.jpg"
        // The provider set through setDownloadProvider gets name and extra and picks its own
        // location; otherwise the global one is given a path under cacheDir/touchgallery. With
        // neither set nothing happens, and progress reports are dropped.
        val flow = downloadProvider?.invoke(url, name, data.extra) {}
            ?: globalDownloadProvider?.invoke(url, File(File(cacheDir, "touchgallery").apply { mkdirs() }, name).absolutePath) {}
            ?: return
        // Errors show as a toast; on success the page switches to the local file, which also
        // becomes the file the long-press menu works on.
        flow.catch(Dispatchers.Main) { toast(it.message, WarnType.DANGER) }
            .observe(Dispatchers.Main) { path ->
                data.imgFilePath = path
                item.showUrl = path
                item.isDownload = true
                bindView.viewPager.adapter?.notifyItemChanged(datas.indexOf(item))
                toast(R.string.download_success, WarnType.SUCCESS)
            }
    }

    /**
     * Shows the image editor over the pager with the current image, or hides it. A finished edit is
     * saved under filesDir/editImg/ and becomes the page's image.
     */
    fun showEditImageTools(show: Boolean) {
        // Does nothing when there is no page; otherwise the current page is the one edited.
        val item = current ?: return
        val editor = editImageFragment ?: EditImageFragment().also { fragment ->
            editImageFragment = fragment
            // commitNow attaches the fragment before the listeners and setBitmap below reach it.
            supportFragmentManager.beginTransaction().add(R.id.edit_image, fragment).commitNow()
            fragment.setOnFinishListener(object : A9EditImageVM.OnFinishListener {
                override fun onFinish(bitmap: Bitmap) {
                    val folder = File(filesDir, "editImg").apply { mkdirs() }
                    // nanoTime gives each save its own file name, so an earlier edit is not
                    // overwritten.
                    val file = File(folder, "${System.nanoTime()}.png")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    // The page current when the edit finishes takes the new file; the pager is
                    // hidden while editing, so the page does not change in between.
                    val edited = current ?: return
                    edited.showUrl = file.absolutePath
                    edited.data.imgFilePath = file.absolutePath
                    bindView.viewPager.adapter?.notifyItemChanged(bindView.viewPager.currentItem)
                    // Closes the editor before the hook runs, so showEditEnd is called with the
                    // pager showing again.
                    showEditImageTools(false)
                    showEditEnd(this@TouchGalleryActivity, edited.data)
                }
            })
            fragment.setOnCancelListener(object : A9EditImageVM.OnCancelListener {
                override fun onCancel() = showEditImageTools(false)
            })
        }
        // The pager and tool row hide while the editor shows, and come back when it closes.
        bindView.tools.isVisible = !show
        bindView.viewPager.isVisible = !show
        bindView.editImage.isVisible = show
        if (show) {
            val path = item.showUrl
            // A page that still shows a URL is fetched to a file first.
            if (path.startsWith("http")) {
                // The bitmap is set only if the editor is still open when the file arrives, so
                // cancelling during the download leaves it empty; a file that cannot be decoded
                // sets nothing.
                loadRemoteFile(Glide.with(this), path) { file ->
                    if (bindView.editImage.isVisible) BitmapFactory.decodeFile(file.absolutePath)?.let { editor.setBitmap(it) }
                }
            } else {
                BitmapFactory.decodeFile(path)?.let { editor.setBitmap(it) }
            }
        } else {
            // Closing drops the editor's bitmap.
            editor.clearBitmap()
        }
        editor.showTools(show)
    }

    /** Downloads a remote image to a file, with the app's request headers, and hands the file on. */
    private fun loadRemoteFile(glide: RequestManager, path: String, ready: (File) -> Unit) {
        // Headers are asked for on each load, so a changed cookie applies from the next image on.
        val headers = LazyHeaders.Builder().apply { globalHeaderProvider?.invoke()?.forEach { (k, v) -> addHeader(k, v) } }.build()
        // Glide hands over the downloaded file itself, which both the scale view and BitmapFactory
        // read by path.
        glide.asFile().load(GlideUrl(path, headers)).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) = ready(resource)

            // Nothing to release: the file is handed on once and no view holds this target.
            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }

    /**
     * The item layout's root must be the SubsamplingScaleImageView, since onCreateViewHolder casts
     * it.
     */
    private inner class Holder(val image: SubsamplingScaleImageView) : RecyclerView.ViewHolder(image)

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = datas.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_touch_gallery, parent, false)
            return Holder(view as SubsamplingScaleImageView).apply {
                image.setMaxScale(5f)
                // A tap on an image closes the gallery with its exit transition.
                image.throttleFirstClick { finishAfterTransition() }
                image.setOnLongClickListener {
                    // The position is read at press time, since items inserted at the front change
                    // a holder's position; an out-of-range position leaves the press unhandled.
                    val data = datas.getOrNull(bindingAdapterPosition)?.data ?: return@setOnLongClickListener false
                    // A gallery's own listener wins over the global one, which also gets the
                    // permissions map; the press counts as handled even when neither is set.
                    longClickListener?.invoke(this@TouchGalleryActivity, data)
                        ?: globalLongClickListener?.invoke(this@TouchGalleryActivity, data, permissions)
                    true
                }
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = datas[position]
            val path = item.showUrl
            // A path starting with http is treated as remote; anything else as a local file path.
            if (path.startsWith("http")) {
                loadRemoteFile(Glide.with(holder.image), path) { holder.image.setImage(ImageSource.uri(Uri.fromFile(it))) }
            } else {
                // A local file can be shared, saved or edited from the long-press menu.
                if (File(path).exists()) item.data.imgFilePath = item.data.imgFilePath ?: path
                holder.image.setImage(ImageSource.uri(Uri.fromFile(File(path))))
            }
        }
    }
}
