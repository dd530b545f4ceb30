package com.zenlanex.smart.gzlminiapp.webview.cache;

import com.alibaba.fastjson.JSON;

/**
 * Scripts that the container injects into a mini-app's pages.
 */
public final class GZLJSCache {

    private GZLJSCache() {
    }

    /** A script that puts the theme CSS into the page as a style element (id "gzl-app-theme"). */
    public static String getThemeJsReplaceByConfig(String css) {
        return "(function(){var s=document.getElementById('gzl-app-theme');\n"
                + "if(!s){s=document.createElement('style');s.id='gzl-app-theme';document.head.appendChild(s);}\n"
                + "s.innerHTML=" + JSON.toJSONString(css) + ";})();";
    }
}
