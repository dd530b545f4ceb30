/*
 * Asks for a set of permissions in one go. showPermissionUI checks each permission against the
 * activity, answers at once when none is missing, applies the per-scene once-a-day limit, and
 * otherwise adds a headless fragment under the tag thing_permission_ui. RequestFragment (for a
 * FragmentActivity) or PageRequestFragment (for any other Activity) requests only the missing
 * permissions in onStart, passes the answer to onResult and removes itself. onResult sorts every
 * permission into granted or denied, calls the listener, then calls the dismiss listener. The
 * Builder holds all of the request's state, which the instance reads through b.
 */
package com.calverex.smart.permission.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the user for permissions: those already granted are answered at once; the others are
 * requested from the system through a headless fragment of the page. A scene with a time limit is
 * asked at most once a day.
 */
public final class ThingPermissionUI {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long LIMIT_MS = 24L * 60 * 60 * 1000;
    /**
     * Name of the preferences file that keeps, for each scene, the time it was last asked.
     */
    private static final String PREFS = "thing_permission_ui";
    private static final String TAG = "ThingPermissionUI";

    private final Builder b;

    private ThingPermissionUI(Builder builder) {
        b = builder;
    }

    public void showPermissionUI() {
        // Only permissions not yet granted go to the system; onResult answers the rest from a
        // fresh check.
        List<String> missing = new ArrayList<>();
        for (String permission : b.permissions) {
            if (ContextCompat.checkSelfPermission(b.activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        L.i(TAG, "asks for " + missing + " of " + b.permissions + (b.scene == null ? "" : " (" + b.scene + ")"));
        // Nothing is missing, which includes a builder given no permissions. The listener hears
        // every permission granted without a system request, and no dismiss call follows.
        if (missing.isEmpty()) {
            // A new int array holds zeros, and PERMISSION_GRANTED is 0, so every code reads as
            // granted.
            int[] results = new int[b.permissions.size()];
            if (b.listener != null) {
                b.listener.onGranted(new ArrayList<>(b.permissions), true);
                b.listener.onPermissionOriginResult(b.permissions.toArray(new String[0]), results);
            }
            return;
        }
        // The day limit applies only when a scene is set and its limit is on, and only when
        // something is missing.
        if (b.scene != null && b.limitTime) {
            SharedPreferences prefs = b.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // -1 means the scene was never asked.
            long last = prefs.getLong(b.scene, -1);
            long now = System.currentTimeMillis();
            // The request is held back when the last ask lies less than a day back. A stored time
            // in the future, as after the clock is set back, does not count as limited. Example:
            // if the scene was last asked 3,600,000 ms ago, 3,600,000 < 86,400,000, so the request
            // is limited.
            boolean limited = last >= 0 && now - last < LIMIT_MS && now >= last;
            if (b.limitTimeCallBack != null) {
                // The callback hears the outcome in both cases, before any request is made.
                b.limitTimeCallBack.onLimitTime(limited);
            }
            if (limited) {
                L.i(TAG, "held back: " + b.scene + " was asked " + (now - last) + " ms ago");
                // A held-back request gets no listener call and leaves the stored time as it is.
                return;
            }
            // The time is stored before the fragment is added, so the day counts even if the
            // request is later dismissed or goes unanswered.
            prefs.edit().putLong(b.scene, now).apply();
        }
        // A plain Activity has no support fragment manager, so the platform fragment is used.
        // commitAllowingStateLoss lets the add go through even after the activity's state is
        // saved.
        if (!(b.activity instanceof FragmentActivity)) {
            PageRequestFragment fragment = new PageRequestFragment();
            fragment.ui = this;
            fragment.request = missing.toArray(new String[0]);
            b.activity.getFragmentManager().beginTransaction()
                    .add(fragment, "thing_permission_ui").commitAllowingStateLoss();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.ui = this;
        fragment.request = missing.toArray(new String[0]);
        ((FragmentActivity) b.activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "thing_permission_ui").commitAllowingStateLoss();
    }

    /** Takes the request's fragment off the page; no answer follows. */
    public void dismissPermissionUI() {
        // Looks in the same fragment manager that showPermissionUI used for this kind of activity.
        if (b.activity instanceof FragmentActivity) {
            Fragment fragment = ((FragmentActivity) b.activity).getSupportFragmentManager()
                    .findFragmentByTag("thing_permission_ui");
            // Clearing ui first means an answer that still arrives reaches neither the listener
            // nor the dismiss listener.
            if (fragment instanceof RequestFragment) {
                ((RequestFragment) fragment).ui = null;
                ((FragmentActivity) b.activity).getSupportFragmentManager().beginTransaction()
                        .remove(fragment).commitAllowingStateLoss();
            }
        } else {
            android.app.Fragment fragment = b.activity.getFragmentManager().findFragmentByTag("thing_permission_ui");
            if (fragment instanceof PageRequestFragment) {
                ((PageRequestFragment) fragment).ui = null;
                b.activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Builds one entry per name in b.permissions, in builder order, including permissions granted
     * before the request; each duplicate gets its own entry.
     */
    void onResult(Map<String, Boolean> result) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        String[] names = b.permissions.toArray(new String[0]);
        int[] codes = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // A name missing from the result is judged by the current check; this covers a
            // permission granted before the request and a cancelled request with an empty result.
            // Example: camera was already granted and microphone was asked and denied, so the
            // result holds only microphone=false. Camera falls back to the check and lands in
            // granted, and microphone lands in denied.
            Boolean answer = result.get(names[i]);
            boolean ok = answer == null
                    ? ContextCompat.checkSelfPermission(b.activity, names[i]) == PackageManager.PERMISSION_GRANTED
                    : answer;
            (ok ? granted : denied).add(names[i]);
            codes[i] = ok ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The raw codes are sent first. onGranted gets true only when nothing is denied. When
        // something is denied, onGranted(false) runs only if something was granted, and then
        // onDenied runs.
        if (b.listener != null) {
            b.listener.onPermissionOriginResult(names, codes);
            if (denied.isEmpty()) {
                b.listener.onGranted(granted, true);
            } else {
                if (!granted.isEmpty()) {
                    b.listener.onGranted(granted, false);
                }
                b.listener.onDenied(denied);
            }
        }
        // The dismiss listener runs after the listener, and also when no listener is set.
        if (b.dismissListener != null) {
            b.dismissListener.onDismiss();
        }
    }

    /** Requests the permissions with the page's result registry and hands back the answer. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by showPermissionUI and cleared by dismissPermissionUI. A fragment the system
         * recreates starts with ui and request empty, so it neither asks again nor answers.
         */
        ThingPermissionUI ui;
        String[] request;
        private ActivityResultLauncher<String[]> launcher;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered in onCreate, before the launch in onStart.
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                if (ui != null) {
                    ui.onResult(result);
                }
                // The fragment removes itself after each answer, whether or not anyone still
                // listens.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            // request is cleared before the launch, so a later onStart does not ask again.
            if (request != null) {
                String[] permissions = request;
                request = null;
                launcher.launch(permissions);
            }
        }
    }

    /** The same for a page that is no FragmentActivity, through the platform's fragment. */
    public static class PageRequestFragment extends android.app.Fragment {
        ThingPermissionUI ui;
        String[] request;

        @Override
        public void onStart() {
            super.onStart();
            if (request != null) {
                String[] permissions = request;
                request = null;
                // The request code is 0; the answer comes back to onRequestPermissionsResult
                // below.
                requestPermissions(permissions, 0);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Map<String, Boolean> result = new HashMap<>();
            // Pairs names with codes up to the length of the shorter array. An empty answer, as
            // after a cancelled request, leaves the map empty, and onResult then checks every
            // permission itself.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            if (ui != null) {
                ui.onResult(result);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static final class Builder {
        private final Activity activity;
        /**
         * Keeps the order and any duplicates from every addPermissions call.
         */
        private final List<String> permissions = new ArrayList<>();
        private PermissionUIListener listener;
        private PermissionUIDismissListener dismissListener;
        private LimitTimeCallBack limitTimeCallBack;
        private String scene;
        private boolean limitTime;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addPermissions(String[] permissions) {
            Collections.addAll(this.permissions, permissions);
            return this;
        }

        public Builder setListener(PermissionUIListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDismissListener(PermissionUIDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /** The request belongs to a scene; with isLimitTime it is asked at most once a day. */
        public Builder addLimitForScene(String scene, boolean isLimitTime) {
            this.scene = scene;
            this.limitTime = isLimitTime;
            return this;
        }

        public Builder setLimitTimeCallBack(LimitTimeCallBack limitTimeCallBack) {
            this.limitTimeCallBack = limitTimeCallBack;
            return this;
        }

        public ThingPermissionUI create() {
            return new ThingPermissionUI(this);
        }
    }
}
