package com.rentedex.collie.util

import android.content.Context
import android.media.AudioManager

import com.rentedex.collie.R
import com.rentedex.speech.utils.AudioManagerUtil

object VoiceCallUtil {
    private val TAG = "VoiceCallUtil"

    /**
     * These flags live in the singleton, so a tag or code fence opened in one chunk stays open
     * while the next chunk is read.
     */
    private var insideAICard = false              // 是否在 <aicard> 内部
    private var insideCodeBlock = false
    private var insideSpan = false       // 是否在 <span ...> 内部
    private var insideLink = false       // 是否在 <a ...> 内部
    /**
     * Collects the characters that follow an opening span until its closing tag arrives, which may
     * be several chunks later.
     */
    private val spanBuilder = StringBuilder()
    private val linkBuilder = StringBuilder()


    /**
     * Only spans whose tag attribute is rentedex-action-tag match. Group 3 is the span body, the
     * only part that reaches the output.
     */
    private val spanRegex = Regex(
        """<span\s+([^>]*?)tag=['"]seeyon-action-tag['"]([^>]*?)>([\s\S]*?)</span>""",
        setOf(
            RegexOption.IGNORE_CASE,
            RegexOption.DOT_MATCHES_ALL // 跨行
        )
    )

    private val linkRegex = Regex(
        """<a\s+[^>]*>([\s\S]*?)</a>""",
        setOf(
            RegexOption.IGNORE_CASE,
            RegexOption.DOT_MATCHES_ALL // 跨行
        )
    )

    /**
     * Prepended to every input before scanning. Holds the end of the previous input when it is the
     * start of a code fence or tag cut off by the chunk boundary.
     */
    private var tailBuffer: String = ""

    /**
     * The fences and tags that filterOutBlocks recognises. The link start also needs the character
     * after "<a ", so that is carried over too.
     */
    private val marks = listOf("```", "<aicard>", "</aicard>", "<span", "</span>", "<a ", "</a>")
    private val longestMark = marks.maxOf { it.length }


    /**
     * Does nothing unless isDebug is true. streamContent.txt is kept when readLocalFile is true.
     */
    fun clearFiles(isDebug: Boolean, readLocalFile: Boolean, context: Context) {
        if (isDebug) {
            if (!readLocalFile) {
                FileWriterUtil.clearFile(
                    context.applicationContext,
                    "streamContent.txt",
                    true,
                    false
                )
            }
            FileWriterUtil.clearFile(
                context.applicationContext,
                "send2H5.txt",
                true,
                false
            )
            FileWriterUtil.clearFile(
                context.applicationContext,
                "speechContent.txt",
                true,
                false
            )
            FileWriterUtil.clearFile(
                context.applicationContext,
                "speechContentFilter.txt",
                true,
                false
            )
        }
    }


    /**
     * 过滤 Markdown 中的表格和代码块
     * @param input 当前增量文本
     * @param context 当前Activity 的context
     */
    fun filterOutBlocks(input: String, context: Context): String {
        // Holds only the visible text produced from this chunk.
        val rs = StringBuilder()
        // 将上一轮留下的尾巴拼到本轮 input 前面
        val text = tailBuffer + input
        tailBuffer = ""
        var i = 0
        while (i < text.length) {
            // 末尾是被切断的代码块或标签开头时，留到下一轮拼上后再判断
            if (text.length - i < longestMark) {
                val rest = text.substring(i)
                if (marks.any { it.startsWith(rest, ignoreCase = true) && (it.length > rest.length || it == "<a ") }) {
                    tailBuffer = rest
                    break
                }
            }
            // 代码块判断：``` 标记
            if (i + 2 < text.length &&
                text[i] == '`' &&
                text[i + 1] == '`' &&
                text[i + 2] == '`'
            ) {
                // Each fence flips the state, so everything between two fences is dropped, even
                // when they arrive in different chunks.
                insideCodeBlock = !insideCodeBlock
                i += 3
                continue
            }
            // Inside a code block no tag is recognised, so tags there are dropped along with the
            // text.
            if (!insideCodeBlock) {
                // 5. 检查是否进入 <aicard> 标签
                if (!insideAICard && i + 8 <= text.length) {
                    val possibleTagStart = text.substring(i, i + 8)
                    if (possibleTagStart.equals("<aicard>", ignoreCase = true)) {
                        // The whole aicard body is replaced by this one tip string. Its characters
                        // are discarded further down.
                        insideAICard = true
                        // 4. 大模型触发客户端动作，添加可见答案
                        rs.append(context.getString(R.string.call_table_tips))
                        i += 8
                        continue
                    }
                }

                // 6. 检查是否进入 <span> 标签
                if (!insideSpan && text.regionMatches(i, "<span", 0, 5, ignoreCase = true)) {
                    insideSpan = true
                    spanBuilder.append("<span")
                    i += 5
                    continue
                }

                // 7. 检查是否进入 <a> 标签
                if (!insideLink && i + 3 < text.length &&
                    text.regionMatches(i, "<a ", 0, 3, ignoreCase = true)
                ) {
                    insideLink = true
                    linkBuilder.clear()
                    linkBuilder.append("<a ")
                    i += 4
                    continue
                }


                // 9. 处理结束的 </aicard> 标签
                if (insideAICard && text.regionMatches(i, "</aicard>", 0, 9, ignoreCase = true)) {
                    insideAICard = false
                    i += 9
                    continue
                }

                // 11. 处理结束的 </span> 标签
                if (insideSpan && text.regionMatches(i, "</span>", 0, 7, ignoreCase = true)) {
                    spanBuilder.append("</span>")
                    val matchResult = spanRegex.find(spanBuilder.toString())
                    matchResult?.let {
                        rs.append(it.groupValues[3])
                    }
                    // Both the state and the builder are reset even when the regex finds no match.
                    // In that case the span adds nothing to the output.
                    insideSpan = false
                    spanBuilder.clear()
                    i += 7
                    continue
                }

                // 12. 处理结束的 </a> 标签
                if (insideLink && text.regionMatches(i, "</a>", 0, 4, ignoreCase = true)) {
                    linkBuilder.append("</a>")
                    val matchResult = linkRegex.find(linkBuilder.toString())
                    matchResult?.let {
                        rs.append(it.groupValues[1])
                    }
                    insideLink = false
                    linkBuilder.clear()
                    i += 4
                    continue
                }

                // Characters inside an aicard are dropped. Characters inside a code block never
                // reach this point and fall through to i++.
                if (insideAICard) {
                    // 如果在 aicard 标签内部，且不是 aicard 标签，则不添加到结果中
                    // 否则将字符添加到相应的构建器
                } else if (insideSpan) {
                    spanBuilder.append(text[i])
                } else if (insideLink) {
                    linkBuilder.append(text[i])
                } else {
                    // 普通字符，添加到结果中
                    rs.append(text[i])
                }
            }
            i++
        }
        return rs.toString()
    }


    fun openSpeaker(audioManager: AudioManager) {
        AudioManagerUtil.openSpeaker(audioManager)
    }

    fun openHeadset(audioManager: AudioManager) {
        AudioManagerUtil.openHeadset(audioManager)
    }


}
