/*
 * Builds a localized one-line summary for a group notification from its operation code, operator
 * id and JSON payload, and notes along the way whether the current user was removed, the group
 * dissolved, or the current user left. getContentSummary chooses a branch by operation. Tab and
 * pinned-message operations read extra and return at once. All other operations decode
 * GroupNotificationMessageData, resolve operator and target names, put the "you" string in place
 * of the current user's name, and fill a string resource. canEnter reads flags that only
 * getContentSummary sets, so it runs the summary once before checking them.
 */
package com.rentedex.im.msg

import android.text.Spannable
import android.text.SpannableString
import com.rentedex.common.android.BaseApplication
import com.rentedex.common.log.LogUtils
import com.rentedex.common.utils.i18n
import com.rentedex.common.utils.map
import com.rentedex.common.utils.toJSONObject
import com.rentedex.common.utils.toObj
import com.rentedex.im.annotation.MsgTag
import com.rentedex.im.provider.GroupNotificationMsgProvider
import com.rentedex.lib_a9im.activity.GroupTab
import com.rentedex.lib_a9im.utile.RongUtile
import com.rentedex.lib_db.entity.getCurrentUser
import com.rentedex.lib_emoji.AndroidEmoji
import io.rong.imkit.R
import org.json.JSONObject

@MsgTag(
    msgType = "RC:GrpNtf",
    canForward = false,
    canSelect = false,
    canReply = false,
    centered = true,
    provider = GroupNotificationMsgProvider::class
)
class GroupNotificationMsg : Content() {

    /**
     * 操作详细信息
     */
    var data: String? = null

    /**
     * 提示语
     */
    var message: String? = null

    /**
     * Selects the summary branch. A value that matches no branch leaves the summary as the initial
     * empty SpannableString.
     */
    var operation: String? = null

    /**
     * 发出该消息的完整用户ID
     */
    var operatorUserId: String? = null

    /**
     * Set to true only in the Kicked branch, when the current user's id is among targetUserIds.
     * Nothing shown here resets it, so it stays true for the life of the object.
     */
    private var isKickedMe = false

    /**
     * Set to true every time a Dismiss summary is built.
     */
    private var isDismiss = false

    /**
     * Reassigned on each Quit summary. It is true only when the user who quit is the current user.
     */
    private var isQuit = false

    /**
     * Returns false as soon as any of the three flags is set. Messages with other operations
     * always return true.
     */
    fun canEnter(): Boolean {
        // The flags are filled in only as a side effect of getContentSummary, so the first call
        // computes a summary just for that and throws the text away.
        if (!persed) getContentSummary()
        return !isKickedMe && !isDismiss && !isQuit
    }

    /**
     * Set at the start of every getContentSummary call, including the branches that return early,
     * so canEnter never parses twice.
     */
    private var persed = false
    /**
     * The result is built from the current values of operation, operatorUserId, extra and data.
     * Most branches call RongUtile.getUserInfoSync for names the payload lacks, and that call is
     * made on whatever thread calls this method.
     */
    override fun getContentSummary(prefix: String): Spannable {
        persed = true
        // Pin and unpin notices use only the operator's name. They return here, before the payload
        // is decoded and before emoji processing at the end.
        if (operation == "TopMessageCreate" || operation == "TopMessageDelete") {
            val operationStr = if (operation == "TopMessageCreate") com.rentedex.lib_a9im.R.string.top_message else com.rentedex.lib_a9im.R.string.cancel_topping_message
            // A null operatorUserId is looked up with an empty id rather than skipped.
            val operatorNickname = if(operatorUserId == getCurrentUser()?.id){
                BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }else{
                RongUtile.getUserInfoSync(operatorUserId ?: "").i18nName
            }
            return SpannableString.valueOf(BaseApplication.getAppContext().getString(operationStr, operatorNickname))
        } else if (operation == "TabCreate" || operation == "TabDelete") {
            // Here extra holds a single GroupTab. If it does not decode, the tab-name placeholder
            // gets an empty string.
            val groupTab = this.extra?.toObj<GroupTab>()
            val operationStr = if (operation == "TabCreate") com.rentedex.lib_a9im.R.string.group_tab_add else com.rentedex.lib_a9im.R.string.group_tab_delete
            val operatorNickname = if(operatorUserId == getCurrentUser()?.id){
                BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }else{
                RongUtile.getUserInfoSync(operatorUserId ?: "").i18nName
            }
            return SpannableString.valueOf(BaseApplication.getAppContext().getString(operationStr, operatorNickname, groupTab?.suggestedDisplayName ?: ""))
        } else if (operation == "TabListCreate" || operation == "TabListDelete") {
            val jsonObject = this.extra?.toJSONObject()
            // Each element of groupTabList is read with optString, so a missing key becomes an
            // empty string instead of throwing.
            val tabArray = jsonObject?.optJSONArray("groupTabList")
            val list: List<GroupTab>? = tabArray?.let { jSONArray ->
                jSONArray.map { jsonObject ->
                    val id = jsonObject.optString("id")
                    val suggestedDisplayName = jsonObject.optString("suggestedDisplayName")
                    val type = jsonObject.optString("type")
                    val mobileUrl = jsonObject.optString("mobileUrl")
                    GroupTab(id, suggestedDisplayName, type, mobileUrl)
                }
            }
            var groupTabName = ""
            if (!list.isNullOrEmpty()) {
                for (groupTab in list) {
                    // Every tab adds its name plus a comma. For example, tabs "A" and "B" give
                    // "A,B,".
                    groupTabName += groupTab.suggestedDisplayName + ","
                }
            }
            // Only a missing or empty list stays blank, because each entry adds at least a comma.
            // An empty list yields an empty summary.
            if (groupTabName.isBlank()) {
                return SpannableString.valueOf("")
            }
            val spannable: Spannable
            val operationStr = if (operation == "TabListCreate") com.rentedex.lib_a9im.R.string.group_tab_add else com.rentedex.lib_a9im.R.string.group_tab_delete
            val operatorNickname = if(operatorUserId == getCurrentUser()?.id){
                BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }else{
                RongUtile.getUserInfoSync(operatorUserId ?: "").i18nName
            }
            // Drops the trailing comma, so "A,B," becomes "A,B".
            groupTabName = groupTabName.substring(0, groupTabName.length - 1)
            val message = BaseApplication.getAppContext().getString(operationStr, operatorNickname, groupTabName)
            spannable = SpannableString.valueOf(message)
            return spannable

        }
        // The payload in extra takes precedence. The data field is decoded only when extra is null
        // or does not produce an object.
        val data = this.extra?.toObj<GroupNotificationMessageData>() ?: this.data?.toObj()
        var operatorNickname = data?.operatorNickname?.i18n() ?: ""
        val currentID = getCurrentUser()?.id ?: ""
        // Falls back to the user lookup when the payload gives no operator nickname or an empty
        // one.
        if (operatorNickname.isEmpty()) {
            operatorNickname = RongUtile.getUserInfoSync(operatorUserId ?: "").i18nName
        }
        val targetIds = data?.targetUserIds
        // A single target id is kept only when there is exactly one. With several targets,
        // comparisons against targetId below can never match.
        val targetId: String? = if (targetIds != null && targetIds.size == 1) targetIds[0] else null
        var targetDisplayName: String? = null
        val tDisPlayNames: List<String?>? = data?.targetUserDisplayNames
        if (tDisPlayNames != null) {
            if (tDisPlayNames.size == 1) {
                targetDisplayName = tDisPlayNames[0]?.i18n()
            } else if (targetIds!!.size > 1) {
                val stringBuilder = StringBuilder()
                for (userName in tDisPlayNames) {
                    stringBuilder.append(userName?.i18n())
                    stringBuilder.append(BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_divided_string))
                }
                val tmpMessage = stringBuilder.toString()
                targetDisplayName = tmpMessage.substring(0, tmpMessage.length - 1)
            }
        }
        // Stays empty for unmatched operations and for branches whose condition fails, such as
        // SetAdmin from another operator.
        var contentSummary: Spannable = SpannableString("")
        if (operation == "Add") { //群成员加入
            // When the operator is the only target, the user joined on their own. The group name
            // falls back from groupName to targetGroupName to a generic name resource.
            if (operatorUserId == targetId) {
                var groupName: String? = data?.groupName
                if (groupName == null) groupName = data?.targetGroupName
                if (groupName == null) {
                    groupName = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.group_name)
                }
                val message = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_join_group_auto,
                    operatorNickname,
                    groupName)
                contentSummary = SpannableString(message)
            } else{
                //如果操作人是我，那么显示“你”
                if(operatorUserId ==getCurrentUser()?.id){
                    operatorNickname = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
                }else if(getCurrentUser()?.id == targetId){
                    targetDisplayName = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
                }
                val message = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_invitation,
                    operatorNickname,
                    targetDisplayName)
                contentSummary = SpannableString(message)
            }
        } else if (operation == "QrAdd") { // 通过二维码加群
            if(operatorUserId ==getCurrentUser()?.id){
                operatorNickname = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }else if(getCurrentUser()?.id == targetId){
                targetDisplayName = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }
            // The joiner's name comes first in this resource and the inviter's second, the reverse
            // of the Add invitation.
            val message = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_join_group_scan,
                targetDisplayName,
                operatorNickname)
            contentSummary = SpannableString(message)
        } else if (operation == "Kicked") { //踢出群
            targetIds?.let {
                // Each target is handled in turn, and each pass overwrites contentSummary, so the
                // text for the last target in the list wins. isKickedMe stays true once any pass
                // matches the current user.
                for (targetId in it) {
                    if (currentID == targetId) {
                        isKickedMe = true
                        val targetYou: String
                        targetYou = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
                        val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.you_have_been_removed_from_the_group_by_s,
                            operatorNickname)
                        contentSummary = SpannableString(message)
                    } else {
                        val operatorYou: String
                        operatorYou = if (operatorUserId == currentID) {
                            BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
                        } else {
                            operatorNickname
                        }
                        // For other users, the text uses the combined targetDisplayName built
                        // above, not the id being looped over.
                        val message = BaseApplication.getAppContext().getString(R.string.rc_item_remove_group_member,
                            operatorYou,
                            targetDisplayName)
                        contentSummary = SpannableString(message)
                    }
                }
            }
        } else if (operation == "Create") {
            var operator = operatorNickname
            if (operatorUserId == currentID) {
                operator = BaseApplication.getAppContext().getString(R.string.rc_item_you)
            }
            // The creator's name, or "you", fills the only placeholder.
            val message = BaseApplication.getAppContext().getString(R.string.rc_item_created_group, operator)
            contentSummary = SpannableString(message)
        } else if (operation == "Dismiss") {
            isDismiss = true
            var groupName: String? = data?.groupName
            if (groupName == null) groupName = data?.targetGroupName
            // The dissolve text has no placeholders, so no names are needed.
            val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.this_group_has_been_dissolved_by_the_group_leader)
            contentSummary = SpannableString(message)
        } else if (operation == "Quit") {
            isQuit = operatorUserId == currentID
            var quit: String
            quit = if (isQuit) BaseApplication.getAppContext().getString(R.string.rc_item_you) else operatorNickname
            // Builds the text by joining the name and the resource text, not by formatting.
            val message = quit + BaseApplication.getAppContext().getString(R.string.rc_item_quit_groups)
            contentSummary = SpannableString(message)
        } else if (operation == "Rename") { //群名称改变
            var operator = operatorNickname
            var name = ""
            if (operatorUserId == currentID) {
                operator = BaseApplication.getAppContext().getString(R.string.rc_item_you)
            }
            // groupName wins over targetGroupName. If neither is present, the new name shown is an
            // empty string.
            val groupName = data?.groupName
            if (groupName != null) {
                name = groupName
            } else {
                val targetGroupName = data?.targetGroupName
                if (targetGroupName != null) {
                    name = targetGroupName
                }
            }
            val message = BaseApplication.getAppContext().getString(R.string.rc_item_change_group_name, operator, name)
            contentSummary = SpannableString(message)
        } else if (operation == "Replacement") { //群主转让
            // Reads extra directly as a JSON object. A null extra becomes "", which the JSONObject
            // constructor rejects; the exception is caught, both ids stay null, and the generic
            // message is shown.
            val extra = this.extra ?: ""
            var creatorId: String? = null
            var creatorName = ""
            var userId: String? = null
            var userName = ""
            try {
                val jsonObject = JSONObject(extra)
                if (jsonObject.has("creatorId")) {
                    creatorId = jsonObject.optString("creatorId")
                    creatorName = jsonObject.optString("creatorName")
                }
                if (jsonObject.has("userId")) {
                    userId = jsonObject.optString("userId")
                    userName = jsonObject.optString("userName")
                }
            } catch (e: Exception) {
                LogUtils.e("tag", "读取群主转移扩张属性出错")
                e.printStackTrace()
            }
            // A missing creatorId or userId key leads to the generic text without names.
            if (creatorId == null || userId == null) {
                val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.rong_msg_changeGroupManager_1)
                contentSummary = SpannableString(message)
            } else {
                creatorName = creatorName.i18n()
                userName = userName.i18n()
                // The first placeholder gets userName, or "you" when userId is the current user.
                // The second gets creatorName, or "you" when creatorId is the current user.
                val creator = if (userId == currentID) BaseApplication.getAppContext().getString(R.string.rc_item_you) else userName
                val user = if (creatorId == currentID) BaseApplication.getAppContext().getString(R.string.rc_item_you) else creatorName
                val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.rong_msg_changeGroupManager_2,
                    creator,
                    user)
                contentSummary = SpannableString(message)
            }
        } else if (operation == "Rebulletin") { //群公告
            // The announcement notice is fixed text with no names.
            val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.rong_msg_rebulletin)
            contentSummary = SpannableString(message)
        } else if (operation == "SetAdmin") { //被设为群管理员
            // Text is produced only when the current user is the operator. Other members see an
            // empty summary for SetAdmin and UnSetAdmin.
            if (operatorUserId == currentID) {
                val targetYou: String = BaseApplication.getAppContext().getString(R.string.rc_item_you)
                val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.hint_set_admin,
                    targetYou,
                    targetDisplayName)
                contentSummary = SpannableString(message)
            }
        } else if (operation == "UnSetAdmin") { //被拆除群管理员
            if (operatorUserId == currentID) {
                val targetYou: String = BaseApplication.getAppContext().getString(R.string.rc_item_you)
                val message = BaseApplication.getAppContext().getString(com.rentedex.lib_a9im.R.string.hint_unset_admin,
                    targetYou,
                    targetDisplayName)
                contentSummary = SpannableString(message)
            }
        } else if (operation == "Administrator") { //设置群管理员
            var operator = operatorNickname
            if (operatorUserId == currentID) {
                operator = BaseApplication.getAppContext().getString(R.string.rc_item_you)
            }

            val strId:Int
            val strList:Iterable<String?>

            // Removed names take precedence over added names. If both lists are empty or missing,
            // the empty list leaves nameStr blank and the summary empty.
            if ((data?.deleteNames?.size ?: 0) > 0) {
                strId = com.rentedex.lib_a9im.R.string.hint_unset_admin
                strList = data!!.deleteNames!!
            } else if ((data?.addNames?.size ?: 0) > 0) {
                strId = com.rentedex.lib_a9im.R.string.hint_set_admin
                strList = data!!.addNames!!
            } else {
                strId = com.rentedex.lib_a9im.R.string.hint_set_admin
                strList = ArrayList()
            }

            val stringBuilder = StringBuilder("")
            strList.forEach {
                stringBuilder.append(it?.i18n())
                stringBuilder.append(BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_divided_string))
            }

            val nameStr = stringBuilder.toString()
            if (!nameStr.isNullOrBlank()) {
                // Cuts the trailing divider before the names fill the second placeholder.
                contentSummary = SpannableString(BaseApplication.getAppContext().getString(strId, operator, nameStr.substring(0, nameStr.length - 1)))
            }
        } else if (operation == "SetImg") { //群头像改变
            var operator = operatorNickname
            if (operatorUserId == currentID) {
                operator = BaseApplication.getAppContext().getString(R.string.rc_item_you)
            }
            // The operator's name, or "you", fills the only placeholder.
            val message = BaseApplication.getAppContext().getString(R.string.rc_item_change_group_img, operator)
            contentSummary = SpannableString(message)
        } else if(operation == "RobotAdd"){ //机器人
            // Follows the same "you" substitution as a member invite, but with the robot
            // invitation text.
            if(operatorUserId ==getCurrentUser()?.id){
                operatorNickname = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }else if(getCurrentUser()?.id == targetId){
                targetDisplayName = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you)
            }
            val message = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_invitation_robot,
                operatorNickname,
                targetDisplayName)
            contentSummary = SpannableString(message)
        } else if(operation == "RobotQuit"){
            // The operator who removed the robot is shown as "you" when it is the current user.
            // The robot names come from targetDisplayName.
            val revoker = if (operatorUserId == currentID) BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_you) else operatorNickname
            val message = BaseApplication.getAppContext().getString(io.rong.imkit.R.string.rc_item_remove_robot,
                revoker,
                targetDisplayName)
            contentSummary = SpannableString(message)
        }
        // Emoji processing is applied only on this shared path. The tab and pinned-message
        // branches return plain text before reaching it.
        AndroidEmoji.ensure(contentSummary)
        return contentSummary
    }
}
