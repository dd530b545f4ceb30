package com.calverex.smart.dynamic.string.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.ResourceUtil;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.LanguageTransformer;
import com.calverex.smart.dynamic.string.business.StringSourceBusiness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The app's language patch: asked of the cloud for the app's language bucket
 * ("thing.m.language.update"), downloaded from the file it names and kept in the app's files
 * (dynamic_strings.json) until the app's version changes.
 */
public class ThingStringLoader implements DynamicResource.IStringsLoader {

    static final String CACHE = "dynamic_strings.json";

    @Override
    public Map<String, String> loadCache(Context context) {
        File file = new File(context.getFilesDir(), CACHE);
        if (AppInfoHelper.getInstance().checkVersionChange() || !file.exists()) {
            return null;
        }
        try {
            return pick(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeReference<Map<String, Map<String, String>>>() {
                    }));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadRemote(Context context, DynamicResource.StringsCallback callback) {
        new StringSourceBusiness().getStringPatch(bean -> {
            AppInfoHelper.getInstance().cacheLanguageBucket(bean.getLanguageBucket());
            ThreadEnv.io().execute(() -> {
                Map<String, Map<String, String>> languages = StringPackageDownloader.getInstance().download(bean.getFileUrl());
                if (languages != null) {
                    try {
                        Files.write(new File(context.getFilesDir(), CACHE).toPath(),
                                JSON.toJSONString(languages).getBytes(StandardCharsets.UTF_8));
                    } catch (Exception ignored) {
                        // not kept: the next start asks again
                    }
                }
                callback.onStrings(languages == null ? null : pick(languages));
            });
        });
    }

    /** The texts of the app's language: its full key ("en_US", "zh_HK"), else the bare language. */
    private static Map<String, String> pick(Map<String, Map<String, String>> languages) {
        Map<String, String> texts = languages.get(LanguageTransformer.getTransformLanguage());
        if (texts == null) {
            texts = languages.get(LanguageTransformer.transform2AndroidLanguageName(ResourceUtil.getCurrentLanguage()));
        }
        return texts;
    }
}
