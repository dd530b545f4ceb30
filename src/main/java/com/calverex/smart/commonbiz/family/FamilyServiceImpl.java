/*
 * Reads the current home id anew on every call from the business-bundle family service found
 * through MicroContext, with 0 when that service is absent. Home data, roles and home instances
 * come from ThingHomeSdk. A copy of the current home is loaded by getHomeDetail and getHomePatch
 * and dropped by notifyFamilyShift. The home list is stored only when requestCurrentFamilyInfo
 * queries it. Getters and shift observers stay in copy-on-write lists until removed and are told
 * in order of registration.
 */
package com.calverex.smart.commonbiz.family;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.IFamilyRoleManager;
import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx;
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.calverex.smart.commonbiz.api.family.FamilyExtraInfoBean;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.HomeProxy;
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * The family service: the current home is the one the business-bundle family service keeps (set
 * from JS through shiftCurrentFamily); home data comes from the home SDK.
 */
public class FamilyServiceImpl extends AbsFamilyService {

    /**
     * Volatile so a maker set on one thread is seen by role checks on another; while it is null,
     * refused checks show nothing.
     */
    private volatile IRoleDialogMaker roleDialogMaker;

    /**
     * getDataInstance and getHomeCacheDataInstance hand out the same SDK data manager, and
     * getThingHome builds a new home instance on each call.
     */
    private final HomeProxy homeProxy = new HomeProxy() {
        @Override
        public HomeBean getHomeBean(long homeId) {
            return ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        }

        @Override
        public IThingHomeDataManager getDataInstance() {
            return ThingHomeSdk.getDataInstance();
        }

        @Override
        public IThingHome getThingHome(long homeId) {
            return ThingHomeSdk.newHomeInstance(homeId);
        }

        @Override
        public IThingHomeDataManager getHomeCacheDataInstance() {
            return ThingHomeSdk.getDataInstance();
        }
    };

    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService service = (AbsBizBundleFamilyService)
                MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // Home 0 is what getCurrentHomeBean, getThingHome and the role manager treat as no current
        // home.
        return service == null ? 0 : service.getCurrentHomeId();
    }

    @Override
    public HomeProxy getHomeProxy() {
        return homeProxy;
    }

    @Override
    public void setRoleDialogMaker(IRoleDialogMaker maker) {
        roleDialogMaker = maker;
    }

    @Override
    public IRoleDialogMaker getRoleDialogMaker() {
        return roleDialogMaker;
    }

    // the current home's copy, the role and the current-family requests.

    private static final String TAG = "FamilyServiceImpl";

    /**
     * Filled only by getHomeDetail and getHomePatch and cleared on a family shift;
     * getCurrentHomeBean does not read it.
     */
    private volatile HomeBean currentHome;

    private final List<OnCurrentFamilyGetter> familyGetters = new CopyOnWriteArrayList<>();

    private final IFamilyRoleManager roleManager = new IFamilyRoleManager() {
        @Override
        public int getRole() {
            // Without a current home the role is -999, so every check below refuses.
            long homeId = getCurrentHomeId();
            return homeId == 0 ? -999 : ThingHomeSdk.getDataInstance().getHomeRole(homeId);
        }

        @Override
        public boolean isCustomRole() {
            return getRole() == -1;
        }

        @Override
        public boolean isAdminRestricted() {
            return false;
        }

        @Override
        public void adminCheck(Context context, Function0<Unit> callback) {
            // Owners (2) and administrators (1) pass. Any other role is refused, and a dialog
            // appears only when a maker is set and the context is an Activity; otherwise nothing
            // happens.
            if (getRole() >= 1) {
                callback.invoke();
            } else if (roleDialogMaker != null && context instanceof Activity) {
                roleDialogMaker.showNoPermissionDialog((Activity) context, null);
            }
        }

        @Override
        public void adminWithRestrictionCheck(Context context, Function0<Unit> callback) {
            // An owner passes, and an administrator passes while not restricted. A refused
            // administrator gets the restricted dialog and anyone else the no-permission dialog,
            // under adminCheck's conditions.
            if (getRole() >= 2 || (getRole() == 1 && !isAdminRestricted())) {
                callback.invoke();
            } else if (roleDialogMaker != null && context instanceof Activity) {
                if (getRole() == 1) {
                    roleDialogMaker.showAdminRestrictedDialog((Activity) context, null);
                } else {
                    roleDialogMaker.showNoPermissionDialog((Activity) context, null);
                }
            }
        }
    };

    /** The SDK's data of the current home (kept up to date by the cloud's pushes). */
    @Override
    public HomeBean getCurrentHomeBean() {
        long homeId = getCurrentHomeId();
        return homeId == 0 ? null : ThingHomeSdk.getDataInstance().getHomeBean(homeId);
    }

    @Override
    public IFamilyRoleManager getRoleManager() {
        return roleManager;
    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean networkAvailable) {
        // The getter is added at most once and stays registered after it is answered, until
        // cancelRequestCurrentFamilyInfo removes it.
        if (!familyGetters.contains(getter)) {
            familyGetters.add(getter);
        }
        AbsBizBundleFamilyService service = (AbsBizBundleFamilyService)
                MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // Only this getter is answered here, with id 0 and an empty name.
        if (service == null) {
            getter.onCurrentFamilyInfoGet(0, "");
            return;
        }
        // A home that is already current is answered to this getter at once, without a query.
        if (service.getCurrentHomeId() != 0) {
            getter.onCurrentFamilyInfoGet(service.getCurrentHomeId(), service.getCurrentHomeName());
            return;
        }
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                homeList = homes;
                // The id is checked again because another request may have set a home while this
                // query ran. With an empty list no home is set and the getters hear id 0.
                if (!homes.isEmpty() && service.getCurrentHomeId() == 0) {
                    service.shiftCurrentFamily(homes.get(0).getHomeId(), homes.get(0).getName());
                }
                // Every getter still registered hears each finished query, not only the one that
                // started it, so two overlapping requests answer each getter twice.
                for (OnCurrentFamilyGetter each : familyGetters) {
                    each.onCurrentFamilyInfoGet(service.getCurrentHomeId(), service.getCurrentHomeName());
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "requestCurrentFamilyInfo: " + errorCode + " " + error);
                // On a failed query every registered getter hears id 0 and an empty name.
                for (OnCurrentFamilyGetter each : familyGetters) {
                    each.onCurrentFamilyInfoGet(0, "");
                }
            }
        });
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
        familyGetters.remove(getter);
    }

    @Override
    public void getHomeDetail(IThingHomeResultCallbackEx callback, boolean useCache) {
        // With useCache and a copy of the same home id, the callback first hears the copy (true)
        // and then the loaded home (false), so it can run twice.
        long homeId = getCurrentHomeId();
        HomeBean home = currentHome;
        if (useCache && home != null && home.getHomeId() == homeId) {
            callback.onSuccess(home, true);
        }
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                currentHome = bean;
                callback.onSuccess(bean, false);
            }

            @Override
            public void onError(String errorCode, String error) {
                callback.onError(errorCode, error);
            }
        });
    }

    @Override
    public void getHomeDetailFromLocal(IThingHomeResultCallbackEx callback) {
        // Reads the SDK's data rather than currentHome. The callback runs before this returns;
        // with no current home it hears "home 0 is not kept".
        HomeBean home = getCurrentHomeBean();
        if (home != null) {
            callback.onSuccess(home, true);
        } else {
            callback.onError("HOME_NOT_CACHED", "home " + getCurrentHomeId() + " is not kept");
        }
    }

    @Override
    public void getHomePatch() {
        long homeId = getCurrentHomeId();
        // Only the copy in currentHome is refreshed; no caller is told, and a failure is only
        // logged with the home id.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                currentHome = bean;
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "getHomePatch " + homeId + ": " + errorCode);
            }
        });
    }

    private final List<OnFamilyChangeObserver> shiftObservers = new CopyOnWriteArrayList<>();

    @Override
    public IThingHome getThingHome() {
        long homeId = getCurrentHomeId();
        return homeId == 0 ? null : ThingHomeSdk.newHomeInstance(homeId);
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
        if (!shiftObservers.contains(observer)) {
            shiftObservers.add(observer);
        }
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
        shiftObservers.remove(observer);
    }

    @Override
    public void notifyFamilyShift(long homeId, String name) {
        // The old home's copy is dropped before observers hear the shift.
        currentHome = null;
        for (OnFamilyChangeObserver observer : shiftObservers) {
            observer.onShiftFamily(homeId, name);
        }
    }

    /**
     * Null until the first successful home-list query in requestCurrentFamilyInfo.
     */
    private volatile List<HomeBean> homeList;

    /**
     * Handed out as is, so callers write into the service's own map; as a ConcurrentHashMap it
     * takes no null keys or values.
     */
    private final Map<Long, FamilyExtraInfoBean> homeExtras = new ConcurrentHashMap<>();

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        return homeList;
    }

    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        return homeExtras;
    }
}
