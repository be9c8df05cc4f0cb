/*
 * Acts as the launch entry point and routes the app from startup to a screen. Incoming intents go
 * through checkIntent, which waits for MainInstance.doOnCreate before opening a chat or a web
 * page. If a main or login screen is already in the stack, this activity closes. Otherwise it
 * waits for privacy agreement, stored as "protocolAgreed" in the "def" preferences. It then checks
 * configs and password strength, offers to uninstall an older package, requests optional
 * permissions, and picks login or main from the stored server, user, token and VPN result.
 */
package com.rentedex.a9

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.rentedex.a9.login.LoginActivity
import com.rentedex.a9.login.PrivacyProtectionDialog
import com.rentedex.a9.login.updateLoginSetting
import com.rentedex.a9.login.util.VPNUtils
import com.rentedex.a9common.MainInstance
import com.rentedex.a9common.PadMainInstance
import com.rentedex.a9common.WebViewActivity
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.a9common.web.entity.StackPageInfo
import com.rentedex.a9common.web.util.startWebView
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.android.appInstalled
import com.rentedex.common.android.firstInStackOrNull
import com.rentedex.common.android.requirePermission
import com.rentedex.common.android.topActivity
import com.rentedex.common.log.logD
import com.rentedex.common.utils.BtnInfo
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.language
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toObj
import com.rentedex.im.util.A9MessageManager
import com.rentedex.lib_a9im.activity.ConversationActivity
import com.rentedex.lib_a9im.activity.ConversationHolder
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.currentToken
import com.rentedex.lib_view_style.view.dialog.ModalDialog
import com.rentedex.lib_view_style.view.dialog.TextDialog
import kotlinx.coroutines.Dispatchers

class SplashActivity : EventActivity() {

  /**
   * Replacing the activity intent keeps later intent reads consistent with the newest launch
   * before it is parsed.
   */
  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent != null) {
      this.setIntent(intent)
      checkIntent(intent)
    }
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Launcher starts carry no payload, so only other actions are parsed.
    intent?.apply {
      if (action == Intent.ACTION_MAIN) {
        // 如果是主页，就不管
      } else checkIntent(i = this)
    }

    // 已经有主页了，就不显示了
    if (firstInStackOrNull { it is MainInstance || it is LoginActivity } != null) {
      // Returning here skips the privacy and permission flow, but any navigation checkIntent
      // queued on MainInstance.doOnCreate still runs.
      finish()
      return
    }

    // The flow emits only once agreement exists; declining calls finish() without emitting, so the
    // observer below never runs.
    FlowAble.createAsync<Unit> { resolver ->
      val sp = BaseApplication.instance.applicationContext.getSharedPreferences("def", MODE_PRIVATE)
      if (sp.getBoolean("protocolAgreed", false))
        resolver.next(Unit)
      else runOnUiThread {
        val language = language()
        PrivacyProtectionDialog(
          context = this, languageTag = language,
          positive = BtnInfo {
            val sp = BaseApplication.instance.applicationContext.getSharedPreferences("def", MODE_PRIVATE)
            sp.edit().putBoolean("protocolAgreed", true).apply()
            // Here initThings runs only on the agreeing tap; when agreement was already stored,
            // this block does not call it.
            application.initThings(this)
            resolver.next(Unit)
          }, negative = BtnInfo { finish() }
        ).show()
      }
    }.observe(Dispatchers.Main) {
      LanguageUtil.attachBaseContext(baseContext)

      val t = currentToken
      val server = currentServer
      // Configs and the password check need both a non-blank token and a server; getConfigs errors
      // are swallowed, which skips the check.
      if (!t.isNullOrBlank() && server != null) {
        // 获取安全策略
        A9Requests.getConfigs(server = server)
          .catch { }
          .observe {
            // 主界面初始化完成再判断
            MainInstance.doOnCreate {
              // 密码强度
              val loginUser = DataManager.getString("loginUser", "", false).toJSONObjectOrNull()
              // optBoolean defaults to true, so only an explicit false for "passwordStrength"
              // shows the prompt.
              if (loginUser != null && loginUser.optBoolean("passwordStrength", true) == false) {
                topActivity?.apply {
                  ModalDialog(
                    context = this, title = "密码强度不够，请修改密码",
                    positive = ModalDialog.Action(text = BaseApplication.instance.applicationContext.getString(R.string.sure)) {
                      val url = "${currentServer?.serverUrl}/main-mobile/forceChangePassword/${loginUser.optString("guid", "")}?skipCache=1"
                      startWebView(
                        null,
                        stackPageInfo = StackPageInfo(url),
                        activity = topActivity
                      ) { _, _ ->
                        this@SplashActivity.toLoginActivity(clear = true)
                      }
                    },
                    negative = ModalDialog.noAction
                  )
                    .apply { setCanceledOnTouchOutside(false) }
                    .show(19999)
                }

              }
            }

          }
      }

      // 检测旧版本
      if (appInstalled("com.rentedex.m5")) {
        // Any dismissal continues to permissionAndToMain, so startup proceeds whether or not the
        // uninstall is started.
        TextDialog(
          context = this,
          text = "检测到你安装了旧版本，是否卸载？",
          positive = ModalDialog.Action("卸载") {
            val uri = Uri.fromParts("package", "com.rentedex.m5", null)
            val intent = Intent(Intent.ACTION_DELETE, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
          }
        )
          .apply { setCanceledOnTouchOutside(false) }
          .apply { setOnDismissListener { permissionAndToMain() } }
          .show()

      } else permissionAndToMain()

    }
  }


  /** 发起权限请求，然后执行前往主页 */
  private fun permissionAndToMain() {
    // Grant and denial both emit, so the permission answer never blocks navigation.
    FlowAble.createAsync<Unit> { resolver ->
      // 需要的特殊权限
      val permission = mutableListOf<String>()
      // READ_PHONE_STATE is asked for only when the stored "CallIdentification" flag is true.
      if (DataManager.getBoolean("CallIdentification")) {
        permission += Manifest.permission.READ_PHONE_STATE
      }
      requirePermission(
        permissions = permission.toTypedArray(),
        yes = { resolver.next(Unit) },
        no = { resolver.next(Unit) },
      )
    }.observe(Dispatchers.Main) {
      val server = currentServer
      val user = currentUser
      val token = currentToken
      // 登陆初始化的流程执行完了
      if (server == null || user == null || token == null) {
        // Missing any one of server, user or token leads to login.
        updateLoginSetting()
        toLoginActivity()
        return@observe
      }
      // With no VPN the user goes to main; with a VPN, success goes to main and failure to login;
      // updateLoginSetting runs first in every branch.
      VPNUtils.loginVPN(this, server) { isLoginVpnSuccess, hasVPN ->
        if (hasVPN) {
          if (isLoginVpnSuccess) {
            updateLoginSetting()
            toMainActivity(type = 2)
          } else {
            updateLoginSetting()
            toLoginActivity()
          }
        } else {
          updateLoginSetting()
          toMainActivity(type = 2)
        }
      }
    }
  }

  /** 跳转到url */
  private fun toUrl(url: String, identification: String?) {
    // A non-blank identification marks that message content as read before the page opens.
    identification?.apply {
      if (isNotBlank()) {
        A9MessageManager.readContent(identification).observe()
      }
    }
    // The top activity's base context may not be an Activity, hence NEW_TASK; forceCreate asks
    // WebViewActivity for a new page.
    if (topActivity?.baseContext != null) {

      val intent = Intent(topActivity?.baseContext!!, WebViewActivity::class.java)
      intent.putExtra("pageInfo", StackPageInfo(url))
      intent.putExtra("forceCreate", true)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      topActivity?.baseContext?.startActivity(intent)

    }
  }

  private fun toChat(targetId: String, type: String) {
    // 聊天
    val intent = Intent(topActivity, ConversationActivity::class.java).apply {
      // Limiting the intent to this app's package keeps the conversation screen internal.
      setPackage(BaseApplication.instance.applicationContext.packageName)
      // 平板端先切换到消息tab，切换不了就新建页面
      if (topActivity !is PadMainInstance || (topActivity as PadMainInstance).switchToTab("ctp-message").not()) {
        // forceCreate is set only when the top screen is not the pad main or its message tab
        // cannot be selected.
        putExtra("forceCreate", true)
      }
      putExtra("fragment", ConversationHolder::class.java)
      putExtra("clearDetailPad", true)
      putExtra("targetId", targetId)
      // Every type other than "private" is sent as "group".
      putExtra("type", if (type == "private") "private" else "group")
    }
    topActivity?.startActivity(intent)
  }

  /** url 是否属于当前服务器 */
  private fun isServerUrl(url: String): Boolean {
    val serverHost = currentServer?.serverUrl?.let { Uri.parse(it).host } ?: return false
    val target = Uri.parse(url)
    return (target.scheme == "https" || target.scheme == "http") && target.host.equals(serverHost, ignoreCase = true)
  }

  /**
   * Data and extras are read immediately, but dispatch waits for the main screen; branches are
   * tried in order: "rong" scheme, "rentedex" scheme, push flag, then a plain url extra.
   */
  private fun checkIntent(i: Intent) {
    // 接收启动参数
    val uri = i.data
    val options = i.extras?.get("options")
    val isPush = i.extras?.get("isPush")
    MainInstance.doOnCreate {
      logD { "---intent---" + options }
      if (uri?.scheme == "rong") {
        // 非自建协议
        var targetId = uri?.getQueryParameter("targetId")
        // A path containing "private" means a private chat; anything else is a group.
        val type = if (uri?.path?.contains("private") == true) "private" else "group"
        if (targetId == null || targetId.isNullOrBlank()) {
          logD { "targetId获取失败" }
          return@doOnCreate
        } else {
          toChat(targetId, type)
        }
      } else if (uri?.scheme == "rentedex") {

        // 可能是url 也可能targetId
        val url = i.extras?.getString("url")

        // 自建协议
        var identification = i.extras?.getString("identification")
        // Without a url extra, the options JSON holds an "rc" JSON string whose targetId and
        // conversationType are parsed; type "1" maps to private.
        if (url.isNullOrBlank()) {

          val map = options.toString().toObj(HashMap::class.java, false)
          val rc = map?.get("rc") as String?
          val rcMap =
            if (rc != null) rc.toObj(HashMap::class.java, false) else null

          val targetId: String? = rcMap?.get("targetId") as String?
          val type: String? = rcMap?.get("conversationType") as String?

          if (targetId.isNullOrBlank()) {
            logD { "targetId获取失败" }
            return@doOnCreate
          } else {
            toChat(targetId, if (type == "1") "private" else "group")
          }


        } else {
          toUrl(url, identification)
        }
      } else if (isPush == true) {
        // url
        var url = options.toString().toObj(HashMap::class.java, false)?.get("url") as String?
        var identification =
          options.toString().toObj(HashMap::class.java, false)?.get("identification") as String?
        if (url.isNullOrBlank()) {
          // targetId
          var targetId = options.toString().toObj(HashMap::class.java, false)?.get("targetId") as String?

          var type = options.toString().toObj(HashMap::class.java, false)?.get("type") as String?

          if (targetId.isNullOrBlank() || type.isNullOrBlank()) {
            return@doOnCreate
          } else {
            toChat(targetId, type)
          }
        } else {
          toUrl(url, identification)
        }
      } else {
        val url = i.extras?.getString("url")

        // 自建协议
        val identification = i.extras?.getString("identification")
        // Unlike the other branches, a plain url extra opens only when it points at the current
        // server's host.
        if (!url.isNullOrBlank() && isServerUrl(url)) {
          toUrl(url, identification)
        }
      }
    }
  }
}
