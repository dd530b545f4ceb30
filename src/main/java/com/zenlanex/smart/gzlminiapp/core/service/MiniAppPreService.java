package com.zenlanex.smart.gzlminiapp.core.service;

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppPreDownloader;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;

import kotlin.Unit;

/**
 * Downloads a mini-app's package ahead of its opening through the container's pre-downloader, into
 * the package folder that the launch reads. A callback that is an IMiniAppResultCallback hears
 * the info of the package now here, or null when it could not be had.
 */
public class MiniAppPreService extends AbsMiniAppPreService {

    @Override
    @SuppressWarnings("unchecked")
    public void preDownloadMiniApp(String miniAppId, String version, Object callback) {
        GZLMiniAppPreDownloader.preDownload(miniAppId, version, !(callback instanceof IMiniAppResultCallback) ? null : info -> {
            ((IMiniAppResultCallback<MiniAppInfo>) callback).result(info);
            return Unit.INSTANCE;
        });
    }
}
