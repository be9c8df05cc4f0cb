/*
 * Shows a conversation's message records in four tabs: all, files, images and video, and links.
 * The base tab layout pairs fragmentList and tabTitles by position, so both lists must keep the
 * same order. Each tab fragment is built from the targetId and type read from the intent. A single
 * right-hand title TextView is shared by all tabs. onShowFragment shows it only for the image tab
 * and hides it for the others.
 */
package com.rentedex.lib_a9im.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.setTypeBold
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.fragment.ChatMessageFileFragment
import com.rentedex.im.fragment.ChatMessageImageFragment
import com.rentedex.im.fragment.ChatMessageLinkFragment
import com.rentedex.im.fragment.ChatMessageRecordFragment
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentTabLayoutBinding

class GroupConversationFileRecordFragment  : TabLayoutFragment() {

    /**
     * A missing extra gives an empty id, and type falls back to "group".
     */
    private val targetId by lazy { intent?.getStringExtra("targetId")?:""}
    private val type by lazy {  intent?.getStringExtra("type")?:"group" }
    /**
     * Created lazily from the title layout. Each onViewCreated moves it into the new rightLL, and
     * it is reused by every tab.
     */
    val right: TextView by lazy {  bindView.titleLayout.getRightTvInstance() }
    override val fragmentList: List<PadBindViewFragment<*>> by lazy { initFragmentList() }
    override val tabTitles: List<String> by lazy {
        listOf(
            requireContext().resources.getString(R.string.all),
            requireContext().resources.getString(R.string.file),
            requireContext().resources.getString(R.string.rongyun_image_video),
            requireContext().resources.getString(R.string.link)
        )
    }
    /**
     * The order here must match tabTitles: index 0 is all, 1 file, 2 image and video, 3 link.
     */
    private fun initFragmentList():List<PadBindViewFragment<*>> {
        val list = mutableListOf<PadBindViewFragment<*>>()
        val allFragment = ChatMessageRecordFragment(targetId, type)
        val fileFragment = ChatMessageFileFragment(targetId, type)
        val imageVideoFileFragment = ChatMessageImageFragment(targetId, type)
        val linkFragment = ChatMessageLinkFragment(targetId, type)

        list.add(allFragment)
        list.add(fileFragment)
        list.add(imageVideoFileFragment)
        list.add(linkFragment)
        return list
    }
    override fun onShowFragment(fragment: PadBindViewFragment<*>) {
        super.onShowFragment(fragment)
            // The record, file and link tabs hide the shared view so it does not carry over the
            // image tab's label and click handler.
            when (fragment) {
                is ChatMessageRecordFragment -> {
                    right.visibility = View.GONE
                }

                is ChatMessageFileFragment -> {
                    right.visibility = View.GONE
                }

                is ChatMessageImageFragment -> {
                    // The image tab supplies its own label and click action, so the text and
                    // handler are set again each time this tab is shown.
                    right.text = fragment.rightText
                    right.setTextSp(16f)
                    right.setTypeBold(false)
                    right.setTextColor(right.getColorSafety(R.color.text_ultrastrong))
                    right.throttleFirstClick {
                        fragment.clickSelect(it)
                    }
                    right.visibility = View.VISIBLE
                }

                is ChatMessageLinkFragment -> {
                    right.visibility = View.GONE
                }
            }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindView.titleLayout.titleTv.text = getString(R.string.record)
        (right.parent as? ViewGroup)?.removeView(right)
        bindView.titleLayout.rightLL.addView(right)
        bindView.titleLayout.backLL.throttleFirstClick {
           handlePhysicalBack()
        }

    }
}
