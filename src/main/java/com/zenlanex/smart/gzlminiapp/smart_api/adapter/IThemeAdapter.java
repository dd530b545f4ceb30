package com.zenlanex.smart.gzlminiapp.smart_api.adapter;

/**
 * The app theme as the mini-app container reads it.
 */
public interface IThemeAdapter {

    boolean isAppCurrentDark();

    /** The colour (its RGB; its alpha is ignored) at the alpha of the type, as "rgba(r,g,b,a)". */
    String getAlphaValueForConfigColorForRGBA(AlphaType alphaType, int color);
}
