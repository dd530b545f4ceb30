package com.calverex.smart.model.manager.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.model.manager.api.bean.ModelCallback;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelItemBean;

import java.util.ArrayList;

/**
 *AI模型管理
 */
public abstract class AiModelManagerService extends MicroService {

    /**
     * 获取指定ai能力的模型
     * @param modelId  模型id
     * @param callback 检测结果回调
     */
    @Deprecated
    public abstract void queryModel(@NonNull String modelId, @Nullable ModelCallback callback);

    /**
     * The result arrives through resultCallback rather than as a return value. Only modelId is
     * marked non-null; modelType has no annotation.
     */
    @Deprecated
    public abstract void queryModelInfo(@NonNull String modelId, String modelType, IThingResultCallback<ModelItemBean> resultCallback);

    /**
     * Returns the bean directly rather than through a callback. The return value is not annotated
     * non-null, so callers should handle null.
     */
    @Deprecated
    public abstract ModelItemBean queryModelInfoCache(@NonNull String modelId, String modelType);

    /**
     * 模型进度回调
     * @param modelId
     * @param callback
     */
    @Deprecated
    public abstract void startDownloadModelProgress(@NonNull String modelId,  ModelCallback callback);

    /**
     * 释放模型
     * @param modelId
     */
    public abstract void releaseModel(@NonNull String modelId);


    //获取模型加密key
    public abstract void fetchModelEncryptKey(long id,IThingResultCallback<String> resultCallback);

    /**
     * 获取模型列表
     * @param classification
     * @param resultCallback
     */
    @Deprecated
    public abstract void fetchModelList(@NonNull String classification, IThingResultCallback<ArrayList<ModelItemBean>> resultCallback);

    /**
     * 获取模型列表
     * @param classification
     * @param devId
     * @param resultCallback
     */
    @Deprecated
    public abstract void fetchModelList(@NonNull String classification,String devId, IThingResultCallback<ArrayList<ModelItemBean>> resultCallback);

    /**
     * 开始下载模型
     * @param fileId
     * @param resultCallback
     */
    @Deprecated
    public abstract void startDownloadModel(@NonNull String fileId, IThingResultCallback<String> resultCallback);

    /**
     * 开始下载模型
     * @param fileId
     * @param deviceId
     * @param resultCallback
     */
    @Deprecated
    public abstract void startDownloadModel(@NonNull String fileId, String deviceId, IThingResultCallback<String> resultCallback);


    /**
     * 取消下载模型
     * @param fileId
     */
    @Deprecated
    public abstract void cancelDownloadModel(String fileId);



    /**
     * 查询模型信息
     * @param code
     * @param deviceId
     * @param resultCallback
     */
    @Deprecated
    public abstract void queryModel(@NonNull String code,String deviceId,ModelCallback resultCallback);


    /**
     * 查询模型信息
     * @param code
     * @param deviceId
     * @param checkLicense
     * @param resultCallback
     */
    @Deprecated
    public abstract void queryModel(@NonNull String code, @NonNull String deviceId, boolean checkLicense, @Nullable ModelCallback resultCallback);

    /**
     * 模型进度回调
     * @param code
     * @param deviceId
     * @param resultCallback
     */
    @Deprecated
    public abstract void startDownloadModelProgress(@NonNull String code,String deviceId,ModelCallback resultCallback);

    public abstract String generateTraceId();

    /**
     * This overload takes no device id. The overload below requires a non-null deviceId in
     * addition to code.
     */
    public abstract void fetchModelInfo(@NonNull String code,ModelInfoCallback resultCallback);

    public abstract void fetchModelInfo(@NonNull String code, @NonNull String deviceId, ModelInfoCallback resultCallback);

    /**
     * Takes no arguments, so it clears the cache for all models, not for a single modelId.
     */
    public abstract void clearCache();

    /**
     * This is the only concrete member. It returns null unless a subclass overrides it, so callers
     * must check for null before using the path.
     */
    public String getModelCachePath(){
       return null;
   }

}
