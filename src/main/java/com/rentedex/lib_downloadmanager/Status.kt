package com.rentedex.lib_downloadmanager

import com.rentedex.common.utils.Disposable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 当前status
 * @property actionInfo ActionInfo<*>
 * @property listeners CopyOnWriteArrayList<DownloadListener>
 * @property status Int
 * @property progress Double
 * @property job Disposable?
 */
class Status constructor(
    actionInfo: ActionInfo<*>,
    listeners: CopyOnWriteArrayList<DownloadListener>
) {
    var actionInfo: ActionInfo<*> = actionInfo
        get
    /**
     * Copy-on-write, so listeners can be notified while others are added or removed without a
     * concurrent-modification error.
     */
    var listeners: CopyOnWriteArrayList<DownloadListener> = listeners
        get() =field
        set(value){
            field = value
        }
    /**
     * Starts as WAITING. A stored DOWNLOADING is reported as FAILED once job is disposed; the
     * stored value itself is not changed.
     */
    var status: Int =  DownLoadManager.WAITING
        get() {
            // 状态为0而job已释放时返回-1
            return  if (field == DownLoadManager.DOWNLOADING && job?.isDisposed==true ) DownLoadManager.FAILED else field
        }
        set(value) {
            field = value
        }
    var progress = 0.0
    var job: Disposable?= null
    var level=0



}
