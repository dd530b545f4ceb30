package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.Map;

/**
 * The current family (home) and its data, as the home page and its modules reach them.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract HomeProxy getHomeProxy();

    public abstract void setRoleDialogMaker(IRoleDialogMaker maker);

    public abstract IRoleDialogMaker getRoleDialogMaker();

    /** The current home as last loaded, or null. */
    public abstract HomeBean getCurrentHomeBean();

    /** The user's role in the current home. */
    public abstract IFamilyRoleManager getRoleManager();

    /**
     * The getter hears the current family; when there is none yet, the user's first home becomes
     * current. The getter is kept until cancelled.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean networkAvailable);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    /** Loads the current home; with useCache a kept copy is answered first (from cache: true). */
    public abstract void getHomeDetail(IThingHomeResultCallbackEx callback, boolean useCache);

    /** Answers the current home as kept, without a request when there is a copy. */
    public abstract void getHomeDetailFromLocal(IThingHomeResultCallbackEx callback);

    /** Brings the kept copy of the current home up to date. */
    public abstract void getHomePatch();

    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        requestCurrentFamilyInfo(getter, true);
    }

    /** The current home of the SDK, or null when there is none. */
    public abstract IThingHome getThingHome();

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    /** Told by the family holder that another family became current; observers hear it. */
    public abstract void notifyFamilyShift(long homeId, String name);

    /** The user's homes as last loaded, or null before. */
    public abstract List<HomeBean> getCurrentHomeBeanList();

    /** What is kept of each home besides the home, by home id. */
    public abstract Map<Long, FamilyExtraInfoBean> getHomeExtraCache();

    /** Told whether the home page's toolbar shows the family; nothing in the app keeps that state. */
    public void updateToolbar(boolean showFamily) {
    }
}
