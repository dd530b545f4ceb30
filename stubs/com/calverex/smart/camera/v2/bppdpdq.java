/*
 * Stands in for the camera SDK's default native-library loader. These machines have none of the
 * camera's native libraries (yuv, ThingCameraSDK, …): their work is done by the Java stand-ins
 * (CameraP2PStandIn, LibInitialUtil, ThingCameraEngineNative), so loading a library only records
 * that the SDK asked for it.
 */
package com.calverex.smart.camera.v2;

import com.calverex.smart.camera.toolkit.api.ILibLoader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class bppdpdq implements ILibLoader {

    private static final Set<String> LOADED = new CopyOnWriteArraySet<>();

    @Override
    public void loadLibrary(String libName) {
        if (libName == null || libName.isEmpty()) {
            throw new IllegalArgumentException("no library name");
        }
        LOADED.add(libName);
    }

    /** Whether the SDK has loaded the library (by its short name, e.g. "ThingCameraSDK"). */
    public static boolean isLoaded(String libName) {
        return LOADED.contains(libName);
    }
}
