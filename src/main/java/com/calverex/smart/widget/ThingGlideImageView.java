/*
 * Wraps ThingImageView with the older set of image-view calls. URL and Uri loads go through
 * ThingImageLoader, while local resources and drawables go through the parent's setters. A
 * tintColor attribute is read once at construction and becomes an SRC_IN color filter. The
 * two-argument resource setters apply a filter with the color they are given. Empty or null
 * sources clear the view instead of loading, and the callerContext overloads drop that argument.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.calverex.smart.baseuicomponents.R;

/**
 * 与旧图片组件保持兼容的 ImageView。
 */
public class ThingGlideImageView extends ThingImageView {

    /**
     * Tint read from the tintColor attribute. A value of 0, which includes fully transparent,
     * counts as no tint and leaves the color filter untouched.
     */
    private int mXmlTintColor;
    public ThingGlideImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ThingGlideImageView(Context context, String styleName) {
        super(context, null, 0, styleName);
        initCompatAttrs(context, null);
    }

    public ThingGlideImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThingGlideImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initCompatAttrs(context, attrs);
    }

    /**
     * Runs after the parent constructor, so the XML tint filter is set on a fully built view. The
     * TypedArray is recycled once the int has been copied out.
     */
    private void initCompatAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ThingGlideImageView);
        mXmlTintColor = array.getColor(R.styleable.ThingGlideImageView_tintColor, 0);
        array.recycle();

        if (mXmlTintColor != 0) {
            setColorFilter(mXmlTintColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Null or empty strings clear the view and any pending request instead of being handed to the
     * loader.
     */
    public void setImageURI(String url) {
        if (TextUtils.isEmpty(url)) {
            clearImage();
            return;
        }

        ThingImageLoader.load(this, url);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            clearImage();
            return;
        }

        ThingImageLoader.load(this, uri);
    }

    public void setImageURI(String uri, Object callerContext) {
        setImageURI(uri);
    }

    public void setImageURI(Uri uri, Object callerContext) {
        setImageURI(uri);
    }

    public void setActualImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setActualImageResource(int resId, Object callerContext) {
        setActualImageResource(resId);
    }

    /**
     * SRC_IN keeps the drawable's alpha and replaces its color, so an opaque red icon tinted
     * 0xFF00FF00 shows as green in the same shape.
     */
    public void setActualImageResource(@DrawableRes int resId, @ColorInt int color) {
        super.setImageResource(resId, color);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setActualImageResource(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setActualImageResource(Drawable drawable, @ColorInt int color) {
        super.setImageDrawable(drawable, color);
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * 兼容旧接口，仅用于兼容历史调用。
     */
    public void setCornersRadii(float[] radii) {
        // Arrays shorter than 8 are ignored. Only even indices are read, and index 6 is passed
        // before index 4, so {1,1,2,2,3,3,4,4} becomes setCornerRadius(1, 2, 4, 3).
        if (radii == null || radii.length < 8) {
            return;
        }
        setCornerRadius(radii[0], radii[2], radii[6], radii[4]);
    }

    /**
     * 兼容旧调用。
     */
    public void setCircle() {
        setDisplayType(DisplayType.CIRCLE);
    }

    /**
     * 清除当前控件资源。
     */
    public void clearImage() {
        // Cancels this view's Glide request and removes its drawable, leaving the view empty.
        ThingImageLoader.clear(this);
    }
}
