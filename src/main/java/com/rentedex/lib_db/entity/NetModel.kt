/*
 * Holds the serializable data classes for network payloads. Response wraps a status, code and
 * message around an optional Data, and Data's content field carries the typed payload, so callers
 * read response.data?.content. The other classes describe meetings, cloud servers, group members,
 * groups and conversations.
 */
package com.rentedex.lib_db.entity

import java.io.Serializable

class NetModel {

    /**
     * T must be Serializable so that a Response holding this Data stays Serializable.
     */
    data class Data<T : Serializable>(var content: T) : Serializable

    data class MeetingInfo(var id: String?, var vmrName: String?, var vmrId: String?) : Serializable
    data class MeetingSignature(var appId: String?, var expireTime: Long?, var nonce: String?, var signature: String?) : Serializable

    data class CloudServer(var enterpriseName: String?, var enterpriseUrl: String?) : Serializable

    data class Member(
        var id: String?,
        var createTime: String?,
        var image: String?,
        var name: String?,
        var role: String?
    ) : Serializable {
        /**
         * Role strings meant to be compared against Member.role.
         */
        companion object {
            const val OWNER = "OWNER"
            const val ADMIN = "ADMIN"
            const val MEMBER = "MEMBER"
            const val VISITOR = "VISITOR"
        }
    }

    data class GroupData(
        var id: String?,
        var name: String?,
        var ownerId: String?,
        var image: String?,
        var member: Member?
    ) : Serializable

    data class CreateGroupResult(var groupId: String?, var userId: String?) : Serializable

    data class Conversation(
        var id: String?,
        var name: String?,
        var type: String = "private",
    ) : Serializable {
        /**
         * These body properties are left out of the generated equals, hashCode, toString and copy,
         * so two conversations can be equal even when these fields differ.
         */
        var selected = false

        var org2Path: String? = ""
        var mnemonic: String? = ""

        // 拼音
        var pingYin: String? = ""
    }

    data class KeySecret(var seed: String?) : Serializable

    /**
     * Both data and its content's fields are nullable, so a reply without a payload deserializes
     * to null rather than failing.
     */
    data class Response<T : Serializable>(var status: String?, var code: String?, var message: String?, var data: Data<T>?) : Serializable

    data class TencentMeetingInfo(var meetingId: String?, var meetingUUID: String?, var subject: String?,var startTime: String?,
                             var endTime: String?,var confType: String?,var hostLink: String?,var joinLink: String?, var mediaTypes: String?) : Serializable
}
