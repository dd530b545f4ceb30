/*
 * Supplies the debug-mode behaviour of the dynamic string system: override lookup, tagging of
 * displayed strings with their key and bucket, and language switching. A lazily created singleton
 * holds a DebugDiskRepository of per-bucket overrides that getString reads and loadStringResources
 * refills from a downloaded package. Debug flags and the app locale come from an
 * AbsLanguageDebugStatusService found through MicroContext's service manager. quitDebugMode and
 * switchAppLanguage end by relaunching the app and killing the current process.
 */
package com.calverex.smart.dynamic.string.debug;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.resource.DebugModeManager;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.dynamic.string.loader.StringPackageDownloader;

import java.util.Locale;
import java.util.Map;

public class DebugTool extends DebugModeManager {

    /**
     * Shared by the three status checks; while the lookup returns null, each call retries it and
     * answers false or the default locale.
     */
    private static AbsLanguageDebugStatusService debugStatus;
    private static Boolean showStringKey;

    private static final String SW_SHOW_STRING_KEY_NAME = "sw_language_show_key";
    private static final String DEBUG_SPLIT_SYM = "|||";
    private static final String DEBUG_END_SYM = "||_";
    private static final String T_PREFIX = "thing_";

    IDebugStringRepository stringRepository;

    /**
     * Private so the only instance is the one InstanceHolder builds on the first getInstance call;
     * building it starts the disk load of saved overrides.
     */
    private DebugTool(){
        stringRepository = new DebugDiskRepository();
    }

    public static DebugTool getInstance(){
        return DebugTool.InstanceHolder.INSTANCE;
    }

    @Override
    public String getString(String bucket, String key) {

        if(stringRepository != null){
            return stringRepository.getString(bucket, key);
        }
        return null;
    }

    @Override
    public boolean isDebugMode() {
        if(debugStatus == null){
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                    findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        return debugStatus != null && debugStatus.isDebugMode();
    }

    @Override
    protected boolean showStringEntryName() {
        if(debugStatus == null){
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                    findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        return debugStatus != null && debugStatus.showStringEntryName();
    }

    @Override
    protected Locale getAppLocale(Context context) {
        if(debugStatus == null){
            debugStatus = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().
                    findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        }
        return debugStatus != null ? debugStatus.getAppLocale(context) : Locale.getDefault();
    }

    @Override
    protected boolean debugToolShowKey() {
        return false;
    }

    @Override
    protected String transitionStr(String key) {

        String desc = key;
        // Example: 'thing_hello' splits into '' and 'hello' and becomes 'ty_hello';
        // 'thing_a_thing_b' splits into three parts and is returned unchanged.
        if(!TextUtils.isEmpty(key) && key.startsWith(T_PREFIX)){
            String[] cs = key.split(T_PREFIX);
            if(cs.length == 2){
                desc = "ty_" + cs[1];
            }
        }

        return desc;
    }

    @Override
    protected String stringValueWithCode(String value, String code) {

        if(TextUtils.isEmpty(value)){
            return value;
        }

        String bucket = AppInfoHelper.getInstance().getBucketId();

        StringBuilder builder = new StringBuilder(value);
        // Example: value 'Hello', code 'thing_hello' and bucket 'B' give
        // 'Hello|||ty_hello|||B||_'; empty values return earlier, so blank text gets no tag.
        builder.append(DEBUG_SPLIT_SYM).append(transitionStr(code)).append(DEBUG_SPLIT_SYM).append(bucket).append(DEBUG_END_SYM);
        return builder.toString();

    }

    public void quitDebugMode(){
        if(stringRepository != null){
            stringRepository.clearString();
        }
        restartApp();
    }

    public void restartApp(){
        Intent intent =MicroContext.getApplication().getPackageManager().getLaunchIntentForPackage(MicroContext.getApplication().getPackageName());
        // NEW_TASK is needed because the launch comes from the application context, and CLEAR_TASK
        // starts the launcher activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MicroContext.getApplication().startActivity(intent);
        // The process is killed right after the launch, so no in-memory state from this process,
        // including loaded strings, carries over.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private static final class InstanceHolder {
        private static final DebugTool INSTANCE = new DebugTool();
    }

    public void loadStringResources(String bucketId, LanguageDownloadCallback callback){
        // Old overrides are cleared from memory and disk first, so even an empty bucketId leaves
        // the repository empty.
        if(stringRepository != null){
            stringRepository.clearString();
        }

        if(TextUtils.isEmpty(bucketId)){
            if(callback != null){
                callback.onLoadResult(false);
            }
            return;
        }

        // The download runs on an IO thread and fills this same repository; the callback's result
        // comes from StringPackageDownloader.
        ThreadEnv.io().execute(() -> {
            StringPackageDownloader.getInstance().downloadPackage(stringRepository, bucketId, callback);
        });

    }

    public Map<String, Map<String,String>> getStringResources(){
        if(stringRepository != null){
            return stringRepository.getStringResources();
        }
        return null;
    }

    public void switchAppLanguage(){
        // The restart follows so the switched language is in force from app launch.
        AppConfigurationSwitchUtil.switchLanguage();
        restartApp();
    }

}
