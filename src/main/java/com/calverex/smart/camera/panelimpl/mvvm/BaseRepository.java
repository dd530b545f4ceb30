package com.calverex.smart.camera.panelimpl.mvvm;

/**
 * Base of the camera panels' repositories (the data side of their view models).
 */
public abstract class BaseRepository {
}
