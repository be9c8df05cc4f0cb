/*
 * Keeps a paged, categorized cache of downloaded-file records and answers keyword searches over it
 * on one dedicated looper thread. reset starts that thread, or posts a refresh if it is already
 * running. The thread's Handler opens Realm and runs the sorted query on ACTION_INIT. Each search
 * then posts an ACTION_SEARCH message, and the handler fills the cache lazily through getMore and
 * addToCache before slicing out the requested page. Realm, results and groupedFiles are read and
 * changed only inside handleMessage on that thread, and destroy closes Realm, empties the cache
 * and quits the looper so the next reset starts a fresh thread.
 */
package com.rentedex.lib_filechooser

import android.os.Looper
import android.os.Message
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.utils.FileUtils
import com.rentedex.common.utils.toObj
import com.rentedex.lib_db.entity.DownloadFileInfo
import com.rentedex.lib_db.entity.FromBean
import com.rentedex.lib_db.entityrealm.DownLoadFileRO
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import java.io.File

/**
 * 本地已下载的文件
 */
object LocalDownloadedFileUtil {


    /**
     * Message codes dispatched in Handler.handleMessage; startLooperThread sends ACTION_INIT
     * itself, while destroy, getPageLocalDownloadedFilesByType and reset send the others.
     */
    val ACTION_INIT = 1
    val ACTION_DESTORY = 2
    val ACTION_SEARCH = 3
    val ACTION_REFRESH = 4




    /**
     * Set on the looper thread in startLooperThread and cleared by destroy; while it is null,
     * searches answer with an empty list at once.
     */
    private var handler: Handler? = null

    /**
     * Last thread started by reset; a new thread joins it, so its looper starts only after the old
     * one has quit.
     */
    private var looperThread: Thread? = null




    /**
     * Live query result; getMore uses the TYPE_ALL bucket size as the position to continue reading
     * from.
     */
    private var results: RealmResults<DownLoadFileRO>? = null

    /**
     * Carries one search request to the looper thread; callBack is invoked on that thread with the
     * page.
     */
    data class SearchObj(
        val type:String,
        val keyWord:String,
        val startIndex:Int,
        val pageCount:Int,
        val callBack:(list:ArrayList<ArrayList<DownloadFileInfo>>)->Unit
    )

    /**
     * @param callBack 返回分页数据
     * @param keyWord 关键字进行过滤
     */
    @JvmStatic
    public fun getPageLocalDownloadedFilesByType(type:String,
                                                 keyWord: String = "",
                                                 startIndex: Int = 0,
                                                 pageCount: Int = 20, callBack: (list:ArrayList<ArrayList<DownloadFileInfo>>)->Unit){
        /**
         * startIndex below 0 becomes 0 and pageCount below 1 becomes 1, so (-5, 0) is sent as (0,
         * 1).
         */
        if(handler!=null) {
            val obj: SearchObj =
                SearchObj(type,keyWord, if (startIndex < 0) 0 else startIndex, 1.coerceAtLeast(pageCount), callBack)
            val msg = handler!!.obtainMessage(ACTION_SEARCH, obj)
            if (msg != null) handler!!.sendMessage(msg)
        }else{
            callBack.invoke(ArrayList())
        }
    }


    /**
     * 把文件归类
     */
    private val groupedFiles = HashMap<String,ArrayList<ArrayList<DownloadFileInfo>>>()

    /**
     * Opened by ACTION_INIT and closed by ACTION_DESTORY on the looper thread; getMore uses it for
     * deletion transactions.
     */
    private var realm: Realm?= null


    /**
     * Handles requests one at a time in message order on the looper thread, so init, searches,
     * refreshes and destroy do not overlap.
     */
    class Handler(looper: Looper) : android.os.Handler(looper) {

        public override fun handleMessage(msg: Message) {
            if(msg.what==ACTION_SEARCH) {
                val obj:SearchObj = msg.obj as SearchObj

                // Each bucket entry is a one-element list built by addToCache, so it[0] is the
                // file itself.
                val list = groupedFiles.get(obj.type)
                if(list != null) {
                    var baseList: List<ArrayList<DownloadFileInfo>> =
                        list.filter {
                            // A blank keyword keeps every entry; otherwise an entry stays when its
                            // file name or formatted from text contains the keyword,
                            // case-sensitively.
                            if (!obj.keyWord.isNullOrBlank() &&
                                !it[0].fileName.contains(
                                    obj.keyWord
                                ) &&
                                it[0].from?.contains(
                                    obj.keyWord
                                ) != true
                            ) {
                                return@filter false
                            }
                            return@filter true
                        }



                    // Reads more records while the query still has unread rows and the filtered
                    // list is too short for the page; startIndex 20 with pageCount 20 needs at
                    // least 40 matches.
                    while ((groupedFiles[LocalFileTypeHelper.TYPE_ALL]!!.size < results!!.size)&&(obj.startIndex+obj.pageCount>baseList.size)) {
                        getMore(obj.pageCount)


                        // Filtered again because addToCache appended to list, which is the same
                        // bucket object.
                        baseList = mutableListOf<ArrayList<DownloadFileInfo>>().apply {
                            addAll(list.filter {
                                if (!obj.keyWord.isNullOrBlank() && !it[0].fileName.contains(
                                        obj.keyWord
                                    ) && it[0].from?.contains(obj.keyWord) != true
                                ) {
                                    return@filter false
                                }
                                return@filter true
                            })
                        }

                    }
                    // Both bounds are clamped to the list size: with 50 matches, startIndex 40 and
                    // pageCount 20 give items 40 to 49, and startIndex 60 gives an empty page.
                    val subList = baseList.subList(obj.startIndex.coerceAtMost(baseList.size),(obj.startIndex+obj.pageCount).coerceAtMost(baseList.size)).toList()

                    obj.callBack.invoke(ArrayList<ArrayList<DownloadFileInfo>>().apply {
                        addAll(subList)
                    })
                }else{
                    // A type code with no bucket gets an empty list.
                    obj.callBack.invoke(ArrayList())
                }


            }else if(msg.what==ACTION_DESTORY) {
                if(realm != null && !realm!!.isClosed) realm!!.close()
                realm = null

                groupedFiles.forEach { (t, u) ->
                    u.clear()
                }
                // quitSafely lets messages already due run first and then ends Looper.loop, so the
                // thread exits and a join waiting in reset returns.
                this@Handler.looper.quitSafely()
            } else if(msg.what==ACTION_REFRESH) {
                // Pulls in the latest Realm data and empties every bucket, so the next search
                // refills the cache from the first query row.
                realm?.refresh()
                groupedFiles.forEach { (t, u) ->
                    u.clear()
                }
            }else if(msg.what==ACTION_INIT) {
                realm = Realm.getInstance(DownLoadFileRO.getConfig())
                // Only records with viewType 0 are listed, newest localLastModify first.
                results = realm?.where(DownLoadFileRO::class.java)?.equalTo("viewType", 0)
                    ?.sort("localLastModify", Sort.DESCENDING)?.findAll() ?: null
                // These five keys are the only types a search can find a bucket for.
                groupedFiles.put(LocalFileTypeHelper.TYPE_ALL, ArrayList())
                groupedFiles.put(LocalFileTypeHelper.TYPE_FILE, ArrayList())
                groupedFiles.put(LocalFileTypeHelper.TYPE_IMAGE, ArrayList())
                groupedFiles.put(LocalFileTypeHelper.TYPE_VIDEO, ArrayList())
                groupedFiles.put(LocalFileTypeHelper.TYPE_UNKNOW, ArrayList())
            }
        }
    }

    /**
     * 从查询结果中继续读取 count 条记录加入缓存，本地文件已不存在的记录从数据库删除
     */
    private fun getMore(count: Int) {
        // Reading continues after the files already cached in TYPE_ALL.
        var idx = groupedFiles[LocalFileTypeHelper.TYPE_ALL]!!.size
        // The snapshot keeps indexes stable while items are deleted inside the loop, because a
        // live result would shrink under the index.
        val allResults = results!!.createSnapshot()
        if (idx < 0) idx = 0
        val end = idx + count

        try {
            while(idx < end&&idx < allResults.size){
                val item: DownLoadFileRO = allResults[idx]
                val txtFile = File(item.bean.localPath)
                // A record whose local path is missing or is not a regular file is deleted instead
                // of cached; all deletions in one call share the transaction opened at the first
                // one.
                if (!txtFile.exists() || !txtFile.isFile) {
                    if (realm == null || !realm!!.isInTransaction)
                        realm?.beginTransaction()
                    item.deleteFromRealm()
                }else {
                    addToCache(item.bean)
                }
                idx++
            }
            // Committed once after the loop; if anything throws first, the finally block cancels
            // the open transaction so none of the deletions are kept.
            if (realm != null && realm!!.isInTransaction)
                realm?.commitTransaction()
        } finally {

            if (realm != null && realm!!.isInTransaction) {
                realm?.cancelTransaction()
            }
        }
    }


    /**
     * Runs on the thread started by reset; Looper.loop blocks until ACTION_DESTORY quits the
     * looper.
     */
    private fun startLooperThread() {
        Looper.prepare()
        handler = Handler(Looper.myLooper()!!)
        // INIT is queued first, so it runs before any search posted through the new handler.
        val msg = handler!!.obtainMessage(ACTION_INIT)
        if (msg != null) handler!!.sendMessage(msg)
        Looper.loop()
    }

    @JvmStatic
    fun destroy(){
        if(handler!=null) {
            val msg = handler?.obtainMessage(ACTION_DESTORY)
            if (msg != null) handler?.sendMessage(msg)
        }
        // Cleared at once so new searches return empty while the looper thread still works through
        // the queued destroy.
        handler = null
    }

    @JvmStatic
    @Synchronized
    public fun reset(){
        if(handler==null){
            // The first call starts the looper thread; later calls only refresh.
            // A new thread waits for the previous looper thread to end before it starts.
            val previous = looperThread
            looperThread = Thread{
                previous?.join()
                startLooperThread()
            }.apply { start() }
        }else{
            // A running looper gets ACTION_REFRESH instead, which drops the cache without
            // reopening Realm.
            val msg = handler?.obtainMessage(ACTION_REFRESH)
            if (msg != null) handler?.sendMessage(msg)
        }
    }

    /**
     * 加入缓存文件
     * 1. 把文件解析成待格式化
     * 2. 格式化文本格式，并分类
     */
    private fun addToCache(fileItem: DownloadFileInfo) {

        // 转化from
        val fromBean =
            fileItem.from.toObj<FromBean>(FromBean::class.java, false)
        // from holds JSON for a FromBean; when it parses, it is replaced by one of four localized
        // strings chosen by isSend and isGroup, with txt filled in.
        if (fromBean != null) {
            if (fromBean.isSend) {
                if (!fromBean.isGroup) {
                    fileItem.from =
                        BaseApplication.getInstance().applicationContext.getString(
                            R.string.file_select_send_to,
                            fromBean.txt
                        )
                } else {
                    fileItem.from =
                        BaseApplication.getInstance().applicationContext.getString(
                            R.string.file_select_send_to_group,
                            fromBean.txt
                        )
                }

            } else {
                if (!fromBean.isGroup) {
                    fileItem.from =
                        BaseApplication.getInstance().applicationContext.getString(
                            R.string.file_select_from,
                            fromBean.txt
                        )
                } else {
                    fileItem.from =
                        BaseApplication.getInstance().applicationContext.getString(
                            R.string.file_select_from_group,
                            fromBean.txt
                        )
                }
            }

        } else {
            // from text that does not parse but is not blank is wrapped in the file_select_from
            // string; null or blank text stays as it is.
            if (!fileItem.from.isNullOrBlank()) {
                fileItem.from =
                    BaseApplication.getInstance().applicationContext.getString(
                        R.string.file_select_from,
                        fileItem.from
                    )
            }
        }

        val fileType = if(!fileItem.fileType.isNullOrBlank()) ".${fileItem.fileType}" else fileItem.localPath
        FileUtils.getMimeType(fileType)

        // The same one-element list goes into TYPE_ALL and into the bucket LocalFileTypeHelper
        // picks, so both buckets share that object.
        val itemList = ArrayList<DownloadFileInfo>().apply { add(fileItem) }
        groupedFiles[LocalFileTypeHelper.TYPE_ALL]?.also {
            it.add(itemList)
        }
        groupedFiles[LocalFileTypeHelper.getLocalType(fileItem.fileType,fileItem.localPath)]?.also {
            it.add(itemList)
        }

    }



}
