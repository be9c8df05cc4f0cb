/*
 * Shows a bottom sheet of tappable rows, each with an icon and a label, as a child fragment inside
 * a container view supplied by the caller. show stores the parent and container, makes the
 * container visible, adds this fragment with a slide-in animation and animates the container's
 * colour darker. If the parent is a FragmentBackHandler, show also routes back presses to hide.
 * Tapping a row runs its action and then hide, which removes the fragment, animates the colour
 * back, sets the container GONE when that finishes and clears both references. The rows are read
 * straight from actions, the same list the constructor receives and updateActions edits.
 */
package com.rentedex.lib_view_style.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.rentedex.common.android.BindViewRecyclerAdapter
import com.rentedex.common.android.dp
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.anim
import com.rentedex.lib_view_style.FragmentBackHandler
import com.rentedex.lib_view_style.R
import com.rentedex.lib_view_style.databinding.FragmentBottomActionDialogBinding
import com.rentedex.lib_view_style.databinding.FragmentBottomActionDialogItemBinding
import com.rentedex.lib_view_style.view.other.LineDivider

open class FragmentBottomActionDialog(
    val title: String = "",
    val actions: MutableList<Action> = mutableListOf()
) : Fragment() {

    /**
     * iconLoader receives the row's ImageView and must fill it itself; action runs on tap, before
     * the sheet hides.
     */
    class Action(
        val text: String, val iconLoader: (ImageView) -> Unit, val action: () -> Unit
    )

    /**
     * The list is changed in place, so a list passed to the constructor is changed too. bindView
     * is lateinit, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun updateActions(actionList: List<Action>) {
        actions.clear()
        actions.addAll(actionList)
        bindView.recycler.adapter?.notifyDataSetChanged()
    }

    /**
     * Assigned in onCreateView; every other use needs the view to exist.
     */
    private lateinit var bindView: FragmentBottomActionDialogBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bindView = FragmentBottomActionDialogBinding.inflate(inflater, container, false)
        return bindView.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swallow clicks so they don't reach the dimmed container behind the sheet
        view.throttleFirstClick { }

        bindView.title.text = title

        bindView.recycler.setRound(8f)

        bindView.recycler.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        bindView.recycler.addItemDecoration(
            LineDivider(
                requireContext(), 0, dp(60)
            )
        )

        bindView.recycler.adapter =
            object : BindViewRecyclerAdapter<FragmentBottomActionDialogItemBinding>() {
                override fun onBindViewHolder(
                    itemBindView: FragmentBottomActionDialogItemBinding, position: Int
                ) {
                    // position indexes actions directly, so actions must not shrink without a
                    // notify, or this index goes out of range.
                    val action = actions[position]

                    itemBindView.root.setTag(R.id.root, action)

                    itemBindView.tvName.text = action.text

                    itemBindView.ivLogo.setRound(4f)
                    action.iconLoader(itemBindView.ivLogo)

                    // Clicks are throttled, and the sheet closes after the row's action returns.
                    itemBindView.root.throttleFirstClick {
                        action.action()
                        this@FragmentBottomActionDialog.hide()
                    }
                }

                override fun getItemCount(): Int = actions.size
            }
    }

    /**
     * Set by show and cleared by hide; null means the sheet is not showing.
     */
    private var container: View? = null
    private var parent: Fragment? = null

    fun show(parent: Fragment, container: View) {
        this.parent = parent
        this.container = container
        container.visibility = View.VISIBLE

        // Taps on the dimmed area close the sheet, while the empty click handler on the sheet's
        // own view keeps taps inside it from getting here.
        container.throttleFirstClick { hide() }

        // container.id must name a view inside parent's layout, because the child fragment manager
        // places this fragment there.
        parent.childFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.bottom_move_in, 0)
            .add(container.id, this)
            .commit()

        // The colour goes from the lighter to the darker translucent black, and hide plays the
        // same pair in reverse.
        container.anim(
            200,
            Color.parseColor("#0A000000"),
            Color.parseColor("#4D000000")
        )

        (parent as? FragmentBackHandler)?.hijackBack {
            hide()
            true
        }
    }

    fun hide() {
        // When parent is already null, as after an earlier hide, the whole chain is skipped.
        parent?.childFragmentManager
            ?.beginTransaction()
            ?.setCustomAnimations(0, R.anim.bottom_move_out)
            ?.remove(this)
            ?.commit()

        container?.let {
            it.anim(
                200,
                Color.parseColor("#4D000000"),
                Color.parseColor("#0A000000")
            ) {
                // GONE is applied only in the completion callback, so the container stays visible
                // while it fades; the lambda holds its own reference, so clearing container below
                // does not affect it.
                it.visibility = View.GONE
            }
        }

        // Dropping both references makes a repeated hide do nothing and releases the parent
        // fragment.
        container = null
        parent = null
    }
}
