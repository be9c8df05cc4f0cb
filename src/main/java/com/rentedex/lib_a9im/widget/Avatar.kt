/*
 * Shows a head picture for an id and role type, and reloads it when a companion broadcast names
 * the same id and type. Each constructor sets up the same wiring: a click wrapper that may clear
 * the cached head before calling the caller's listener, a callback that sits in the shared
 * updateListeners list while the view is attached, and a first load either right away or on the
 * first attach. Setting the properties does not reload, so callers set avatarId and avatarType
 * before the view attaches, or call avatar() afterwards.
 */
package com.rentedex.lib_a9im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import com.rentedex.common.ext.findActivity
import com.rentedex.lib_a9im.utile.clearHeadCache
import com.rentedex.lib_a9im.utile.loadHeadById
import com.rentedex.lib_db.entity.Role
import com.rentedex.lib_db.entity.User
import com.rentedex.lib_db.entity.getCurrentUser

/**
 * 头像组件，收到 [Companion.update] 中与自身 id、类型一致的通知时重新加载
 */
class Avatar : AppCompatImageView {
    /**
     * Assigning this only stores it; a blank id makes avatar() return without loading, and
     * broadcasts are matched against it.
     */
    var avatarId: String = ""
        set(value) {
            field = value
        }

    /**
     * Passed through unchanged as the third argument of loadHeadById on each load.
     */
    var changeMe: Boolean = false
        set(value) {
            field = value
        }

    var avatarType: Role.TYPE = Role.TYPE.User
        set(value) {
            field = value
        }

    /**
     * When null, avatar() falls back to getCurrentUser() at every load rather than caching it.
     */
    var loginUser: User? = null
        set(value) {
            field = value
        }

    /**
     * Together with lastRefreshId, decides whether a click should clear the head cache.
     */
    private var lastRefresh: Long = 0L //最后刷新时间
    private var lastRefreshId: String = ""

    /**
     * Holds the caller's listener because setOnClickListener is overridden; the constructors
     * install their own wrapper through super.setOnClickListener, which calls this one last.
     */
    private var pendingClickListener: OnClickListener? = null

    /**
     * Posts the load to the hosting activity's UI thread; if findActivity() finds none, nothing
     * loads, yet the refresh time and id are still recorded.
     */
    fun avatar() {
        if (avatarId.isBlank()) return
        findActivity()?.runOnUiThread {
            loadHeadById(avatarId, avatarType.value, changeMe, user = loginUser ?: getCurrentUser())
        }
        lastRefresh = System.currentTimeMillis()
        lastRefreshId = avatarId
    }


    override fun setOnClickListener(l: OnClickListener?) {
        pendingClickListener = l
    }

    /**
     * The non-null assertion throws on a null context.
     */
    constructor(context: Context?) : super(context!!) {
        super.setOnClickListener {
            // A click clears the cache when the last load is over 30 seconds old or was for
            // another id: with a load at 0 ms for "a", a click at 31000 ms clears it, a click at
            // 20000 ms does not, and a click after avatarId changes to "b" does.
            if (System.currentTimeMillis() - lastRefresh > 30 * 1000 || lastRefreshId != avatarId) {
                clearHeadCache(avatarId, avatarType).observe()
            }
            pendingClickListener?.onClick(it)
        }
        // One lambda instance per view, so the remove on detach matches the exact object that was
        // added; it reloads only on matching id and type while attached.
        val function: (String, String) -> Unit = { id, type ->
            if (id == avatarId && type == avatarType.value && isAttachedToWindow) avatar()
        }
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The contains check keeps a reattached view from being registered twice.
                if (!updateListeners.contains(function)) updateListeners.add(function)
            }

            override fun onViewDetachedFromWindow(v: View) {
                updateListeners.remove(function)
            }
        })
        // During construction avatarId is still blank, so an immediate load does nothing.
        if (ViewCompat.isAttachedToWindow(this)) {
            avatar()
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing itself limits this to the first attach; later attaches rely on
                    // broadcasts or explicit avatar() calls.
                    v.removeOnAttachStateChangeListener(this)
                    avatar()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    /**
     * Same wiring as the single-argument constructor.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
    ) : super(context!!, attrs) {
        super.setOnClickListener {
            if (System.currentTimeMillis() - lastRefresh > 30 * 1000 || lastRefreshId != avatarId) {
                clearHeadCache(avatarId, avatarType).observe()
            }
            pendingClickListener?.onClick(it)
        }
        val function: (String, String) -> Unit = { id, type ->
            if (id == avatarId && type == avatarType.value && isAttachedToWindow) avatar()
        }
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!updateListeners.contains(function)) updateListeners.add(function)
            }

            override fun onViewDetachedFromWindow(v: View) {
                updateListeners.remove(function)
            }
        })
        if (ViewCompat.isAttachedToWindow(this)) avatar() else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    avatar()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    /**
     * Same wiring as the single-argument constructor.
     */
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context!!, attrs, defStyleAttr) {
        super.setOnClickListener {
            if (System.currentTimeMillis() - lastRefresh > 30 * 1000 || lastRefreshId != avatarId) {
                clearHeadCache(avatarId, avatarType).observe()
            }
            pendingClickListener?.onClick(it)
        }
        val function: (String, String) -> Unit = { id, type ->
            if (id == avatarId && type == avatarType.value && isAttachedToWindow) avatar()
        }
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!updateListeners.contains(function)) updateListeners.add(function)
            }

            override fun onViewDetachedFromWindow(v: View) {
                updateListeners.remove(function)
            }
        })
        if (ViewCompat.isAttachedToWindow(this)) avatar() else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    avatar()
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }


    companion object {
        /**
         * Shared by all Avatar instances; each attached view contributes one callback.
         */
        val updateListeners = arrayListOf<(String, String) -> Unit>()

        fun update(role: Role) {
            update(role.id, role.type.value)
        }

        /**
         * Calls every registered callback; only views whose id and type both match reload.
         */
        fun update(targetId: String, targetType: String) {
            updateListeners.forEach { it(targetId, targetType) }
        }
    }

}
