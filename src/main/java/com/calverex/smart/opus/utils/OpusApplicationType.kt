package com.calverex.smart.opus.utils

/**
 * Opus的应用类型
 *
 * @property VOIP 用于语音通信应用程序
 * @property RESTRICTED_LOW_DELAY 用于要求最低音频延迟的场景
 * @property AUDIO 以PCM质量的最高编码质量为目标
 */
enum class OpusApplicationType(val value: Int) {
    VOIP(2048),
    RESTRICTED_LOW_DELAY(2051),
    AUDIO(2049);

    companion object {
        /**
         * Returns null when no entry has the given value, rather than throwing.
         */
        fun fromValue(value: Int): OpusApplicationType? {
            return entries.find { it.value == value }
        }
    }
}
