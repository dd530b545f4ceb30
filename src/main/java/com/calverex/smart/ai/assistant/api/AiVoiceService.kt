/*
 * Abstract micro-service contract for voice AI tasks. A task is created from a config, then
 * started and ended by its ID and fed audio. Registered IAiServiceCallback listeners receive its
 * events.
 */
package com.calverex.smart.ai.assistant.api

import com.calverex.smart.ai.assistant.data.AiServiceConfig
import com.calverex.smart.ai.assistant.data.AiServiceResult
import com.calverex.smart.ai.assistant.data.AiServiceTask
import com.calverex.smart.ai.assistant.data.AiTaskState
import com.calverex.smart.api.service.MicroService

abstract class AiVoiceService : MicroService() {

    abstract fun createTask(config: AiServiceConfig): AiServiceResult


    abstract fun startTask(taskId: String): AiServiceResult


    abstract fun getTaskState(taskId: String): AiTaskState


    /**
     * Unlike the other task calls, this takes no task ID. It passes the raw bytes with their codec
     * alongside PCM bytes.
     */
    abstract fun sendAudioData(
        audioCodec: Int,
        rawAudio: ByteArray,
        pcmAudio: ByteArray
    )


    abstract fun endTask(taskId: String)


    abstract fun registerCallback(callback: IAiServiceCallback)


    abstract fun unregisterCallback(callback: IAiServiceCallback)

    abstract fun getCurrentTask(): AiServiceTask?

    open fun attachActivityToTask(listener: Any?): Any? = null
    /**
     * By default these do nothing, and attachActivityToTask returns null.
     */
    open fun detachActivityFromTask() {}
}
