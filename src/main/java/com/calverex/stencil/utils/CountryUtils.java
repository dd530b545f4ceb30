package com.calverex.stencil.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.country.select.api.bean.CountryBean;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The countries the app knows, from assets/countries.json (phone code and names of each).
 */
public final class CountryUtils {

    public static final String ASSET = "countries.json";

    private CountryUtils() {
    }

    /** The countries, or null when the list can't be read. */
    public static List<CountryBean> getCountriesData(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), CountryBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
