/*
 * Listener contract that receives one ExtActionCompletedModel per onEvent call.
 */
package com.calverex.smart.scene.business.eventbus

interface IExtActionCompletedEvent{
    fun onEvent(model: ExtActionCompletedModel)
}
