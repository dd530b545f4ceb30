/*
 * Declares what the motion-detection settings screen asks of its model. It covers support and
 * on/off queries for each detection feature, the rows to show and a lookup of a row's function by
 * id. It also covers the actions that a row, the package detection switch or the bird identity
 * setup start.
 */
package com.calverex.smart.ipc.panelmore.model;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The motion and sound detection settings list. */
public interface IMotionMonitorModel {

    void initBirdIdentity();

    void switchPackageDetection(boolean isOpen);

    String getDevId();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isSupportDetectionPolygonArea();

    boolean isMotionScreenOpen();

    boolean isHumanoidFilter();

    boolean isPetDetection();

    boolean isSupportHumanoidFilter();

    boolean isSupportPetDetection();

    boolean getScreenNapShot();

    boolean isSupportMotionLinked();

    /**
     * Takes the same id, type and status as ICameraFunc.onOperate, but without the Handler
     * argument.
     */
    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status);

    List<IDisplayableItem<?>> getListShowData();

    ICameraFunc getFuncById(String id);
}
