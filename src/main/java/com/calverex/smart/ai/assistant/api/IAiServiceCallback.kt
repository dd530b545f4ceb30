/*
 * Listener for voice task events, each keyed by task ID: state changes, release, recognized and
 * generated text, TTS audio and timeouts, playback state, skill data, connection and errors. Every
 * method has an empty default body, so implementers override only the events they handle.
 */
package com.calverex.smart.ai.assistant.api

import com.calverex.smart.ai.assistant.data.AiTaskState

interface IAiServiceCallback {

    fun onTaskStateChanged(taskId: String, state: AiTaskState) {}


    fun onTaskReleased(taskId: String) {}


    fun onAsrResult(taskId: String, eventId: String, text: String) {}


    fun onNlgResult(taskId: String, eventId: String, text: String) {}


    fun onTtsTimeout(taskId: String) {}


    /**
     * Here codecType is nullable, unlike the codec argument of sendAudioData.
     */
    fun onTtsAudioCallBack(
        taskId: String,
        audioData: ByteArray,
        codecType: Int?,
        streamFlag: Int
    ) {}


    fun onAudioPlaybackStateChanged(taskId: String, state: Int) {}


    fun onSkillResult(taskId: String, eventId: String, data: String) {}


    fun onNlgComplete(taskId: String, eventId: String) {}


    fun onConnected(taskId: String) {}


    fun onError(taskId: String, code: Int, message: String) {}
}
