/*
 * Robolectric tests of the privacy-shielding home card controllers. setUp logs in through the
 * bridge module, registers its services and switches to home 41002, so commands have a current
 * home. It then makes an ICardActionController proxy that records the name of each method called
 * on it. card builds the small or the medium view with a new Owner. The tests tap its buttons and
 * count toasts through ShadowToast.
 */
package com.calverex.smart.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.camera.uiview.SmartQualityControlsTest.Owner;
import com.calverex.smart.family.main.view.activity.FamilySettingActivity;
import com.calverex.smart.home.adv.api.bean.CardInfoBean;
import com.calverex.smart.home.adv.api.ui.HomeCardData;
import com.calverex.smart.home.adv.api.ui.ICardActionController;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.stub.CloudStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.UniSDKInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy-shielding home cards: their buttons send the command for the current home (not in
 * edit mode, not twice within 2 s), and a tap on the card opens its link with the home's id.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyShieldingCardTest {

    /**
     * Both methods do nothing, for calls whose JS replies the test ignores.
     */
    private static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private Activity page;
    private final List<String> asked = new ArrayList<>();
    private ICardActionController actions;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        // Makes home 41002, named Cottage, the current home that the card's command targets.
        module.shiftCurrentFamily(41002, "Cottage");
        shadowOf(page.getMainLooper()).idle();
        // Every call on the controller is recorded, and the first test checks that none happens.
        actions = (ICardActionController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICardActionController.class}, (proxy, method, args) -> {
                    asked.add(method.getName());
                    // A proxy must not return null for a primitive return type, since unboxing it
                    // would throw, so boolean methods get false.
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    private View card(boolean medium, boolean editMode) {
        Owner owner = new Owner();
        FrameLayout parent = new FrameLayout(page);
        // medium picks the medium controller; both get the same actions, edit flag and a fresh
        // Owner.
        return medium
                ? new PrivacyShieldingCardMediumController(actions, editMode, owner).createView(parent)
                : new PrivacyShieldingCardController(actions, editMode, owner).createView(parent);
    }

    @Test
    public void theButtonsSendTheCommandOnceAndTheCardOpensItsLinkForTheHome() {
        View view = card(false, false);
        // A tap on the right button sends the command and shows one toast.
        view.findViewById(R.id.privacy_shield_right).performClick();
        assertEquals("Privacy shielding command sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // a second tap within 2 s is dropped
        view.findViewById(R.id.privacy_shield_left).performClick();
        view.findViewById(R.id.privacy_shield_left).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Letting 2.1 s pass leaves the 2 s window, so the next left tap counts again.
        SystemClock.sleep(2_100);
        view.findViewById(R.id.privacy_shield_left).performClick();
        assertEquals(3, ShadowToast.shownToastCount());

        CardInfoBean info = new CardInfoBean();
        info.setLink("thingSmart://thingsh_family_setting");
        HomeCardData data = new HomeCardData(7L, 12, 0, "privacy", info);
        PrivacyShieldingCardController controller = new PrivacyShieldingCardController(actions, false, new Owner());
        // onCardClicked reports the click as handled and opens the link, whose route leads to
        // FamilySettingActivity.
        assertTrue(controller.onCardClicked(view, data));
        shadowOf(page.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(FamilySettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.canReduce());
        // Content queried for this card data must differ from a PrivacyShieldingCardData built
        // from "x" and "".
        assertFalse(new PrivacyShieldingCardDataSource(page).queryContentData(data)
                .hasSameContent(new PrivacyShieldingCardData("x", "")));
        // None of these actions called back into the card host.
        assertTrue(asked.isEmpty());
    }

    @Test
    public void inEditModeTheButtonsSendNothingAndALongPressGoesToTheCard() {
        View view = card(true, true);
        List<View> longPressed = new ArrayList<>();
        // The listener returns the result of add, which is true, so the long press counts as
        // consumed.
        view.setOnLongClickListener(v -> longPressed.add(v));
        view.findViewById(R.id.privacy_shield_right).performClick();
        // No toast at all in this test: edit mode sends no command.
        assertNull(ShadowToast.getTextOfLatestToast());
        // A long press on a button must reach the card's own long-click listener, with the card
        // view as the argument.
        view.findViewById(R.id.privacy_shield_left).performLongClick();
        assertEquals(List.of(view), longPressed);
    }
}
