/*
 * Keeps the known servers as one JSON list in UrlsSecurityUtil storage and tracks which entry is
 * the default. Each operation loads a fresh list, changes it in memory and writes the whole list
 * back through setServerInfoList. setGlobalServer pushes the chosen entry's full URL to
 * UrlConfigManager. init must run first; otherwise the helper stays null, reads give an empty list
 * and writes are dropped. contains, indexOf and remove match by id through ServerInfo.equals,
 * while duplicate checks compare url strings.
 */
package com.rentedex.comi.http.url

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rentedex.comi.common.utils.UrlsSecurityUtil

object ServerInfoManager {
    /**
     * Key of the JSON list inside the storage file named by SERVER_SAVED_NAME.
     */
    private const val SERVER_LIST_KEY = "server_list_key" //保存的服务器地址列表
    private const val SERVER_SAVED_NAME = "saver_save_info" //保存的服务列表


    // 初始化: 可以在Application或Activity启动时优先按需初始化
    @SuppressLint("StaticFieldLeak")
    private var jetpackSecurityUtil: UrlsSecurityUtil? = null

    @JvmStatic
    fun init(context: Context) {
        jetpackSecurityUtil = UrlsSecurityUtil.getInstance(
            context, SERVER_SAVED_NAME
        )
    }

    @JvmStatic
    public fun setServerInfoList(serverInfoList: List<ServerInfo>?) {
        // 使用Gson 保存相应地内容
        val jsonToSave: String =
            if (serverInfoList != null) Gson().toJson(serverInfoList) else ""

        jetpackSecurityUtil?.saveCommonInfo(SERVER_LIST_KEY, jsonToSave)
    }

    /// 设置默认服务器
    //  replaceCurUrlImmediately : 是否直接替换 当前地址
    @JvmStatic
    fun setDefaultServerInfo(
        serverInfo: ServerInfo,
        replaceCurUrlImmediately: Boolean = true
    ) {
        // Flags by url, not id, so the passed object need not be stored; if no entry shares its
        // url, every entry ends up non-default.
        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()
        serverInfoList.forEach { serverInfoItem ->
            serverInfoItem.isDefault = serverInfoItem.url == serverInfo.url
        }
        /// 是否立即提交
        if (replaceCurUrlImmediately) {
            // The global URL changes before the list is written, and it changes even when no
            // stored entry matched.
            setGlobalServer(serverInfo)
        }
        setServerInfoList(serverInfoList)
    }


    // 获取服务器列表
    @JvmStatic
    fun getServerInfoList(): ArrayList<ServerInfo> {
        // Returns a new list on each call, so nothing done to it persists until setServerInfoList;
        // a missing helper and null JSON both give an empty list.
        var serverInfoList: ArrayList<ServerInfo> = ArrayList()

        val savedListJson = jetpackSecurityUtil?.getCommonInfo(SERVER_LIST_KEY)
        if (savedListJson != null) {
            // 使用TypeToken来帮助Gson正确地反序列化列表
            val type = object : TypeToken<List<ServerInfo>>() {}.type
            val savedList: List<ServerInfo>? = Gson().fromJson(savedListJson, type)
            if (savedList != null) serverInfoList.addAll(savedList)
        }
        return serverInfoList
    }

    @JvmStatic
    fun getDefaultServerInfo(): ServerInfo? {
        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()

        var resultServerInfo: ServerInfo? = null

        serverInfoList.forEach { serverInfoItem ->
            if (serverInfoItem.isDefault) resultServerInfo = serverInfoItem
        }

        // 如果没有找到默认的，但是列表不为空 则 默认补充第一个
        if (resultServerInfo == null && serverInfoList.isNotEmpty()) {
            // With no flagged entry, the first one is promoted, made global and persisted, so this
            // getter can write to storage.
            resultServerInfo = serverInfoList.get(0)
            resultServerInfo!!.isDefault = true
            setGlobalServer(resultServerInfo)
            setServerInfoList(serverInfoList)
        }
        return resultServerInfo
    }

    /// 添加服务器

    @JvmStatic
    fun addServerInfo(serverInfo: ServerInfo, isSetDefault: Boolean = true) {

        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()

        // 如果同名的URl存在则 直接返回出来
        serverInfoList.forEach { serverInfoItem ->
            // 1. 判断是否url 用户增加重复
            if (serverInfoItem.url == serverInfo.url) {
                // forEach is inline, so this return leaves addServerInfo itself: a duplicate url
                // saves nothing and leaves the global URL untouched.
                return  // 直接返回即可
            }
        }

        // contains matches by id; an entry whose id is already stored is not added again, yet the
        // global URL may still be set below.
        if (!serverInfoList.contains(serverInfo)) {
            // 直接Update 其它服务器为非默认
            serverInfoList.forEach { serverInfoItem ->
                serverInfoItem.isDefault = false
            }
            serverInfoList.add(serverInfo)
        }
        if (isSetDefault) {
            // 是否直接赋值当前地址为默认值
            setGlobalServer(serverInfo)
        }
        setServerInfoList(serverInfoList)
    }


    /*删除指定的服务器信息*/
    /// 修改了之后 问题 增加修改的或者删除掉
    @JvmStatic
    fun deleteServerInfo(serverInfo: ServerInfo) {
        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()
        // 比较内容 修改
        if (serverInfoList.contains(serverInfo)) {
            // Removal matches by id, so the argument may be a changed copy of the stored entry.
            serverInfoList.remove(serverInfo)
        }
        // 如果是默认的就是删除掉第一个为默认的 当前ServerInfo在增加的时候已经处理
        if (serverInfo.isDefault && serverInfoList.isNotEmpty()) {
            setGlobalServer(serverInfoList[0])
            serverInfoList[0].isDefault = true //第一个设置为默认的
        }
        // 如果删除后，当前列表为空，需要把全局也置空
        if (serverInfoList.isEmpty()) {
            setGlobalServer(null)
        }

        setServerInfoList(serverInfoList)
    }


    @JvmStatic
    fun editServerInfo(serverInfo: ServerInfo) {

        val serverInfoList = getServerInfoList()

        // 如果ID相同 直接替换即可
        if (serverInfoList.contains(serverInfo)) {
            // 从组中获取相同索引的
            val position = serverInfoList.indexOf(serverInfo)
            serverInfoList[position] = serverInfo
        }
        // 因为在修改的过程中会出现 ID 和 内容直接对不上的情况 需要根据url 比对后再检查下
        //这里可能对URL比较 不同协议URL需要注意
        for (insideServerInfo in serverInfoList) {
            // Another id with the same url is dropped; removing inside for-in works only because
            // break follows at once.
            if (insideServerInfo.url == serverInfo.url && insideServerInfo.id != serverInfo.id) {
                serverInfoList.remove(insideServerInfo)  //不同ID但是URL相同 则移除掉
                if (insideServerInfo.isDefault) {
                    // 被替换地址如果是默认地址 新地址需要也是默认的属性
                    serverInfo.isDefault = true
                }
                setServerInfoList(serverInfoList)
                break // 移除后终止循环
            }
        }
        /// 根据是否为默认的 来设置 全局的
        if (serverInfo.isDefault) {
            //替换当前的环境变量
            setGlobalServer(serverInfo)
        }
        //处理后再加入到队列中
        setServerInfoList(serverInfoList)
    }


    /*是否保存的服务信息*/
    @JvmStatic
    fun isSavedServerInfo(): Boolean {

        val listJson = jetpackSecurityUtil?.getCommonInfo(SERVER_LIST_KEY)

        // True only for a non-blank stored string other than "[]". Example: after every entry is
        // deleted the list saves as "[]" and this returns false.
        return listJson != null && !TextUtils.isEmpty(listJson.trim()) && listJson != "[]" // 去掉空格
    }

    fun isSavedServerInfo(url: String, port: String): Boolean {

        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()
        for (serverInfo in serverInfoList) {
            if (serverInfo.url.replace("https://", "").replace("http://", "") == url.replace(
                    "https://",
                    ""
                ).replace(
                    "http://",
                    ""
                )
            ) {
                return true
            }
        }
        return false
    }

    // 移除所有的服务器信息
    @JvmStatic
    fun clearServerInfo() {
        setServerInfoList(null)
    }

    @JvmStatic
    fun tryToSaveUrl(url: String?) {
        saveUrl(url, true)
    }

    /**
     * 尝试吧新的URL设置为默认的 联查换地址的时候用这个
     * @param url url地址 形如： <a href="http://192.168.12.45:8822">...</a>  192.168.12.45:8822
     * @param replaceCurUrlImmediately 现在立刻将现在的URL替换掉
     */
    @JvmStatic
    fun saveUrl(url: String?, replaceCurUrlImmediately: Boolean) {
        if (url == null || TextUtils.isEmpty(url)) return

        val serverInfoList: ArrayList<ServerInfo> = getServerInfoList()

        // 当前的URL封装一个
        val serverInfo = ServerInfo(System.currentTimeMillis().toString() + "", url, "", true)

        if (!serverInfoList.isEmpty()) {
            // 检查队列中是否存在 有相同URL的信息
            serverInfoList.forEach { insideServerInfo ->

                insideServerInfo.isDefault = false
                //判断新的URL和队列中已经存在的URL是否重复
                if (insideServerInfo.url == serverInfo.url) {

                    // On an existing url the new object is never stored: setDefaultServerInfo
                    // reloads the list and flags the old entry by url, keeping its id, and the
                    // flags cleared above are lost with this local copy.
                    setDefaultServerInfo(serverInfo, replaceCurUrlImmediately)
                    return  // 直接返回即可 forEach 里面可以返回即可 相当于return
                }
            }
        }

        // 保存新的URL
        serverInfoList.add(serverInfo)
        // The list is saved first so the reload inside setDefaultServerInfo sees the new entry and
        // marks only url matches as default.
        setServerInfoList(serverInfoList)
        setDefaultServerInfo(serverInfo, replaceCurUrlImmediately)
    }


    /* 修改当前的 全局地址
   1. 增加一个URL
   2.删除一个URL
   3.选择一个URL
    */

    fun setGlobalServer(serverInfo: ServerInfo?) {
        var url = ""
        if (serverInfo == null) {
            url = "http://203.0.113.10:6681"
        } else {
            url = serverInfo.getFullUrl()
        }
        com.rentedex.comi.http.url.UrlConfigManager.setBaseUrl(url)
    }

}
