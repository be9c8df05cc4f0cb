/*
 * Turns an encrypted JSON config into a flat map of speech service settings. getEncryptConfig
 * AES-encrypts a string with a fixed key and IV and Base64-encodes the result. getAppKey reads
 * such a string from the encrypted preferences under the given type key and reverses both steps
 * with the same key and IV. It then merges the "voice" object and its "args" into one map.
 */
package com.rentedex.comi.common.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Base64

object SpeechKeyUtil {
    var baidu_asr_apiKey:String = ""
    var baidu_asr_secretKey:String = ""
    var baidu_asr_appId:String = ""
    var gson: Gson = Gson()

    @JvmStatic
    fun main(args: Array<String>) {
       val pws = getEncryptConfig("")
        System.out.printf(pws)
    }
    /**
     * 获取AES加密后的配置,用于存入配置文件.
     */
    @JvmStatic
    fun getEncryptConfig(pwd:String):String{
        val key = Base64.getDecoder().decode("G2t3jG9qpJiROuFrW7ZpZw==")
        val iv = Base64.getDecoder().decode("4yg1le5vWu781V4dfvzZfw==")
        // 加密配置信息为字节数组
        val encrypted = AesUtils.encrypt(pwd.toByteArray(),AesUtils.getKeySpec(key),AesUtils.getIv(iv))
        val enStr = Base64.getEncoder().encodeToString(encrypted)
        return enStr
    }


    fun getAppKey(context: Context,type:String): HashMap<String, String>? {
        val map = HashMap<String, String>()

        val data = JetpackSecurityUtil.getInstance(context,"").getData(type)
        // These bytes must stay identical to those in getEncryptConfig, or stored configs can no
        // longer be decrypted.
        val key = Base64.getDecoder().decode("G2t3jG9qpJiROuFrW7ZpZw==")
        val iv = Base64.getDecoder().decode("4yg1le5vWu781V4dfvzZfw==")
        // 将Base64字符串转换为字节数组
        val encryptedBytes = Base64.getDecoder().decode(data);
        // 解密
        val decryptedBytes = AesUtils.decrypt(encryptedBytes, AesUtils.getKeySpec(key), AesUtils.getIv(iv))
        val decryptedStr = if (decryptedBytes.isNotEmpty()) {
            String(decryptedBytes)
        } else {
            return null
        }
        // 将密钥字符串转换为JSON对象
        val key_env = gson.fromJson(decryptedStr, JsonObject::class.java);
        // A missing or JSON null "voice" means no config.
        if(key_env["voice"]?.isJsonNull != false){
            return null
        }
        // Gson parses into a plain Map, so JSON numbers come back as Double; for example, appId
        // 123 becomes "123.0" after toString.
        val key_envLevel2 = gson.fromJson(key_env["voice"], Map::class.java);
        // 将密钥信息保存到Map中
        if(key_envLevel2.isEmpty()){
            return null
        }
        // A field absent from "voice" is stored as the text "null", because toString on a null
        // value gives that string.
        map["appId"] = key_envLevel2["appId"].toString()
        map["apiKey"] = key_envLevel2["apiKey"].toString()
        map["secretKey"] = key_envLevel2["secretKey"].toString()
        map["secretId"] = key_envLevel2["secretId"].toString()
        map["provider"] = key_envLevel2["provider"].toString()
        // 循环遍历map中的键值对
        if (key_envLevel2["args"]is Map<*,*>){// 遍历第三层语音配置
            (key_envLevel2["args"] as Map<*,*>).entries.forEach {
                val key = it.key
                val value = it.value
                if(key!=null){
                    // Args entries are added after the fixed fields, so an args key such as
                    // "appId" replaces the value set above; a null value becomes an empty string.
                    map[key.toString()] = value?.toString()?:""
                }
            }
        }
        return map
    }
}
