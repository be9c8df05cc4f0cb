/*
 * Wraps the app's login and session HTTP calls in one singleton. Each of the three login methods
 * first loads the portal's static config and then authenticates. It then loads the account config
 * and the mobile user info, and configs() writes the merged JSON into DataManager, the two
 * Preference-backed fields and currentUser. The static config is cached in three private fields
 * that getStaticConfig reads and the login error handlers clear, so a failed attempt refetches it.
 * A login counts only when the token response sets a cookie containing SY_ACCESS_TOKEN. The other
 * methods are single requests for captchas, logout and tenant, org or sandbox-role switching, most
 * of which patch the stored loginUser JSON and currentUser in place.
 */
package com.rentedex.a9

import android.net.Uri
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.rentedex.a9.login.util.AffairParams
import com.rentedex.a9.login.util.CloudServerManager
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.isPad
import com.rentedex.common.android.isStandard
import com.rentedex.common.log.logD
import com.rentedex.common.log.logE
import com.rentedex.common.safe.encode
import com.rentedex.common.utils.Device
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.GrayPreference
import com.rentedex.common.utils.formatDate
import com.rentedex.common.utils.isTelPhone
import com.rentedex.common.utils.origin
import com.rentedex.common.utils.spliceUrl
import com.rentedex.common.utils.toAllSortedMap
import com.rentedex.common.utils.toJSONArrayOrNull
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.common.utils.toObjOrThrow
import com.rentedex.im.data.BottomNavInfo
import com.rentedex.im.data.WaterMarkConfig
import com.rentedex.lib_a9basebiz.util.AppUpdateManager
import com.rentedex.lib_a9im.conversation.dao.ConversationInfoDao
import com.rentedex.lib_a9im.widget.Watermark
import com.rentedex.lib_db.entity.FileConfig
import com.rentedex.lib_db.entity.LoginUser
import com.rentedex.lib_db.entity.ServerInfo
import com.rentedex.lib_db.entity.currentUser
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.Preference
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_http.CacheType
import com.rentedex.lib_http.HeaderResponse
import com.rentedex.lib_http.HttpRequest
import com.rentedex.lib_http.StringResponse
import com.rentedex.lib_http.versionAtLeast
import com.rentedex.lib_view_style.view.toast.WarnType
import com.rentedex.lib_view_style.view.toast.toast
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import org.json.JSONObject

object A9Requests {
    /**
     * Last static config fetched by getStaticConfig, with the uuid sent as its sy-sid header added
     * in; set to null by the login error handlers so the next call goes to the network.
     */
    private var systemInfo: JSONObject? = null
    /**
     * Time in milliseconds when systemInfo was stored; getStaticConfig compares it against a
     * ten-minute window.
     */
    private var systemInfoTime: Long = 0
    /**
     * serviceUrl of the server systemInfo came from, so a cached config is never returned for a
     * different server.
     */
    private var systemInfoDomain: String = ""


    /**
     * 上传方式配置
     * key: uploadMode
     */
    private var fileConfig: String by Preference(
        BaseApplication.getInstance().applicationContext,
        "uploadMode",
        ""
    )

    /**
     * 灰度发布配置
     * key: isgrey
     */
    private var isGreyConfig: String by GrayPreference(
        BaseApplication.getInstance().applicationContext,
        "isgrey",
        ""
    )

    /**
     * Returns the cached config only when all of these hold: force is false, the cache exists, it
     * came from the same serviceUrl, its seed is non-blank and it is under 600000 ms old. A user
     * id must also be present. For example, a fetch at minute 0 is reused at minute 9 but
     * refetched at minute 11, or at once if nobody is logged in. Otherwise it fetches
     * /portal/config.
     */
    fun getStaticConfig(
        server: ServerInfo? = currentServer,
        force: Boolean = false
    ): FlowAble<JSONObject> {
        /*默认十分钟更新一次配置*/
        if (!force && systemInfo != null && systemInfoDomain == server?.serviceUrl && systemInfo!!.optString(
                "seed"
            ).isNullOrBlank().not() && System.currentTimeMillis() - systemInfoTime < 10 * 60 * 1000L && currentUser?.id.isNullOrBlank()
                .not()
        ) return FlowAble.next(systemInfo!!)
        // Non-standard builds also ask for an independent login page type.
        val service = if (isStandard())
            "${server?.serviceUrl}/portal/config?portalType=MOBILE"
        else
            "${server?.serviceUrl}/portal/config?portalType=MOBILE&pageLoginPageType=INDEPENDENT"
        // A fresh id per fetch, sent as the sy-sid header and kept in the result, so m5Login can
        // send the same id with a password encrypted by this config's seed.
        val uuid = UUID.randomUUID()
        return HttpRequest.request(
            object : TypeToken<String>() {},
            1, service, null, null, 10000, mapOf("sy-sid" to uuid.toString()), false, CacheType.NoCache, 0L,
            isSaveCache = false
        ).next {
            // The server's serverUrl is added before the JSON is stored under loginSystem, and the
            // uuid is added after that.
            toJSONObject(it).also { i ->
                i.put("serverUrl", server?.serverUrl ?: "")
                DataManager.set("loginSystem", i, false)
                i.put("uuid", uuid)
                // The cache fields are updated together only after a successful parse, so a failed
                // fetch leaves the previous cache in place.
                systemInfo = i
                systemInfoDomain = server?.serviceUrl ?: ""
                systemInfoTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Password or captcha login. It loads the static config, optionally encrypts the password with
     * its seed, posts to /ctp-user/auth/token, and then runs getConfigs. With idMustSame set to
     * true, a login that returns a different userId than currentUser fails with the boot_1006
     * message.
     */
    fun m5Login(
        server: ServerInfo,
        account: String = "",
        phoneNumber: String = "",
        email: String = "",
        passWord: String = "",
        imgCaptchaId: String = "",
        imgVerify: String = "",
        smsVerify: String = "",
        loginName: String = "",
        loginFrom: String = "",
        idMustSame: Boolean? = false
    ): FlowAble<Unit> {
        return getStaticConfig(server).nextFlow {
        // When the config came from the cache, this is the uuid saved with it.
        val uuid = it.optString("uuid")
            // Encryption applies only when the config has passwordEncrypt true and a non-blank
            // seed; otherwise the plain password is sent.
            val p = if (it.optBoolean("passwordEncrypt") && it.optString("seed")
                    .isNullOrBlank().not()
            ) {
                // The DES key is built from the seed's bytes. DESKeySpec needs at least 8 bytes
                // and uses only the first 8, so a shorter seed makes the key step throw.
                val cipher = Cipher.getInstance("DES/ECB/PKCS7Padding")
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES")
                        .generateSecret(DESKeySpec(it.optString("seed").toByteArray()))
                )
                passWord.encode(cipher)
            } else {
                passWord
            }
        // Device fields send PAD/ANDROIDPAD on tablets and MOBILE/ANDROID otherwise, and
        // whitespace is stripped from the phone number. tenantName is empty when the m5_version
        // flag is set.
        val bodyStr = mapOf(
            Pair("captcha", imgVerify),
            Pair("clientType", if (isPad(BaseApplication.getInstance().applicationContext)) "PAD" else "MOBILE"),
            Pair("locale", HttpRequest.localeSupportLanguage),
            Pair(
                "loginDevice", mapOf(
                    Pair("deviceName", android.os.Build.MODEL),
                    Pair("deviceNumber", Device.androidId),
                    Pair("deviceOsVersion", android.os.Build.VERSION.RELEASE),
                    Pair(
                        "deviceType",
                        if (isPad(BaseApplication.getInstance().applicationContext)) "ANDROIDPAD" else "ANDROID"
                    )
                )
            ),
            Pair("password", p),
            Pair("smsCaptcha", smsVerify),
            Pair("phoneNumber", phoneNumber.replace("\\s".toRegex(), "")),
            Pair("loginName", loginName),
            Pair("captchaId", imgCaptchaId),
            Pair("tenantName", if (DataManager.getBoolean("m5_version")) "" else currentUser?.useTenantCode ?: "")
        ).toMutableMap().apply {
            // loginFrom is added to the body only when it is non-blank.
            if (loginFrom.isNotBlank()) {
                put("loginFrom", loginFrom)
            }
        }
        return@nextFlow HttpRequest.request(
            object : TypeToken<HeaderResponse>() {},
            16,
            "${server.serviceUrl}/ctp-user/auth/token",
            null,
            bodyStr.toJson(),
            10000,
            hashMapOf<String, String>().apply {
                // p differs from passWord only when encryption ran. Only then is sy-sid sent,
                // pairing the ciphertext with the config fetch whose seed produced it.
                if (p != passWord) {
                    put("sy-sid", uuid)
                }
                put("tenantName", if (DataManager.getBoolean("m5_version")) "" else currentUser?.useTenantCode ?: "")
                put("Accept-Language", HttpRequest.localeSupportLanguage)
            },
            false,
            CacheType.NoCache,
            0L,
            isSaveCache = false
        ).catch {
            /*请求失败时清空静态配置缓存*/
            systemInfo = null
            // Dropping the cache before rethrowing makes the next login attempt fetch a new seed
            // and uuid.
            throw it
        }
    }.nextFlow {
            // Success is judged by the cookie header rather than the body: some set-cookie value
            // must contain SY_ACCESS_TOKEN, otherwise the flow fails with an exception.
            if(it.header?.get("set-cookie").orEmpty().any { a->a.contains("SY_ACCESS_TOKEN") }) {
                // Cookies are stored for the server before getConfigs, whose requests follow on
                // the new session.
                HttpRequest.updateCookie(server.serviceUrl, it.header)
                val userId = toJSONObject(it.result).optString("userId")
                if (idMustSame == true && userId != currentUser?.id) {
                    throw Exception(BaseApplication.getInstance().applicationContext.getString(R.string.boot_1006))
                }
                // Continues with currentServer rather than the server argument, and passes
                // loginName as the account and the password unencrypted.
                getConfigs(
                    currentServer!!,
                    loginName,
                    passWord,
                    loginFrom,
                    userId,
                    idMustSame
                )
            } else throw Exception("未获取到token")
        }
    }

    /**
     * Sandbox login: it clears the server's cookies, loads the static config, and posts app, role
     * and sandbox fields to /ctp-user/sandbox/sandbox-auth. On a token cookie it loads
     * /m5/auth/config and applies it through getPortalLoginConfig, keeping currentUser and
     * recording roleCode on the user.
     */
    fun boxAuthLogin(
        server: ServerInfo,
        appName: String = "",
        loginName: String = "",
        roleCode: String = "",
        sandboxCode: String = "",
        sandboxApps: String = ""
    ): FlowAble<Unit> {
        // The sandbox request starts with no cookies stored for this server.
        HttpRequest.clearCookie(server.serviceUrl)
        return getStaticConfig(server).nextFlow {
        val bodyStr = mapOf(
            Pair("appName", appName),
            Pair("clientType", if (isPad(BaseApplication.getInstance().applicationContext)) "PAD" else "MOBILE"),
            Pair("locale", HttpRequest.localeSupportLanguage),
            Pair(
                "loginDevice", mapOf(
                    Pair("deviceName", android.os.Build.MODEL),
                    Pair("deviceNumber", Device.androidId),
                    Pair("deviceOsVersion", android.os.Build.VERSION.RELEASE),
                    Pair(
                        "deviceType",
                        if (isPad(BaseApplication.getInstance().applicationContext)) "ANDROIDPAD" else "ANDROID"
                    )
                )
            ),
            Pair("loginName", loginName),
            Pair("roleCode", roleCode),
            Pair("sandboxCode", sandboxCode),
            Pair("sandboxApps", sandboxApps)
        ).toMutableMap()
        // Unlike m5Login, no custom headers are sent here, and the true flag differs from the
        // false passed in the token logins.
        return@nextFlow HttpRequest.request(
            object : TypeToken<HeaderResponse>() {},
            16,
            "${server.serviceUrl}/ctp-user/sandbox/sandbox-auth",
            null,
            bodyStr.toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            isSaveCache = false
        ).catch {
            /*请求失败时清空静态配置缓存*/
            systemInfo = null
            throw it
        }
    }.nextFlow {
            if(it.header?.get("set-cookie").orEmpty().any { a->a.contains("SY_ACCESS_TOKEN") }) {
                // The config path is given without the server prefix, unlike getConfigs, and no
                // password check is made.
                HttpRequest.request(
                    object : TypeToken<HeaderResponse>() {},
                    1,
                    "/m5/auth/config",
                    "",
                    "",
                    10000,
                    null,
                    true,
                    CacheType.NetElseCache,
                    0L
                ).nextFlow {
                    // feedBackUser lets configs reuse currentUser when no stored user is found for
                    // the returned id.
                    getPortalLoginConfig(
                        toJSONObject(it.result),
                        feedBackUser = currentUser,
                        roleCode = roleCode
                    )
                }
            } else throw Exception("未获取到token")
        }
    }

    /**
     * Device-binding login: the body carries the server's bindKey and device data but no
     * credentials. On a token cookie the flow is the same as boxAuthLogin's, without a role code.
     */
    fun bindDeviceLogin(server: ServerInfo = currentServer!!): FlowAble<Unit>{
        // The token request starts with no cookies stored for this server.
        HttpRequest.clearCookie(server.serviceUrl)
        return getStaticConfig(server).nextFlow {
            val bodyStr = mapOf(
                Pair("bindApp", server.bindKey),
                Pair("clientType", if (isPad(BaseApplication.getInstance().applicationContext)) "PAD" else "MOBILE"),
                Pair("locale", HttpRequest.localeSupportLanguage),
                Pair(
                    "loginDevice", mapOf(
                        Pair("deviceName", android.os.Build.MODEL),
                        Pair("deviceNumber", Device.androidId),
                        Pair("deviceOsVersion", android.os.Build.VERSION.RELEASE),
                        Pair(
                            "deviceType",
                            if (isPad(BaseApplication.getInstance().applicationContext)) "ANDROIDPAD" else "ANDROID"
                        )
                    )
                )
            ).toMutableMap()
            return@nextFlow HttpRequest.request(
                object : TypeToken<HeaderResponse>() {},
                16,
                "${server.serviceUrl}/ctp-user/auth/token",
                null,
                bodyStr.toJson(),
                10000,
                hashMapOf<String, String>().apply {
                    // Unlike m5Login, tenantName is always taken from currentUser here, whatever
                    // the m5_version flag is.
                    put("tenantName", currentUser?.useTenantCode ?: "")
                    put("Accept-Language", HttpRequest.localeSupportLanguage)
                },
                false,
                CacheType.NoCache,
                0L,
                isSaveCache = false
            ).catch {
                /*请求失败时清空静态配置缓存*/
                systemInfo = null
                throw it
            }
        }.nextFlow {
            // The same SY_ACCESS_TOKEN cookie check as the other login paths.
            if(it.header?.get("set-cookie").orEmpty().any { a->a.contains("SY_ACCESS_TOKEN") }) {
                HttpRequest.request(
                    object : TypeToken<HeaderResponse>() {},
                    1,
                    "/m5/auth/config",
                    "",
                    "",
                    10000,
                    null,
                    true,
                    CacheType.NetElseCache,
                    0L
                ).nextFlow {
                    getPortalLoginConfig(
                        toJSONObject(it.result),
                        feedBackUser = currentUser
                    )
                }
            } else throw Exception("未获取到token")
        }
    }

    /**
     * Loads the account config after a login or for a re-login, applies it through
     * getPortalLoginConfig, and may then refresh the token. The server version chooses between a
     * password-checked endpoint and the plain config endpoint.
     */
    fun getConfigs(
        server: ServerInfo,
        account: String? = null,
        passWord: String? = null,
        loginFrom: String? = null,
        userId: String? = null,
        idMustSame: Boolean? = false,
        noUpdateOrg: Boolean = false
    ): FlowAble<Unit> {
        // If the version lookup fails, "2.6.1" is assumed, so the password-checked path is used.
        return HttpRequest.getMicroServiceVersionByUrl("", microVersion = "m5")
            .errorResume { "2.6.1" }
            .nextFlow {
            // For example, a version of 2.7.0 posts to config-with-check, and 2.5.0 uses the
            // legacy GET of /m5/auth/config.
            if (it.versionAtLeast("2.6.1")) {
                // 2.6.1 及以上版本使用加密后的密码获取配置
                val eid: String = userId ?: currentUser?.id.orEmpty()
                // The password is taken from the argument, then the stored userPassword, then
                // backupPassword, and otherwise is empty.
                var p = passWord ?: currentUser?.userPassword ?: currentUser?.backupPassword ?: ""
                // Encryption needs both a password and a usable user id. If the id is blank or the
                // text "null", an empty password is sent instead.
                if (p.isNotBlank() && eid.isNotBlank() && eid != "null") {
                    // Here the DES key comes from the user id's bytes instead of a seed, so an id
                    // shorter than 8 bytes makes key creation throw.
                    val cipher = Cipher.getInstance("DES/ECB/PKCS7Padding")
                    cipher.init(
                        Cipher.ENCRYPT_MODE,
                        SecretKeyFactory.getInstance("DES")
                            .generateSecret(DESKeySpec(eid.toByteArray()))
                    )
                    p = p.encode(cipher)
                }else {
                    p = ""
                }
                HttpRequest.request(object : TypeToken<HeaderResponse>() {}, 16,
                    "${server.serviceUrl}/m5/auth/config-with-check",
                    null,
                    mapOf(
                        "password" to p
                    ).toJson(),
                    10000,
                    null,
                    true,
                    CacheType.NoCache,
                    0L,
                    isSaveCache = true
                )
            } else {
                HttpRequest.request(object : TypeToken<HeaderResponse>() {}, 1,
                    "${server.serviceUrl}/m5/auth/config",
                    null,
                    null,
                    10000,
                    null,
                    true,
                    CacheType.NetElseCache,
                    0L,
                    isSaveCache = true
                )
            }
        }.nextFlow {
            // The same-user check as in m5Login is repeated here, because getConfigs is also
            // called directly for re-logins.
            val userId = toJSONObject(it.result).optString("userId")
            logD { "relogin:$userId--${currentUser?.id}" }
            if (idMustSame == true && userId != currentUser?.id) {
                throw Exception(BaseApplication.getInstance().applicationContext.getString(R.string.boot_1006))
            }
            // When the config has been applied, a user flagged is_refresh_token triggers the
            // refresh below.
            getPortalLoginConfig(toJSONObject(it.result), account, passWord, loginFrom, noUpdateOrg, server = server).next {
                if (currentUser?.is_refresh_token == true) {
                    // The refresh is started with observe() and is not part of the returned flow,
                    // so callers finish without waiting for it. On failure it hands the error to
                    // tryRefreshToken.
                    HttpRequest.request<String>(
                        object : TypeToken<String>() {},
                        1,
                        "${currentServer?.serviceUrl}/ctp-user/auth/refresh-token?clientType=MOBILE",
                        null,
                        null,
                        10000,
                        null,
                        true,
                        CacheType.NetElseCache,
                        0L,
                        isSaveCache = true
                    ).catch { e ->
                        // 刷新失败时尝试重新获取 token
                        HttpRequest.tryRefreshToken(e).observe()
                    }.observe()
                }
            }
        }
    }

    /**
     * Loads /portal/main/mobile-user-info, with query values taken from content and currentUser,
     * and merges its two maps into content before calling configs. If the request fails, configs
     * still runs on the unmerged content.
     */
    private fun getPortalLoginConfig(
        content: JSONObject,
        account: String? = null,
        passWord: String? = null,
        loginFrom: String? = null,
        noUpdateOrg: Boolean = false,
        feedBackUser: LoginUser? = null,
        server: ServerInfo? = currentServer,
        roleCode: String? = null
    ): FlowAble<Unit>{
        return HttpRequest.request(object : TypeToken<HeaderResponse>() {}, 1,
            "${server?.serviceUrl}/portal/main/mobile-user-info?ioa=${content.optBoolean("isLoginAsAdmin")}&locale=${LanguageUtil.curLanguageTag}&userType=${content.optString("userType")}&departmentId=${currentUser?.departmentId ?: ""}",
            null,
            null,
            10000,
            null,
            true,
            CacheType.NetElseCache,
            0L,
            isSaveCache = false
        ).next {
            // CONFIG_INFO_MAP entries are merged first and USER_INFO_MAP entries second, so the
            // user map wins on duplicate keys.
            val userConfig = toJSONObject(it.result)
            // Nested maps go in as JSONObjects and other values as their JSON text.
            val configInfoMap = toObj<HashMap<*, *>>(userConfig.optString("CONFIG_INFO_MAP"))
            configInfoMap?.forEach { (t, u) ->
                if (u is Map<*, *>) {
                    content.put(t as String, toJSONObject(u))
                } else {
                    content.put(t as String, u.toJson())
                }
            }
            // The user map is parsed twice: once as JSONObject, to read tenantList, useTenantId
            // and enabled with their types, and once as HashMap, to iterate over it.
            val infoMap = toJSONObject(userConfig.optString("USER_INFO_MAP"))
            val tenantList = infoMap.optJSONArray("tenantList")
            val useTenantId = infoMap.optString("useTenantId")
            // enabled is true when the key is missing, so only an explicit false disables the
            // account in configs.
            val enabled = if (infoMap.has("enabled")) infoMap.optBoolean("enabled", true) else true
            val infoMap2 = toObj<HashMap<*, *>>(userConfig.optString("USER_INFO_MAP"))
            infoMap2?.forEach { (t, u) ->
                if (u is Map<*, *>) {
                    content.put(t as String, toJSONObject(u))
                } else {
                    // These three keys keep their typed values instead of JSON text, so enabled
                    // stays a boolean and tenantList stays an array.
                    when(t as String) {
                        "enabled" -> content.put(t, enabled)
                        "tenantList" -> content.put(t, tenantList)
                        "useTenantId" -> content.put(t, useTenantId)
                        else -> content.put(t, u.toJson())
                    }
                }
            }
            // A blank value or "0" means no warning; any other value shows dataSignSuccessMessage
            // as a toast, and login continues.
            val dataSignSuccess = infoMap.optString("dataSignSuccess")
            if(dataSignSuccess.isBlank().not() && dataSignSuccess != "0") {
                // 数据签章结果异常时提示服务端返回的信息
                infoMap.optString("dataSignSuccessMessage").toast()
            }
            configs(
                content,
                account,
                passWord,
                loginFrom,
                noUpdateOrg,
                feedBackUser,
                roleCode
            )
        }.errorResume {
            // Applies the config without user-info data when the user-info request fails; the
            // error is logged after that.
            configs(
                content,
                account,
                passWord,
                loginFrom,
                noUpdateOrg,
                feedBackUser,
                roleCode
            )
            logE { this.toString() }
        }
    }

    /**
     * Applies a merged config. It rejects disabled accounts and saves the JSON as loginUser. It
     * rebuilds currentUser from the map and stores the side settings: IM, conference, ws port,
     * tenants, child orgs, executive mode, watermark, upload mode and grey release. Throws when
     * userId is missing.
     */
    private fun configs(
        content: JSONObject,
        account: String? = null,
        passWord: String? = null,
        loginFrom: String? = null,
        noUpdateOrg: Boolean = false,
        feedBackUser: LoginUser? = null,
        roleCode: String? = null
    ) {
        // Only an explicit enabled=false blocks login. It first reports through handleTokenInvalid
        // and then throws, so the saving steps below never run.
        if (content.has("enabled") && !content.optBoolean("enabled")) {
            HttpRequest.handleTokenInvalid?.invoke(
                "",
                BaseApplication.getInstance().applicationContext.getString(R.string.boot_1006)
            )
            throw Exception(BaseApplication.getInstance().applicationContext.getString(R.string.boot_1006))
        }

        val json = content.optJSONObject("systemVariable")
        // systemVariable is a live reference into content, so the timestamp is included in the
        // loginUser save below.
        json?.put("localTimestamp", System.currentTimeMillis())

        // When noUpdateOrg is true, the user's current org is kept instead of the one in the
        // response, both in the saved JSON and, via map, in the user.
        if (noUpdateOrg) {
            content.put("orgId", currentUser?.orgId ?: "")
            content.put("orgName", currentUser?.orgName ?: "")
        }

        //保存用户信息
        DataManager.set("loginUser", content.toJson(), false)

        // Map values below are read with toString(), so a missing key becomes the text "null".
        val map = content.toMap()
        // When the IM appKey in the new rc setting differs from the stored ucSetting, drop() is
        // called on the conversation DAO. This runs before ucSetting is overwritten further down.
        if (
            toJSONObject(DataManager.getString("ucSetting")).optString("appKey") !=
            toJSONObject(map["rc"].toJson()).optString("appKey")
        ) {
            ConversationInfoDao.getInstance()?.drop()
        }

        // A response without userId stops here, after loginUser has already been saved.
        val id = map["userId"]?.toString() ?: throw Exception("服务器返回参数错误")
        // A null from fill() falls back to feedBackUser, or to a new LoginUser, with the id set.
        var user = LoginUser(id).fill()
        user = if (user == null) {
            (feedBackUser ?: LoginUser()).also {
                it.id = map["userId"].toString()
                it.logE { "cover user to null!!!" }
            }
        } else {
            user
        }


        // An account that, without whitespace, is all digits and passes isTelPhone is stored as
        // the phone number with an empty loginName. Any other account is stored as loginName, and
        // the phone number is cleared.
        if (account.isNullOrBlank().not()) {
            val needUpdate = account!!.replace("\\s".toRegex(), "").toLongOrNull() != null &&
                    isTelPhone(account.replace("\\s".toRegex(), ""))
            user!!.loginName = if (needUpdate) "" else account ?: ""
            user!!.phoneNumber = if (needUpdate) account ?: "" else ""
        }
        // Name, avatar and phone number are overwritten only with non-blank values, so a blank
        // response keeps the old ones.
        if (map["userName"]?.toString().isNullOrBlank().not()) user!!.name =
            map["userName"].toString()
        if (map["avatar"]?.toString().isNullOrBlank().not()) user!!.portraitUrl =
            map["avatar"].toString()
        if ((map["phoneNumber"] as? String).isNullOrBlank().not()) user!!.phoneNumber =
            map["phoneNumber"].toString()
        // These fields are always overwritten, and absent keys become "null".
        user!!.orgId = map["orgId"].toString()
        user!!.orgName = map["orgName"].toString()
        user!!.tenantId = map["useTenantId"].toString()
        if ((map["departmentId"] as? String).isNullOrBlank().not() || map["departmentId"].toString()=="null") user!!.departmentId = currentUser?.departmentId ?: ""
        user!!.tenantName = map["useTenantName"].toString()
        user!!.useTenantCode = map["useTenantCode"].toString()
        // A null password leaves the stored one unchanged, which is how switch calls that pass no
        // password keep it.
        if (passWord != null) {
            user!!.userPassword = passWord
        }
        // toBooleanStrictOrNull accepts only "true" and "false". Any other value, such as "1" or
        // "null", falls back to false.
        user!!.isAdmin = map["isAdmin"].toString().toBooleanStrictOrNull() ?: false
        user!!.checksumIcon = map["checksumIcon"].toString()
        user!!.is_refresh_token = map["is_refresh_token"].toString().toBooleanStrictOrNull() ?: false

        // loginFrom is reset on every apply, so a login without it clears a value from earlier.
        if (loginFrom.isNullOrBlank().not()) {
            user!!.loginFrom = loginFrom ?: ""
        } else {
            user!!.loginFrom = ""
        }
        if ((map["userType"] as? String).isNullOrBlank().not()) user!!.userType = map["userType"].toString()
        if ((map["outsideOrgId"] as? String).isNullOrBlank().not()) user!!.outsideOrgId = map["outsideOrgId"].toString()
        // A null roleCode keeps the stored role; only the sandbox paths pass one.
        if (roleCode != null) {
            user!!.roleCode = roleCode
        }
        // The user is saved before the settings below, which do not depend on it, except the
        // watermark text that reads it.
        user!!.coverCurrent()
        DataManager.set("ucSetting", map["rc"].toJson())
        DataManager.set("conferenceSetting", map["conferenceSignature"].toJson())
        // The value is parsed as a double and truncated, so "8080.0" is stored as 8080. A
        // non-numeric value throws, and a missing key stores null.
        DataManager.set("wsPort", map["wsPort"]?.toString()?.toDouble()?.toInt())
        DataManager.set("videoType", map["video"].toString())
        // A missing or empty tenant list keeps the previously stored tenantList.
        if (map["tenantList"] == null || map["tenantList"].toJson() == "[]") {
            /*后台子单位返回值为空的处理*/
        } else {
            DataManager.set("tenantList", map["tenantList"].toJson())
        }
        // orgList is stored as lastChildCrops only when it parses as a JSON array.
        map["orgList"]?.toString()?.toJSONArrayOrNull()?.let { array ->
            val childCorps = try {
                // Each element is converted to a ChildCorp; if any one fails, the whole list is
                // stored as the JSON of null.
                JsonParser().parse(array.toJson()).asJsonArray.map { element ->
                    toObjOrThrow(element, ChildCorp::class.java)
                }
            } catch (e: Exception) {
                null
            }
            DataManager.set("lastChildCrops", childCorps.toJson())
        }
        CloudServerManager.inited = false
        // showPosition is written only when showContent parses as a JSON object, and defaults to
        // false inside it.
        map["showContent"]?.toString()?.toJSONObjectOrNull()?.let {
            DataManager.set("showPosition", it.optBoolean("showPosition", false))
        }
        // The assistant button and AIPlugin.isSupportAI follow the login config.
        DataManager.set("isShowAiSet", content.optBoolean("isShowAiSet", false))
        // The three default ids are stored only when present, so absent keys leave earlier values.
        map["defaultOrgId"]?.let {
            DataManager.set("defaultOrgId", it.toString())
        }
        map["defaultDepartmentId"]?.let {
            DataManager.set("defaultDepartmentId", it.toString())
        }
        map["defaultTenantId"]?.let {
            DataManager.set("defaultTenantId", it.toString())
        }
        // Both executive flags start at false and are replaced only by keys that are present. For
        // example, "true" gives true, and "yes" gives false.
        DataManager.set("executiveModeInfo", JSONObject().also {
            it.put("isExecutiveUser", false)
            it.put("executiveEnable", false)
            map["isExecutiveUser"]?.let { o ->
                it.put("isExecutiveUser", o.toString().toBooleanStrictOrNull() ?: false)
            }

            map["executiveEnable"]?.let { o ->
                it.put("executiveEnable", o.toString().toBooleanStrictOrNull() ?: false)
            }
        }.toJson())

        //水印
        if (map["waterMarkConfig"].toString().isNotBlank()) {
            // The watermark text is built from the user just saved: display name, phone, tenant
            // name and today's date as yyyy-MM-dd.
            val result = toObj<WaterMarkConfig>(map["waterMarkConfig"].toJson())
            result?.let {
                val mPeople = arrayOf(
                    user.i18nName,
                    user.phoneNumber,
                    user.tenantName,
                    System.currentTimeMillis().formatDate("yyyy-MM-dd")
                )
                // Watermark is configured only when the config names at least one app; an empty or
                // missing list leaves it as it was.
                it.apps?.let { apps ->
                    if (apps.isNotEmpty()) {
                        Watermark.instance
                            .setRotation(result.angle)
                            .setTextSize(result.font)
                            .setText(result.content, mPeople)
                            .setIsShow(it.enabled, apps)
                    }
                }
            }
        }

        // 上传配置
        val fileConfigInfo = toObj<FileConfig>(map["fileConfig"].toJson())
        // uploadMode is stored when fileConfig parses, and "false" is stored otherwise.
        fileConfigInfo?.let {
            fileConfig = fileConfigInfo.uploadMode
        } ?: run {
            fileConfig = "false"
        }

        //  灰度发布
        isGreyConfig = if(map["putGrey"] != null) {
             // The grey-release setting is the putGrey text, or empty when the key is absent.
             map["putGrey"].toString()
        } else ""
    }

    /** The portal's mobile navigation: the main screen's tabs (DataManager [BottomNavInfo.KEY]). */
    fun getBottomNav() = HttpRequest.get<BottomNavInfo>("/portal/main/mobile-nav", cache = CacheType.NoCache)

    /**
     * Posts the image captcha id and the typed answer, with the locale header, and returns the
     * server's Boolean.
     */
    fun verifyImg(imgCaptchaId: String, captcha: String) = HttpRequest.request<Boolean>(
        object : TypeToken<Boolean>() {},
        16,
        "${currentServer?.serviceUrl}/ctp-user/auth/image-captcha/check",
        null,
        mapOf(Pair("captcha", captcha), Pair("captchaId", imgCaptchaId)).toJson(),
        10000,
        hashMapOf<String, String>().apply {
            put("Accept-Language", HttpRequest.localeSupportLanguage)
        },
        true,
        CacheType.NoCache,
        0L,
        isSaveCache = false
    )

    /**
     * Posts an empty JSON object to the revoke endpoint of the current server.
     */
    fun outLogin() = HttpRequest.request<String>(
        object : TypeToken<String>() {},
        16,
        "${currentServer?.serviceUrl}/ctp-user/auth/token/revoke",
        null,
        HashMap<String, Any>().toJson(),
        10000,
        null,
        true,
        CacheType.NoCache,
        0L,
        isSaveCache = true
    )

    /**
     * Whitespace is stripped from the phone number before it is placed in the path.
     */
    fun getSmsVerify(phoneNumber: String) = HttpRequest.request<String>(
        object : TypeToken<String>() {},
        1,
        "${currentServer?.serviceUrl}/ctp-user/auth/sms-captcha/${phoneNumber.replace("\\s".toRegex(), "")}",
        null,
        null,
        10000,
        null,
        true,
        CacheType.NetElseCache,
        0L,
        isSaveCache = false
    )

    /**
     * Builds the image-captcha URL from the captcha id and adds each sorted map entry as a
     * parameter via spliceUrl, then returns the response as a String.
     */
    fun getImgVerify(captchaId: String): FlowAble<String>{
        var url = "${currentServer?.serviceUrl}/ctp-user/auth/image-captcha/$captchaId"
        HashMap<String, Any>().toAllSortedMap<Any>().toJSONObject().let {
            if(it.length() > 0){
                val iterator: Iterator<*> = it.keys()
                while (iterator.hasNext()) {
                    val key: String = iterator.next() as String
                    val value: String = it.optString(key)
                    url = url.spliceUrl(key, value)
                }
            }
        }
        return HttpRequest.request(
            object : TypeToken<String>() {},
            1,
            url,
            "",
            "",
            10000,
            null,
            false,
            CacheType.NetElseCache,
            0L
        )
    }

    /**
     * Normalizes a server address to scheme, host, explicit port and path before handing it to
     * AppUpdateManager.updateServerInfo. Input without a scheme is given https, so "host/path"
     * becomes https on port 443.
     */
    fun getServerInfoPost(ip: String, save: Boolean = false): FlowAble<ServerInfo> {
        val ipTmp = ip.lowercase(Locale.getDefault())
        val ipSafe = if (ipTmp.startsWith("http")) ip else "https://$ip"
        val uri = Uri.parse(ipSafe)
        // Uri reports -1 when no port is written. In that case 443 is used for https and 80 for
        // http.
        val localPort = uri.port.let { p ->
            if (p  < 0) {
                if (ipSafe.lowercase(Locale.getDefault()).startsWith("https")) {
                    443
                } else if (ipSafe.lowercase(Locale.getDefault()).startsWith("http")) {
                    80
                } else 80
            } else {
                p
            }
        }
        val ipServiceUrl = ipSafe.replace(uri.origin(), "").replace(":$localPort", "")
        val url = "${uri.scheme?.lowercase()}://${uri.host}:$localPort$ipServiceUrl"
        return AppUpdateManager.updateServerInfo(url, save)
    }

    /**
     * Posts the chosen tenant id and applies the returned config through getPortalLoginConfig,
     * keeping currentUser as the fallback user.
     */
    fun switchTenant(tenantId: String): FlowAble<Unit> {
        return HttpRequest.request<HeaderResponse>(
            object : TypeToken<HeaderResponse>() {},
            16,
            "/m5/auth/switch-tenant",
            "",
            toJSONObject(mapOf(
                "useTenantId" to tenantId
            )).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            true
        ).nextFlow {
            getPortalLoginConfig(toJSONObject(it.result), feedBackUser = currentUser)
        }
    }

    /**
     * Posts the list of affair parameters and returns the counts map unchanged.
     */
    fun getAffairCount(params: List<AffairParams>) = HttpRequest.request<HashMap<String, Any>>(
        object : TypeToken<HashMap<String, Any>>() {},
        16,
        "${currentServer?.serviceUrl}/ctp-affair/affair-center/select-count-by-tid",
        null,
        params.toJson(),
        10000,
        null,
        true,
        CacheType.NoCache,
        0L
    )

    /**
     * Returns the orgs the user can switch to as ChildCorp objects. A missing orgList gives an
     * empty list.
     */
    fun getChildOrg() = HttpRequest.request<HashMap<String, Any>>(
        object : TypeToken<HashMap<String, Any>>() {},
        16,
        "${currentServer?.serviceUrl}/portal/user-info/org-switch",
        "",
        toJSONObject(HashMap<String, Any>()).toJson(),
        10000,
        null,
        true,
        CacheType.NetElseCache,
        0L,
        true
    ).next {
        // toObjOrThrow makes one bad element fail the whole flow, unlike the list stored in
        // configs, where failure stores null.
        it["orgList"]?.let { list ->
            JsonParser().parse(list.toJson()).asJsonArray.mapTo(ArrayList<ChildCorp>()) { element ->
                toObjOrThrow(element, ChildCorp::class.java)
            }
        } ?: arrayListOf()
    }

    /**
     * Switches the org and patches the stored loginUser JSON and currentUser, rather than running
     * the full configs step.
     */
    fun switchChildOrg(child: ChildCorp): FlowAble<Unit> {
        return HttpRequest.request<HashMap<String, Any>>(
            object : TypeToken<HashMap<String, Any>>() {},
            16,
            "${currentServer?.serviceUrl}/ctp-user/auth/switch-user-org",
            "",
            toJSONObject(mapOf(
                "orgId" to child.institutionId
            )).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            true
        ).next {
            val loginUser = toJSONObject(DataManager.getString("loginUser"))
            // A blank org id, or one that was missing and became "null", falls back to the chosen
            // child's institutionId.
            val orgId = it["orgId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    child.institutionId
                else
                    str
            }
            loginUser.put("orgId", orgId)
            // The department is cleared because it belonged to the previous org.
            loginUser.put("departmentId", "")
            loginUser.put("systemVariable", toJSONObject(it["systemVariable"].toJson()))
            DataManager.set("loginUser", loginUser.toJson(), false)
            // currentUser is updated to match the saved JSON and then written back with
            // coverCurrent.
            currentUser?.orgId = orgId
            currentUser?.departmentId = ""
            currentUser?.coverCurrent()
        }
    }

    /**
     * Switches to another user identity in a child org. The org id, org name, user type and user
     * id each fall back to the ChildCorp's values when the response has none.
     */
    fun switchOtherChildOrg(child: ChildCorp): FlowAble<Unit> {
        return HttpRequest.request<HashMap<String, Any>>(
            object : TypeToken<HashMap<String, Any>>() {},
            16,
            "${currentServer?.serviceUrl}/ctp-user/auth/switch-user",
            "",
            toJSONObject(mapOf(
                "userId" to child.userId
            )).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            true
        ).next {
            val loginUser = toJSONObject(DataManager.getString("loginUser"))
            val orgId = it["orgId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    child.institutionId
                else
                    str
            }
            // ifBlank covers only missing or blank values, so these three fields need no "null"
            // text check, unlike orgId.
            val orgName = it["orgName"]?.toString().orEmpty().ifBlank {
                child.institutionName
            }
            val userType = it["userType"]?.toString().orEmpty().ifBlank {
                child.memberType
            }
            val userId = it["userId"]?.toString().orEmpty().ifBlank {
                child.userId
            }
            loginUser.put("orgId", orgId)
            loginUser.put("orgName", orgName)
            loginUser.put("userType", userType)
            loginUser.put("userId", userId)
            loginUser.put("departmentId", "")
            loginUser.put("systemVariable", toJSONObject(it["systemVariable"].toJson()))
            DataManager.set("loginUser", loginUser.toJson(), false)
            currentUser?.orgId = orgId
            currentUser?.userType = userType
            // The current user's id changes here, so later requests and the idMustSame checks
            // compare against the new id.
            currentUser?.id = userId
            currentUser?.orgName = orgName
            currentUser?.departmentId = ""
            currentUser?.coverCurrent()
        }
    }

    /**
     * Switches user, org and department in one call. Org and department fall back to pChild and
     * child when the response leaves them blank or "null".
     */
    fun switchOtherNewChildOrg(pChild: ChildCorp, child: ChildCorpData): FlowAble<Unit> {
        return HttpRequest.request<HashMap<String, Any>>(
            object : TypeToken<HashMap<String, Any>>() {},
            16,
            "${currentServer?.serviceUrl}/ctp-user/auth/switch-user-type",
            null,
            mapOf(
                "userId" to pChild.userId,
                "orgId" to pChild.institutionId,
                "departmentId" to child.departmentId
            ).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            isSaveCache = false
        ).next {
            val loginUser = toJSONObject(DataManager.getString("loginUser"))
            val orgId = it["orgId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    pChild.institutionId
                else
                    str
            }
            // Unlike the org-only switches, the chosen department is kept instead of cleared.
            val departmentId = it["departmentId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    child.departmentId
                else
                    str
            }
            loginUser.put("orgId", orgId)
            loginUser.put("departmentId", departmentId)
            loginUser.put("systemVariable", toJSONObject(it["systemVariable"].toJson()))
            DataManager.set("loginUser", loginUser.toJson(), false)
            currentUser?.orgId = orgId
            currentUser?.departmentId = departmentId
            currentUser?.coverCurrent()
        }
    }

    /**
     * Same as switchOtherNewChildOrg but without a user id in the body, so only the org and
     * department change.
     */
    fun switchNewChildOrg(pChild: ChildCorp, child: ChildCorpData): FlowAble<Unit> {
        return HttpRequest.request<HashMap<String, Any>>(
            object : TypeToken<HashMap<String, Any>>() {},
            16,
            "${currentServer?.serviceUrl}/ctp-user/auth/switch-user-dept",
            null,
            mapOf(
                "orgId" to pChild.institutionId,
                "departmentId" to child.departmentId
            ).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            isSaveCache = false
        ).next {
            val loginUser = toJSONObject(DataManager.getString("loginUser"))
            val orgId = it["orgId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    pChild.institutionId
                else
                    str
            }
            val departmentId = it["departmentId"].toString().let { str ->
                if (str.isBlank() || str == "null")
                    child.departmentId
                else
                    str
            }
            loginUser.put("orgId", orgId)
            loginUser.put("departmentId", departmentId)
            loginUser.put("systemVariable", toJSONObject(it["systemVariable"].toJson()))
            DataManager.set("loginUser", loginUser.toJson(), false)
            currentUser?.orgId = orgId
            currentUser?.departmentId = departmentId
            currentUser?.coverCurrent()
        }
    }

    /**
     * Requests the two-factor captcha for guid. Errors are shown as a DANGER toast, and next { }
     * turns the result into Unit.
     */
    fun twoFactorCaptcha(guid: String) = HttpRequest.request<StringResponse>(
        object : TypeToken<StringResponse>() {},
        1,
        "${currentServer?.serviceUrl}/ctp-user/auth/two-factor-captcha/$guid",
        null,
        null,
        10000,
        null,
        true,
        CacheType.NetElseCache,
        0L,
        isSaveCache = false
    ).catch { e-> e.message.toast(WarnType.DANGER) }.next { }

    /**
     * Posts the app name and returns the sandbox roles parsed as a list.
     */
    fun getSandboxRoles(appName: String) = HttpRequest.request<List<SandBoxRoles>>(
        object : TypeToken<List<SandBoxRoles>>() {},
        16,
        "${currentServer?.serviceUrl}/ctp-user/sandbox/select-roles",
        "",
        toJSONObject(mapOf(
            "appName" to appName
        )).toJson(),
        10000,
        null,
        true,
        CacheType.NoCache,
        0L,
        true
    )

    /**
     * Switches the sandbox role, then reapplies the returned config with that roleCode, so configs
     * records it on currentUser.
     */
    fun switchSandboxRoles(appName: String, roleCode: String): FlowAble<Unit> {
        return HttpRequest.request<HeaderResponse>(
            object : TypeToken<HeaderResponse>() {},
            16,
            "${currentServer?.serviceUrl}/ctp-user/sandbox/switch-role",
            "",
            toJSONObject(mapOf(
                "appName" to appName,
                "roleCode" to roleCode
            )).toJson(),
            10000,
            null,
            true,
            CacheType.NoCache,
            0L,
            true
        ).nextFlow {
            // currentUser is the fallback if no stored user is found for the returned id.
            getPortalLoginConfig(toJSONObject(it.result), feedBackUser = currentUser, roleCode = roleCode)
        }
    }
}
