package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.rentedex.im.fragment.ChatMessageImageFragment
import io.rong.imlib.model.Conversation

/**
 * A conversation's pictures and videos (from a picture or video viewer): extras mTargetId and mConversationType
 * (the type's name, or the Conversation.ConversationType itself).
 */
class MultiPictureActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState != null) return
        val type = when (val t = intent.getSerializableExtra("mConversationType")) {
            is Conversation.ConversationType -> t.getName()
            is String -> t
            else -> "group"
        }
        supportFragmentManager.beginTransaction()
            .replace(container.id, ChatMessageImageFragment(intent.getStringExtra("mTargetId").orEmpty(), type))
            .commit()
    }
}
