/*
 * A Markwon plugin that renders Markdown image nodes as GlideImageSpans and ties their drawables
 * to the TextView that shows them. afterSetText binds each span once per text content, recording
 * the text's hash in a view tag. beforeSetText, or detaching from the window, clears the
 * drawables' callbacks and the tag, so the next text is bound afresh.
 */
package com.rentedex.lib_richcontent.plugin.glide

import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.widget.TextView

import com.rentedex.lib_richcontent.R

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.commonmark.node.Image

@Suppress("MemberVisibilityCanBePrivate")
class GlideImagesPlugin : AbstractMarkwonPlugin() {
    
    companion object{
        fun create() = GlideImagesPlugin()
    }
    
    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, GlideImageSpanFactory())
    }

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        // A null tag means nothing has been bound since the last clear. Clearing the tag first
        // makes repeated calls do nothing.
        if (textView.getTag(R.id.glide_drawable_key)==null)return
        textView.setTag(R.id.glide_drawable_key,null)
         (textView.text as? Spanned)?.apply {
             getSpans(
                0, textView.text.length,
                GlideImageSpan::class.java
            )?.map {
                it.drawable as AsyncDrawable
            }?.forEach {
                it.setCallback2(null)
            }
        }
    }

    override fun afterSetText(textView: TextView) {
        // An unchanged hash means these spans are already bound to this view.
        if (textView.getTag(R.id.glide_drawable_key)==textView.text.hashCode()) return //已经解析过跳过
        textView.setTag(R.id.glide_drawable_key,textView.text.hashCode())
        SpannedString.valueOf(textView.text).getSpans(
            0, textView.text.length,
            GlideImageSpan::class.java
        )?.forEach {
            // Each bind is dispatched to the main thread, so it may run after afterSetText has
            // returned.
            GlobalScope.launch(Dispatchers.Main) {
                it.bind(textView)
            }
        }
        // The listener removes itself on the first detach and then unbinds. Each afterSetText that
        // gets past the hash check adds a new listener.
        textView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                textView.removeOnAttachStateChangeListener(this)
                beforeSetText(textView, SpannedString.valueOf(textView.text))
            }

        })
    }
}
