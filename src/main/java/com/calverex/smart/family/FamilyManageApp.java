/*
 * Routes navigation requests for the family module to the matching screens and reacts to login
 * changes by registering or removing a home-change listener. route first lets an optional redirect
 * service claim the request, then checks whether home management is enabled, then dispatches on
 * the path and, for "familyAction", on the "action" extra. Many branches first ask isSystemFamily
 * whether the target family's info is complete; if it is not, a confirmation dialog leads to the
 * completion screen instead of the requested page. The branches share homePlugin and the business
 * service's "no-family page on top" flag, and almost every screen launch casts the context to
 * Activity.
 */
package com.calverex.smart.family;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyRedirectService;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.base.utils.TemporaryUserUtils;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.bean.MemberBean;
import com.calverex.smart.family.business.FamilyActionBusiness;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.family.callback.IFamilyMemberDataCallback;
import com.calverex.smart.family.familymember.activity.AddMemberActivity;
import com.calverex.smart.family.familymember.activity.FamilyMemberActivity;
import com.calverex.smart.family.main.view.R;
import com.calverex.smart.family.main.view.activity.AddFamilyActivity;
import com.calverex.smart.family.main.view.activity.FamilyCreationGuideActivity;
import com.calverex.smart.family.main.view.activity.FamilyManageActivity;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.family.main.view.activity.NoFamilyActivity;
import com.calverex.smart.family.main.view.activity.pms.FamilyPmsManagerActivity;
import com.calverex.smart.family.room.RoomSettingActivity;
import com.calverex.smart.family.utils.BlurBehind;
import com.calverex.smart.family.utils.DataConvertUtil;
import com.calverex.smart.family.utils.FormatUtilKt;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingHomePlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.toast.ThingToast;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.utils.ActivityUtils;

import java.math.BigDecimal;

/**
 * Module entry point: route serves path-based navigation and invokeEvent serves broadcast events;
 * both run on the same instance, so homePlugin is shared between them.
 */
public class FamilyManageApp extends ModuleApp {

    private static final String TAG = FamilyManageApp.class.getSimpleName();

    /**
     * Resolved once when the instance is created. It backs the home-bean lookup when no
     * AbsFamilyService is registered, and it is the home manager that the invite listener is added
     * to and removed from.
     */
    private IThingHomePlugin homePlugin = PluginManager.service(IThingHomePlugin.class);

    @Override
    public void route(final Context context, String path, final Bundle bundle, int requestCode) {
        // A redirect service that returns true fully handles the request, so none of the routing
        // below runs for that call.
        AbsFamilyRedirectService redirectService = (AbsFamilyRedirectService) MicroContext.findServiceByInterface(AbsFamilyRedirectService.class.getName());
        if (redirectService != null && redirectService.redirect(context, path, bundle, requestCode)) {
            return;
        }

        // With home management off, the only request still served is the "no_family" action, and
        // it always goes straight to the no-family page, skipping the guide; every other path just
        // shows a toast. The bundle is read only after the path matches, because the && stops
        // before getString otherwise.
        if (!FamilyConfigUtil.isSupportHomeManager()) {
            if (TextUtils.equals(path, "familyAction") && TextUtils.equals(bundle.getString("action"), "no_family")) {
                goToNoFamilyPage(context, bundle, requestCode);
            } else {
                ThingToast.show(context, context.getString(R.string.thing_app_no_family));
            }
            return;
        }
        // The "action" extra selects the sub-action; an action that matches none of the four names
        // does nothing.
        if (TextUtils.equals(path, "familyAction")) {
            String action = bundle.getString("action");
            if (TextUtils.equals(action, "no_family")) {
                //no_family 页面
                if (isNeedToShowGuide(bundle)) {
                    gotoFamilyGuidePage(context, bundle, requestCode);
                } else {
                    goToNoFamilyPage(context, bundle, requestCode);
                }
            } else if (TextUtils.equals(action, "add_member")) {
                // A temporary user must finish their account details before inviting anyone, so
                // they get the user-info flow instead of the member page.
                if (TemporaryUserUtils.isTemporaryUser()) {
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    // The request is handed to the URL router under the target name "add_member"
                    // with the same bundle.
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "add_member", bundle));
                }
            } else if (TextUtils.equals(action, "rn_add_member")) {
                if (TemporaryUserUtils.isTemporaryUser()) {
                    TemporaryUserUtils.toCompleteUserInfo(context);
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "rn_add_member", bundle));
                }
            } else if (TextUtils.equals(action, "update_family_location")) {
                // Unlike the other actions, this opens no screen and only sends an update request.
                updateFamily(bundle);
            }
        } else if (TextUtils.equals(path, "add_family")) {
            Intent intent = new Intent(context, AddFamilyActivity.class);
            intent.putExtras(bundle);
            // The context must be an Activity; the cast throws otherwise. The 3 and false are the
            // same launch options used by the other for-result starts in this method.
            ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
        } else if (TextUtils.equals(path, "complete_family")) {
            goToCompleteFamily(context, bundle, false);
        } else if (TextUtils.equals(path, "family_setting")) {
            // A familyId of 0 makes isSystemFamily use the current home, unless the bundle carries
            // a serialized "familybean", which takes precedence.
            if (isSystemFamily(context, 0, bundle)) {
                goToImproveFamilyInfoBeforeOperation(context, bundle);
                return;
            }

            Intent intent = new Intent(context, FamilySettingActivity.class);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        } else if (TextUtils.equals(path, "thingsh_family_setting")) {
            if (bundle == null) {
                return;
            }
            // homeId may arrive as a String or as a long. The String form is tried first; a
            // missing or non-numeric string makes Long.parseLong throw NumberFormatException,
            // homeId stays 0, and the long extra is read instead. Example: "42" gives 42, while a
            // long extra of 42 with no String gives parse failure, then 42.
            long homeId = 0;
            try{
                homeId = Long.parseLong(bundle.getString("homeId"));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if(homeId == 0){
                homeId = bundle.getLong("homeId");
            }

            if (isSystemFamily(context, homeId, bundle)) {
                goToImproveFamilyInfoBeforeOperation(context, bundle);
                return;
            }
            // Both this family's completeness check and the settings screen use the resolved
            // homeId, not the current home.
            getToHomeSetting(context, bundle, homeId);
            return;

        } else if (TextUtils.equals(path, "add_member")) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                // Here homeId is read as a long (0 if absent). Copying it to "family_id" makes
                // goToCompleteFamily complete this family rather than the current one.
                long familyId = bundle.getLong("homeId");
                if (isSystemFamily(context, familyId, bundle)) {
                    bundle.putLong("family_id", familyId);
                    goToImproveFamilyInfoBeforeOperation(context, bundle);
                    return;
                }

                Intent intent = new Intent(context, AddMemberActivity.class);
                intent.putExtra("homeId", familyId);
                // Each optional extra is copied only when present, so the member screen can tell
                // "not given" apart from a default 0 or null.
                if (bundle.containsKey("familyName")) {
                    intent.putExtra("familyName", bundle.getString("familyName"));
                }
                if (bundle.containsKey("role")) {
                    intent.putExtra("role", bundle.getInt("role"));
                }
                if (bundle.containsKey("memberRole")) {
                    intent.putExtra("memberRole", bundle.getInt("memberRole"));
                }
                if (bundle.containsKey("customRoleJson")) {
                    intent.putExtra("customRoleJson", bundle.getString("customRoleJson"));
                }
                ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
            }
        } else if (TextUtils.equals(path, "rn_add_member") || TextUtils.equals(path, "thingsh_family_add_member_rn")) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                // In these paths homeId is a String. A null or non-numeric value makes
                // Long.valueOf throw NumberFormatException, which is caught, so neither the dialog
                // nor the member screen opens.
                String homeId = bundle.getString("homeId");
                try {
                    if (isSystemFamily(context, Long.valueOf(homeId), bundle)) {
                        bundle.putLong("family_id", Long.valueOf(homeId));
                        goToImproveFamilyInfoBeforeOperation(context, bundle);
                        return;
                    }
                    Intent intent = new Intent(context, AddMemberActivity.class);
                    intent.putExtra("rn", true);
                    intent.putExtra("homeId", Long.valueOf(homeId));
                    String memberRoleStr = bundle.getString("memberRole");
                    // memberRole also arrives as a String; a missing or malformed value becomes 0
                    // instead of throwing.
                    int memberRole = FormatUtilKt.parseIntSafe(memberRoleStr, 0);
                    intent.putExtra("memberRole", memberRole);
                    ActivityUtils.startActivityForResult((Activity) context, intent, requestCode, 3, false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(path, "thingsh_family_link_member_rn")) {
            if (TemporaryUserUtils.isTemporaryUser()) {
                TemporaryUserUtils.toCompleteUserInfo(context);
            } else {
                String homeIdString = bundle.getString("homeId");
                // homeId is optional for linking: if it cannot be parsed, the intent simply
                // carries no "homeId" extra. memberId and isAdmin fall back to 0 and false when
                // absent.
                Long homeId=null;
                try {
                    homeId = Long.parseLong(homeIdString);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                long memberId = bundle.getLong("memberId");
                boolean isAdmin = bundle.getBoolean("isAdmin");
                Intent intent = new Intent(context, AddMemberActivity.class);
                if(homeId != null){
                    intent.putExtra("homeId", homeId);
                }
                intent.putExtra("memberId", memberId);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("rn", true);
                ActivityUtils.startActivity((Activity) context, intent, 0, false);
            }
        } else if (TextUtils.equals(path, "member_info")) {
            String memberId = bundle.getString("memberId");
            String homeId = bundle.getString("homeId");
            String role = bundle.getString("role");
            // All three values must parse. A null or non-numeric string throws, is caught here,
            // and no member query is issued.
            try {
                long familyId = Long.parseLong(homeId);
                int role1 = Integer.parseInt(role);
                long memberId1 = Long.parseLong(memberId);
                queryMemberInfo(context, familyId, memberId1,role1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(path, "room_setting")) {
            Intent intent = new Intent(context, RoomSettingActivity.class);
            intent.putExtras(bundle);
            // Unlike the other screens, room settings are launched with request code 0 regardless
            // of the caller's requestCode.
            ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
        } else if (TextUtils.equals(path, "permission_manage_rn")) {
            jumpToFamilyPmsManagerPage(context, bundle);
        } else if (TextUtils.equals(path, "not_in_member_info")) {
            jumpToInvalidMemberPage(context, bundle);
        }
    }

    /**
     * The guide is shown only when the feature is enabled and the caller has not forced a skip.
     * The pack config value wins; the bundled boolean resource is only its default. Example:
     * enabled true with forceSkipGuide true gives false, so the no-family page opens instead.
     */
    private boolean isNeedToShowGuide(Bundle bundle) {
        boolean skipGuide = bundle.getBoolean("forceSkipGuide", false);
        boolean need = PackConfig.getBoolean("isShowFamilyGuide",
                ThingSdk.getApplication().getResources().getBoolean(R.bool.has_family_creation_guid_ability));
        L.i("AbsFamilyBusinessService", "needToShowGuide -- have ability of guide: " + need);
        return need && !skipGuide;
    }

    /**
     * Opens the no-family page at most once at a time: nothing happens when the business service
     * is missing or already reports that page on top. For a live Activity the page starts only
     * after the background blur completes. The on-top flag is set right away, before the blur
     * finishes, so repeated calls in the meantime start nothing.
     */
    private void goToNoFamilyPage(final Context context, final Bundle bundle, final int requestCode) {
        AbsFamilyBusinessService familyService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (familyService != null && !familyService.noFamilyActivityInTop()) {
            L.i(TAG, "start NoFamilyActivity  ----");
            boolean isActivity = context instanceof Activity;
            if (isActivity) {
                Activity hostActivity = (Activity) context;
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    BlurBehind.getInstance().execute(hostActivity, new BlurBehind.OnBlurCompleteListener() {
                        @Override
                        public void onBlurComplete() {

                            Activity activity = (Activity) context;
                            Intent intent = new Intent(context, NoFamilyActivity.class);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            try {
                                activity.startActivityForResult(intent, requestCode);
                            } catch (Throwable e) {
                                L.e(TAG, "startActivityForResult failed: " + e);
                            }
                        }
                    });
                    familyService.setFamilyActivityInTop(true);
                    return;
                }
            }
            // Reached when the context is a finishing or destroyed Activity, or not an Activity at
            // all. The first case starts the page without blur; the second starts nothing but
            // still sets the on-top flag.
            L.w(TAG, "goToNoFamilyPage: invalid activity, fallback without blur");
            if (isActivity) {
                Intent intent = new Intent(context, NoFamilyActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                try {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Throwable e) {
                    L.e(TAG, "fallback startActivityForResult failed: " + e);
                }
            }
            familyService.setFamilyActivityInTop(true);
        }
    }

    /**
     * Unlike the no-family page, the guide does not check or set the on-top flag and requires the
     * context to be an Activity.
     */
    private void gotoFamilyGuidePage(final Context context, final Bundle bundle, final int requestCode) {
        L.i(TAG, "start FamilyCreationGuideActivity  ----");
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, FamilyCreationGuideActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns true when the default-family logic reports the home info as incomplete. A serialized
     * "familybean" in the bundle is judged in preference to a lookup by id, and an id of 0 is
     * replaced by the current home id. If the business service or its default logic is missing,
     * the answer is false and the requested operation goes ahead.
     */
    private boolean isSystemFamily(final Context context, long familyId, final Bundle bundle) {
        FamilyBean familyBean = (FamilyBean) bundle.getSerializable("familybean");

        AbsFamilyBusinessService familyService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());

        if (familyService != null && familyService.obtainDefaultFamilyLogic(context) != null) {
            IDefaultFamilyLogic defaultFamilyLogic = familyService.obtainDefaultFamilyLogic(context);

            if (familyId == 0) {
                //如果当前没有，从当前设置中拿
                AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (absFamilyService != null) {
                    familyId = absFamilyService.getCurrentHomeId();
                }
            }
            L.i(TAG, "isSystemFamily: " + !defaultFamilyLogic.isHomeInfoCompleted(getCurrentHomeBean(familyId)) + ", homeBean is null: " + (familyBean == null ? (Object) getCurrentHomeBean(familyId) : (Object) Boolean.valueOf(convertToHomeBean(familyBean) == null)));
            return !defaultFamilyLogic.isHomeInfoCompleted(familyBean == null ? getCurrentHomeBean(familyId) : convertToHomeBean(familyBean));
        }

        return false;
    }

    /**
     * Copies only name, id and mode; every other HomeBean field keeps its default, so completeness
     * for a bundle-supplied family is judged on these three values.
     */
    private HomeBean convertToHomeBean(FamilyBean familyBean) {
        HomeBean homeBean = new HomeBean();
        homeBean.setName(familyBean.getFamilyName());
        homeBean.setHomeId(familyBean.getHomeId());
        homeBean.setHomeMode(familyBean.getHomeMode());
        return homeBean;
    }

    /**
     * Prefers the family service's home proxy; the plugin's data instance is used only when that
     * service is not registered.
     */
    private HomeBean getCurrentHomeBean(long familyId) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            return familyService.getHomeProxy().getHomeBean(familyId);
        } else {
            return homePlugin.getDataInstance().getHomeBean(familyId);
        }
    }


    /**
     * The family to complete comes from "family_id", which the add-member branches set, falling
     * back to the current home when it is 0 or absent. The result always comes back under request
     * code 20000, whatever the caller asked for.
     */
    private void goToCompleteFamily(Context context, Bundle bundle, boolean operateBeforeComplete) {
        Intent intent = new Intent(context, AddFamilyActivity.class);

        long familyId = bundle.getLong("family_id", 0);
        if (familyId == 0) {
            //如果当前没有，从当前设置中拿
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                familyId = familyService.getCurrentHomeId();
            }
        }
        intent.setAction("complete_family");

        intent.putExtra("home_id", familyId);
        intent.putExtra("_needlogin_", true);
        // true when reached through the confirmation dialog, false for the direct
        // "complete_family" path, so the completion screen can tell whether an operation was
        // interrupted.
        intent.putExtra("operateBeforeComplete", operateBeforeComplete);
        ActivityUtils.startActivityForResult((Activity) context, intent, 20000, 3, false);
    }

    /**
     * Instead of blocking silently, asks the user to complete the family first. Confirming opens
     * the completion screen with the caller's bundle; both handlers return true.
     */
    private void goToImproveFamilyInfoBeforeOperation(final Context context, final Bundle bundle) {
        if(context == null) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.thing_family_complete_family_tip), context.getString(R.string.thing_family_go_complete), context.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                goToCompleteFamily(context, bundle, true);
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    /**
     * Nothing opens when the family service is missing or has no HomeBean for the id. The found
     * bean is converted and stored into the caller's own bundle under "familybean", which the
     * settings screen then receives with the other extras.
     */
    private void getToHomeSetting(Context context, Bundle bundle, long familyId) {
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            HomeBean homeBean = familyService.getHomeProxy().getHomeBean(familyId);
            if (homeBean == null) {
                return;
            }
            FamilyBean familyBean = DataConvertUtil.convertToFamilyBean(homeBean);
            Intent intent = new Intent(context, FamilySettingActivity.class);
            bundle.putSerializable("familybean", familyBean);
            intent.putExtras(bundle);
            ActivityUtils.startActivity((Activity) context, intent, 0, false);
        }
    }

    /**
     * Sends a name, address and location update for the family in "homeId"; 0 or absent is
     * rejected. Missing lat or lng read as 0.0.
     */
    private void updateFamily(final Bundle bundle) {
        L.i("weatherxx", "update family updateFamily");
        final long familyId = bundle.getLong("homeId");
        if (familyId == 0) {
            L.w(TAG, "updateFamily: homeId can not be 0.");
            return;
        }
        String familyName = bundle.getString("familyName");
        final double lat = bundle.getDouble("lat");
        final double lng = bundle.getDouble("lng");
        String add = bundle.getString("address");
        // Coordinates are rounded half-up to two decimals before sending, e.g. lng 120.12345
        // becomes 120.12 and lat 30.125 becomes 30.13. Note the request takes longitude before
        // latitude.
        double roundedLng = BigDecimal.valueOf(lng).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double roundedLat = BigDecimal.valueOf(lat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        CreateFamilyRequestBean requestBean = new CreateFamilyRequestBean(familyName, roundedLng, roundedLat, add, null);
        FamilyManagerCoreKit.getFamilyUseCase().updateFamily(familyId, requestBean, new IFamilyDataCallback<BizResponseData<FamilyBean>>() {
            @Override
            public void onSuccess(BizResponseData<FamilyBean> data) {
                AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if(familyService == null){
                    return;
                }
                // The location-change event goes out only when the updated family is the current
                // home, and it carries the unrounded coordinates. Failures of the update itself
                // are ignored.
                if (familyService.getCurrentHomeId() == familyId) {
                    L.i("weatherxx", "update family updateFamily1");
                    FamilyActionBusiness actionBusiness = new FamilyActionBusiness();
                    try {
                        actionBusiness.sendChangeFamilyLocationEvent(lat, lng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Opens the member page from bundle data alone, with no server query. The viewer's role comes
     * from "userRole", separate from the member's own "role". Any exception while building or
     * launching is swallowed.
     */
    private void jumpToInvalidMemberPage(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        try {
            Bundle memberBundle = new Bundle();

            MemberBean memberBean = createMemberBeanFromBundle(bundle);

            String roleStr = bundle.getString("userRole", "0");
            int role = FormatUtilKt.parseIntSafe(roleStr, 0);

            L.d(TAG, "jumpToInvalidMemberPage memberBean = " + memberBean.toString() + " role = " + role);

            memberBundle.putSerializable("member", memberBean);
            memberBundle.putInt("role", role);
            Intent intent = new Intent(context, FamilyMemberActivity.class);
            intent.putExtras(memberBundle);
            ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every numeric field arrives as a String defaulting to "0" and is parsed with a fallback of
     * 0, so malformed values never throw. The member is always marked non-admin, and memberId is
     * parsed as an int, not a long.
     */
    private MemberBean createMemberBeanFromBundle(Bundle bundle) {
        MemberBean memberBean = new MemberBean();
        memberBean.setAdmin(false);

        if (bundle == null) {
            L.d(FamilyManageApp.class.getSimpleName(), "Bundle is null, returning default MemberBean");
            return memberBean;
        }
        String temp;

        temp = bundle.getString("homeId", "0");
        memberBean.setHomeId(FormatUtilKt.parseLongSafe(temp, 0));
        L.d(FamilyManageApp.class.getSimpleName(), "jumpToInvalidMemberPage homeId = " + memberBean.getHomeId());

        temp = bundle.getString("role", "0");
        memberBean.setRole(FormatUtilKt.parseIntSafe(temp, 0));

        temp = bundle.getString("dealStatus", "0");
        memberBean.setMemberStatus(FormatUtilKt.parseIntSafe(temp, 0));

        // The invitation code and name are read through the safe string getter rather than
        // getString.
        temp = FormatUtilKt.getStringSafe(bundle, "invitationCode", "0");
        memberBean.setInvitationCode(temp);

        temp = bundle.getString("invitationId", "0");
        memberBean.setInvitationId(FormatUtilKt.parseLongSafe(temp, 0));


        temp = bundle.getString("validTime", "0");
        memberBean.setValidTime(FormatUtilKt.parseLongSafe(temp, 0));

        temp = FormatUtilKt.getStringSafe(bundle, "name", "");
        memberBean.setMemberName(temp);

        temp = bundle.getString("memberId", "0");
        memberBean.setMemberId(FormatUtilKt.parseIntSafe(temp, 0));

        return memberBean;
    }

    /**
     * Uses the same "member" key that the member screen launches in this class put their bean
     * under.
     */
    private Bundle createMemberBundle(MemberBean memberBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", memberBean);
        return bundle;
    }

    private void jumpToFamilyPmsManagerPage(Context context, Bundle bundle) {
        if (context == null || bundle == null) {
            return;
        }
        try {
            // A missing or malformed homeId yields 0, and the permission screen is still opened
            // with that id.
            String homeIdStr = bundle.getString("homeId", "0");
            long homeId = FormatUtilKt.parseLongSafe(homeIdStr, 0);
            startFamilyPmsManagerActivity(context, homeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startFamilyPmsManagerActivity(Context context, long homeId) {
        // Only homeId, as a long, is passed on; every other extra of the incoming bundle is
        // dropped.
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        Intent pmsIntent = new Intent(context, FamilyPmsManagerActivity.class);
        pmsIntent.putExtras(bundle);
        ActivityUtils.startActivity((Activity) context, pmsIntent, 0, false);
    }

    private void toFamilyManagePage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FamilyManageActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    /**
     * Asynchronous: the member screen opens only after the member is fetched, and it pairs the
     * fetched bean with the caller-supplied role. The captured context must still be an Activity
     * when the callback runs. On error nothing opens.
     */
    private void queryMemberInfo(final Context context,long familyId,long memberId,final int role){
        FamilyManagerCoreKit.getMemberUseCase().getMemberInfo(familyId, memberId, new IFamilyMemberDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", memberBean);
                bundle.putInt("role", role);

                Intent intent = new Intent(context, FamilyMemberActivity.class);
                intent.putExtras(bundle);
                ActivityUtils.startActivityForResult((Activity) context, intent, 0, 0, false);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Only "global_user_event" is handled. A true "login" value registers the invite listener;
     * false or a missing value unregisters it.
     */
    @Override
    public void invokeEvent(String eventKey, Bundle bundle) {
        if (TextUtils.equals(eventKey, "global_user_event")) {
            boolean isLogin = bundle.getBoolean("login");
            L.i(TAG, "login event received login status ="+ isLogin);
            if (isLogin) {
                registerInviteCallback();
            } else {
                unRegisterInviteCallback();
            }
        }
    }

    private void registerInviteCallback() {
        // Registration and removal both take the listener from FamilyInstance's single instance,
        // so the same object that was added is the one removed.
        homePlugin.getHomeManagerInstance().registerThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }

    private void unRegisterInviteCallback() {
        homePlugin.getHomeManagerInstance().unRegisterThingHomeChangeListener(FamilyInstance.getInstance().getInviteListener());
    }
}
