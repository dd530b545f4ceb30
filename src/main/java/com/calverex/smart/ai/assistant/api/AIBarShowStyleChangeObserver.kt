/*
 * Callback interface that receives the new AIBarShowStyle through a single onChanged method.
 */
package com.calverex.smart.ai.assistant.api

import com.calverex.smart.ai.assistant.data.AIBarShowStyle

interface AIBarShowStyleChangeObserver {
    fun onChanged(style: AIBarShowStyle)
}
