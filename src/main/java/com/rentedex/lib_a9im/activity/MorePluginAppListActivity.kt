/*
 * Shows message plugin apps in two sections, the user's own apps and hot apps, in one
 * RecyclerView. onCreate adds a title icon, connects the adapter callbacks and then loads both
 * lists. The load runs on the IO dispatcher, fills the two lists in place on the main dispatcher
 * and tells the adapter to redraw. Tapping a user app opens its capability page, either directly
 * or through a choice dialog. Adding a hot app calls IMRequests.addMessageExtApp, then returns the
 * app to the caller with RESULT_OK and closes the page.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.a9common.A9BindViewActivity
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.common.android.dpToPx
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.log.logD
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.apdapter.MsgPluginAppListAdapter
import com.rentedex.lib_a9im.databinding.ActivityMessageExtAppListBinding
import com.rentedex.lib_db.entity.CapAbility
import com.rentedex.lib_db.entity.MessageExtApp
import com.rentedex.lib_view_style.view.dialog.OptionDialog
import kotlinx.coroutines.Dispatchers

/**
 * 更多消息插件应用列表页面
 */
class MorePluginAppListActivity : A9BindViewActivity<ActivityMessageExtAppListBinding>() {

    companion object {
        /**
         * Extra key under which addApp puts the added MessageExtApp in the result Intent.
         */
        const val KEY_MESSAGE_EXT_APP = "KEY_MESSAGE_EXT_APP"
    }

    // 用户的应用插件列表
    private val userAppList = mutableListOf<MessageExtApp>()

    // 热门应用插件列表
    private val hotAppList = mutableListOf<MessageExtApp>()

    // 当前会话目标ID
    private val targetId: String by lazy {
        // Read once, on first access; a missing extra becomes an empty string, so it is never
        // null.
        intent.getStringExtra("targetId") ?: ""
    }

    // 当前会话类型
    private val chatType: String by lazy {
        // Like targetId, this falls back to an empty string when the extra is absent.
        intent.getStringExtra("chatType") ?: ""
    }

    /**
     * 添加应用
     */
    private fun addApp(app: MessageExtApp) {
        // The result is only logged, so the app is returned and the page closed whatever value is
        // emitted.
        IMRequests.addMessageExtApp(app.id).observe(Dispatchers.Main) {
            logD { "addMessageExtApp result $it" }
            // 返回添加到消息插件应用列表的应用
            setResult(Activity.RESULT_OK, Intent().putExtra(KEY_MESSAGE_EXT_APP, app))
            finish()
        }
    }

    /**
     * 获取消息插件应用列表
     */
    private fun getMessageExtAppList() {
        val emitters = arrayListOf(
            IMRequests.getMessageExtAppList(),  // 用户应用插件应用列表
            IMRequests.getMessageExtAppList()   // 热点应用插件应用列表
        )
        // The callback treats index 0 as the user list and index 1 as the hot list, which matches
        // the order of emitters.
        FlowAble.all(emitters, Dispatchers.IO).observe(Dispatchers.Main) {
            // Clearing first makes a repeated load replace the old items instead of appending to
            // them.
            userAppList.clear()
            hotAppList.clear()
            userAppList.addAll(it[0] as List<MessageExtApp>)
            hotAppList.addAll(it[1] as List<MessageExtApp>)
            bindView.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 用户应用插件点击处理
     */
    private fun handleOnUserAppClick(app: MessageExtApp) {
        // 应用插件能力列表
        val capabilities: List<CapAbility> = app.capabilities ?: ArrayList()
        // With null capabilities the list is empty, so size 0 goes to the else branch and shows a
        // dialog with no options.
        if (capabilities.size == 1) {
            // 应用只有一个能力时，直接打开
            jumpToExtMessageApplicationWeb(capabilities[0], app.id)
        } else {
            // 其他情况下，让用户选择要打开哪个能力
            val options: MutableList<OptionDialog.Option> = ArrayList(capabilities.size)
            capabilities.forEach { ability ->
                options.add(OptionDialog.Option(ability.operationName ?: "") {
                    jumpToExtMessageApplicationWeb(
                        ability,
                        app.id
                    )
                })
            }
            OptionDialog(this, options).show()
        }
    }

    /**
     * 跳转到应用页面
     */
    private fun jumpToExtMessageApplicationWeb(ability: CapAbility, appId: String) {
        // The completion callback ignores both of its arguments.
        MessageExtAppFragment.start(this, ability, targetId, appId, chatType) { _, _ -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView.searchView.setOnSearchCallback { _ -> }
        // 标题栏右侧图标
        val bottomTitle = ImageView(this)
        val bottomTitleParams = LinearLayout.LayoutParams(42.dpToPx(), 42.dpToPx())
        bottomTitleParams.gravity = Gravity.CENTER
        val padding = 10.dpToPx()
        // The right side gets no padding, so the image sits against the right edge of its 42dp
        // box.
        bottomTitle.setPadding(padding, padding, 0, padding)
        bottomTitle.layoutParams = bottomTitleParams
        bottomTitle.setImageResource(R.drawable.ic_attachment)
        bindView.titleLayout.rightLL.addView(bottomTitle)
        // The click listener is on the whole rightLL container, so a tap anywhere in it opens
        // GroupTabModifyFragment.
        bindView.titleLayout.rightLL.throttleFirstClick {
            PadBaseActivity.startFragment(
                this,
                GroupTabModifyFragment::class.java,
                Intent(),
                112
            )
        }

        bindView.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the lists while they are still empty; getMessageExtAppList fills them
        // later and calls notifyDataSetChanged.
        val adapter = MsgPluginAppListAdapter(userAppList, hotAppList)
        bindView.recyclerView.adapter = adapter
        // Null user apps are ignored, a hot-app add click calls addApp, and the view-more click
        // does nothing.
        adapter.onUserPluginAppClick = { app -> app?. let { handleOnUserAppClick(app) } }
        adapter.onHotAppAddClick = { hotApp -> addApp(hotApp) }
        adapter.onViewMoreClick = { }
        // The load runs last, after the adapter is attached, so the refresh in its callback
        // reaches this adapter.
        getMessageExtAppList()
    }

}
