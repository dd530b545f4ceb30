package com.calverex.smart.ipc.panelmore.bean;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A zone as drawn over the camera's picture: its corner points in px of the picture, and whether
 * it is the zone being edited.
 */
public class CameraPolygonDetectionAreaBean {

    /** A new zone's rectangle, in percent: the middle half of the picture. */
    private static final int DEFAULT_X = 25;
    private static final int DEFAULT_LEN = 50;

    private final CameraMotionRegionBean cameraMotionRegionBean;
    private final List<PointF> points = new ArrayList<>();
    private boolean isSelected;

    private CameraPolygonDetectionAreaBean(CameraMotionRegionBean bean) {
        cameraMotionRegionBean = bean;
    }

    /**
     * The zone sized to a picture of width × height px; a zone without a size or points gets the
     * middle half of the picture. Null for a picture without a size.
     */
    public static CameraPolygonDetectionAreaBean initWithSize(int width, int height, CameraMotionRegionBean bean) {
        if (width <= 0 || height <= 0 || bean == null) {
            return null;
        }
        List<CameraMotionRegionBean.Point> percent = new ArrayList<>();
        if (bean.getIspoly() == 1 && bean.getPoints() != null && bean.getPoints().size() >= 3) {
            percent.addAll(bean.getPoints());
        } else {
            if (bean.getXlen() <= 0 || bean.getYlen() <= 0) {
                bean.setX(DEFAULT_X);
                bean.setY(DEFAULT_X);
                bean.setXlen(DEFAULT_LEN);
                bean.setYlen(DEFAULT_LEN);
            }
            int right = bean.getX() + bean.getXlen();
            int bottom = bean.getY() + bean.getYlen();
            percent.add(new CameraMotionRegionBean.Point(bean.getX(), bean.getY()));
            percent.add(new CameraMotionRegionBean.Point(right, bean.getY()));
            percent.add(new CameraMotionRegionBean.Point(right, bottom));
            percent.add(new CameraMotionRegionBean.Point(bean.getX(), bottom));
            if (bean.getIspoly() == 1) {
                bean.setPoints(percent);
            }
        }
        CameraPolygonDetectionAreaBean area = new CameraPolygonDetectionAreaBean(bean);
        for (CameraMotionRegionBean.Point p : percent) {
            area.points.add(new PointF(p.getX() * width / 100f, p.getY() * height / 100f));
        }
        return area;
    }

    public CameraMotionRegionBean getCameraMotionRegionBean() {
        return cameraMotionRegionBean;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
