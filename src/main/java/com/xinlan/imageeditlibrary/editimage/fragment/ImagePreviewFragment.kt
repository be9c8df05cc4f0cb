/*
 * Shows a swipeable pager of images whose remote addresses arrive as a string list extra,
 * downloads each through the shared companion downloader and caches remote-to-local paths in
 * imgsMap. The selected page index mPosition decides which image the edit, download and more
 * actions use, and each of them acts only once that image has a local path. Editing hides the
 * pager and bottom tools and passes the decoded local file to an embedded EditImageFragment. On
 * finish the result is saved as a PNG under filesDir/editImg, the remote address is remapped to
 * that file and the page reloads. Back presses go to the editor first.
 */
package com.xinlan.imageeditlibrary.editimage.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.glide
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.MediaUtil
import com.xinlan.imageeditlibrary.R
import com.xinlan.imageeditlibrary.databinding.FragmentImagePreviewBinding
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import com.xinlan.imageeditlibrary.editimage.vm.A9EditImageVM
import java.io.File

class ImagePreviewFragment : PadBindViewFragment<FragmentImagePreviewBinding>() {
    companion object {
        const val RESULT_LIST = "result_list"

        /**
         * A companion var shared by every instance; while it is null, loadImage never fills
         * imgsMap, so edit and download stay inactive for those images.
         */
        var idl: ImgDownLoader? = null
    }

    /**
     * Pairs a page view with its remote address; the instance itself is the key object the pager
     * hands back, matched by its view in isViewFromObject.
     */
    data class VPImage(
        var view: View,
        var data: String
    )

    private val resultList = mutableListOf<String>()
    /**
     * Filled in the same loop as resultList, so index i in both lists means the same image and
     * mPosition indexes either.
     */
    private val vpImageList = mutableListOf<VPImage>()

    private var mPosition = 0
    private lateinit var editImageFragment: EditImageFragment
    /**
     * After an edit the value becomes the saved PNG path, so later loads, downloads and edits use
     * the edited version.
     */
    private val imgsMap = mutableMapOf<String, String>() // k-远程地址 v-本地地址

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 解析图片集合
        intent?.run {
            getStringArrayListExtra(RESULT_LIST)?.apply { resultList.addAll(this) }
            for (data in resultList) {
                // Each page view is inflated once and reused; a click on it is handled like a back
                // press.
                val v = LayoutInflater.from(bindView.vp.context)
                    .inflate(R.layout.ei_vp_item_image, bindView.vp, false).apply {
                        throttleFirstClick { handlePhysicalBack() }
                    }
                val vpImage = VPImage(v, data)
                vpImageList.add(vpImage)
            }
            bindView.vp.adapter?.notifyDataSetChanged()
            showMoreTools()
        }

        // 图片viewpager列表
        bindView.vp.adapter = object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return if (`object` is VPImage) `object`.view == view else false
            }

            override fun getCount(): Int {
                return vpImageList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val vpImage = vpImageList[position]
                // A reused view may still have a parent from an earlier instantiation, and
                // ViewGroup.addView throws if the child already has one.
                container.removeView(vpImage.view)
                container.addView(vpImage.view)
                loadImage(vpImage.data, vpImage.view.findViewById(R.id.image))
                return vpImage
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(view)
            }
        }

        bindView.vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the index that the edit, download and more actions and onFinish look up.
                mPosition = position
                showMoreTools()
            }
        })

        // 图片编辑fragment
        editImageFragment = EditImageFragment()
        fragmentManager?.beginTransaction()?.add(
            R.id.edit_image,
            editImageFragment
        )?.commit()
        editImageFragment.setOnFinishListener(object : A9EditImageVM.OnFinishListener {
            override fun onFinish(bitmap: Bitmap) {
                showEditImageTools(false)
                val editImgDir = context!!.filesDir.absolutePath + "/editImg/"
                File(editImgDir).run { if (!exists()) mkdirs() }
                // The nanoTime file name gives each save its own file, for example
                // editImg/123456789.png.
                val editImgPath = "${editImgDir}${System.nanoTime()}.png"
                BitmapUtils.saveBitmap(bitmap, editImgPath)
                // The pager is hidden while editing, so mPosition still points at the page that
                // was opened in the editor.
                val vpImage = vpImageList[mPosition]
                imgsMap[vpImage.data] = editImgPath
                vpImage.view.findViewById<ImageView>(R.id.image).glide(editImgPath)
            }
        })
        editImageFragment.setOnCancelListener(object : A9EditImageVM.OnCancelListener {
            override fun onCancel() {
                showEditImageTools(false)
            }
        })

        // 编辑按钮
        bindView.edit.throttleFirstClick {
            // Editing needs the downloaded local file, so the click does nothing until imgsMap has
            // an entry for the current address.
            if (imgsMap.containsKey(resultList[mPosition])) {
                showEditImageTools(true)
            }
        }

        // 下载按钮
        bindView.download.throttleFirstClick {
            // With no local path yet, apply is skipped and no toast is shown.
            imgsMap[resultList[mPosition]]?.apply {
                MediaUtil.savePictureToGallery(requireActivity(), this) { isSuccess ->
                    toast(if (isSuccess) R.string.save_success else R.string.save_fail)
                }
            }
        }

        // 更多按钮
        bindView.more.throttleFirstClick {
            OptionDialog(
                requireContext(), arrayListOf(
                    OptionDialog.Option(getString(R.string.e_forward)) {},
                    OptionDialog.Option(getString(R.string.e_save_to_thumb)) {
                        imgsMap[resultList[mPosition]]?.apply {
                            MediaUtil.savePictureToGallery(
                                requireActivity(),
                                this
                            ) { isSuccess ->
                                toast(if (isSuccess) R.string.save_success else R.string.save_fail)
                            }
                        }
                    },
                    OptionDialog.Option(getString(R.string.edit)) {
                        if (imgsMap.containsKey(resultList[mPosition])) {
                            showEditImageTools(true)
                        }
                    },
                )
            ).show()
        }
    }

    /**
     * Uses the cached local path when present; otherwise it downloads, records the file path and
     * then shows that file.
     */
    fun loadImage(path: String, iv: ImageView) {
        if (imgsMap.containsKey(path)) {
            iv.glide(imgsMap[path])
        } else {
            idl?.downLoader(path) { file ->
                imgsMap[path] = file.path
                iv.glide(file)
            }
        }
    }

    fun showEditImageTools(show: Boolean) {
        if (show) {
            val editImgPath = imgsMap[resultList[mPosition]]
            // If the file cannot be decoded, it returns before any visibility change or showTools
            // call, so the preview stays as it was.
            val bp = BitmapFactory.decodeFile(editImgPath) ?: return
            editImageFragment.setBitmap(bp)
            bindView.vp.visibility = View.GONE
            bindView.bottomTools.visibility = View.GONE
        } else {
            bindView.vp.visibility = View.VISIBLE
            bindView.bottomTools.visibility = View.VISIBLE
        }
        // Runs for both states so the editor's tools follow the pager's visibility.
        editImageFragment.showTools(show)
    }

    fun showMoreTools() {
        bindView.edit.visibility = View.VISIBLE
        bindView.download.visibility = View.VISIBLE
        bindView.more.visibility = View.VISIBLE
    }


    /**
     * The editor gets first chance to consume the back press; only if it declines does the base
     * class handle it.
     */
    override fun handlePhysicalBack(): Boolean {
        if (editImageFragment.handlePhysicalBack()) return true
        return super.handlePhysicalBack()
    }

    interface ImgDownLoader {
        /**
         * The callback's File is stored by path in imgsMap and then displayed.
         */
        fun downLoader(path: String, action: (File) -> Unit)
    }
}
