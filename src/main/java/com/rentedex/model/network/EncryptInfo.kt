package com.rentedex.model.network

/**
 * 登录接口 密钥信息
 */
class EncryptInfo (
    val seed: String,
    val seedId: String,
    val publicKey: String,
    val publicKeyId: String,
    val loginName: String
)
