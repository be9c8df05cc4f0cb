package com.rentedex.comi.http.url

import java.io.Serializable

// 推荐在类内使用companion object声明唯一的一个成员变量


data class ServerInfo
    (val id: String, var url: String, var hint: String, var isDefault: Boolean) : Serializable {
    companion object {
        private const val serialVersionUID = 25252L
    }

    fun getFullUrl(): String {

        return if (url.contains("http://") || url.contains("https://")) url
        else "http://$url"
    }

    // Equality compares id only, so list contains, indexOf and remove find an entry by id even
    // when url or hint changed.
    override fun equals(obj: Any?): Boolean {
        if (obj == null) {
            return false
        }
        return if (obj is ServerInfo) {
            obj.id == this.id

        } else false
    }

}
