/*
 * Holds the persisted log threshold and retention time, and sets up Logger in initLog. initLog
 * fixes the threshold (0 in debug builds, 8 once the retention window has run out), deletes
 * expired files under the a9logger folder, registers a logcat adapter and a disk adapter, then
 * logs a restart line with the process name and build time. Both settings live in the "def" shared
 * preferences of BaseApplication.instance.
 */
package com.rentedex.common.log

import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.Logger.ERROR
import com.orhanobut.logger.LogcatLogStrategy
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.android.debugTag
import com.rentedex.common.utils.tryCatch
import java.io.File

object LogManager {

    /**
     * -1 means not loaded: the first read loads the stored value, default 0 so every priority
     * passes, and while the field is still -1 each read tries the load again.
     */
    var writeToFileLevel: Int = -1
        get() {
            if (field == -1) {
                tryCatch {
                    val app = BaseApplication.instance.applicationContext
                    val config = app.getSharedPreferences("def", Context.MODE_PRIVATE)
                    field = config.getInt("writeToFileLevel", 0)
                }
            }
            return field
        }
        set(value) {
            field = value
            val app = BaseApplication.instance.applicationContext
            val config = app.getSharedPreferences("def", Context.MODE_PRIVATE)
            // Stored with apply, so the in-memory value takes effect at once and the write
            // finishes in the background.
            config.edit().putInt("writeToFileLevel", writeToFileLevel).apply()
        }

    /**
     * Retention in milliseconds; the default 30L*1000*60*60*24 is 2,592,000,000 ms, computed in
     * Long because it exceeds the Int range.
     */
    var saveTime: Long = -1L // default:30 days
        get() {
            if (field == -1L) {
                val app = BaseApplication.instance.applicationContext
                val config = app.getSharedPreferences("def", Context.MODE_PRIVATE)
                field = config.getLong("writeToFileDuration", 30L * 1000L * 60L * 60L * 24L)
            }
            return field
        }
        set(value) {
            field = value
            val app = BaseApplication.instance.applicationContext
            val config = app.getSharedPreferences("def", Context.MODE_PRIVATE)
            config.edit().putLong("writeToFileDuration", field).apply()

            // Setting the retention also restarts the window that initLog measures from.
            config.edit().putLong("writeToFileStart", System.currentTimeMillis()).apply()
        }

    fun initLog() {
        if (debugTag) {
            writeToFileLevel = 0
        } else {
            val now = System.currentTimeMillis()
            val app = BaseApplication.instance.applicationContext
            val config = app.getSharedPreferences("def", Context.MODE_PRIVATE)
            // If no start was ever stored it reads as 0, so now minus 0 exceeds any ordinary
            // retention, and a release build with no saved start switches logging off.
            if (now - config.getLong("writeToFileStart", 0) > saveTime) {
                // 保存时长已过，关闭日志
                writeToFileLevel = 8
            }
        }
        Log.d("loglevel", writeToFileLevel.toString())
        // Debug mode is forced on whenever the threshold lets ERROR (6) through; at level 8
        // debugTag keeps its previous value.
        debugTag = debugTag || writeToFileLevel <= ERROR
        // 将磁盘缓存里超过保存时长的日志删除
        try {
            val externalDir = Environment.getExternalStorageDirectory()
            val dirPaths = File(externalDir?.absolutePath + File.separatorChar + "a9logger")
            dirPaths.listFiles()?.forEach { currentFile ->
                 // 先删除旧的日志文件以及crash
                if (currentFile.isFile) {
                    // Loose files older than the retention are deleted; crash folders keep entries
                    // for five times the retention (150 days by default), and other folders for
                    // one retention.
                    if (System.currentTimeMillis() - currentFile.lastModified() > saveTime) {
                        currentFile.delete()
                        return@forEach
                    }
                } else if (currentFile.name.contains("crash")) {
                    currentFile.listFiles()?.forEach {
                        if (System.currentTimeMillis() - it.lastModified() > saveTime * 5) {
                            // crash文件保留5倍保存时长
                            it.delete()
                        }
                    }
                } else {
                    currentFile.listFiles()?.forEach {
                        if (System.currentTimeMillis() - it.lastModified() > saveTime) {
                            it.delete()
                        }
                    }
                }
                // 再删除空文件夹
                if (currentFile.listFiles()?.size == 0) {
                    // listFiles returns null for plain files, so only directories left empty are
                    // removed.
                    currentFile.delete()
                }
            }
        } catch (ignore: Exception) {

        }

        Logger.addLogAdapter(object : LogAdapter {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // Every priority reaches logcat; filtering already happened in the logX
                // extensions.
                return true
            }

            override fun log(priority: Int, tag: String?, message: String?) {
                LogcatLogStrategy().log(priority, tag, message)
            }
        })

        Logger.addLogAdapter(DiskLogAdapter(TextFormatStrategy.newBuilder().build()))
        var buildTime = ""
        try {
            val packageManagerDef = BaseApplication.instance.applicationContext.packageManager
            val applicationInfoDef = packageManagerDef
                .getApplicationInfo(
                    BaseApplication.instance.applicationContext.packageName,
                    PackageManager.GET_META_DATA
                )
            // Missing build_time metadata gives the text "null"; a missing metadata bundle throws
            // and leaves buildTime empty.
            buildTime = applicationInfoDef.metaData.getString("build_time").toString()
        } catch (e: Exception) {

        }
        val curProcess = getCurProcessName(BaseApplication.instance.applicationContext)
        // Written on each initLog, marking a process start in both logcat and the disk log.
        Logger.d("\n----------------M3 restart $curProcess-----$buildTime------------\n")
    }
}
