/*
 * Holds one chat message together with its run-step details, time stamps, token counts and
 * citations. Every field is a mutable var, mostly nullable, so callers set only what applies.
 * toString prints only id, aiSessionName, content and completedAt.
 */
package com.rentedex.collie.bean

class ChatMessage {
    var id: String? = null
    var aiSessionId: String? = null
    var aiSessionName: String? = null
    /**
     * Non-null Int that is 0 until set, unlike the nullable fields around it.
     */
    var messageType = 0
    var content: String? = null
    var chatSessionId: String? = null
    var messageTime: Long? = null
    var sessionType = 0 // 会话类型
    var assistantId: String? = null
    var assistantCode: String? = null
    var agentId: String? = null
    var agentCode: String? = null
    var callId: String? = null
    var stepType: String? = null
    var recordSaveStatus = false
    /**
     * Citations are kept both as a raw JSON string and as an untyped list; nothing in this class
     * keeps the two in step.
     */
    var citationsJson: String? = null // 引用
    var citationList: List<Any>? = null // 引用列表

    var totalTime: String? = null // 总耗时
    var runSteps: List<Any>? = null

    var input: String? = null // 提问内容
    var runStepId: String? = null // 执行步骤id
    var stepName: String? = null // 执行步骤名称
    var runStepStatus: String? = null // 执行步骤状态
    var stepInput: String? = null // 执行步骤的input
    /**
     * Starts at 0 for every new instance.
     */
    var finish = 0 // 是否回复完成
    var startedAt: Long? = null // 开始时间
    var completedAt: Long? = null // 完成时间
    var cancelledAt: Long? = null // 取消时间
    var failedAt: Long? = null // 失败时间
    var expiredAt: Long? = null // 超时时间
    var errorMsgTag: String? = null // 错误信息标记
    var errorCode: String? = null // 错误码
    /**
     * Both token counts stay null until a caller sets them.
     */
    var promptTokens //输入的消耗的token数量
            : Int? = null
    var completionTokens //输出的消耗的token数量
            : Int? = null
    var stepTime: Long? = null // 时间戳

    override fun toString(): String {
        return "ChatMessage{" +
                "id='" + id + '\'' +
                ", aiSessionName='" + aiSessionName + '\'' +
                ", content='" + content + '\'' +
                ", completedAt=" + completedAt +
                '}'
    }
}
