/*
 * Works out which language tag the app uses for the current server, applies it to the Android
 * configuration, the WebView language suffix and the HTTP locale, and downloads and caches theme
 * colors and translated strings. checkLangeAndColor drives the chain: it fetches themes,
 * getThemesFile picks one and records it in DataManager, and themeFile downloads the color file if
 * it is missing. Then the enabled languages are fetched, updateLocalLanguages stores them, and
 * changeLanguage saves the strings for the selected one. Files go under sdkPath, one directory per
 * server. systemDef, localServerIntersectionLanguages and currentServer's languageTag are shared
 * state, and systemDef is only filled once attachBaseContext has run.
 */
package com.rentedex.a9common.utils

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.google.gson.internal.LinkedTreeMap
import com.rentedex.a9common.R
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.EventActivity
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.FlowAble
import com.rentedex.common.utils.blankAsNull
import com.rentedex.common.utils.language
import com.rentedex.common.utils.setI18nLanguageGetter
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.jsbridge.SystemWebView
import com.rentedex.lib_db.entityrealm.ServerRO
import com.rentedex.lib_db.entityrealm.getRealmObj
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.ServerInfoManager
import com.rentedex.lib_db.manager.currentServer
import com.rentedex.lib_db.save
import com.rentedex.lib_db.setCurLanguageTagGetter
import com.rentedex.lib_http.HeaderResponse
import com.rentedex.lib_http.HttpRequest
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

object LanguageUtil {

    /**
     * Device language captured by the first attachBaseContext call; it is the fallback for "auto"
     * and for blank server tags.
     */
    var systemDef = ""

    init {
        // These getters let other modules read curLanguageTag lazily; they are registered the
        // first time this object is accessed.
        setI18nLanguageGetter { curLanguageTag }
        setCurLanguageTagGetter { curLanguageTag }
    }

    val curLanguageTag: String
        get() {
            // "auto" means follow the system, and a null or blank tag falls back the same way, so
            // a server tag of "" also yields systemDef.
            return if (currentServer?.languageTag == "auto") {
                systemDef
            } else {
                currentServer?.languageTag?.blankAsNull() ?: systemDef
            }
        }

    /**
     * Per-server cache directory, <external files>/i18n/<serverId>, or the "f1" subdirectory when
     * no server is current.
     */
    val sdkPath: String
        get() = BaseApplication.instance.applicationContext.getExternalFilesDir("i18n")!!.absolutePath + File.separator + (currentServer?.serverId
            ?: "f1")

    @Suppress("DEPRECATION")
    fun attachBaseContext(context: Context?): Context? {
        if (context == null) return null
        // Only a call that finds systemDef empty fills it, so later calls keep the first captured
        // value.
        if (systemDef.isEmpty())
            systemDef = language()
        var langTag = curLanguageTag.ifBlank { systemDef }

        // Once the list has been loaded and the tag is not among its names, the tag falls back to
        // the system language and "auto" is saved. While the list is still empty, the tag is kept
        // unchecked.
        if (localServerIntersectionLanguages.isNotEmpty()
            && localServerIntersectionLanguages.none { it.name == langTag }
        ) {
            langTag = systemDef
            saveServerLanguageTag("auto")
        }

        // For example, "zh_CN" becomes " language/zh_CN ", and the spaces separate it from
        // neighbouring text.
        SystemWebView.languageTag = " language/" + langTag + " "
        HttpRequest.localeSupportLanguage = langTag.replace("_", "-")
        // "en" gives Locale("en") and "zh_CN" gives Locale("zh","CN"). With three parts the middle
        // one becomes the variant, so "zh_Hans_CN" gives Locale("zh","CN","Hans"). An empty tag,
        // or one with four or more parts, gives English.
        val languagePart = langTag.split("_")
        val locale = when {
            languagePart.size == 1 && languagePart[0].isNotEmpty() -> Locale(languagePart[0])
            languagePart.size == 2 -> Locale(languagePart[0], languagePart[1])
            languagePart.size == 3 -> Locale(languagePart[0], languagePart[2], languagePart[1])
            else -> Locale.ENGLISH
        }
        // Both the given context's resources and the application's resources are updated, so
        // strings loaded through either use the new locale. The returned context carries the
        // configuration for the caller.
        var cur = context
        var res = cur.resources
        var res1 = cur.applicationContext.resources
        var conf = res.configuration
        var conf1 = res1.configuration
        // The JVM default locale also changes here, and that default drives the lowercase() call
        // used when parsing theme color names.
        Locale.setDefault(locale)
        conf.setLocale(locale)
        conf1.setLocale(locale)
        cur = cur.createConfigurationContext(conf)
        res.updateConfiguration(conf, res.displayMetrics)
        res1.updateConfiguration(conf1, res1.displayMetrics)
        return cur
    }

    /**
     * 主题数据
     */
    private fun getThemesFile(themes: ArrayList<ThemeBean>): FlowAble<ThemeFile> {
        // Drops disabled or unpublished themes, and this changes the caller's list.
        themes.removeAll { !it.status || !it.publishStatus }
        var curTheme: ThemeBean? = null
        //先获取用户选择的其他主题
        themes.forEach {
            if (it.select) {
                DataManager.set("theme", it.name)
                curTheme = it
            }
        }
        //再获取默认的主题
        if (curTheme == null) {
            DataManager.set("theme", "")
            themes.forEach {
                if (it.defaultFlag) {
                    DataManager.set("themeDefault", it.name)
                    curTheme = it
                }
            }
        }
        //最后获取列表第一个
        if (curTheme == null) curTheme = themes.firstOrNull()
        // An empty list yields a ThemeFile with null id and path, and themeFile then skips the
        // download and only fetches languages.
        if (curTheme == null) return FlowAble.next(ThemeFile())
        val theme = curTheme!!
        // Cached metadata for each theme name; the key uses the dash character exactly as written.
        val themeFile =
            DataManager.getString("themeFile—" + theme.name, "", false)
                .toObj(ThemeFile::class.java, false) ?: ThemeFile()
        themeFile.id = theme.id
        themeFile.name = theme.name
        // For example, a theme named dark gets the file <sdkPath>/theme-r-dark.json.
        themeFile.path = sdkPath + File.separator + "theme-r-" + themeFile.name + ".json"
        // A changed storage key deletes the old color file, so themeFile sees it missing and
        // downloads it again.
        if (themeFile.mobileStorageKey != theme.mobileStorageKey) {
            val file = File(themeFile.path ?: "")
            if (file.exists()) file.delete()
        }
        themeFile.mobileStorageKey = theme.mobileStorageKey
        DataManager.set("themeFile—" + theme.name, themeFile.toJson(), false)
        return FlowAble.next(themeFile)
    }

    //主题资源文件处理
    private fun themeFile(activity: EventActivity, callback: () -> Unit, theme: ThemeFile) =
        if (!File(theme.path ?: "").exists() && !theme.path.isNullOrBlank() && !theme.id.isNullOrBlank()) {
            NetRequest.appCommonThemeStyleGet(theme.id ?: "").nextFlow(Dispatchers.IO) {
                val colors = it as HashMap<String, Any>
                val dir = File(sdkPath)
                if (dir.exists()) {
                    //目录已存在
                } else {
                    dir.mkdirs()
                }
                //content/mobile/color/layout-color(list)/name(-)/value(var())
                val colorFile = FileOutputStream(theme.path)
                val colorObj = JSONObject()
                // The expected shape is mobile.color, where each key maps to a list of lists of
                // {name, value} objects.
                val mobile = colors["mobile"] as? LinkedTreeMap<*, *>
                mobile?.let {
                    val con = it["color"] as? LinkedTreeMap<*, *>
                    con?.let {
                        for (key in con.keys) {
                            val layout = con[key] as? ArrayList<*>
                            layout?.let {
                                layout.forEach { color ->
                                    (color as? ArrayList<*>)?.forEach { color ->
                                        val colorObject = color as? LinkedTreeMap<*, *>
                                        colorObject?.let {
                                            // Names are normalized, so "Primary-Color" becomes
                                            // "primary_color". A later entry with the same name
                                            // overwrites an earlier one.
                                            val name =
                                                ((colorObject["name"] as? String) ?: "")
                                                    .replace("-", "_").lowercase(Locale.getDefault())
                                            colorObj.put(name, colorObject["value"] as? String)
                                        }
                                    }
                                }
                            }
                        }
                        //var(--xxx) 形式的值替换为对应键的值
                        for (key in colorObj.keys()) {
                            val value = colorObj.optString(key)
                            if (value.startsWith("var")) {
                                colorObj.put(
                                    key, colorObj.optString(
                                        value
                                            .replaceFirst("var(--", "")
                                            .replace("-", "_")
                                            .replaceFirst(")", "")
                                    ).toString()
                                )
                            }
                        }
                    }
                }
                colorFile.write(
                    colorObj.toString().toByteArray(charset("utf-8"))
                )
                colorFile.flush()
                // Once the colors are written, the enabled languages are fetched on the main
                // thread and the selected one is applied.
                NetRequest.ctpI18nLocaleAllEnableGet().next(Dispatchers.Main) {
                    updateLocalLanguages(it)
                    it?.firstOrNull { it.select }?.let {
                        changeLanguage(it.name, activity, callback)
                    }
                }
            }
        } else {
            NetRequest.ctpI18nLocaleAllEnableGet().next(Dispatchers.Main) {
                updateLocalLanguages(it)
                it?.firstOrNull { it.select }?.let {
                    changeLanguage(it.name, activity, callback)
                }
            }
        }

    //更新语言列表,首项为跟随系统
    private fun updateLocalLanguages(list: List<LanguageBean>?) {
        // The list always starts with a "follow system" entry, even when the server returns null,
        // so after this call it is never empty and attachBaseContext starts validating tags
        // against it.
        localServerIntersectionLanguages.clear()
        localServerIntersectionLanguages.add(
            LanguageBean(
                "auto",
                BaseApplication.instance.applicationContext.getString(R.string.follow_system)
            )
        )
        if (list == null) return
        localServerIntersectionLanguages.addAll(list)
    }

    //保存当前服务器的语言标识
    private fun saveServerLanguageTag(langTag: String) {
        // Does nothing without a current server. Stored server info is written only when the tag
        // differs, and the in-memory currentServer is always updated because curLanguageTag reads
        // it.
        val serverId = currentServer?.serverId ?: return
        val serverInfo = ServerInfoManager.getServerInfo(serverId)
        if (serverInfo != null && langTag != serverInfo.languageTag) {
            serverInfo.languageTag = langTag
            serverInfo.getRealmObj().save(ServerRO.config)
        }
        currentServer?.languageTag = langTag
    }

    /**
     * Filled by updateLocalLanguages and read by attachBaseContext; it is empty until the first
     * language fetch.
     */
    val localServerIntersectionLanguages = ArrayList<LanguageBean>()

    data class LanguageBean(
        var name: String,
        var caption: String
    ) : Serializable {
        // Computed once at construction from the server tag, with blank treated as "auto", so it
        // does not follow later tag changes.
        val select: Boolean = (currentServer?.languageTag?.blankAsNull() ?: "auto") == name
    }

    data class LanguageFile(
        var resourceVersion: String? = null,
        var resourceUrl: String? = null,
        var tenantResourceVersion: String? = null,
        var tenantResourceUrl: String? = null,
        var resourcePath: String? = null,
        var tenantResourcePath: String? = null,
    ) : Serializable

    class LanguageData : Serializable {
        var name: String? = null
        var lang: String? = null

        /**
         * Maps the JSON key "default".
         */
        @SerializedName("default")
        var ddefault: Boolean = false
    }

    /**
     * allFile is the strings file path, content is the latest response, and full is true when the
     * whole set was requested.
     */
    data class SaveLanguageFile(
        var allFile: String? = null, var content: Map<String, String> = emptyMap()
        , var full: Boolean = true
    ) : Serializable

    data class ThemeBean(
        var id: String = "-1"
        , var name: String = "default"
        , var status: Boolean = true
        , var storageKey: String? = ""
        , var mobileStorageKey: String? = ""
        , var publishStatus: Boolean = false
        , var defaultFlag: Boolean = false
    ) : Serializable {
        val select: Boolean
            get() {
                // Read from DataManager on every access, unlike LanguageBean.select.
                return DataManager.getString("theme") == name
            }
    }

    data class ThemeFile(
        var id: String? = null
        , var name: String? = null
        , var path: String? = null
        , var mobileStorageKey: String? = null
    ) : Serializable

    //初始化语言和颜色
    fun checkLangeAndColor(
        activity: EventActivity, postResetSkin: Boolean = true, id: String
        , callback: () -> Unit
    ) {
        (if (id.isBlank() || id == "-1") {
            // A blank id, or "-1" (ThemeBean's default id), asks for the default theme.
            NetRequest.appCommonThemeSelectDefaultGet()
        } else {
            NetRequest.appCommonThemeSelectByIdGet(id)
        }).nextFlow(Dispatchers.IO) {
            getThemesFile(it as ArrayList<ThemeBean>)
        }.nextFlow(Dispatchers.IO) {
            themeFile(activity, callback, it as ThemeFile)
        }.catch {
            // Any failure in the theme chain still runs the language fetch, and failures of that
            // fetch are ignored.
            it.printStackTrace()
            //颜色失败后不做处理,运行国际化
            NetRequest.ctpI18nLocaleAllEnableGet().next(Dispatchers.Main) {
                updateLocalLanguages(it)
                it?.firstOrNull { it.select }?.let {
                    changeLanguage(it.name, activity, callback)
                }
            }.catch { }.observe()
        }.observe {
            // The observe handler resets the skin when postResetSkin is set.
            if (postResetSkin) {
                SkinResource.reset()
            }
        }
    }

    fun clear() {}

    fun changeLanguage(
        langTag: String,
        activity: EventActivity,
        callback: () -> Unit
    ): FlowAble<SaveLanguageFile> {
        // "auto" is resolved to the device language, and each language keeps its own etag and
        // file.
        val langId = if (langTag == "auto") systemDef else langTag
        val eTag = DataManager.getString("eTAG-${langId}", "", false)
        // Without a stored etag the full string set is requested; with one, the etag header asks
        // for changes only.
        val isCompleteLanguage = eTag.isNullOrBlank()
        return NetRequest.i18ResourceConfig(
            langId, isCompleteLanguage,
            if (isCompleteLanguage) null else mapOf("etag" to eTag)
        ).next(Dispatchers.IO) {
            val responseData = it as HeaderResponse
            if (responseData.header?.get("etag")?.isNotEmpty() == true) {
                // Stores the first etag value so the next request for this language can be
                // incremental.
                DataManager.set("eTAG-${langId}", responseData.header!!["etag"]!![0], false)
            }
            var langFile = DataManager.getString("langFile-${langId}", "", false)
                .toObj(SaveLanguageFile::class.java, false)
            langFile = langFile ?: SaveLanguageFile()
            // An existing path is kept; otherwise the file is <sdkPath>/strings-r-<lang>.json.
            langFile.allFile = langFile.allFile
                ?: (sdkPath + File.separator + "strings-r-${langId}.json")
            langFile.content = responseData.result.toJSONObject().toMap().mapValues { it.value.toString() }
            langFile.full = isCompleteLanguage
            langFile
        }.nextFlow(Dispatchers.IO) { saveLanguageFile ->
            if (saveLanguageFile.allFile.isNullOrBlank()) {
                return@nextFlow FlowAble.next(saveLanguageFile)
            }
            // A full response overwrites the whole file.
            if (saveLanguageFile.full) {
                HttpRequest.saveLocal(
                    saveLanguageFile.allFile!!,
                    saveLanguageFile.content.toJson()
                ).next {
                    saveLanguageFile
                }
            } else {
                // An incremental response is merged over the existing file, so file {a:1,b:2} plus
                // content {b:3} becomes {a:1,b:3}.
                val map = HashMap<String, String>()
                if (File(saveLanguageFile.allFile!!).exists()) {
                    val languageContent = FileUtils.readFile(
                        saveLanguageFile.allFile,
                        "utf-8"
                    ).toString().toJSONObject()
                    for (key in languageContent.keys()) {
                        if (!map.containsKey(key)) {
                            map[key] = languageContent.optString(key)
                        }
                    }
                }
                // An empty delta leaves the file untouched.
                if (saveLanguageFile.content.isNotEmpty()) {
                    map.putAll(saveLanguageFile.content)
                    HttpRequest.saveLocal(
                        saveLanguageFile.allFile!!,
                        map.toJson()
                    ).next {
                        saveLanguageFile
                    }
                } else {
                    FlowAble.next(saveLanguageFile)
                }
            }
        }.next {
            DataManager.set("langFile-${langId}", it.toJson(), false)
            // Only when the tag differs from the server's tag is it saved, the locale re-applied
            // to the activity's resources and the callback run; otherwise the callback is not
            // called.
            if (langTag != currentServer?.languageTag) {
                saveServerLanguageTag(langTag)
                attachBaseContext(activity)
                callback()
            }
            it
        }
    }

}
