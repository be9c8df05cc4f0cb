/*
 * Loads skin packages, from a file path or from the app's assets, into a separate Resources object
 * and broadcasts skin refreshes to observers of the single instance. init must run once with the
 * Application before skinning takes effect: it registers the lifecycle callbacks and prepares
 * SkinResourcess and SkinResource. load hands the built Resources and package name to the caller's
 * ILoaderListener, while refreshSkin applies the context's resources and notifies every Observer.
 */
package com.rentedex.a9common.skinlibrary

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import com.rentedex.a9common.skinlibrary.app.SkinActivityLifecycleCallbacks
import com.rentedex.a9common.skinlibrary.skins.SkinResource
import com.rentedex.a9common.skinlibrary.util.SkinResourcess
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FileUtils
import java.io.File
import java.util.Observable

/**
 * 更换皮肤帮助类
 */
class SkinManager private constructor() : Observable(){

    companion object {

        @JvmStatic
        val instance : SkinManager
            get() = Holder.getInstance()


        fun init(application: Application){
            application.registerActivityLifecycleCallbacks(SkinActivityLifecycleCallbacks())

            SkinResourcess.init(application)

            SkinResource.reset(true)
        }
    }

    /**
     * The instance is created once, on the first access to Holder, rather than when SkinManager is
     * loaded.
     */
    private object Holder {
        private val instance = SkinManager()
        internal fun getInstance() = instance
    }

    interface ILoaderListener {
        fun onError()
        fun onResult(resources: Resources, packageName : String)
    }



    fun load(context: Context,skinPackagePath : String,callback : ILoaderListener,assets : Boolean){
        // Shadowed as a var so an asset name can be replaced by the path of its copy in the
        // external cache.
        var skinPackagePath = skinPackagePath
        try {
            if(assets){
                val manager = BaseApplication.instance.applicationContext.assets
                // externalCacheDir is null when external storage is unavailable; the exception
                // from !! is caught below and reported through onError.
                val out= BaseApplication.instance.applicationContext.externalCacheDir!!.absolutePath +java.io.File.separator+ skinPackagePath
                val stream = manager.open(skinPackagePath)
                FileUtils.copyFile(stream,out)
                stream.close()
                skinPackagePath = out
            }
            val file = File(skinPackagePath)
            if (!file.exists()) {
                callback.onError()
                return
            }
            val packageInfo = context.packageManager.getPackageArchiveInfo(skinPackagePath, PackageManager.GET_ACTIVITIES)
            // getPackageArchiveInfo returns null for a file it cannot read as a package, so
            // loading continues with an empty name.
            val pkgName = packageInfo?.packageName?:""

            // AssetManager.addAssetPath is hidden, so it is called through reflection
            val asset = AssetManager::class.java.newInstance()
            val method = asset.javaClass.getMethod("addAssetPath", String::class.java)
            method.invoke(asset, skinPackagePath)
            // The host's display metrics and configuration are reused so the skin's dimensions and
            // qualifiers resolve for the current device.
            val superRes = context.resources
            callback.onResult(Resources(asset, superRes.displayMetrics, superRes.configuration),pkgName)
        }catch (e : Exception){
            e.printStackTrace()
            callback.onError()
        }
    }


    fun refreshSkin(context: Context) {
        SkinResourcess.getInstance().applySkin(context.resources as? SkinResource ?: SkinResource { context.resources })
        // Observable only notifies while its changed flag is set, so setChanged must come first.
        setChanged()
        notifyObservers()
    }

}
