/*
 * Shows toast messages for the camera panel in two ways. Most static methods forward to an IToast
 * from the dialog micro-service, falling back to ToastAdapter when the service yields none. The
 * untheme and center variants build a plain Toast themselves from a local layout. Overloads taking
 * a resource id resolve it to a string on the given Context first.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calverex.smart.base.toast.ToastNougat;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.panelimpl.dialog.IPCDefaultDialogMircoServiceImpl;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.ipc.panel.api.base.mircoservice.MicroServiceHelper;
import com.calverex.smart.ipc.panel.api.dialog.IToast;
import com.calverex.smart.ipc.panel.api.dialog.service.AbsCameraDialogMicroService;
import com.calverex.smart.ipc.panel.api.dialog.service.ICameraDialogMicroService;

public class CameraToastUtil {

    private static CameraToastUtil toastUtil;

    /**
     * Creates the instance lazily, with a second null check inside the class lock, so two threads
     * racing on first use still construct only one instance.
     */
    private static CameraToastUtil getInstance() {
        if (toastUtil == null) {
            synchronized (CameraToastUtil.class) {
                if (toastUtil == null) {
                    toastUtil = new CameraToastUtil();
                }
            }
        }
        return toastUtil;
    }

    /**
     * Asks the micro-service for a toast on every call. When the result is null a new ToastAdapter
     * is returned instead, so this method does not hand back null.
     */
    public IToast getToast() {
        IToast toast = (IToast) getService().getToast().getResult();
        if (toast == null) {
            toast = new ToastAdapter();
        }
        return toast;
    }
    /**
     * Resolves the dialog micro-service, naming IPCDefaultDialogMircoServiceImpl as the
     * implementation to use by default.
     */
    private static ICameraDialogMicroService getService(){
        return  MicroServiceHelper.create(AbsCameraDialogMicroService.class)
                .setDefaultServiceImpl(IPCDefaultDialogMircoServiceImpl.class).getService(ICameraDialogMicroService.class);
    }


    public static void shortToast(Context context, int messageResId) {
        shortToast(context, context.getString(messageResId));
    }

    public static void shortToast(Context context, String message) {
        getInstance().getToast().showToast(context, message, Toast.LENGTH_SHORT);
    }


    public static void showToast(Context context, String message) {
        getInstance().getToast().showToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showTipToast(Context context, int message, int picId) {
        // Passes 0 in the resId position and 17 as gravity, which equals Gravity.CENTER, with zero
        // x and y offsets, so the icon toast is centered.
        getInstance().getToast().showToast(context, context.getResources().getString(message), context.getResources().getDrawable(picId), 0, 17, 0, 0);
    }

    public static void showToast(Context context, String message, int gravity, int duration) {
        getInstance().getToast().showToast(context, message, gravity, duration);
    }

    public static void showTipToast(Context context, int text, int picId, int resId, int gravity, int xOffset, int yOffset) {
        getInstance().getToast().showToast(context, context.getString(text), context.getResources().getDrawable(picId), resId, gravity, xOffset, yOffset);
    }

    /**
     * Only this overload and showToastUntheme(Context, int) replace a null context with
     * AppUtils.getContext(). For example, showToast(null, id) still shows a long toast.
     */
    public static void showToast(Context context, int messageResId) {
        Context appContext = context;
        if (appContext == null) {
            appContext = AppUtils.getContext();
        }

        showToast(appContext, appContext.getString(messageResId));
    }

    /**
     * Always uses AppUtils.getContext(), so no caller context is needed.
     */
    public static void show(String message) {
        getInstance().getToast().showToast(AppUtils.getContext(), message);
    }

    public static void showToast(Context context, String message, int pic) {
        getInstance().getToast().showToast(context, message, pic);
    }

    public static void showToast(Context context, String message, Drawable drawable, int resId, int gravity, int xOffset, int yOffset) {
        getInstance().getToast().showToast(context, message, drawable, resId, gravity, xOffset, yOffset);
    }

    public static void showToastUntheme(Context context, int messageResId) {
        Context appContext = context;
        if (appContext == null) {
            appContext = AppUtils.getContext();
        }
        makeSimpleToast(appContext, appContext.getString(messageResId), Toast.LENGTH_LONG).show();
    }

    /**
     * Bypasses the IToast service and shows the local plain toast for Toast.LENGTH_LONG.
     */
    public static void showToastUntheme(Context context, String message) {
        makeSimpleToast(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * makeText must run first to create a Toast bound to the application context; setView then
     * replaces its default view with the inflated layout. That is why the message is also set on
     * tv_tip by hand. The root is drawn at 70% opacity with white text, and the background is set
     * only when the drawable resolves.
     */
    private static Toast makeSimpleToast(Context context, String message, int duration) {
        View toastRoot = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.uispecs_view_simple_toast, null);
        Drawable bg = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_untheme_bg);
        toastRoot.setAlpha(0.7f);
        if (bg != null) {
            toastRoot.setBackground(bg);
        }
        TextView textView = toastRoot.findViewById(R.id.tv_tip);
        textView.setTextColor(Color.WHITE);
        textView.setText(message);

        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        ToastNougat.hook(toast);
        toast.setView(toastRoot);
        toast.setDuration(duration);
        return toast;
    }

    public static void showCenterToast(Context context, String message) {
        showCenterToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Centers the plain toast with zero offsets; the two-argument form passes Toast.LENGTH_SHORT.
     */
    public static void showCenterToast(Context context, String message, int duration) {
        Toast toast = makeSimpleToast(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
