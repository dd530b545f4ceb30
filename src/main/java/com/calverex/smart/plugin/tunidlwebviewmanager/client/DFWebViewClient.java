/*
 * Handles page loads for a DiffLayerWebView. It decides which navigations the WebView may load
 * itself and hands external or blocked schemes to Android instead. Resource requests go through
 * interceptRequest, which serves __webview__ assets, the dynamic theme script, and mini-app or
 * GZL_FILE_FLAG files from directories supplied by the view's TUNIContext. Load failures and
 * render-process loss are reported to the owning view. The constructor sets the mini-app resource
 * path and root list, and webViewRoot is recorded during interception, where it narrows later
 * local-file lookups.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.client;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService;
import com.zenlanex.smart.gzlminiapp.core.api.utils.DomainCheckUtils;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.jsbridge.utils.BaseWebViewClient;
import com.calverex.smart.plugin.tunidlwebviewmanager.R;
import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DFWebViewClient extends BaseWebViewClient {
    public static final String TAG = "DFWebViewClient XiaoQi";

    public static final String GZL_FILE_SCHEMA = "thingfile";
    /**
     * GZL_FILE_FLAG prefixes URLs that address sandbox directories, and the USER, TEMP and CACHE
     * variants below each add a segment name. getLocalFileResponse picks the directory by
     * whichever of these three prefixes the path starts with.
     */
    public static final String GZL_FILE_FLAG = GZL_FILE_SCHEMA + "://";
    public static final String GZL_FILE_FLAG_CACHE = GZL_FILE_FLAG+"store";
    public static final String GZL_FILE_FLAG_TEMP = GZL_FILE_FLAG+"tmp";
    public static final String GZL_FILE_FLAG_USER = GZL_FILE_FLAG+"usr";

    /**
     * Fallback extension-to-MIME table that getMimeType reads only when MimeTypeMap returns null
     * for an extension.
     */
    private static final Map<String, String> EXTRA_MIME_TYPES = new HashMap<>();

    static {
        EXTRA_MIME_TYPES.put("js", "application/javascript");
        EXTRA_MIME_TYPES.put("ts", "application/typescript");
        EXTRA_MIME_TYPES.put("json", "application/json");
    }
    /**
     * Mini-app resource directory, fetched with a "/DiffLayerWebView" suffix that
     * getLocalFileResponse strips before use. It stays null when the context has no app id.
     */
    private String miniAppLocalResourcePath;
    /**
     * Holds the first entry of webViewRoots found inside a __webview__ URL, and stays empty until
     * such a URL arrives. Once set, mini-app (non-internal) file paths must start with it.
     */
    private String webViewRoot = "";
    private List<String> webViewRoots = new ArrayList<>();
    private final DiffLayerWebView diffLayerWebView;

    /**
     * Set after the theme script is first produced, so any later request for it gets an empty
     * script.
     */
    private AtomicBoolean hasLoadIFrameJs = new AtomicBoolean(false);

    private AbsPlatformConfigService mAbsPlatformConfigService = MicroContext.findServiceByInterface(AbsPlatformConfigService.class.getName());

    /**
     * Cleared when each page starts and set by every error callback.
     */
    private boolean isLoadError = false;

    /**
     * Reads the app id and the optional "extraId" extra from the view's context and asks the
     * resource service for the local path and web-view roots. Without an app id both fields keep
     * their defaults. getThingUniContext must be non-null here because it is dereferenced without
     * a check.
     */
    public DFWebViewClient(DiffLayerWebView diffLayerWebView) {
        super();
        this.diffLayerWebView = diffLayerWebView;
        if (!TextUtils.isEmpty(diffLayerWebView.getThingUniContext().getAppId())) {
            String appId = diffLayerWebView.getThingUniContext().getAppId();
            String extraId = "";
            Bundle thingUniExtraBundle = diffLayerWebView.getThingUniContext().getExtraBundle();
            if(null != thingUniExtraBundle)
            {
                extraId =  thingUniExtraBundle.getString("extraId","");
            }
            AbsMiniAppResourceService absMiniAppResourceService = MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppResourceService.class.getName());
            miniAppLocalResourcePath = absMiniAppResourceService.getMiniAppLocalResourcePath(appId,
                    extraId, File.separator + "DiffLayerWebView");
            webViewRoots = absMiniAppResourceService.getMiniAppWebViewRoots(appId, extraId);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        GZLLog.d(TAG,"-----onPageStarted: " + url);
        // Reset before delegating, so an error from the previous page does not carry over.
        isLoadError = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        GZLLog.d(TAG,"-----onPageFinished: " + url);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        isLoadError = true;
        // The memo combines code and description, the code alone goes as the message, and the URL
        // is that of the failing request, which may be a subresource.
        sendError(view, request.getUrl().toString(), "errorCode: " + error.getErrorCode() + ", detail: " + error.getDescription(),  String.valueOf(error.getErrorCode()));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        isLoadError = true;
        // The message is the SSL primary error code.
        sendError(view, error.getUrl(), "ssl error, url is: " + error.getUrl(), String.valueOf(error.getPrimaryError()));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        isLoadError = true;
        sendError(view, failingUrl, "errorCode: " + errorCode + ", detail: " + description,  String.valueOf(errorCode));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        isLoadError = true;
        sendError(view, request.getUrl().toString(), "on received http error.",  errorResponse.getReasonPhrase());
    }

    /**
     * Passes both the page currently shown (empty when view is null) and the failing URL, so the
     * receiver can tell a broken subresource from a broken page.
     */
    private void sendError(WebView view, String url, String memo, String msg) {
        String currentUrl = "";
        if(view != null) {
            currentUrl = view.getUrl();
        }
        diffLayerWebView.sendError(currentUrl, url, memo, msg);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Map<String, Object> map = (Map<String, Object>) new HashMap();
        // didCrash is only available from API 26, so on older devices the event carries an empty
        // map.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            map.put("didCrash", detail.didCrash());
        }
        diffLayerWebView.sendEvent("renderProcessGone", map);
        // The event is sent before the superclass result decides what happens to the host process.
        return super.onRenderProcessGone(view, detail);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String controlUrl) {
        Uri uri = Uri.parse(controlUrl);
        // Blocked or handed-off URIs return true, so the WebView never loads them.
        if (isOtherScheme(uri)) {
            return true;
        }
        String scheme = Uri.parse(controlUrl).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return super.shouldOverrideUrlLoading(view, controlUrl);
        }
        // isOtherScheme returned false, so the scheme is http, https, thingSmart, the app scheme,
        // about or file. In practice onChange fires only for http and https navigations.
        if (!scheme.equals("thingSmart") && !scheme.equals(getAppScheme()) && !scheme.equals("about") && !scheme.equals("file")) {
            Map<String, Object> map = new HashMap<>(8);
            map.put("url", controlUrl);
            diffLayerWebView.sendEvent("onChange", map);
        }
        return super.shouldOverrideUrlLoading(view, controlUrl);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Unlike the string overload, this path sends no onChange event and only blocks or hands
        // off URIs.
        Uri uri = request.getUrl();
        if (isOtherScheme(uri)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    private boolean isOtherScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The host is checked and reported first. A blacklisted host is consumed without starting
        // any activity.
        if (DomainCheckUtils.isBlackType(DomainCheckUtils.checkDomainAndReport(null,null, uri.getHost(), 2))) {
            return true;
        }
        if (uri.toString().startsWith("intent://")) {
            try {
                // Adding the browsable category and clearing component and selector means only
                // activities that accept browsable links can resolve the intent, not an explicit
                // target named in the URI.
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                // On a parse or start failure the code falls through. "intent" is not an allowed
                // scheme, so the URI ends in startOtherScheme as a plain VIEW intent.
                e.printStackTrace();
            }
        }
        if (uri.toString().startsWith("android-app://")) {
            try {
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_ANDROID_APP_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        // These schemes are left for the WebView or the base client to load.
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("thingSmart") || scheme.equals(getAppScheme()) || scheme.equals("about") || scheme.equals("file")) {
            return false;
        }
        // Any other scheme, such as tel:, is sent out as a VIEW intent and reported as handled
        // whether or not an activity starts.
        startOtherScheme(uri);
        return true;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // A null result lets the base client handle the request, normally from the network.
        WebResourceResponse response = interceptRequest(url);
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(webView, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse response = interceptRequest(request.getUrl().toString());
        if (response != null) {
            return response;
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * The checks run in a fixed order: __webview__ assets first, then the theme script, then
     * mini-app or internal files. A __webview__ URL whose file is missing still falls through to
     * the later checks.
     */
    private WebResourceResponse interceptRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        TUNIContext context = diffLayerWebView == null ? null : diffLayerWebView.getThingUniContext();
        if (context == null) {
            return null;
        }
        if (url.contains("__webview__")) {
            // The first root contained in the URL wins and is kept for later getLocalFileResponse
            // calls. If none matches, the previous value stays.
            if (webViewRoots != null) {
                for (String item : webViewRoots) {
                    if (url.contains(item)) {
                        webViewRoot = item;
                        break;
                    }
                }
            }
            // For ".../__webview__/img/a.png", index points just past the marker, so "/img/a.png"
            // is resolved under the assets directory.
            int index = url.indexOf("__webview__") + "__webview__".length();
            File assetsBase = new File(context.getExtraEnv().getAssetsDir(), "");
            File file = new File(context.getExtraEnv().getAssetsDir(), url.substring(index));
            // The canonical containment check keeps "../" segments from escaping the assets
            // directory.
            if (isInsideDir(assetsBase, file) && file.exists()) {
                try {
                    return new WebResourceResponse(getMimeType(url), "UTF-8", new FileInputStream(file));
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Matched by suffix alone, whatever the host.
        if (url.endsWith("dynamic-theme-inject.js")) {
            return getDynamicThemeInjectJsResponse("dynamic-theme-inject.js", context.getAppId(), context.getExtraEnv().getChannelId());
        } else if (url.contains("thing.miniapp.com") || url.contains(GZL_FILE_FLAG)){
            return getLocalFileResponse(Uri.parse(url));
        } else {
            return null;
        }
    }

    /**
     * Appending the separator stops "/a/bc" from counting as inside "/a/b". An IOException is
     * treated as outside.
     */
    private boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Drops the query string, so "a.js?v=1" becomes "a.js". Null becomes "".
     */
    private String getRealPath(String path) {
        if (!TextUtils.isEmpty(path) && path.contains("?")) {
            int index = path.indexOf("?");
            return path.substring(0, index);
        }
        return path == null ? "" : path;
    }

    /**
     * Returns true when the path is usable: non-empty and free of each listed dot sequence. An
     * empty path is rejected.
     */
    private boolean checkPathTravel(String path) {
        return !TextUtils.isEmpty(path)
                && !path.contains("..")
                && !path.contains(".\\.")
                && !path.contains("\\.\\.")
                && !path.contains(".\".\"");
    }

    /**
     * Returned as a text/plain body, so the WebView shows the message instead of loading the file.
     */
    private WebResourceResponse getDefaultErrorResponse(String msg) {
        return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(msg.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 根据url扫描文件后缀名, 选择并返回对应的mimetype
     * @return mimetype
     */
    private String getMimeType(@NonNull String url) {
        String mimeType = null;
        // For "main.JS" the extension is lowercased to "js" before lookup. If MimeTypeMap has no
        // entry, EXTRA_MIME_TYPES is tried next.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            extension = extension.toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // MimeTypeMap can't get this type of js prerecord extension correctly, use extras
        if (mimeType == null) {
            mimeType = EXTRA_MIME_TYPES.get(extension);
        }

        // A null or empty type falls back to text/plain.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain"; //wildcard: unknown type.
        }
        return mimeType;
    }

    private WebResourceResponse getLocalFileResponse(Uri url) {
        TUNIContext context = diffLayerWebView == null ? null : diffLayerWebView.getThingUniContext();
        if (context == null) {
            return null;
        }
        boolean isInternalFile = GZL_FILE_SCHEMA.equals(url.getScheme());
        // Internal URLs keep the full string so the prefix checks below can match. Other URLs use
        // only their path part.
        String rawPath = isInternalFile ? url.toString() : url.getPath();
        String path = getRealPath(rawPath);

        if (!checkPathTravel(path)) {
            GZLLog.e(TAG,"-----The requested file path has traversal ----path: "+path);
            return getDefaultErrorResponse("File path illegal! Path is: "+path);
        }

        String localPath = null;

        if(path.startsWith(GZL_FILE_FLAG)){
            if(path.startsWith(GZL_FILE_FLAG_USER)){
                localPath = context.getExtraEnv().getUserDataDir();
                path = path.replaceAll(GZL_FILE_FLAG_USER,"");
            }else if(path.startsWith(GZL_FILE_FLAG_TEMP)){
                localPath = context.getExtraEnv().getTempDir();
                path = path.replaceAll(GZL_FILE_FLAG_TEMP,"");
            }else if(path.startsWith(GZL_FILE_FLAG_CACHE)){
                localPath = context.getExtraEnv().getCacheDir();
                path = path.replaceAll(GZL_FILE_FLAG_CACHE,"");
            }else {
                GZLLog.e(TAG,"-----WebResourceResponse error thingfile path: "+path);
                return null;
            }
        }else{
            localPath = miniAppLocalResourcePath;
            if(!TextUtils.isEmpty(localPath)){
                // Removes the suffix added in the constructor to get the mini-app root.
                localPath = localPath.replace(File.separator + "DiffLayerWebView", "");
            }else{
                localPath = null;
            }
        }
        if (localPath == null) {
            return null;
        }

        // Only mini-app URLs are restricted, and only once a root is known. A path outside that
        // root yields null.
        if (!(isInternalFile || TextUtils.isEmpty(webViewRoot))) {
            if (!path.startsWith(webViewRoot)) {
                return null;
            }
        }

        // Guarantees a separator between localPath and path when they are concatenated.
        if (!path.startsWith(File.separator)) {
            path = File.separator + path;
        }

        File file = new File(localPath + path);
        if (!file.exists()) {
            // The first fallback retries from "/assets/" onward.
            if (path.contains("/assets/")) {
                path = path.substring(path.indexOf("/assets/"));
                file = new File(localPath + path);
            } else if (!TextUtils.isEmpty(path)) {
                // Strip leading path segments one by one until a matching file is found
                do {
                    path = path.substring(1);
                    if (path.contains("/")) {
                        path = path.substring(path.indexOf("/"));
                        file = new File(localPath + path);
                        if (file.exists() || !path.startsWith("/")) {
                            break;
                        }
                    } else {
                        break;
                    }
                } while (true);
            }
        }
        if (file.exists()) {
            try {
                // The MIME type comes from the final path that was actually resolved.
                String mimeType = getMimeType(path);
                return new WebResourceResponse(mimeType, "UTF-8", new FileInputStream(file));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Only the first request fetches the script from the platform config service. If the fetch
     * throws, the flag stays false and null is returned, so a later request retries.
     */
    private WebResourceResponse getDynamicThemeInjectJsResponse(String fileName, String appId, String channel) {
        try {
            String themeJs;
            if (!hasLoadIFrameJs.get()) {
                themeJs = mAbsPlatformConfigService.getAppThemeJs(fileName, appId, null, channel);
            } else {
                themeJs = "";
            }
            hasLoadIFrameJs.set(true);
            return new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(themeJs.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empty when no context is available, so no non-empty scheme can match it.
     */
    private String getAppScheme() {
        Context context = getContext();
        return context != null ? context.getString(R.string.app_scheme) : "";
    }

    /**
     * A null result surfaces as an exception inside the callers' try blocks, which they catch and
     * log.
     */
    private Context getContext() {
        TUNIContext thingUniContext = diffLayerWebView.getThingUniContext();
        return thingUniContext != null ? thingUniContext.getContext() : null;
    }

    private void startOtherScheme(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Context context = getContext();
            // NEW_TASK is required because the context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startOtherScheme error=" + e);
        }
    }
}
