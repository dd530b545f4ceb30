/*
 * Puts widget image loading behind static Glide calls so that empty sources are handled in one
 * way. A null model, or an empty string, clears the ImageView instead of starting a request: its
 * Glide request is cancelled and its drawable dropped. The placeholder overloads then show the
 * placeholder directly. Non-empty models get RequestOptions built from whichever placeholder and
 * error images are given. Circle loads add Glide's circle-crop transform, and clear is the reset
 * shared by these methods and ThingGlideImageView.
 */
package com.calverex.smart.widget;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 所有控件内图片加载统一经过此入口。
 */
public final class ThingImageLoader {

    private ThingImageLoader() {
    }

    /**
     * 加载网络或本地图片
     *
     * @param imageView 目标 ImageView
     * @param model     支持多种数据类型，例如 String/Uri/资源 ID
     */
    public static void load(@NonNull ImageView imageView, @Nullable Object model) {
        if (isEmptyModel(model)) {
            clear(imageView);
            return;
        }

        Glide.with(imageView)
                .load(model)
                .into(imageView);
    }

    /**
     * 加载网络或本地图片，同时支持占位图与异常图配置
     */
    public static void load(
            @NonNull ImageView imageView,
            @Nullable Object model,
            @Nullable Drawable placeholder,
            @Nullable Drawable errorDrawable) {
        // clear runs first because it sets a null drawable; a placeholder shown before it would be
        // wiped at once.
        if (isEmptyModel(model)) {
            clear(imageView);
            if (placeholder != null) {
                imageView.setImageDrawable(placeholder);
            }
            return;
        }

        // The result of each builder call is kept. A missing placeholder or error image leaves
        // Glide's default for that slot.
        RequestOptions options = new RequestOptions();
        if (placeholder != null) {
            options = options.placeholder(placeholder);
        }
        if (errorDrawable != null) {
            options = options.error(errorDrawable);
        }

        Glide.with(imageView)
                .load(model)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络或本地图片，同时支持占位图与异常图配置
     */
    public static void load(
            @NonNull ImageView imageView,
            @Nullable Object model,
            @DrawableRes int placeholderId,
            @DrawableRes int errorId) {
        if (isEmptyModel(model)) {
            clear(imageView);
            // A resource id of 0 means none was given, for both the placeholder and the error
            // image.
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            }
            return;
        }

        RequestOptions options = new RequestOptions();
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            options = options.error(errorId);
        }

        Glide.with(imageView)
                .load(model)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载网络或本地图片（使用Glide默认占位图与异常图）
     */
    public static void load(@NonNull ImageView imageView, @Nullable String url) {
        // Strings are checked here before falling into the Object overload, which repeats the same
        // empty test.
        if (TextUtils.isEmpty(url)) {
            clear(imageView);
            return;
        }

        load(imageView, (Object) url);
    }

    /**
     * 加载网络或本地图片（使用Glide默认占位图与异常图）
     */
    public static void load(@NonNull ImageView imageView, @Nullable Uri uri) {
        load(imageView, (Object) uri);
    }

    /**
     * 加载网络或本地图片（使用Glide默认占位图与异常图）
     */
    public static void load(@NonNull ImageView imageView, int resId) {
        Glide.with(imageView)
                .load(resId)
                .into(imageView);
    }

    /**
     * 以圆形裁剪方式加载图片
     */
    public static void loadCircle(@NonNull ImageView imageView, @Nullable Object model) {
        // Only null clears here; an empty string still goes to Glide, unlike in load.
        if (model == null) {
            clear(imageView);
            return;
        }

        Glide.with(imageView)
                .load(model)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 清理与该 ImageView 关联的请求
     */
    public static void clear(@Nullable ImageView imageView) {
        if (imageView == null) {
            return;
        }

        // Cancelling the request before nulling the drawable keeps a late Glide result from
        // repainting the cleared view.
        Glide.with(imageView).clear(imageView);
        imageView.setImageDrawable(null);
    }

    private static boolean isEmptyModel(@Nullable Object model) {
        if (model == null) {
            return true;
        }

        // Only a String gets an emptiness test; any other non-null model, such as a Uri or
        // resource id, is treated as present.
        return (model instanceof String) && TextUtils.isEmpty((String) model);
    }
}
