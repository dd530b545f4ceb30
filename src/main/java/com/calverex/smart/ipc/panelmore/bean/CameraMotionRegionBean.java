package com.calverex.smart.ipc.panelmore.bean;

import java.util.List;

/**
 * One zone as the camera keeps it (an entry of DP "multi_privacy_area"): a rectangle at x, y of
 * size xlen × ylen, or, when ispoly is 1, the polygon's points; all in percent of the picture.
 */
public class CameraMotionRegionBean {

    private int ispoly;
    private int x;
    private int y;
    private int xlen;
    private int ylen;
    private List<Point> points;

    /** A point of a polygon zone, in percent of the picture. */
    public static class Point {
        private int x;
        private int y;

        public Point() {
        }

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }

    public int getIspoly() {
        return ispoly;
    }

    public void setIspoly(int ispoly) {
        this.ispoly = ispoly;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getXlen() {
        return xlen;
    }

    public void setXlen(int xlen) {
        this.xlen = xlen;
    }

    public int getYlen() {
        return ylen;
    }

    public void setYlen(int ylen) {
        this.ylen = ylen;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }
}
