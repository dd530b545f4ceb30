package com.calverex.smart.scene.api

/**
 * The scene SDK plugin.
 */
interface IThingNewScenePlugin {

    fun sceneServiceInstance(): ISceneService?
}
