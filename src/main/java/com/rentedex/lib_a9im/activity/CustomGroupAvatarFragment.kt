/*
 * Lets the user build a group avatar from a short text and a background colour, previews it live,
 * and saves it for the group given by the GROUP_ID extra. onViewCreated builds a six-colour
 * palette and restores any earlier text and colour from the GROUP_AVATAR JSON extra. It then wires
 * the text field and the colour grid so that each edit updates avatarText or avatarColor and
 * redraws the preview through groupAvatar. Saving sends either a colour-and-text JSON or
 * defaultAvatar through saveGroupAvatar, which closes the page with RESULT_OK and the returned
 * value under PATH.
 */
package com.rentedex.lib_a9im.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.rentedex.a9common.PadBindViewFragment
import com.rentedex.a9common.utils.A9DialogUtil
import com.rentedex.common.android.getDrawableSafety
import com.rentedex.common.android.setRound
import com.rentedex.common.android.throttleFirstClick
import com.rentedex.common.utils.toJSONObjectOrNull
import com.rentedex.common.utils.toJson
import com.rentedex.common.utils.FlowAble
import com.rentedex.lib_a9im.IMRequests
import com.rentedex.lib_a9im.R
import com.rentedex.lib_a9im.databinding.FragmentCustomGroupAvatarBinding
import com.rentedex.lib_a9im.utile.drawGroupDefIcon
import com.rentedex.lib_a9im.utile.glideA9HeadFile

import kotlinx.coroutines.Dispatchers

class CustomGroupAvatarFragment : PadBindViewFragment<FragmentCustomGroupAvatarBinding>() {
    /**
     * Group id read from the GROUP_ID extra; saving and the default-avatar request both
     * dereference it with !!, so the extra must be present.
     */
    private var targetId: String? = null
    /**
     * Filled asynchronously by getDefaultAvatar at the end of onViewCreated; until that reply
     * arrives it keeps its initial value, which the save and preview fallbacks use as is.
     */
    private var defaultAvatar = ""
    /**
     * Palette shown in the colour grid; clicks and the initial restore keep at most one entry
     * selected, and text stays empty for palette entries.
     */
    private val colors: ArrayList<ColorInfo> = ArrayList()
    /**
     * Hex string of the current colour choice, matched by plain string equality against palette
     * entries, for example "#3366CC".
     */
    private var avatarColor = ""
    private var avatarText = ""

    companion object {
        /**
         * Key of the result extra carrying the value returned by the update request; the other two
         * keys name input extras.
         */
        const val PATH = "path"
        const val GROUP_ID = "group_id"
        const val GROUP_AVATAR = "group_avatar"
    }

    /**
     * Serves both as a palette entry and, with text filled in, as the payload serialized on save.
     */
    data class ColorInfo(var color: String, var text: String, var selected: Boolean)

    class ViewHolder {
        lateinit var ivColor: ImageView
        lateinit var ivChoose: ImageView
    }

    /**
     * Masks off the alpha byte and prints six uppercase hex digits, so 0xFF3366CC becomes
     * "#3366CC", the same form compared against the stored avatar colour.
     */
    private fun colorToHex(color: Int): String {
        return String.format("#%06X", 0xFFFFFF and color)
    }

    /**
     * Weighted length used by the input filter: a char with code above 255 counts 2 and any other
     * counts 1, so "a中" gives 3.
     */
    private fun getTextLength(text: String): Int {
        val chs = text.toCharArray()
        var count = 0
        for (ch in chs) {
            val ascii = ch.code
            if (ascii > 255) {
                count += 2
            } else {
                count++
            }
        }
        return count
    }

    /**
     * The dialog is dismissed in both the error and the result handler; only a successful result
     * closes the page with RESULT_OK.
     */
    private fun saveGroupAvatar(avatar: String) {
        val progressDialog = A9DialogUtil.showProgressDialog(requireActivity())
        IMRequests.updateCustomGroupAvatar(
            targetId!!,
            avatar
        ).next(Dispatchers.Main) {
            it
        }.catch {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }.observe { data ->
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            result(Activity.RESULT_OK, Intent().putExtra(PATH, data))
        }
    }

    /**
     * Any text or colour draws a generated icon; only when both are empty does it load
     * defaultAvatar, with the stock group icon as placeholder and error image.
     */
    fun groupAvatar(avatarText: String, avatarColor: String) {
        if (avatarText.isNotEmpty() || avatarColor.isNotEmpty()) {
            bindView.ivGroupAvatar.setImageDrawable(drawGroupDefIcon(avatarText, avatarColor))
        } else {
            bindView.ivGroupAvatar.glideA9HeadFile(defaultAvatar, RequestOptions
                .placeholderOf(getDrawableSafety(R.drawable.ic_group_head_def))
                .error(getDrawableSafety(R.drawable.ic_group_head_def)))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Six fixed entries in resource order; the grid layout and the fallback choice of index 0
        // rely on this order.
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_0)),
                "",
                false
            )
        )
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_1)),
                "",
                false
            )
        )
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_2)),
                "",
                false
            )
        )
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_3)),
                "",
                false
            )
        )
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_4)),
                "",
                false
            )
        )
        colors.add(
            ColorInfo(
                colorToHex(resources.getColor(R.color.head_bg_5)),
                "",
                false
            )
        )

        intent?.let {
            targetId = it.getStringExtra(GROUP_ID)
            val avatarJson = it.getStringExtra(GROUP_AVATAR)?.toJSONObjectOrNull()

            // A parsable avatar JSON restores text and colour; if its colour matches no palette
            // entry, no cell is marked as selected.
            avatarJson?.let { json ->
                avatarText = json.optString("text")
                avatarColor = json.optString("color")
                bindView.etGroupAvatarText.setText(avatarText)
                colors.withIndex().forEach { indexed ->
                    if (indexed.value.color == avatarColor) {
                        colors[indexed.index].selected = true
                    }
                }

            } ?: let {
                // With no avatar extra, or one that does not parse, the first colour is
                // preselected so a save always carries a colour.
                avatarColor = colors[0].color
                colors[0].selected = true
            }

            // Shows the existing avatar string as the initial preview; the text watcher is
            // attached later, so the setText above does not redraw it.
            bindView.ivGroupAvatar.glideA9HeadFile(
                it.getStringExtra(GROUP_AVATAR).orEmpty(),
                RequestOptions
                    .placeholderOf(getDrawableSafety(R.drawable.ic_group_head_def))
                    .error(getDrawableSafety(R.drawable.ic_group_head_def))
            )
        }

        val btnRight: TextView = bindView.llTitle.getRightTvInstance()
        btnRight.text = getString(R.string.save)
        bindView.root.titleTv.text = getString(R.string.update_avatar)
        bindView.root.backIv.setImageResource(com.rentedex.imageselector.R.drawable.title_close)

        bindView.root.backLL.throttleFirstClick {
            handlePhysicalBack()
        }
        // Non-empty text saves a colour-and-text JSON built with toJson; empty text saves
        // defaultAvatar instead.
        btnRight.throttleFirstClick {
            if (avatarText.isNotEmpty() && avatarText.length > 0) {
                saveGroupAvatar(
                    ColorInfo(
                        avatarColor,
                        avatarText,
                        false
                    ).toJson()
                )
            } else {
                saveGroupAvatar(defaultAvatar)
            }
        }

        bindView.llTitle.rightLL.addView(btnRight, 0)

        // 设置字符过滤器，只允许字母、数字、下划线、减号
        bindView.etGroupAvatarText.filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            for (i in start until end) {
                // Returning "" discards the whole inserted chunk as soon as any char fails, so a
                // paste containing one space is dropped entirely; isLetterOrDigit also admits
                // non-ASCII letters, which the next filter weighs as 2.
                if (
                    !(Character.isLetterOrDigit(source?.get(i)?: break)
                            || source[i]
                        .toString() == "_"
                            || source[i]
                        .toString() == "-")
                ) {
                    // 替换掉不合法的字符
                    return@InputFilter ""
                }
            }
            null
        }, InputFilter { source, _, _, dest, _, _ ->
            val count = getTextLength(dest.toString())
            // Adds the weighted length of the current text to that of the insertion: existing
            // "abcdefg" (7) plus "中" (2) gives 9 and is rejected, while "ab" plus "中" gives 4 and
            // passes.
            val count2 = getTextLength(source.toString())
            // 总长度不超过8，编码大于255的字符计为2
            if (count + count2 > 8) {
                ""
            } else null
        })


        bindView.etGroupAvatarText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Keeps the field's text as the source for saving and redraws the preview on every
                // change.
                avatarText = s.toString()
                groupAvatar(s.toString(), avatarColor)
            }

        })

        bindView.gvColor.adapter = object : BaseAdapter() {
            override fun getCount(): Int {
                return colors.size
            }

            override fun getItem(position: Int): Any {
                return colors[position]
            }

            override fun getItemId(position: Int): Long {
                return 0
            }

            // Reuses convertView and its ViewHolder tag, inflating a new cell only when no view is
            // recycled.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val tempView = convertView
                val v = if (null == tempView) {
                    val holder = ViewHolder()
                    val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.rc_custom_color_item, null)
                    holder.ivColor = view.findViewById(R.id.iv_color)
                    holder.ivChoose = view.findViewById(R.id.iv_choose)
                    view.tag = holder
                    view
                } else {
                    tempView
                }

                val holder: ViewHolder? = v.tag as? ViewHolder
                holder?.ivColor?.setBackgroundColor(Color.parseColor(colors[position].color))
                if (colors[position].selected) {
                    holder?.ivChoose?.visibility = View.VISIBLE
                } else {
                    holder?.ivChoose?.visibility = View.GONE
                }
                holder?.ivColor?.setRound(14.0f)
                holder?.ivColor?.throttleFirstClick {
                    // Single selection: clears every flag except the clicked position, then
                    // notifyDataSetChanged redraws the check marks.
                    colors.withIndex().forEach { indexed ->
                        colors[indexed.index].selected = indexed.index == position
                    }
                    avatarColor = colors[position].color
                    groupAvatar(avatarText, avatarColor)
                    notifyDataSetChanged()
                }
                return v
            }

        }

        // Fetches the default avatar used by the save and preview fallbacks; its result arrives
        // only after the view is set up.
        IMRequests.getDefaultAvatar(targetId!!).observe {
            defaultAvatar = it
        }

    }

}
