package com.calverex.smart.personal.customer.service.utils

import android.util.Log
import java.security.MessageDigest
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.UUID

/**
 * 签名工具类
 * 用于生成各种签名所需的参数
 */
object SignUtil {
    private const val TAG = "SignUtil"

    /**
     * 生成nonce (Universally Unique ID)
     *
     * @return 32位无符号ID
     */
    fun generateNonce(): String {
        // 去掉UUID中的"-"
        val nonce = UUID.randomUUID().toString().replace("-", "")
        Log.d(TAG, "generateNonce:$nonce")
        return nonce
    }

    /**
     * 获取当前时间戳
     *
     * @return 13位Unix时间戳（毫秒）
     */
    fun getCurrentTimestamp(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * 生成secret
     * secret为appKey和timestamp拼接后的md5值
     *
     * @param appKey appKey
     * @param timestamp 时间戳
     * @return secret的md5值
     */
    fun generateSecret(appKey: String, timestamp: String): String {
        val secretPlain = appKey + timestamp
        val secret = md5(secretPlain)
        Log.d(TAG, "generateSecret")
        return secret
    }

    /**
     * 生成signString
     * signString是将headers和params所有参数，按key的字典序排序，
     * 以key=value的方式拼接，并添加&分隔符。再拼接secret。
     *
     * @param headers header参数（包含nonce和timestamp等）
     * @param params body参数
     * @param secret secret值
     * @return signString
     */
    fun generateSignString(
        headers: Map<String, String>,
        params: Map<String, String>,
        secret: String
    ): String {
        // 1. 合并所有参数
        val allParams = LinkedHashMap<String, String>()
        allParams.putAll(headers)
        allParams.putAll(params)

        // 2. 按key的字典序排序
        val sortedParams = TreeMap<String, String>(allParams)

        // 3. 拼接参数
        val sb = StringBuilder()
        for ((key, value) in sortedParams) {
            sb.append("$key=$value&")
        }

        // 4. 移除末尾的&
        if (sb.isNotEmpty() && sb.endsWith("&")) {
            sb.deleteCharAt(sb.length - 1)
        }

        // 5. 拼接secret
        sb.append(secret)

        Log.d(TAG, "generateSignString")
        return sb.toString()
    }

    /**
     * 生成sign签名
     * sign为signString的md5值
     *
     * @param input signString
     * @return sign md5值
     */
    fun generateSign(input: String): String {
        val sign = md5(input)
        Log.d(TAG, "generateSign:$sign")
        return sign
    }

    /**
     * 计算MD5哈希值
     *
     * @param input 输入字符串
     * @return MD5哈希值（小写十六进制）
     */
    private fun md5(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val hashBytes = digest.digest(input.toByteArray())
        return hashBytes.joinToString("") { "%02x".format(it) }
    }
}
