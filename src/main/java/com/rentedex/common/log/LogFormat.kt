/*
 * Text helpers for logging: a framed header that lists up to five caller frames with the message
 * below them, and a JSON indenter driven only by bracket and comma characters. getPrettyMsg builds
 * the header through buildHeader, which asks findCallerIndex where the logging code's own frames
 * end, then puts the message into the header's %s slot.
 */
package com.rentedex.common.log

object LogFormat {

    private fun buildHeader(withBottom: Boolean): String {
        val stackTrace = Thread.currentThread().stackTrace
        val callerIndex = findCallerIndex(stackTrace)
        val builder = StringBuilder()
        builder.append("Thread: " + Thread.currentThread().name + "----->\r\n")
            .append("\u250c\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\r\n")
        // At most five frames are listed, starting at the caller and stopping early if the stack
        // is shorter.
        for (i in 0 until 5) {
            if (callerIndex + i >= stackTrace.size) {
                break
            }
            builder.append("\u250a ").append(stackTrace[callerIndex + i].className).append(".")
                .append(stackTrace[callerIndex + i].methodName).append("  (")
                .append(stackTrace[callerIndex + i].fileName).append(':')
                .append(stackTrace[callerIndex + i].lineNumber).append(")\r\n")
        }
        // This %s is the only format slot getPrettyMsg fills; the message is passed as an
        // argument, so percent signs inside it are not interpreted.
        builder.append("\u251c\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\r\n\u250a %s\r\n")
        if (withBottom) {
            builder.append("\u2514\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\u2508\r\n")
        }
        return builder.toString()
    }

    @JvmStatic
    @JvmOverloads
    fun getPrettyMsg(msg: String?, withBottom: Boolean = true) = if (msg != null) {
        // Each newline in the message is followed by the border character, so continuation lines
        // stay inside the frame.
        String.format(buildHeader(withBottom), msg.replace("\n", "\n┊ "))
    } else {
        "null"
    }

    /**
     * Indents purely by character: each { or [ and each comma ends a line, each } or ] starts one,
     * two spaces per open level, so {"a":1,"b":[2]} gives lines {, "a":1, "b":[, 2, ], } indented
     * 0, 2, 2, 4, 2, 0 spaces.
     */
    fun formatJson(json: String?, maxJsonLen: Int = 2000): String {
        if (json == null) {
            return "null"
        }
        // Text that already has line breaks or is longer than maxJsonLen is returned unchanged.
        if (json.contains("\n") || json.length > maxJsonLen) {
            return json
        }
        val builder = StringBuilder()
        var i = 0
        var indent = 0
        val chars = json.toCharArray()
        while (i < chars.size) {
            val char = chars[i]
            // Indent is written lazily when a character follows a newline, so the prefix matches
            // the level current at that point.
            if (indent > 0 && '\n' == builder[builder.length - 1]) {
                val indentBuilder = StringBuilder()
                repeat(indent) {
                    indentBuilder.append("  ")
                }
                builder.append(indentBuilder.toString())
            }
            when (char) {
                '{', '[' -> {
                    indent++
                    builder.append(char).append("\n")
                }
                '}', ']' -> {
                    builder.append("\n")
                    // The level drops before the closer's own indent is written; with more closers
                    // than openers it goes negative and repeat adds nothing.
                    indent--
                    val indentBuilder = StringBuilder()
                    repeat(indent) {
                        indentBuilder.append("  ")
                    }
                    builder.append(indentBuilder.toString())
                    builder.append(char)
                }
                ',' -> {
                    builder.append(char).append("\n")
                }
                else -> builder.append(char)
            }
            i++
        }
        return builder.toString()
    }

    // Skips the logging frames so the header points at the caller
    private fun findCallerIndex(stackTraces: Array<StackTraceElement>): Int {
        // The first three frames are never candidates; the first later frame whose class is not
        // LogFormat, not the LogKt file class and not under org.apache.cordova.LOG is taken as the
        // caller.
        for (i in 3 until stackTraces.size) {
            val clsName = stackTraces[i].className
            if (clsName != this::class.java.name &&
                !clsName.startsWith((this::class.java.`package`?.name ?: "") + ".LogKt") &&
                !clsName.startsWith("org.apache.cordova.LOG")
            ) {
                return i
            }
        }
        return -1
    }
}
