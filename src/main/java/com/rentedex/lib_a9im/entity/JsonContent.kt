/*
 * Holds one chat message or conversation entry: sender and target identity, department info,
 * titles, timestamps, unread counters, the last shown text, an optional JSON payload and an
 * optional sender Role. The equals and hashCode overrides compare and hash every constructor
 * property in declaration order. Java serialization is customised as a pair: writeObject appends
 * one extra object after the default fields, and readObject must read it back in that same order.
 */
package com.rentedex.lib_a9im.entity

import com.rentedex.lib_db.entity.Role
import org.json.JSONObject
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.OptionalDataException
import java.io.Serializable

/**
 * Because equals, hashCode and toString are overridden below, a new constructor property only
 * takes part in them if it is added to all three by hand.
 */
data class JsonContent(
    var key: String = "",            //谁给我发的
    var id: String = "",             //　AccountId
    var name: String = "",           //　人员名称
    var post: String = "",           //　岗位名称
    var org2path: String = "",       //族谱路径
    var image: String = "",          //　头像
    var num: Int = 0,                //缓存未读数量
    var messageType: String = "",     //content消息类型
    var title: String = "",          //类型名称
    var messageTime: Long = 0,         //消息时间
    var senderName: String = "",     //消息的发送人名称
    var mobileOpenUrl: String = "",  //移动端跳转地址
    var department: String = "",     //自己部门
    var parentDepartment: String = "",  //父级部门
    var targetId: String = "",       //自己id
    var type: Role.TYPE = Role.TYPE.User,           //自己的type
    var targetType: String = "",     //自己类型
    var targetName: String = "",     //自己名称
    var sentTime: Long = 0,            //消息发送时间
    var count: Int = 0,              //top socket push时未读数量
    var showText: String = "",       //群组最后一条消息内容
    var msg: JSONObject? = null,      //typeMsg 具体的消息内容
    var messageId: String = "",      //消息唯一Id
    var sender: Role? = null,          //单个Role的信息
    var line: Boolean = false,
) : Serializable {

    override fun hashCode(): Int {
        // Folds each property into the result by multiplying by 31 and adding its hash; Int
        // overflow simply wraps. For example, with key and id both empty, the result is 0 * 31 + 0
        // = 0 before name is mixed in.
        var resultCode = key.hashCode()
        resultCode = resultCode * 31 + id.hashCode()
        resultCode = resultCode * 31 + name.hashCode()
        resultCode = resultCode * 31 + post.hashCode()
        resultCode = resultCode * 31 + org2path.hashCode()
        resultCode = resultCode * 31 + image.hashCode()
        resultCode = resultCode * 31 + num.hashCode()
        resultCode = resultCode * 31 + messageType.hashCode()
        resultCode = resultCode * 31 + title.hashCode()
        resultCode = resultCode * 31 + messageTime.hashCode()
        resultCode = resultCode * 31 + senderName.hashCode()
        resultCode = resultCode * 31 + mobileOpenUrl.hashCode()
        resultCode = resultCode * 31 + department.hashCode()
        resultCode = resultCode * 31 + parentDepartment.hashCode()
        resultCode = resultCode * 31 + targetId.hashCode()
        resultCode = resultCode * 31 + type.hashCode()
        resultCode = resultCode * 31 + targetType.hashCode()
        resultCode = resultCode * 31 + targetName.hashCode()
        resultCode = resultCode * 31 + sentTime.hashCode()
        resultCode = resultCode * 31 + count.hashCode()
        resultCode = resultCode * 31 + showText.hashCode()
        // A null msg or sender contributes 0, so it matches equals, where two nulls are equal.
        resultCode = resultCode * 31 + (msg?.hashCode() ?: 0)
        resultCode = resultCode * 31 + messageId.hashCode()
        resultCode = resultCode * 31 + (sender?.hashCode() ?: 0)

        // line is the last step, so its hash is added without a further multiplication afterwards.
        return resultCode * 31 + line.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        // Same instance: skip the property-by-property checks.
        if (this === other) return true
        // This also returns false for a null other, because null is not a JsonContent.
        if (other !is JsonContent) return false

        if (key != other.key) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (post != other.post) return false
        if (org2path != other.org2path) return false
        if (image != other.image) return false
        if (num != other.num) return false
        if (messageType != other.messageType) return false
        if (title != other.title) return false
        if (messageTime != other.messageTime) return false
        if (senderName != other.senderName) return false
        if (mobileOpenUrl != other.mobileOpenUrl) return false
        if (department != other.department) return false
        if (parentDepartment != other.parentDepartment) return false
        if (targetId != other.targetId) return false
        if (type != other.type) return false
        if (targetType != other.targetType) return false
        if (targetName != other.targetName) return false
        if (sentTime != other.sentTime) return false
        if (count != other.count) return false
        if (showText != other.showText) return false
        // msg and sender are compared with their own equals, in the same order that hashCode uses
        // them.
        if (msg != other.msg) return false
        if (messageId != other.messageId) return false
        if (sender != other.sender) return false
        if (line != other.line) return false

        return true
    }

    /**
     * msg is written as its JSON text after the default fields, since JSONObject is not Serializable.
     */
    private fun writeObject(out: ObjectOutputStream) {
        // msg is cleared for the duration of defaultWriteObject so the default field data does not
        // include the JSONObject.
        val m = msg
        msg = null
        try {
            out.defaultWriteObject()
        } finally {
            // The finally block restores msg even if the default write throws, so serializing
            // never leaves the live object with msg cleared.
            msg = m
        }
        // A null msg is written as a null object, which readObject turns back into a null msg.
        out.writeObject(m?.toString())
    }

    private fun readObject(input: ObjectInputStream) {
        // Default fields must be read first to mirror writeObject; msg comes back null from this
        // step because it was written as null.
        input.defaultReadObject()
        // The extra object is read as a nullable String and parsed back into a JSONObject.
        msg = try {
            (input.readObject() as String?)?.let { JSONObject(it) }
        } catch (e: OptionalDataException) {
            // If the next item in the stream is primitive data or the end of the object's data
            // rather than an object, msg is left null.
            null
        }
    }

    /**
     * Lists every property in declaration order, with msg printed through its own toString.
     */
    override fun toString(): String {
        return "JsonContent(key=$key, id=$id, name=$name, post=$post, org2path=$org2path, image=$image, num=$num, messageType=$messageType, title=$title, messageTime=$messageTime, senderName=$senderName, mobileOpenUrl=$mobileOpenUrl, department=$department, parentDepartment=$parentDepartment, targetId=$targetId, type=$type, targetType=$targetType, targetName=$targetName, sentTime=$sentTime, count=$count, showText=$showText, msg=$msg, messageId=$messageId, sender=$sender, line=$line)"
    }


}
