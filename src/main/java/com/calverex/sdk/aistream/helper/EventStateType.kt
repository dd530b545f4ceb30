package com.calverex.sdk.aistream.helper

/**
 * The states of an AI stream event, as the client and the server move it along.
 */
enum class EventStateType {
    CLIENT_START,
    CLIENT_PAYLOADS_END,
    CLIENT_END,
    CLIENT_CHAT_BREAK,
    SERVER_START,
    SERVER_PAYLOADS_END,
    SERVER_END,
    SERVER_VAD,
    SERVER_CHAT_BREAK,
    SERVER_AGENT_TOKEN_EXPIRED
}
