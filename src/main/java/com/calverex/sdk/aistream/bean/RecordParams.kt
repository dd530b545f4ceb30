/*
 * Holds the settings for an audio recording session: sample rate, channel, voice-detection and
 * echo-cancellation model paths, enhancement flags and a system mode. It can be built through the
 * public primary constructor or through Builder. Builder starts from fixed defaults, and each
 * fluent setter returns the same builder. build() hands the builder to a private constructor that
 * copies every field. Only sampleRate and channel stay writable afterwards.
 */
package com.calverex.sdk.aistream.bean

import kotlin.ranges.coerceIn

/**
 * Callers of the primary constructor must give vadInterval and ancLevel, since they have no
 * defaults here, and ancLevel is stored unclamped on this path.
 */
data class RecordParams(
    var sampleRate: Int,
    var channel: Int,
    val vadModelPath: String? = null,
    val aecModel1Path: String? = null,
    val aecModel2Path: String? = null,
    val vadInterval: Int,
    val ancLevel: Int,
    @Deprecated("Legacy denoise configuration may negatively impact ASR results. Deprecated.")
    val ancModelPath: String? = null,
    val enableAGC: Boolean = false,
    val enableRnnoise: Boolean = false,
    val enableANC: Boolean = false,
    val systemMode: Int = SYSTEM_MODE_DEFAULT,
    val vadPreVoice: Int = 500,
) {

    /**
     * Source retention only, so nothing checks at runtime that systemMode is one of the three
     * constants; any Int is accepted.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SystemMode

    companion object {
        const val SYSTEM_MODE_DEFAULT = 0
        const val SYSTEM_MODE_ASR = 1

        const val SYSTEM_MODE_RTC = 2
    }

    /**
     * Copies each builder field and clamps ancLevel to 1..3, so a value of 5 becomes 3 and 0
     * becomes 1.
     */
    private constructor(builder: Builder) : this(
        sampleRate = builder.sampleRate,
        channel = builder.channel,
        vadModelPath = builder.vadModelPath,
        aecModel1Path = builder.aecModel1Path,
        aecModel2Path = builder.aecModel2Path,
        vadInterval = builder.vadInterval,
        ancLevel = builder.ancLevel.coerceIn(1, 3),
        ancModelPath = builder.ancModelPath,
        enableAGC = builder.enableAGC,
        enableRnnoise = builder.enableRnnoise,
        enableANC = builder.enableANC,
        systemMode = builder.systemMode,
        vadPreVoice = builder.vadPreVoice
    )

    class Builder {
        // Builder defaults are 16000 Hz, channel 0, ancLevel 2, vadInterval 700, vadPreVoice 500,
        // all enhancement flags off and the default system mode.
        var sampleRate = 16000
            private set

        var channel = 0
            private set

        var ancLevel = 2
            private set

        var vadModelPath: String? = null
            private set

        var ancModelPath: String? = null
            private set

        var aecModel1Path: String? = null
            private set

        var aecModel2Path: String? = null
            private set

        var vadInterval: Int = 700
            private set

        var enableAGC = false
            private set

        var enableRnnoise = false
            private set

        var enableANC = false
            private set

        @SystemMode
        var systemMode = SYSTEM_MODE_DEFAULT
            private set

        var vadPreVoice: Int = 500
            private set

        fun sampleRate(sampleRate: Int) = apply { this.sampleRate = sampleRate }
        fun channel(channel: Int) = apply { this.channel = channel }
        // Clamps on input, so ancLevel(0) stores 1 and ancLevel(7) stores 3.
        fun ancLevel(ancLevel: Int) = apply {
            this.ancLevel = ancLevel.coerceIn(1, 3)
        }

        fun vadInterval(vadInterval: Int) = apply { this.vadInterval = vadInterval }

        fun vadModelPath(vadModelPath: String?) = apply { this.vadModelPath = vadModelPath }

        @Deprecated("Legacy denoise configuration may negatively impact ASR results. Deprecated.")
        fun ancModelPath(ancModelPath: String?) = apply { this.ancModelPath = ancModelPath }

        fun aecModel1Path(aecModel1Path: String?) = apply { this.aecModel1Path = aecModel1Path }
        fun aecModel2Path(aecModel2Path: String?) = apply { this.aecModel2Path = aecModel2Path }

        fun enableAGC(enableAGC: Boolean) = apply { this.enableAGC = enableAGC }

        fun enableRnnoise(enableRnnNoise: Boolean) = apply { this.enableRnnoise = enableRnnNoise }

        fun enableANC(enableAnc: Boolean) = apply { this.enableANC = enableAnc }

        fun systemMode(@SystemMode systemMode: Int) = apply { this.systemMode = systemMode }

        fun vadPreVoice(vadPreVoice: Int) = apply { this.vadPreVoice = vadPreVoice }

        // Each call snapshots the builder's current values, so one builder can produce several
        // instances.
        fun build() = RecordParams(this)
    }
}
