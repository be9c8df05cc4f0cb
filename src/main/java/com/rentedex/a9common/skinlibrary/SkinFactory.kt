package com.rentedex.a9common.skinlibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import java.lang.reflect.Constructor
import java.util.Observable
import java.util.Observer

/**
 * The layout inflater factory of each activity (SkinActivityLifecycleCallbacks): it creates the
 * views itself, records their skinnable attributes, and reapplies them when SkinManager notifies.
 */
class SkinFactory : LayoutInflater.Factory2, Observer {

    companion object {
        /**
         * Run once at the next skin change, then dropped: a caller that still cares registers again.
         */
        var onSkinChangeListeners: ArrayList<() -> Unit>? = arrayListOf()

        private val prefixes = arrayOf("android.widget.", "android.view.", "android.webkit.")
        private val constructors = HashMap<String, Constructor<out View>>()
    }

    private val skinAttribute = SkinAttribute()

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = (if (name.contains('.')) create(name, context, attrs)
        else prefixes.firstNotNullOfOrNull { create(it + name, context, attrs) }) ?: return null
        skinAttribute.loadView(view, attrs)
        return view
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, name, context, attrs)

    private fun create(name: String, context: Context, attrs: AttributeSet): View? = try {
        val constructor = constructors.getOrPut(name) {
            context.classLoader.loadClass(name).asSubclass(View::class.java)
                .getConstructor(Context::class.java, AttributeSet::class.java)
        }
        constructor.newInstance(context, attrs)
    } catch (e: Exception) {
        null
    }

    override fun update(o: Observable?, arg: Any?) {
        skinAttribute.applySkin()
        val listeners = onSkinChangeListeners?.toList() ?: return
        onSkinChangeListeners?.clear()
        listeners.forEach { it() }
    }
}
