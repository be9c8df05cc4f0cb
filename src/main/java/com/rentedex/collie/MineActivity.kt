/*
 * Builds the personal page: initView hides several rows, wires feedback, back, the recommendation
 * toggle and the caller-ID toggle, and looks up the profile views; initData then fills them from
 * BaseApplication.me. That order is required, because initData writes to lateinit views that only
 * initView assigns. aboutComi takes a View so it can serve as a layout click handler.
 */
package com.rentedex.collie

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.rentedex.collie.enums.PermissionTypeEnum
import com.rentedex.collie.model.LoginModel
import com.rentedex.collie.util.CallerIdUtil
import com.rentedex.collie.util.M5Util
import com.rentedex.collie.view.view.RoundedTextView
import com.rentedex.comi.common.BaseActivity

class MineActivity : BaseActivity() {
    private val loginModel = LoginModel(this)
    private lateinit var newVersionTag: View
    private var callerIdCb: CheckBox? = null
    lateinit var recommendCb: CheckBox
    private lateinit var headImg: ImageView
    private lateinit var nameTv: TextView
    private lateinit var jobTv: TextView
    private lateinit var headTv: RoundedTextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine)
        initView()
        initData()
    }

    private fun initView() {
        findViewById<View>(R.id.qoar).visibility = View.GONE
        findViewById<View>(R.id.modify_password).visibility = View.GONE
        findViewById<View>(R.id.divider2).visibility = View.GONE
        findViewById<View>(R.id.divider3).visibility = View.GONE
        findViewById<View>(R.id.logout).visibility = View.GONE

        findViewById<View
                >(R.id.help_feedback).setOnClickListener { startActivity(Intent(this@MineActivity, FeedbackActivity::class.java)) }
        findViewById<View
                >(R.id.mine_back).setOnClickListener { finish() }
        recommendCb = findViewById(R.id.recommend_cb)
        // The click comes after the box has toggled, so isChecked already holds the new choice,
        // sent as "1" or "0"; on failure the box is flipped back so the screen matches the
        // unchanged setting.
        recommendCb.setOnClickListener {
            loginModel.personalSetting(
                "recommend_question",
                if (recommendCb.isChecked) "1" else "0",
                success = {},
                fail = { error -> recommendCb.isChecked = !recommendCb.isChecked })
        }

        callerIdCb = findViewById(R.id.caller_id_cb)
        // The box mirrors the stored caller-ID flag each time the screen is created.
        callerIdCb?.isChecked = CallerIdUtil.isCallerIdEnabled(this)
        // Switched on, it asks for what the incoming-call card needs: phone state, call log,
        // contacts, and drawing over other apps (a settings page of its own).
        callerIdCb?.setOnClickListener {
            val on = callerIdCb!!.isChecked
            // The flag is stored before any permission is granted, so it can read as on while
            // permissions are still missing.
            CallerIdUtil.setCallerIdEnabled(this, on)
            if (on) {
                val needs = listOf(PermissionTypeEnum.READ_PHONE_STATE, PermissionTypeEnum.READ_CALL_LOG, PermissionTypeEnum.CONTACTS_GROUP)
                // The permissions of all three enum entries go out in one request, with
                // READ_PHONE_STATE's code used as the request code for the whole batch.
                ActivityCompat.requestPermissions(this, needs.flatMap { it.customPermissions.toList() }.toTypedArray(), PermissionTypeEnum.READ_PHONE_STATE.code)
                // The overlay settings page is opened right after the runtime request, without
                // waiting for its result, and only when overlay drawing is not yet allowed.
                if (!Settings.canDrawOverlays(this)) {
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
                }
            }
        }

        headImg = findViewById(R.id.head_img)
        nameTv = findViewById(R.id.name)
        jobTv = findViewById(R.id.job)
        headTv = findViewById(R.id.comi_mine_avatar)

    }

    private fun initData() {

        val info = BaseApplication.me
        val headIcon = info.headIcon
        val name = info.name
        val job = info.job
        // Without a non-empty icon URL, the image is hidden and the rounded text avatar shows text
        // from the name on a background chosen by user id.
        if (headIcon != null && headIcon.isNotEmpty()) {
            Glide.with(this).load(headIcon).transform(CircleCrop()).into(headImg)
        } else {
            headImg.visibility = View.GONE
            headTv.visibility = View.VISIBLE
            headTv.text = M5Util.getAvatarText(info.name)
            headTv.setBgColor(M5Util.getAvatarBg(info.userId))

        }
        if (name != null) {
            nameTv.text = name
        }
        if (job != null) {
            jobTv.text = job
        }
    }

    fun aboutComi(v: View) {
        startActivity(Intent(this, AboutComiActivity::class.java))
    }


}
