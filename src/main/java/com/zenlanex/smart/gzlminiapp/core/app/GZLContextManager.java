/*
 * Binds a mini app to a MiniAppContext used by API plugins and routes Android activity events to
 * an API manager. The constructor fixes the origin context, the security manager, and whether a
 * per-instance V2 manager or the static TUNIApiManager serves calls. getPluginUniContext lazily
 * fills the context's extra bundle, app id and directories on the first call with a known app id,
 * which requires setExtraBundle to have been called first. setWindowEnv and setCurrentActivity
 * update the context's window metrics and origin. releaseGZLContext tears down lifecycle,
 * diff-layer and manager state, then drops the activity reference.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.api.IContextManager;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.channel.TUNIExtraEnvImpl;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.sandbox.FileConstants;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerTask;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.apimanager2.TUNIApiManagerV2;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIWindowEnv;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Function: Active object, context object, default origin is application context.
 */
public class GZLContextManager implements IContextManager {

  /**
   * Bundle key for the referer string; it is only written when absent, so a value already placed
   * by the caller is kept.
   */
  private static final String INNER_BUNDLE_REFERER_KEY = "miniapp_inner_referer";

  private final String TAG = "GZLContextManager";
  private final MiniApp miniApp;
  /**
   * Held weakly so this manager does not keep the activity alive; get may return null once it is
   * collected.
   */
  private WeakReference<Activity> currentActivity;
  private Bundle bundle;
  private final MiniAppContext pluginUniContext;
  /**
   * Fixed at construction; when non-null, activity results, permission results and container
   * teardown go to this instance instead of the static TUNIApiManager.
   */
  private final TUNIApiManagerV2 tuniApiManagerV2;

  /**
   * Front-end api manager v2, null when not enabled
   */
  public TUNIApiManagerV2 getApiManagerV2() {
    return tuniApiManagerV2;
  }

  public GZLContextManager(MiniApp miniApp) {
    this.miniApp = miniApp;
    // Starts with the application as origin; setCurrentActivity or setOriginContext replaces it
    // later.
    pluginUniContext = new MiniAppContext(GZLMiniAppUtil.getApplication(), miniApp,
        TUNIChannelType.MiniAppWeb);
    pluginUniContext.setSecurityManager(new TUNISecurityManagerImpl(miniApp));

    // The gray rule is read once per instance, so later changes to it do not affect an existing
    // manager.
    if (GZLMiniAppGrayRule.INSTANCE.useApiManagerV2()) {
      tuniApiManagerV2 = new TUNIApiManagerV2();
    } else {
      tuniApiManagerV2 = null;
    }

  }

  @Override
  public Activity getCurrentActivity() {
    return currentActivity != null ? currentActivity.get() : null;
  }

  @Override
  public void setCurrentActivity(Activity curAct) {
    // Replaces any earlier reference and also makes the new activity the plugin context's origin.
    currentActivity = new WeakReference<>(curAct);
    if (pluginUniContext != null) {
      pluginUniContext.setOrigin(currentActivity.get());
    }
  }

  @Override
  public void setOriginContext(Context context) {
    if (pluginUniContext != null) {
      pluginUniContext.setOrigin(context);
    }
  }

  private void setMiniAppExtraEnv() {
    // Function: Set environment extra information, etc.
    boolean dirBind = (pluginUniContext != null && pluginUniContext.isDirBind()) ? true : false;
    // Without mini app info nothing is bound and dirBind stays false, so a later call retries.
    if (miniApp == null ||
        (miniApp != null && miniApp.getMiniAppInfo() == null)) {
      return;
    }
    if (!dirBind) {
      String appId = miniApp.getMiniAppId();
      String channelId = miniApp.getChannelId();
      String version = miniApp.getMiniAppVersion();

      // Maps the version type to the env type, for example 1 gives 2, 2 gives 4, 100 gives 3, and
      // any other value, such as 0, gives 1.
      int miniAppVersionType = GZLMiniAppUtil.getMiniAppVersionType(miniApp.getMiniAppInfo());
      int miniAppType = 1;

      // Map the mini app version type to the extra env mini app type
      switch (miniAppVersionType) {
        case 1:
          miniAppType = 2;
          break;
        case 2:
          miniAppType = 4;
          break;
        case 100:
          miniAppType = 3;
          break;
        default:
          miniAppType = 1;
          break;
      }

      // An empty app id skips binding entirely and leaves dirBind false, so the next
      // getPluginUniContext call tries again.
      if (!TextUtils.isEmpty(appId)) {
        // The bundle is used directly, so setExtraBundle must have supplied a non-null bundle
        // before the first bind.
        if(!bundle.containsKey(INNER_BUNDLE_REFERER_KEY)){
          try {
            // For app id abc and version 1.0.0, the referer becomes the scheme host followed by
            // /abc/1.0.0/page-frame.html.
            bundle.putString(INNER_BUNDLE_REFERER_KEY,
                String.format("%s/%s/%s/page-frame.html",
                    FileConstants.MINI_APP_SCHEME_HOST,
                    miniApp.getMiniAppId(),
                    miniApp.getMiniAppVersion()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        pluginUniContext.putExtraBundle(bundle);
        pluginUniContext.setAppId(appId);

        // Each directory path ends with the platform separator, so callers can append file names
        // directly.
        String commonDir = GZLSandboxMiniApp.getInstance().getCommonDir(appId)
            + java.io.File.separator;
        String tempDir = GZLSandboxMiniApp.getInstance().getUserTempPath(appId)
            + java.io.File.separator;
        String userDataDir = GZLSandboxMiniApp.getInstance().getUserDataPath(appId)
            + java.io.File.separator;
        String cacheDir = GZLSandboxMiniApp.getInstance().getUserCachePath(appId)
            + java.io.File.separator;
        String assetsDir = GZLMiniAppPackage.getMiniAppPackageDirPath(miniApp.getMiniAppInfo())
            + java.io.File.separator;

        TUNIExtraEnv extraEnv = new TUNIExtraEnvImpl(miniApp);
        extraEnv.setEnvId(appId);
        extraEnv.setEnvVersion(version);
        extraEnv.setChannelId(channelId);
        extraEnv.setCommonDir(commonDir);
        extraEnv.setTempDir(tempDir);
        extraEnv.setUserDataDir(userDataDir);
        extraEnv.setCacheDir(cacheDir);
        extraEnv.setAssetsDir(assetsDir);
        extraEnv.setStatSignalKey(GZLMiniAppTrackUtils.getMiniAppSignalKey(appId));
        extraEnv.setMiniAppType(miniAppType);
        extraEnv.setProductId(miniApp.getProductId());
        pluginUniContext.setExtraEnv(extraEnv);

        // Set only after the extra env is attached, so a throw earlier in the block leaves the
        // bind to be retried.
        pluginUniContext.setDirBind(true);
      }
    }
  }

  /**
   * @param containsStatusBar Whether to include status bar height
   */
  @Override
  public void setWindowEnv(boolean containsStatusBar) {
    // Function: Set window size and status bar height
    TUNIWindowEnv windowEnv = new TUNIWindowEnv();
    // Prefers the live activity for window metrics and falls back to the application context when
    // none is held.
    Context contextWin;
    if (currentActivity != null && currentActivity.get() != null) {
      contextWin = currentActivity.get();
    } else {
      contextWin = GZLMiniAppUtil.getApplication();
    }
    // With the status bar included, the real status bar height is reported; otherwise it is 0.
    // Width and height keep TUNIWindowEnv defaults when getScreenWHPx returns null.
    if (containsStatusBar) {
      int[] windowWH = GZLMiniAppUtil.getScreenWHPx(contextWin, true);
      if (null != windowWH) {
        windowEnv.setWindowWidth(windowWH[0]);
        windowEnv.setWindowHeight(windowWH[1]);
      }
      windowEnv.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(contextWin));
    } else {
      int[] windowWH = GZLMiniAppUtil.getScreenWHPx(contextWin, false);
      if (null != windowWH) {
        windowEnv.setWindowWidth(windowWH[0]);
        windowEnv.setWindowHeight(windowWH[1]);
      }
      windowEnv.setStatusBarHeight(0);
    }

    // A fresh window env replaces the previous one on every call.
    pluginUniContext.setWindowEnv(windowEnv);
  }


  /*****************************api插件相关设置入口************************************/

  @Override
  public MiniAppContext getPluginUniContext() {
    // Function: Get the expansion port interface context
    setMiniAppExtraEnv();
    // The lazy bind runs on each call, so the first call after app info and id are available
    // populates the context.
    return pluginUniContext;
  }

  @Override
  public void setExtraBundle(Bundle bundle) {
    this.bundle = bundle;
  }

  @Override
  public Bundle getExtraBundle() {
    return bundle;
  }

  @Override
  public void onActivityResume(Activity activity) {
    // Resuming any activity of this mini app makes it the globally current mini app.
    GZLMiniAppManager.getInstance().setCurMiniApp(miniApp);
  }

  /**
   * Function: Activity result callback distribution
   */
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // Routing follows the constructor's choice, to the V2 instance if it exists, else to the
    // static manager.
    if (null != tuniApiManagerV2) {
      tuniApiManagerV2.onActivityResult(pluginUniContext, requestCode, resultCode, data);
    } else {
      TUNIApiManager.onActivityResult(pluginUniContext, requestCode, resultCode, data);
    }
  }

  /**
   * Function: Permission result callback distribution
   */
  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    if (null != tuniApiManagerV2) {
      tuniApiManagerV2.onRequestPermissionsResult(pluginUniContext, requestCode, permissions,
          grantResults);
    } else {
      TUNIApiManager.onRequestPermissionsResult(pluginUniContext, requestCode, permissions,
          grantResults);
    }
  }

  /**
   * Function: Destroy GZLContextManager various resources
   */
  @Override
  public void releaseGZLContext() {
    // Lifecycle listeners are notified before the diff layer and API managers are released, and
    // the activity reference is cleared last.
    GZLLifecycleManager.getInstance().onMiniAppDestroy(pluginUniContext);
    DiffLayerBasicEventHandler.getInstance().release(miniApp);
    containerDestroy();

    if (currentActivity != null) {
      currentActivity.clear();
    }
  }

  /**
   * Function: Close relevant event delivery
   */
  private void containerDestroy() {
    if (pluginUniContext != null && miniApp != null) {
      // The V2 path tears down synchronously on the calling thread.
      if (tuniApiManagerV2 != null) {
        tuniApiManagerV2.onContainerDestroy(pluginUniContext);
        tuniApiManagerV2.destroy();
      } else {
        // The V1 teardown is queued on the JS worker thread, so it runs after tasks already queued
        // there; with no worker thread it is skipped.
        JSWorkerThread workerThread = miniApp.getJSWorkerThread();
        if (workerThread != null) {
          workerThread.execute(new JSWorkerTask() {
            @Override
            public void run() {
              GZLLog.i(TAG, "containerDestroy");
              TUNIApiManager.onContainerDestroy(pluginUniContext);
              // Unregistering comes after onContainerDestroy within the same task, so handlers
              // still see the container-destroy event.
              TUNIApiManager.unRegister(pluginUniContext);
            }
          });
        }
      }
    }
  }

}
