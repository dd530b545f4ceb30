/*
 * Shared start for the panel-model tests. Each construction reloads the cloud and device fixtures,
 * then drives the plugin module through init, phone login, service registration and a switch to
 * home 41002. It then drains the main looper so these steps finish before the handler exists. The
 * handler copies every message it gets into messages and consumes it. posted() drains pending
 * looper work first and renders each copy as text.
 */
package com.calverex.smart.camera.base.model;

import android.app.Activity;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The h38 panel-model tests' start: a TuYaModule login into home 41002 (hall camera ffee05, door
 * bell ffee06, kettle plug ffee04), and a handler that keeps the messages a model posts.
 */
public final class Panel {

    public static final String CAMERA = "6c1a9f00c0ffee05";
    public static final String DOORBELL = "6c1a9f00c0ffee06";
    public static final String PLUG = "6c1a9f00c0ffee04";

    /**
     * Answers to module calls are not checked by these tests, so both methods ignore their data.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    public final Activity page;
    public final List<Message> messages = new ArrayList<>();
    public final SafeHandler handler;

    public Panel() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        module.shiftCurrentFamily(41002, "Cottage");
        // Runs the queued main-looper tasks so the login and the home switch have taken effect
        // before any model is built.
        idle();
        handler = new SafeHandler(page.getMainLooper(), msg -> {
            // The message is copied because the looper recycles the original after dispatch, which
            // clears its fields.
            messages.add(Message.obtain(msg));
            return true;
        });
    }

    public void idle() {
        shadowOf(page.getMainLooper()).idle();
    }

    /** The messages posted so far, as "what/arg1/obj". */
    public List<String> posted() {
        // Draining first means messages a model has posted but that have not yet been delivered
        // are included.
        idle();
        List<String> result = new ArrayList<>();
        for (Message m : messages) {
            result.add(m.what + "/" + m.arg1 + "/" + m.obj);
        }
        return result;
    }
}
