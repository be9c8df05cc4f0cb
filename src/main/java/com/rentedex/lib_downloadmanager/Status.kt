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
     * Starts at 2. A stored 0 is reported as -1 once job is disposed; the stored value itself is
     * not changed.
     */
    var status: Int =  2
        get() {
            // 状态为0而job已释放时返回-1
            return  if (field == 0 && job?.isDisposed==true ) -1 else field
        }
        set(value) {
            field = value
        }
    var progress = 0.0
    var job: Disposable?= null
    var level=0



}
