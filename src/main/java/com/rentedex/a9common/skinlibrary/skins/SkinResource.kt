/*
 * Overlays theme colors and translated strings, loaded from JSON files on disk, onto the app's own
 * Resources. The companion's resetInternal reads the theme file and the language file into static
 * maps shared by every instance. themeValues is keyed by color resource id and stringValues by
 * resource entry name. When either map changes, it asks SkinManager to refresh on the main thread.
 * The instance overrides of getColor and getText check those maps first and fall back to whatever
 * originResourceGetter returns, while load separately builds a standalone Resources from a skin
 * package file. colorList is filled by the init block, so resetInternal can only fill themeValues
 * after at least one instance has been constructed.
 */
package com.rentedex.a9common.skinlibrary.skins

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.rentedex.a9common.R
import com.rentedex.a9common.entity.ColorParse
import com.rentedex.a9common.skinlibrary.SkinManager
import com.rentedex.a9common.utils.LanguageUtil
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.log.logStack
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.themeColorValues
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toMap
import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.manager.DataManager
import com.rentedex.lib_db.manager.currentServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The getter is called anew on every override, so each lookup uses whichever Resources it returns
 * at that moment. The super constructor takes its assets, metrics and configuration once, at
 * construction, and those are what the super.getText, super.getString and super.getInteger calls
 * read.
 */
class SkinResource(private val originResourceGetter: () -> Resources) : Resources(originResourceGetter().assets, originResourceGetter().displayMetrics, originResourceGetter().configuration) {
    companion object {
        /**
         * Maps a color resource id to the override color int. When it is empty, every color comes
         * from the original resources.
         */
        private val themeValues = HashMap<Int, Int>()
        /**
         * Maps a resource entry name, such as "app_name" for R.string.app_name, to the translated
         * text from the language JSON.
         */
        private val stringValues = HashMap<String, String>()
        /**
         * Shared list pairing each color resource id with its JSON key. It is filled once by init
         * and walked by resetInternal on each theme reload.
         */
        private val colorList = ArrayList<ColorParse>()
        /**
         * Holds the theme file's lastModified time as a string. The theme is reread only when this
         * value differs, so resetting it to "" forces the next reset to reload.
         */
        private var themeLastResetTag = ""
        /**
         * Holds the language tag last loaded. Strings are reread only when the tag changes, not
         * when the file under the same tag is rewritten.
         */
        private var stringLastResetTag = ""

        /**
         * 根据主题文件和语言文件重新加载颜色与文字缓存，有变化时刷新皮肤
         */
        private fun resetInternal() {
            // When this stored flag is true, the whole reload is skipped: no maps change and no
            // refresh is requested.
            if (DataManager.getBoolean("isClearTheme", false)) {
                return
            }
            var needRefreshTheme = false
            var needRefreshString = false
            var theme: String
            try {
                theme = DataManager.getString("theme")
                // For example, theme "dark" gives sdkPath/theme-r-dark.json. If that file is
                // missing, the name stored as themeDefault is tried instead.
                var path = LanguageUtil.sdkPath + File.separator + "theme-r-$theme.json"
                if (!File(path).exists()) {
                    theme = DataManager.getString("themeDefault")
                    path = LanguageUtil.sdkPath + File.separator + "theme-r-$theme.json"
                }
                // File.lastModified returns 0 for a missing file, but the exists check below keeps
                // that value from being used.
                val newTheme =File(path).lastModified().toString()
                if (File(path).exists()) {
                    //判断是否需要更新
                    if (newTheme != themeLastResetTag) {
                        themeLastResetTag = newTheme
                        themeValues.clear()

                        // A read or parse failure here is swallowed by the outer catch. The tag
                        // has already been updated, so the same file is not retried until it
                        // changes again.
                        val json = FileUtils.readFile(path, "utf-8").toString().toJSONObject()
                        json.toMap().forEach {
                            // Every key in the file is copied into themeColorValues, whether or
                            // not colorList knows it, with underscores turned into hyphens:
                            // "text_strong" becomes "text-strong".
                            themeColorValues[it.key.replace("_", "-")] = it.value
                        }
                        colorList.forEach {
                            // optString returns "" when the key is absent from the JSON.
                            it.setColor(json.optString(it.colorKey))
                            if (!it.colorAlt.isNullOrBlank()) themeValues.put(it.id, it.color)
                        }
                        needRefreshTheme = true
                    }
                } else if (themeValues.isNotEmpty()) {
                    themeValues.clear()
                    themeLastResetTag = ""
                    try {
                        themeColorValues.clear()
                    } catch (e: Exception) {
                    }
                    needRefreshTheme = true
                }
            } catch (e: Exception) {
            }

            //加载国际化
            try {
                //加载国际化
                val data = currentServer
                var languageType = data?.languageTag
                // The saved language-file record is looked up under "langFile-" plus the tag. With
                // a null tag, the key becomes "langFile-null".
                val langString = DataManager.getString("langFile-" + languageType, null, false)
                val saveLanguageFile = langString.toObj(LanguageUtil.SaveLanguageFile::class.java, false)
                var languagePath = saveLanguageFile?.allFile ?: ""
                // A blank allFile means no language file is configured. In that case, any cached
                // strings are cleared in the else branch below.
                if (!languagePath.isBlank()) {
                    //判断是否需要更新
                    if (languageType != stringLastResetTag) {
                        // A null languageType throws here, and the outer catch then leaves the
                        // strings unchanged.
                        stringLastResetTag = languageType!!
                        stringValues.clear()
                        // If the recorded file is missing, stringValues stays empty, yet the tag
                        // is kept and a refresh is still requested.
                        if (File(languagePath).exists()) {
                            val json = FileUtils.readFile(languagePath, "utf-8").toString().toJSONObject()
                            val keys = json.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                // Only the first value seen for a key is kept. The map was cleared
                                // just above, so this only matters within one file.
                                if (null == stringValues[key]) {
                                    stringValues[key] = json.optString(key)
                                }
                            }
                        }
                        needRefreshString = true
                    }
                } else if (stringValues.isNotEmpty()) {
                    stringValues.clear()
                    stringLastResetTag = ""
                    needRefreshString = true
                }
            } catch (e: Exception) {
            }

            // One refresh is posted on the main thread even when both the theme and the strings
            // changed.
            if (needRefreshTheme || needRefreshString) {
                GlobalScope.launch(Dispatchers.Main) { SkinManager.instance.refreshSkin(BaseApplication.instance.applicationContext) }
            }
        }

        /**
         * Resets only the theme state, not the strings. It acts only when themeValues is
         * non-empty, so themeColorValues is left alone otherwise. Because the tag becomes "", the
         * next reset rereads the theme file.
         */
        fun clear() {
            if (themeValues.isNotEmpty()) {
                themeValues.clear()
                themeColorValues.clear()
                themeLastResetTag = ""
            }
        }

        /**
         * 这个是静态方法，用于快速获取当前主题色，没有主题色时使用原有颜色
         */
        @ColorInt
        fun getColor(context: Context, @ColorRes id: Int): Int {
            // Static variant for callers that hold a Context rather than a SkinResource instance.
            // Non-overridden ids go through getColorSafety.
            return themeValues[id] ?: context.getColorSafety(id)
        }

        /**
         * sync为true时同步执行，否则在IO线程执行
         */
        fun reset(sync: Boolean = false) {
            // With sync true, the caller's thread does the file reads. Otherwise a GlobalScope IO
            // coroutine does them, and this call returns before the maps change.
            if (sync) {
                resetInternal()
            } else GlobalScope.launch(Dispatchers.IO) {
                resetInternal()
            }
        }

        /**
         * 加载皮肤包文件，成功时回调皮肤资源和包名，失败时回调error
         */
        fun load(context: Context, skinPackagePath: String, error: () -> Unit, success: (rs: Resources, packageName: String) -> Unit) {
            try {
                // skinPackagePath is resolved relative to the external "i18n" files directory. If
                // getExternalFilesDir returns null, the !! throws, the catch below runs, and error
                // is called.
                val bassDir = BaseApplication.instance.applicationContext.getExternalFilesDir("i18n")!!.absolutePath
                val skinPkgPath = bassDir + File.separator + skinPackagePath
                if (!File(skinPkgPath).exists()) {
                    error.invoke()
                    return
                }
                val packageManager = context.getPackageManager()
                // If the archive cannot be parsed, pkgName becomes "" and success is still called
                // with it.
                val info = packageManager.getPackageArchiveInfo(skinPkgPath, PackageManager.GET_ACTIVITIES)
                val pkgName = info?.packageName ?: ""
                //反射创建AssetManager与Resources对象
                val assetManager = AssetManager::class.java.newInstance()
                // addAssetPath is not public API, so it is reached by reflection. Any reflection
                // failure lands in the catch and calls error instead of success.
                val addAssetPath = assetManager.javaClass.getMethod("addAssetPath", String::class.java)
                addAssetPath.invoke(assetManager, skinPkgPath)
                val superRes = context.resources
                // Display metrics and configuration come from the caller's context, so the skin
                // resources resolve with the same density and locale qualifiers.
                val skinResource = Resources(assetManager, superRes.displayMetrics, superRes.configuration)
                success(skinResource, pkgName)
            } catch (e: Exception) {
                e.logStack()
                error.invoke()
            }
        }
    }

    /**
     * Exposes the Resources the getter currently returns, not this wrapper.
     */
    val resources: Resources
        get() = originResourceGetter()

    @ColorInt
    override fun getColor(@ColorRes id: Int, theme: Theme?): Int {
        return try {
            // An override in themeValues wins. If the id is unknown to the original resources too,
            // the exception yields 0.
            themeValues[id] ?: originResourceGetter().getColor(id, theme)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Drawables are never skinned. A lookup failure returns an empty ColorDrawable rather than
     * throwing.
     */
    override fun getDrawable(id: Int): Drawable {
        return try {
            originResourceGetter().getDrawable(id)
        } catch (e: Exception) {
            ColorDrawable()
        }
    }

    override fun getText(id: Int): CharSequence {
        return try {
            // The entry name links an id to the language JSON: for R.string.title the name is
            // "title". An unknown id throws, and the catch returns "".
            val name = originResourceGetter().getResourceEntryName(id)
            // Without a translation for the name, this falls back to the text in the assets
            // captured at construction.
            stringValues[name] ?: super.getText(id)
        } catch (e: Exception) {
            ""
        }
    }

    override fun getColor(id: Int): Int {
        return try {
            themeValues[id] ?: originResourceGetter().getColor(id)
        } catch (e: Exception) {
            0
        }
    }


    /**
     * In the framework, getString with arguments resolves its text through getText(id), which is
     * overridden here, so translated text is the text that gets formatted.
     */
    override fun getString(id: Int, vararg formatArgs: Any): String {
        try {
            return super.getString(id, *formatArgs)
        } catch (e: Exception) {
            // A formatting failure, such as arguments that do not match the pattern, returns the
            // unformatted string instead.
            return getString(id)
        }
    }

    /**
     * String arrays bypass stringValues and always come from the original resources.
     */
    override fun getStringArray(id: Int): Array<out String> {
        return originResourceGetter().getStringArray(id)
    }

    override fun getText(id: Int, def: CharSequence?): CharSequence {
        return try {
            val name = originResourceGetter().getResourceEntryName(id)
            stringValues[name] ?: super.getText(id, def)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Text arrays also bypass stringValues.
     */
    override fun getTextArray(id: Int): Array<out CharSequence> {
        return originResourceGetter().getTextArray(id)
    }

    /**
     * Returns the origin's current configuration rather than the one captured when this object was
     * constructed.
     */
    override fun getConfiguration(): Configuration {
        return originResourceGetter().configuration
    }

    /**
     * A missing or invalid integer resource yields 0 instead of an exception.
     */
    override fun getInteger(id: Int): Int {
        return try {
            super.getInteger(id)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Like the single-argument overload, this is never skinned and returns an empty ColorDrawable
     * on failure.
     */
    override fun getDrawable(id: Int, theme: Theme?): Drawable {
        return try {
            originResourceGetter().getDrawable(id, theme)
        } catch (e: Exception) {
            ColorDrawable()
        }
    }

    /**
     * Because colorList is static, only the first instance fills it and later instances skip this
     * block. Each key is the string that resetInternal looks up in the theme JSON for that color
     * id.
     */
    init {
        if (colorList.isEmpty()) {
            colorList.add(ColorParse(R.color.text_ultrastrong, "text_ultrastrong"))
            colorList.add(ColorParse(R.color.text_strong, "text_strong"))
            colorList.add(ColorParse(R.color.text_medium, "text_medium"))
            colorList.add(ColorParse(R.color.text_weak, "text_weak"))
            colorList.add(ColorParse(R.color.text_ultraweak, "text_ultraweak"))
            colorList.add(ColorParse(R.color.text_white, "text_white"))

            colorList.add(ColorParse(R.color.text_link, "text_link"))
            colorList.add(ColorParse(R.color.text_error, "text_error"))

            colorList.add(ColorParse(R.color.interactive_primary, "interactive_primary"))
            colorList.add(ColorParse(R.color.interactive_secondary, "interactive_secondary"))
            colorList.add(ColorParse(R.color.interactive_tertiary, "interactive_tertiary"))
            colorList.add(ColorParse(R.color.interactive_action, "interactive_action"))

            colorList.add(ColorParse(R.color.icon_strong, "icon_strong"))
            colorList.add(ColorParse(R.color.icon_medium, "icon_medium"))
            colorList.add(ColorParse(R.color.icon_weak, "icon_weak"))
            colorList.add(ColorParse(R.color.icon_ultraweak, "icon_ultraweak"))

            colorList.add(ColorParse(R.color.border_weak, "border_weak"))
            colorList.add(ColorParse(R.color.border_medium, "border_medium"))
            colorList.add(ColorParse(R.color.border_strong, "border_strong"))
            colorList.add(ColorParse(R.color.border_ultrastrong, "border_ultrastrong"))
            colorList.add(ColorParse(R.color.border_extra, "border_extra"))
            colorList.add(ColorParse(R.color.border_primary, "border_primary"))
            colorList.add(ColorParse(R.color.border_error, "border_error"))
            colorList.add(ColorParse(R.color.border_success, "border_success"))
            colorList.add(ColorParse(R.color.border_inverse_im, "border_inverse_im", "14"))
            colorList.add(ColorParse(R.color.border_im_map, "border_im_map", "b8"))

            colorList.add(ColorParse(R.color.tsp_fill_ultraweak, "tsp_fill_ultraweak", "e0"))
            colorList.add(ColorParse(R.color.tsp_fill_weak, "tsp_fill_weak", "e0"))
            colorList.add(ColorParse(R.color.tsp_fill_medium, "tsp_fill_medium", "e0"))
            colorList.add(ColorParse(R.color.tsp_fill_strong, "tsp_fill_strong", "e0"))
            colorList.add(ColorParse(R.color.tsp_fill_ultrastrong, "tsp_fill_ultrastrong", "f5"))
            colorList.add(ColorParse(R.color.tsp_fill_toast_success, "tsp_fill_toast_success", "f5"))
            colorList.add(ColorParse(R.color.tsp_fill_toast_warning, "tsp_fill_toast_warning", "f5"))
            colorList.add(ColorParse(R.color.tsp_fill_toast_error, "tsp_fill_toast_error", "f5"))


            colorList.add(ColorParse(R.color.fill_ultraweak, "fill_ultraweak"))
            colorList.add(ColorParse(R.color.fill_weak, "fill_weak"))
            colorList.add(ColorParse(R.color.fill_medium, "fill_medium"))
            colorList.add(ColorParse(R.color.fill_strong, "fill_strong"))
            colorList.add(ColorParse(R.color.fill_ultrastrong, "fill_ultrastrong"))

            colorList.add(ColorParse(R.color.fill_tooltip, "fill_tooltip"))
            colorList.add(ColorParse(R.color.fill_swipeaction, "fill_swipeaction"))

            colorList.add(ColorParse(R.color.liner_fill_myfold_start, "liner_fill_myfold_start"))
            colorList.add(ColorParse(R.color.liner_fill_myfold_center, "liner_fill_myfold_center"))
            colorList.add(ColorParse(R.color.liner_fill_myfold_end, "liner_fill_myfold_end", "00"))
            colorList.add(ColorParse(R.color.liner_fill_otherfold_start, "liner_fill_otherfold_start"))
            colorList.add(ColorParse(R.color.liner_fill_otherfold_center, "liner_fill_otherfold_center"))
            colorList.add(ColorParse(R.color.liner_fill_otherfold_end, "liner_fill_otherfold_end", "00"))
            colorList.add(ColorParse(R.color.im_fill_mychat, "im_fill_mychat"))
            colorList.add(ColorParse(R.color.im_fill_otherchat, "im_fill_otherchat"))

            colorList.add(ColorParse(R.color.feedback_active, "feedback_active"))
            colorList.add(ColorParse(R.color.feedback_accent, "feedback_accent"))
            colorList.add(ColorParse(R.color.feedback_notice, "feedback_notice"))

            colorList.add(ColorParse(R.color.bg_l1_default, "bg_l1_default"))
            colorList.add(ColorParse(R.color.bg_l2_weak, "bg_l2_weak"))
            colorList.add(ColorParse(R.color.bg_l3_default, "bg_l3_default"))
            colorList.add(ColorParse(R.color.bg_l4_weak, "bg_l4_weak"))

            colorList.add(ColorParse(R.color.support_error, "support_error"))
            colorList.add(ColorParse(R.color.support_success, "support_success"))
            colorList.add(ColorParse(R.color.support_warning, "support_warning"))
            colorList.add(ColorParse(R.color.support_information, "support_information"))

            colorList.add(ColorParse(R.color.notification_error_bg, "notification_error_bg"))
            colorList.add(ColorParse(R.color.notification_success_bg, "notification_success_bg"))
            colorList.add(ColorParse(R.color.notification_warning_bg, "notification_warning_bg"))
            colorList.add(ColorParse(R.color.notification_information_bg, "notification_information_bg"))

            colorList.add(ColorParse(R.color.inverse_support_error, "inverse_support_error"))
            colorList.add(ColorParse(R.color.inverse_support_success, "inverse_support_success"))
            colorList.add(ColorParse(R.color.inverse_support_warning, "inverse_support_warning"))
            colorList.add(ColorParse(R.color.inverse_support_information, "inverse_support_information"))
            colorList.add(ColorParse(R.color.inverse_link, "inverse_link"))

            colorList.add(ColorParse(R.color.press_primary, "press_primary"))
            colorList.add(ColorParse(R.color.press_secondary, "press_secondary"))
            colorList.add(ColorParse(R.color.press_error, "press_error"))
            colorList.add(ColorParse(R.color.press_success, "press_success"))
            colorList.add(ColorParse(R.color.press_warning, "press_warning"))

            colorList.add(ColorParse(R.color.overlay_defalut, "overlay_defalut", "73"))
            colorList.add(ColorParse(R.color.overlay_weak, "overlay_weak", "4D"))

            colorList.add(ColorParse(R.color.visited_link, "visited_link"))

            colorList.add(ColorParse(R.color.disabled_ultraweak, "disabled_ultraweak", "66"))
            colorList.add(ColorParse(R.color.disabled_weak, "disabled_weak"))
            colorList.add(ColorParse(R.color.disabled_medium, "disabled_medium"))
            colorList.add(ColorParse(R.color.disabled_strong, "disabled_strong"))

            colorList.add(ColorParse(R.color.disabled_primary, "disabled_primary", "66"))
            colorList.add(ColorParse(R.color.disabled_error, "disabled_error", "66"))
            colorList.add(ColorParse(R.color.disabled_success, "disabled_success", "66"))

            colorList.add(ColorParse(R.color.inverse_support_information, "inverse_support_information"))
            colorList.add(ColorParse(R.color.inverse_link, "inverse_link"))

            colorList.add(ColorParse(R.color.brand1_10, "brand1_10"))
            colorList.add(ColorParse(R.color.brand1_9, "brand1_9"))
            colorList.add(ColorParse(R.color.brand1_8, "brand1_8"))
            colorList.add(ColorParse(R.color.brand1_7, "brand1_7"))
            colorList.add(ColorParse(R.color.brand1_6, "brand1_6"))
            colorList.add(ColorParse(R.color.brand1_5, "brand1_5"))
            colorList.add(ColorParse(R.color.brand1_4, "brand1_4"))
            colorList.add(ColorParse(R.color.brand1_3, "brand1_3"))
            colorList.add(ColorParse(R.color.brand1_2, "brand1_2"))
            colorList.add(ColorParse(R.color.brand1_1, "brand1_1"))
        }
    }

}
