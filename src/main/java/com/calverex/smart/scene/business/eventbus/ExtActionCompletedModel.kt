/*
 * Pairs an integer type with the list of scene actions it carries.
 */
package com.calverex.smart.scene.business.eventbus

import com.calverex.smart.scene.model.action.SceneAction

class ExtActionCompletedModel(val type: Int, val data: List<SceneAction>)
