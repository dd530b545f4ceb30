/*
 * Wraps a HomeItemUIBean for the home card list and adds an image URL and a route URL. Each of the
 * three HomeCardDataDiff methods passes the other object straight to the wrapped bean, so
 * comparison results come from that bean alone.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.io.Serializable;

public class HomeDeviceCardUIBean implements HomeCardDataDiff, Serializable {

    public HomeDeviceCardUIBean(HomeItemUIBean homeItemUIBean) {
        this.homeItemUIBean = homeItemUIBean;
    }

    private HomeItemUIBean homeItemUIBean;

    private String imageUrl;

    private String routeUrl;

    public HomeItemUIBean getHomeItemUIBean() {
        return homeItemUIBean;
    }

    public void setHomeItemUIBean(HomeItemUIBean homeItemUIBean) {
        this.homeItemUIBean = homeItemUIBean;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }


    @Override
    public boolean isSameObject(Object o) {
        if (o == null) {
            return false;
        }
        // o is passed on unchanged, not unwrapped, and imageUrl and routeUrl never take part in
        // the comparison.
        return homeItemUIBean.isSameObject(o);
    }

    @Override
    public boolean hasSameContent(Object o) {
        if (o == null) {
            return false;
        }
        return homeItemUIBean.hasSameContent(o);
    }

    @Override
    public Object diff(Object o) {
        // A null argument yields null without consulting the wrapped bean.
        if (o == null) {
            return null;
        }
        return homeItemUIBean.diff(o);
    }


}
