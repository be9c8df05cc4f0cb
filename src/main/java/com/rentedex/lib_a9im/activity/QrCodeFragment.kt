/*
 * Shows a group's QR code card. It requests the group code from the server, wraps the returned
 * qrValue and the current server origin in a JSON payload, renders that payload as a PNG bitmap
 * and stores it as Base64 on the CodeData result. A main-thread observer then loads the group
 * avatar and name, draws the code once its image view has a size, and shows the expiry text. The
 * overflow menu acts only after cd holds a Base64 image. Both of its actions snapshot the card
 * view to a PNG file first.
 */
package com.rentedex.lib_a9im.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.FilePathUtils
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.normalPort
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.tryCatch
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentQrCodeBinding
import com.rentedex.lib_a9im.utile.conversationIconTitle
import com.rentedex.lib_a9im.utile.glideA9File
import com.rentedex.lib_a9im.utile.glideA9HeadFile
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.manager.getCurrentServer
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import com.rentedex.lib_view_style.view.toast.toast
import com.rentedex.share.MediaUtil
import com.rentedex.share.ShareHelper
import com.rentedex.share.ShareUtils
import com.ui.encode.QRCodeEncoder
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class QrCodeFragment : PadBindViewFragment<FragmentQrCodeBinding>() {

    companion object {
        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_CONVERSATION_TYPE = "conversationType"

        /**
         * Puts the group id and conversation type under the same keys that onViewCreated reads
         * back.
         */
        fun getIntent(groupId: String, conversationType: String): Intent {
            val intent = Intent()
            intent.putExtra("groupId", groupId)
            intent.putExtra("conversationType", conversationType)
            return intent
        }
    }

    var groupId = ""
    var conversationType = ""
    /**
     * Holds the latest server result together with the locally rendered Base64 image. It stays
     * null until a request succeeds, so until then the menu click does nothing.
     */
    var cd: CodeData? = null

    private fun getData() {
        // Asks for a 280 by 280 code (14 * 20). On failure the menu icon is removed and the error
        // message, or a fallback string, is shown.
        IMRequests.getGroupCode(groupId, 14 * 20, 14 * 20).catch(Dispatchers.Main) {
            bindView.titleLl.rightLL.removeAllViews()
            toast(it.message ?: resources.getString(R.string.failed_qr_code))
        }.next {
            tryCatch {
                val intent = Intent("com.google.zxing.client.android.ENCODE")
                intent.putExtra("ENCODE_TYPE", "TEXT_TYPE")
                var js = JSONObject()
                // The payload carries type, data and origin keys, so a scanner can tell which
                // server the group belongs to.
                js.put("type", "joinGroupChat")
                js.put("data", it.qrValue)
                js.put("origin", getCurrentServer()?.serverUrl?.normalPort())
                intent.putExtra("ENCODE_DATA", js.toJson())
                intent.setPackage(BaseApplication.getInstance().applicationContext.packageName)
                val manager = requireActivity()
                        .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val display = manager.defaultDisplay
                val point = Point()
                display.getSize(point)
                val width = point.x
                val height = point.y
                // Uses the shorter screen side so the code fits in either orientation.
                var smallerDimension = if (width < height) width else height
                // Scales the shorter side to seven eighths. For example, a 1080 by 2340 screen
                // gives 1080 * 7 / 8 = 945 pixels.
                smallerDimension = smallerDimension * 7 / 8
                val qrCodeEncoder = QRCodeEncoder(activity, intent, smallerDimension, false)
                val bitmap = qrCodeEncoder.encodeAsBitmap()
                val baos = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
                // Overwrites the server's base64 with the bitmap rendered here, which is the image
                // later loaded into ivCodeImage.
                it.base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
            }
            it
        }.observe(Dispatchers.Main) {
            cd = it
            conversationIconTitle(groupId, conversationType, true).observe(Dispatchers.Main) {
                bindView.ivImage.glideA9HeadFile(it.icon.url ?: it.icon.defIcon ?: "")
                bindView.tvName.text = it.name
            }
            // If the view already has its final size, the image loads now. Otherwise it waits for
            // the next layout pass, and the listener removes itself first so the load happens
            // once.
            if (ViewCompat.isLaidOut(bindView.ivCodeImage) && !bindView.ivCodeImage.isLayoutRequested) {
                bindView.ivCodeImage.glideA9File(cd?.base64)
            } else {
                bindView.ivCodeImage.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        bindView.ivCodeImage.glideA9File(cd?.base64)
                    }
                })
            }
            // The validity period is fixed text, seven plus the day unit, followed by the
            // formatted expiry date.
            bindView.tvDesc.text = getString(R.string.qr_code_validity_tips, 7.toString() + getString(R.string.day), cd?.getShowDate())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing extras fall back to empty strings, which getData then sends as the group id.
        groupId = intent?.getStringExtra(KEY_GROUP_ID) ?: ""
        conversationType = intent?.getStringExtra(KEY_CONVERSATION_TYPE) ?: ""
        bindView.titleLl.titleTv.text = getString(R.string.group_qr_code_business_card)
        bindView.titleLl.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        bindView.cv.setRound(12f)
        val menuIv = bindView.titleLl.getRightIvInstance()
        bindView.titleLl.rightLL.addView(menuIv)
        menuIv.setImageResource(R.drawable.ic_more_icon)
        menuIv.throttleFirstClick {
            // Share and save both need the rendered code on screen, so the dialog opens only once
            // cd and its image exist.
            if (cd != null && cd?.base64 != null) {
                OptionDialog(requireActivity(), arrayListOf(
                        OptionDialog.Option(requireContext().getString(R.string.common_share), action = {
                            val bitmap: Bitmap = BitmapUtils.getViewBitmap(bindView.cv)
                            val filePath = FilePathUtils.getImageDir().toString() + File.separator + "view" + System.nanoTime() + ".png"
                            BitmapUtils.saveBitmap(bitmap, filePath)
                            val shareInfo = ShareUtils.ShareInfo()
                            shareInfo.type = "file"
                            shareInfo.path = arrayListOf(filePath)
                            ShareHelper.getFilePendingShareItems(requireActivity(), shareInfo).observe { pendingShareItems ->
                                shareInfo.pendingShareItems = pendingShareItems
                                // Sharing starts only after the pending share items for the saved
                                // file have been resolved.
                                ShareUtils.startShare(requireActivity(), shareInfo)
                            }
                        }),
                        OptionDialog.Option(menuIv.context.getString(R.string.save_image), action = {

                            val bitmap: Bitmap = BitmapUtils.getViewBitmap(bindView.cv)
                            val filePath = FilePathUtils.getImageDir().toString() + File.separator + "view" + System.nanoTime() + ".png"
                            BitmapUtils.saveBitmap(bitmap, filePath)
                            MediaUtil.savePictureToGallery(requireActivity(), filePath)
                        })
                )).show()
            }
        }
        getData()
        // Draws the watermark over the title bar using the level-three background color.
        Watermark.getInstance().setBackGroundColor(resources.getColor(R.color.bg_l3_default)).showWatermark(bindView.titleLl)
    }

    /**
     * Server result for a group code. It is Serializable so it can travel in a Bundle or Intent,
     * and base64 is replaced locally by getData.
     */
    data class CodeData(var base64: String, var expire: String, var image: String?, var name: String?, var qrValue: String) : Serializable {
        var codeImg: File? = null
        fun getShowDate(): String {
            // Treats expire as epoch milliseconds. A non-numeric string makes toLong throw
            // NumberFormatException.
            val time = expire.toLong()
            return time.formatDate(BaseApplication.getInstance().applicationContext.getString(R.string.M_d))
        }

        fun getShowTime(): String {
            // Counts whole days left using integer division, which truncates. For example, 36
            // hours remaining gives 1, and a past expiry gives 0 or a negative number.
            return ((expire.toLong() - System.currentTimeMillis()) / 1000 / 60 / 60 / 24).toString()
        }
    }

}
