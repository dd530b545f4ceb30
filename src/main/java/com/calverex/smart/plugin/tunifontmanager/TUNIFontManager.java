/*
 * Exposes font queries to the plugin channel. One fetches the icon font name map from a registered
 * service. The other tests whether the current system font can draw an emoji. Results go back
 * through the success callbacks, and the error callback is used only when the icon font service
 * cannot be found.
 */
package com.calverex.smart.plugin.tunifontmanager;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.core.graphics.PaintCompat;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifontmanager.bean.CheckEmojiRequest;
import com.calverex.smart.plugin.tunifontmanager.bean.IconfontInfoBean;

public class TUNIFontManager extends ThingBaseUniPlugin implements ITUNIFontManagerSpec{


    public TUNIFontManager(TUNIContext tuniContext) {
        super(tuniContext);
    }

    @Override
    public void getIconfontInfo(ITUNIChannelCallback<ThingPluginResult<IconfontInfoBean>> callback, ITUNIChannelCallback<ThingPluginResult> errcallback) {
        IconfontInfoBean iconfontInfoBean = new IconfontInfoBean();
        // Looks the service up by interface name in the service manager. The service may be
        // absent, so null is checked next.
        AbsIconFontService absIconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
        if(absIconFontService == null){
            TUNIResultUtil.error(errcallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        
        // The map is passed on as returned, so a null map still reports success.
        iconfontInfoBean.nameMap = absIconFontService.getIconFontMap();
        TUNIResultUtil.success(callback, iconfontInfoBean);
    }

    @Override
    public void checkCurrentSystemSupportEmoji(CheckEmojiRequest emojiRequest, ITUNIChannelCallback<ThingPluginResult<Boolean>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        String emoji =  emojiRequest.emoji;

        // A missing or empty emoji is not an error; it reports success with false.
        if (emoji == null || emoji.isEmpty()) {
            TUNIResultUtil.success(callback, false);
            return ;
        }
        boolean isSupport = isEmojiSupported(emoji);
        TUNIResultUtil.success(callback, isSupport);
    }

    private boolean isEmojiSupported(String emoji) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        Context context = getContext();
        if (context != null) {
            // Density is applied only when a context exists; otherwise the paint keeps its
            // default.
            paint.density = context.getResources().getDisplayMetrics().density;
        }
        paint.setTextSize(48f);
        // PaintCompat.hasGlyph asks whether the paint's typeface has a glyph for the whole string.
        return PaintCompat.hasGlyph(paint, emoji);
    }

}
