package com.dorvevio.jopark;

import java.io.File;

/**
 * JoparkApp as a device installs it: Robolectric gives the application no native library folder,
 * which SoLoader.init reads, so an empty one is set before JoparkApp.onCreate runs.
 */
public class InstalledJoparkApp extends JoparkApp {

    @Override
    public void onCreate() {
        File lib = new File(getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        getApplicationInfo().nativeLibraryDir = lib.getAbsolutePath();
        super.onCreate();
    }
}
