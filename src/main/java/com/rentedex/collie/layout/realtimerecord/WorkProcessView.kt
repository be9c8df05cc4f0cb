/*
 * Renders the work process card: a RadioGroup of speaker buttons built from args.works, with that
 * speaker's words listed below. initData rebuilds the buttons, checks the first one and fills
 * wordsList with its words directly. It then installs a listener that refills wordsList for
 * whichever speaker is checked. Buttons and works are matched only through speakerId.hashCode().
 */
package com.rentedex.collie.layout.realtimerecord

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.caverock.androidsvg.SVGImageView
import com.caverock.androidsvg.SVGParseException
import com.rentedex.collie.R
import com.rentedex.comi.common.android.dpToPx
import com.rentedex.comi.common.android.padding
import com.rentedex.model.network.Args
import com.rentedex.model.network.SummaryContent

class WorkProcessView @Throws(SVGParseException::class) constructor(context: Context, sc: SummaryContent) :
    BaseGuideView(context, sc) {

    override fun getLayoutId(): Int = R.layout.layout_work_process

    override fun getTitleView(): TextView = findViewById(R.id.work_process_title)

    override fun getNoContentView(): TextView = findViewById(R.id.work_process_no_content)

    override fun getTitleSVG(): SVGImageView = findViewById(R.id.work_process_svg)

    override fun isNoData(args: Args): Boolean = args.works.isNullOrEmpty()

    lateinit var speakerList: RadioGroup
    lateinit var wordsList: LinearLayout

    override fun initView() {
        speakerList = findViewById(R.id.speaker_list)
        wordsList = findViewById(R.id.words_list)
    }

    override fun initData(args: Args) {
        speakerList.apply {
            // Removes the buttons from any earlier initData call so speakers are not duplicated.
            removeAllViews()
            // The isVisible inside the loop targets speakerList, so the group is shown only when
            // works has at least one entry.
            args.works?.forEachIndexed { index, bean ->
                isVisible = true
                RadioButton(context).apply {
                    // The listener below finds the checked speaker by comparing each work's
                    // speakerId hash against this id, so every work whose hash matches adds its
                    // words.
                    id = bean.speakerId.hashCode()
                    text = "发言人${bean.speakerId}"
                    // layoutParams only exist once the button has been added
                    speakerList.addView(this)
                    (layoutParams as LinearLayout.LayoutParams).apply {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                        if (index > 0) {
                            marginStart = 8.dpToPx()
                        } else {
                            // Inside this apply, isChecked and layoutParams resolve to the
                            // RadioButton, so the first button is checked and the edited params
                            // are set back on it.
                            isChecked = true
                        }
                        layoutParams = this
                    }
                    padding(8.dpToPx(), 0, 8.dpToPx(), 0)
                    compoundDrawablePadding = 4.dpToPx()
                    AppCompatResources.getDrawable(
                        context, when (index % 3) {
                            0 -> R.mipmap.speaker1
                            1 -> R.mipmap.speaker2
                            else -> R.mipmap.speaker3
                        }
                    )?.apply { setBounds(0, 0, 16.dpToPx(), 16.dpToPx()) }.let {
                        setCompoundDrawables(it, null, null, null)
                    }
                    setButtonDrawable(null)
                    setTextColor(ContextCompat.getColorStateList(context, R.color.navi_button_color))
                    setBackgroundResource(R.drawable.speaker_button_bg)
                }
                // The listener is installed only after this loop, so checking the first button
                // does not trigger it; the first speaker's words are added here instead.
                if (index == 0) {
                    bean.words.forEach {
                        wordsList.isVisible = true
                        wordsList.addView(SectionItemView(context).apply {
                            setData(it.title, "", it.text)
                        })
                    }
                }
            }
        }
        speakerList.setOnCheckedChangeListener { _, checkedId ->
            wordsList.removeAllViews()
            args.works?.forEach {
                if (it.speakerId.hashCode() == checkedId) {
                    it.words.forEach {
                        wordsList.addView(SectionItemView(context).apply {
                            setData(it.title, "", it.text)
                        })
                    }
                }
            }
        }
    }

}
