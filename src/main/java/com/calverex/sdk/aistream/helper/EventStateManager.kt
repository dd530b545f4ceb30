/*
 * Tracks, per session, the latest lifecycle state of each client and server event, and which event
 * the server currently has open. Every state change goes through transitionEventState, reached
 * from the mark methods or from onServerEventReceived, which maps a StreamEvent's numeric type to
 * one of them. A transition creates the session on first use, updates the active server event id,
 * and deletes an event once it reaches a terminal state; the session is dropped when no events are
 * left. Writes are serialized by @Synchronized on the object, while the getters read the
 * concurrent maps without that lock.
 */
package com.calverex.sdk.aistream.helper

import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.ConcurrentHashMap

object EventStateManager {

    /**
     * 统一的事件状态管理容器
     */
    private class SessionState {
        // 所有事件的统一状态存储：eventId -> 状态
        val eventStates = ConcurrentHashMap<String, EventStateType>()

        // 当前活跃的服务端事件（已收到 SERVER_START，尚未结束）
        // null 表示当前没有活跃的服务端事件
        // 使用 @Volatile 确保多线程可见性
        @Volatile
        var activeServerEventId: String? = null
    }

    private const val TAG = "EventStateManager"

    /**
     * Keyed by session id. An entry exists from its first transition until its last event ends or
     * clearSession or clearAll runs.
     */
    private val sessionStateMap = ConcurrentHashMap<String, SessionState>()

    /**
     * 转换事件状态（状态机方法）
     * 所有事件的状态转换都通过此方法进行
     *
     * @param sessionId 会话ID
     * @param eventId 事件ID
     * @param targetState 目标状态
     */
    @Synchronized
    private fun transitionEventState(sessionId: String, eventId: String, targetState: EventStateType) {
        // Any transition, even a late one for an event already removed, recreates the session and
        // adds the event back. For example, markClientEnd after SERVER_END leaves a CLIENT_END
        // entry that only a later terminal state or clearSession removes.
        val sessionState = sessionStateMap.getOrPut(sessionId) { SessionState() }
        val oldState = sessionState.eventStates[eventId]
        sessionState.eventStates[eventId] = targetState

        // 处理与 activeServerEventId 相关的特殊逻辑
        when (targetState) {
            // 进入服务端活跃状态（SERVER_START）
            EventStateType.SERVER_START -> {
                // A new SERVER_START replaces any previous active id without touching that earlier
                // event's own stored state.
                sessionState.activeServerEventId = eventId
                L.i(TAG, "Session($sessionId) event($eventId) is now ACTIVE on server.")
            }
            // 退出服务端活跃状态（SERVER_END、CLIENT_CHAT_BREAK、SERVER_CHAT_BREAK 或 SERVER_AGENT_TOKEN_EXPIRED）
            EventStateType.SERVER_END,
            EventStateType.CLIENT_CHAT_BREAK,
            EventStateType.SERVER_CHAT_BREAK,
            EventStateType.SERVER_AGENT_TOKEN_EXPIRED -> {
                // The equality check stops a late end for an older event from clearing a newer
                // one. If A starts and then B starts, A's SERVER_END leaves B active.
                if (sessionState.activeServerEventId == eventId) {
                    sessionState.activeServerEventId = null
                    L.i(TAG, "Session($sessionId) event($eventId) is no longer active on server.")
                }
            }
            else -> {
                // 其他状态不需要特殊处理
            }
        }

        L.d(TAG, "Session($sessionId) event($eventId) state ${oldState ?: "NULL"} -> $targetState")

        // 检查是否到达终态，到达终态后删除事件状态
        if (isTerminalState(targetState)) {
            // CLIENT_CHAT_BREAK clears the active id above but is not terminal, so that event
            // stays in eventStates until a server terminal state arrives or clearSession runs.
            sessionState.eventStates.remove(eventId)
            L.d(TAG, "Session($sessionId) event($eventId) reached terminal state ($targetState), removed.")

            // 如果该会话没有其他事件了，清理会话
            if (sessionState.eventStates.isEmpty()) {
                // Once the last event ends, the session disappears, and the getters return null
                // for it until a new transition recreates it.
                sessionStateMap.remove(sessionId)
                L.d(TAG, "Session($sessionId) has no more events, removing session.")
            }
        }
    }

    /**
     * 判断状态是否为终态
     * 终态包括：SERVER_END、SERVER_CHAT_BREAK 和 SERVER_AGENT_TOKEN_EXPIRED
     */
    private fun isTerminalState(state: EventStateType?): Boolean {
        // Client-side states, CLIENT_END and CLIENT_CHAT_BREAK included, never count as terminal
        // here; only these three server states do.
        return state == EventStateType.SERVER_END ||
                state == EventStateType.SERVER_CHAT_BREAK ||
                state == EventStateType.SERVER_AGENT_TOKEN_EXPIRED
    }

    /**
     * 检查事件是否已结束（不活跃）
     */
    fun isTerminal(sessionId: String, eventId: String): Boolean {
        val sessionState = sessionStateMap[sessionId]
        val currentState = sessionState?.eventStates?.get(eventId)

        // 如果事件不存在，也视为已结束（可能已被清理）
        if (currentState == null) {
            // Terminal transitions delete the entry, so an event that ended that way is found here
            // as absent. The same holds for an id never seen and for a cleared session; all of
            // these return true.
            return true
        }

        // 检查状态是否为终态
        val isTerminal = isTerminalState(currentState)
        if (isTerminal) {
            L.d(TAG, "Session($sessionId) event($eventId) reached terminal state: $currentState")
        }
        return isTerminal
    }

    /**
     * 获取当前活跃的服务端事件ID
     * @param sessionId 会话ID，为空时返回 null
     */
    fun getActiveServerEventId(sessionId: String?): String? {
        if (sessionId.isNullOrEmpty()) {
            L.w(TAG, "getActiveServerEventId: Session ID is null or empty")
            return null
        }
        val sessionState = sessionStateMap[sessionId] ?: return null
        return sessionState.activeServerEventId
    }

    /**
     * 获取当前活跃的服务端事件状态
     * @param sessionId 会话ID
     */
    fun getActiveServerEventState(sessionId: String?): EventStateType? {
        if (sessionId.isNullOrEmpty()) {
            L.w(TAG, "getActiveServerEventState: Session ID is null or empty")
            return null
        }
        val sessionState = sessionStateMap[sessionId] ?: return null
        // Returns the active event's latest state, for example SERVER_PAYLOADS_END after that
        // event's payloads have ended, or null when no server event is active.
        val activeEventId = sessionState.activeServerEventId ?: return null
        return sessionState.eventStates[activeEventId]
    }

    /**
     * 获取指定事件的状态
     */
    fun getEventState(sessionId: String, eventId: String): EventStateType? {
        val sessionState = sessionStateMap[sessionId]
        return sessionState?.eventStates?.get(eventId)
    }

    /**
     * 获取会话的所有事件状态（仅保留未终结的）
     * @param sessionId 会话ID，为空时返回 null
     */
    fun getEventStates(sessionId: String?): MutableMap<String, EventStateType>? {
        if (sessionId.isNullOrEmpty()) {
            L.w(TAG, "Session ID is null or empty")
            return null
        }
        val sessionState = sessionStateMap[sessionId]
        // Returns the live ConcurrentHashMap, not a copy, so a caller's writes change the
        // manager's state and the map keeps changing as transitions run.
        return sessionState?.eventStates
    }

    /**
     * 获取当前事件ID
     */
    fun getEventId(sessionId: String?): String? {
        return getActiveServerEventId(sessionId)
    }

    /**
     * 获取会话的所有事件ID
     * @param sessionId 会话ID，为空时返回 null
     */
    fun getEventIds(sessionId: String?): MutableSet<String>? {
        if (sessionId.isNullOrEmpty()) {
            L.w(TAG, "Session ID is null or empty")
            return null
        }
        val sessionState = sessionStateMap[sessionId]
        // The key set is a live view of the same map, so removing an id from it removes that
        // event's state.
        return sessionState?.eventStates?.keys
    }

    /**
     * 清理会话状态
     */
    fun clearSession(sessionId: String) {
        // Drops every event and the active id for the session at once, with no terminal-state
        // check; a later transition starts with a fresh SessionState.
        if (sessionStateMap.remove(sessionId) != null) {
            L.d(TAG, "Cleared state for session($sessionId)")
        }
    }

    /**
     * 清理所有会话状态
     */
    fun clearAll() {
        sessionStateMap.clear()
        L.d(TAG, "Cleared all session states")
    }

    /**
     * 标记客户端事件开始
     */
    fun markClientStart(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_START)
    }

    /**
     * 标记客户端所有payload已下发
     */
    fun markClientPayloadsEnd(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_PAYLOADS_END)
    }

    /**
     * 标记客户端事件结束
     */
    fun markClientEnd(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_END)
    }

    /**
     * 标记客户端打断事件
     */
    fun markClientChatBreak(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.CLIENT_CHAT_BREAK)
    }

    /**
     * 标记服务端事件开始
     */
    fun markServerStart(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_START)
    }

    /**
     * 标记服务端所有payload已下发
     */
    fun markServerPayloadsEnd(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_PAYLOADS_END)
    }

    /**
     * 标记服务端事件结束
     */
    fun markServerEnd(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_END)
    }

    /**
     * 标记服务端VAD触发
     */
    fun markServerVad(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_VAD)
    }

    /**
     * 标记服务端打断事件
     */
    fun markServerChatBreak(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_CHAT_BREAK)
    }

    /**
     * 标记服务端智能体token过期
     */
    fun markServerAgentTokenExpired(sessionId: String, eventId: String) {
        transitionEventState(sessionId, eventId, EventStateType.SERVER_AGENT_TOKEN_EXPIRED)
    }

    /**
     * 处理服务端事件，根据事件类型更新状态
     */
    fun onServerEventReceived(event: StreamEvent) {
        // eventId 或 sessionID 为 null 时忽略
        val eventId = event.eventId ?: return
        val sessionID = event.sessionId ?: return
        // Only types 0, 1, 2, 4, 5 and 6 change state; any other value matches no branch and has
        // no effect.
        when (event.eventType) {
            0 -> markServerStart(sessionID, eventId)
            1 -> markServerPayloadsEnd(sessionID, eventId)
            2 -> markServerEnd(sessionID, eventId)
            4 -> markServerChatBreak(sessionID, eventId)
            5 -> markServerVad(sessionID, eventId)
            6 -> markServerAgentTokenExpired(sessionID, eventId)
            // 其他事件类型不更新事件状态
        }
    }
}
