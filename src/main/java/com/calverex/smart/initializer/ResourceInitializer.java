/*
 * Sets up app-wide resources at startup: the theme and push icon for ThingResConfig, the
 * notification held by ServiceNotification, and the titles, colours and style of the bottom tabs
 * in ThingTabConfig. All methods are static and write into shared singletons, so they act on
 * process-wide state rather than returning anything.
 */
package com.calverex.smart.initializer;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.NotificationHelper;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.constant.ServiceNotification;
import com.calverex.smart.tab.ThingTabConfig;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.stencil.app.ThingResConfig;

import java.util.HashMap;
import java.util.Map;

public class ResourceInitializer {


    public static void initResource(@NonNull Context context, int themeId,
                                    @DrawableRes int pushIcon,
                                    @DrawableRes int notificationLargeIcon, @StringRes int notifyTitle,
                                    @StringRes int notifyContent){
        // Only the theme id and push icon go to ThingResConfig.init; the large icon and text ids
        // are used only for the notification.
        Map<String, Integer> appConfigMap = new HashMap<>(2);
        appConfigMap.put(ThingResConfig.THEME_ID,themeId);
        appConfigMap.put(ThingResConfig.PUSH_ICON_RES_ID,pushIcon);
        ThingResConfig.init(appConfigMap);
        // The channel name is read from this module's resources; if it resolves to an empty
        // string, the literal default_channel is used instead.
        String channelName = context.getString(R.string.push_channel_default);
        // Builds a notification that does not auto-cancel, on the fixed channel id service; its
        // title joins the app name and the notifyTitle string with one space, so an app named Foo
        // with a title string of running gives Foo running.
        Notification notification = new NotificationHelper.Builder(ThingSdk.getApplication())
                .setChannelId("service")
                .setChannelName(TextUtils.isEmpty(channelName) ? "default_channel" : channelName)
                .setSmallIconRes(pushIcon)
                .setLargeIconRes(notificationLargeIcon)
                .setAutoCancel(false)
                .setTitle(ThingUtil.getApplicationName(ThingSmartSdk.getApplication()) + " " + context.getString(notifyTitle))
                .setText(context.getString(notifyContent))
                .build();
        ServiceNotification.getInstance().setNotification(notification);
    }

    public static void initTabConfig(@NonNull Context context,
                                     @StringRes int homeTitleResId,
                                     @StringRes int sceneTitleResId,
                                     @StringRes int mallTitleResId,
                                     @StringRes int profileTitleResId,
                                     @ColorInt int tabNormalColor,
                                     @ColorInt int tabSelectedColor){
        // Delegates with both test flags false.
        initTabConfig(context, homeTitleResId, sceneTitleResId, mallTitleResId, profileTitleResId, tabNormalColor, tabSelectedColor,false, false);
    }

    public static void initTabConfig(@NonNull Context context,
                                     @StringRes int homeTitleResId,
                                     @StringRes int sceneTitleResId,
                                     @StringRes int mallTitleResId,
                                     @StringRes int profileTitleResId,
                                     @ColorInt int tabNormalColor,
                                     @ColorInt int tabSelectedColor,
                                     boolean isTestEnvi,
                                     boolean isHideTestMode){
        // Keys tie each tab to its title string id; the ids are stored as resource ids, not as
        // resolved text.
        Map<String, Integer> map = new HashMap<>(4);
        map.put("home", homeTitleResId);
        map.put("scene", sceneTitleResId);
        map.put("mall", mallTitleResId);
        map.put("profile", profileTitleResId);
        ThingTabConfig.getInstance().initTitle(map);
        // Passes colour resource ids, unlike the title and drawable calls below, which take
        // resolved colour ints.
        ThingTabConfig.getInstance().initAbColor(R.color.ab_bottom_tab_bar_normal_color, R.color.ab_bottom_tab_bar_selected_color);

        // With the AI assistant pack flag on, the caller's tabNormalColor and tabSelectedColor are
        // ignored: titles and icons both use this module's tab bar colours and the fixed tint
        // style.
        if (PackConfig.getBoolean("is_ai_assistant_support", false)) {
            int tabNormalColorInt = ContextCompat.getColor(context, R.color.ab_bottom_tab_bar_normal_color);
            int tabSelectedColorInt = ContextCompat.getColor(context, R.color.ab_bottom_tab_bar_selected_color);
            ThingTabConfig.getInstance().initTitleColor(tabNormalColorInt,tabSelectedColorInt);
            ThingTabConfig.getInstance().initDrawableColor(tabNormalColorInt,tabSelectedColorInt);
            ThingTabConfig.getInstance().setIconTabStyle("fixed_tint_mixed_style");
        }else {
            // Without the flag, the selected title colour comes from theme colour m5 while icons
            // use the caller's selected colour; both use the caller's normal colour.
            int activeColor = ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_m5);
            ThingTabConfig.getInstance().initTitleColor(tabNormalColor,activeColor);
            ThingTabConfig.getInstance().initDrawableColor(tabNormalColor,tabSelectedColor);
        }
    }

}
