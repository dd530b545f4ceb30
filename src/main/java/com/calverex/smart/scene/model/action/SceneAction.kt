package com.calverex.smart.scene.model.action

/**
 * An action of a scene, as ExtActionCompletedModel carries them; no file of the tree reads a member
 * of it.
 */
class SceneAction
