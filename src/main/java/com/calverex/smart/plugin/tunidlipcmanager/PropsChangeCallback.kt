/*
 * Runs after a props change. It calls the hook, rebinds the created camera view to the device when
 * both exist, and then fires the init-done event, in that order.
 */
package com.calverex.smart.plugin.tunidlipcmanager

internal class PropsChangeCallback(
    private val afterPropsChangeMethod: () -> Unit,
    private val view: DiffLayerIPCView
): (Any?) -> Unit {
    override fun invoke(result: Any?) {
        afterPropsChangeMethod()
        if (view.mIPCView != null) {
            view.mThingDevice?.bindCameraView(view.mIPCView!!.createdView())
        }
        view.onInitDoneEvent()
    }
}
