package com.calverex.smart.ipc.camera.multi.contract;

/**
 * The multi-camera screen's presenter, as the assists hold it.
 */
public interface IMultiPresenter {
}
