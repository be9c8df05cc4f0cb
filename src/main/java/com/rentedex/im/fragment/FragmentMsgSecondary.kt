/*
 * Shows one tab per distinct secondary-app conversation and hosts the chosen one in
 * fragment_container as an A9ConversationFragment. Selecting a tab restyles every tab by comparing
 * its tag with the target id, then replaces the child fragment. The shown chat can push entries
 * onto backStack; each entry supplies the view for the title bar's back area and the action to run
 * on back. Both the title-bar tap and the physical key pop the newest entry before running its
 * action. With an empty stack, the tap goes to the activity's back handling, while the key asks
 * the chat first and then the default.
 */
package com.rentedex.im.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rentedex.a9common.PadBaseActivity
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.common.android.dp
import com.rentedex.common.android.getColorSafety
import com.rentedex.common.android.setTextSp
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.im.conversation.ConversationOperator
import com.rentedex.im.conversation.OtherAppConversationOperator
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentConversatinSecondaryBinding
import com.rentedex.lib_a9im.utile.RongUtile

/**
 * The "OTHER" screen: one tab per collapsed (secondary) app, each showing that app's messages.
 */
class FragmentMsgSecondary : PadBindViewFragment<FragmentConversatinSecondaryBinding>() {
    // Title bar back actions pushed by the shown chat (e.g. leaving multi-select), newest last.
    private val backStack = arrayListOf<Pair<() -> View?, () -> Boolean>>()
    /**
     * The chat currently shown, consulted only by handlePhysicalBack.
     */
    private var current: A9ConversationFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setTag(R.id.FullLayoutTag, bindView.fullLayoutProvide)
        bindView.titleBar.titleTv.text = getString(R.string.other_app_message)
        bindView.tabMore.throttleFirstClick {
            PadBaseActivity.startFragment(this, AppMsgSettingFragment::class.java, Intent().putExtra("targetId", "OTHER"))
        }
        // distinctBy keeps the first operator per targetId, so one app gives one tab. Tags must
        // stay unique, because select matches tabs by tag.
        val items = OtherAppConversationOperator.items.distinctBy { it.targetId }
        items.forEach { operator ->
            bindView.tabContainer.addView(TextView(requireContext()).apply {
                text = RongUtile.getTargetNameSync(operator.targetId, operator.type)
                tag = operator.targetId
                setTextSp(15f)
                setPadding(12.dp(), 8.dp(), 12.dp(), 8.dp())
                throttleFirstClick { select(operator) }
            })
        }
        // Opens the first tab at start; with no items, no chat is shown.
        items.firstOrNull()?.let { select(it) }
    }

    private fun select(operator: ConversationOperator) {
        for (i in 0 until bindView.tabContainer.childCount) {
            (bindView.tabContainer.getChildAt(i) as TextView).apply {
                // For example, selecting target "B" makes the tab tagged "B" bold in the strong
                // color and every other tab normal in the medium color.
                val selected = tag == operator.targetId
                typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(getColorSafety(if (selected) R.color.text_ultrastrong else R.color.text_medium))
            }
        }
        val fragment = A9ConversationFragment().apply {
            arguments = Bundle().apply {
                putString(BaseConversationFragment.TARGET_ID, operator.targetId)
                putString(BaseConversationFragment.CONVERSATION_TYPE, operator.type)
            }
            // Back reference that lets the chat push and pop back entries here.
            msgSecondary = this@FragmentMsgSecondary
        }
        // commitAllowingStateLoss lets a tab switch go through even after state is saved, though
        // such a change may be lost on restore.
        childFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
        current = fragment
    }

    fun pushBackLLStack(viewGetter: () -> View?, action: () -> Boolean) {
        backStack.add(viewGetter to action)
        showBackView()
    }

    fun backLLStack() {
        // Redraws only when an entry was actually removed; an empty stack is left as it is.
        if (backStack.removeLastOrNull() != null) showBackView()
    }

    // The back area shows the newest pushed view, or the plain back icon when none is left.
    private fun showBackView() {
        val backLL = bindView.titleBar.backLL
        backLL.removeAllViews()
        (backStack.lastOrNull()?.first?.invoke() ?: bindView.titleBar.backIv).let {
            (it.parent as? ViewGroup)?.removeView(it)
            backLL.addView(it)
        }
        // The handler is set again on each redraw, and it reads the stack at tap time.
        backLL.throttleFirstClick {
            val top = backStack.lastOrNull()
            if (top == null) {
                activity?.onBackPressed()
            } else {
                // Pops before running the action, so an entry the action pushes survives this tap.
                backLLStack()
                top.second()
            }
        }
    }

    override fun handlePhysicalBack(): Boolean {
        // Returns true when the key was consumed, by a stack entry, by the chat or by the default
        // handling.
        val top = backStack.lastOrNull() ?: return current?.handlePhysicalBack() == true || super.handlePhysicalBack()
        backLLStack()
        return top.second()
    }
}
