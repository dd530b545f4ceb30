package com.cyrifen.smart.miniappclient;

import android.content.Context;
import android.os.Bundle;

import com.calverex.android.universal.apimanager2.ModuleInfoRepo;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant;
import com.zenlanex.smart.gzlminiapp.core.check.GZLMainEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppPreDownloader;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.io.File;

/**
 * Entry of the mini-app client: a mini-app opens through the router's "miniApp" target, with its
 * godzilla:// url, into the mini-app container.
 */
public final class ThingMiniAppClient {

    public static final String ROUTE = "miniApp";
    public static final String SCHEME = "godzilla://";

    private static volatile boolean initialized;
    private static volatile boolean vConsoleDebug;

    private static final InitialClient INITIAL = new InitialClient();
    private static final CoreClient CORE = new CoreClient();
    private static final DebugClient DEBUG = new DebugClient();

    private ThingMiniAppClient() {
    }

    public static InitialClient initialClient() {
        return INITIAL;
    }

    public static CoreClient coreClient() {
        return CORE;
    }

    public static DebugClient debugClient() {
        return DEBUG;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isVConsoleDebugEnabled() {
        return vConsoleDebug;
    }

    public static final class InitialClient {
        /**
         * The container's start: the API registry reads the app's plugin list, the pages' image
         * loader starts, launches pass the main entrance check.
         */
        public void initialize() {
            ModuleInfoRepo.INSTANCE.setContext(GZLMiniAppUtil.getApplication());
            // the pages' image views (backgrounds, icons) load through Fresco
            // (its Java memory and transcoder: the app ships no Fresco native libraries)
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(GZLMiniAppUtil.getApplication(), ImagePipelineConfig.newBuilder(GZLMiniAppUtil.getApplication())
                        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                        .build());
            }
            GZLEntranceCheckInstant.setEntranceCheckInstant(new GZLMainEntranceCheck());
            // the container's services that the mini-app API plugins use
            com.calverex.smart.api.service.MicroServiceManager services = com.calverex.smart.api.service.MicroServiceManager.getInstance();
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniAppBasePluginService());
            }
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniWidgetService());
            }
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniAppService());
            }
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniAppInterfaceService());
            }
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppUiStateService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppUiStateService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniAppUiStateService());
            }
            // the developer settings kept from an earlier run
            com.zenlanex.smart.gzlminiapp.ide.dtools.DToolsViewModel.restore(GZLMiniAppUtil.getApplication());
            // the platform config that the web view plugin's pages take their theme from
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.platformconfig.PlatformConfigServiceImpl());
            }
            // the package folders that the <web-view> native view serves files from
            if (services.findServiceByInterface(com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService.class.getName()) == null) {
                services.registerService(com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService.class.getName(), new com.zenlanex.smart.gzlminiapp.core.service.MiniAppResourceService());
            }
            initialized = true;
        }
    }

    public static final class CoreClient {

        /**
         * @param path   page path inside the mini-app, or null for its home page
         * @param extras more route params, or null
         */
        public boolean openMiniAppByAppId(Context context, String appId, String path, Bundle extras) {
            return openMiniAppByUrl(context, SCHEME + appId + (path == null ? "" : "/" + path), extras);
        }

        public boolean openMiniAppByUrl(Context context, String url, Bundle extras) {
            return UrlRouter.execute(new UrlBuilder(context, ROUTE).putString("url", url).putExtras(extras));
        }

        /** Gets the mini-app's package onto the device ahead of its opening. */
        public void preloadMiniApp(String appId) {
            GZLMiniAppPreDownloader.preDownload(appId, null, null);
        }

        /** Closes the running mini-apps and deletes the packages kept on the device. */
        public void clearCache() {
            GZLMiniAppManager.getInstance().clear();
            delete(new File(GZLSandboxMiniApp.getInstance().getPackageRoot()));
        }

        private static void delete(File file) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            file.delete();
        }
    }

    public static final class DebugClient {
        public void vConsoleDebugEnable(boolean enable) {
            vConsoleDebug = enable;
        }
    }
}
