/*
 * Drives the home page's guide overlay through the pop-up queue: a GuidePopView and a plain
 * BasePopView are queued, and the service shows them one after another. The guide is laid over the
 * activity's content frame next to a fixed-size target view. The test checks the arrow's
 * placement, that dismissing the guide removes the overlay and lets the next queued view show, and
 * that a second guide with the same uniqueId does not show again but releases the queue at once.
 * The main looper is idled after each step because showing and hiding are posted.
 */
package com.calverex.smart.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's guide overlay, queued on the pop-up service that JoparkApp registers.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidePopViewTest {

    /**
     * The activity whose content frame hosts the overlay.
     */
    private Activity page;
    /**
     * The view the guide points at, 48 pixels tall, so its bottom edge is known when checking the
     * arrow.
     */
    private View target;
    /**
     * android.R.id.content, the frame the overlay is added to as its last child.
     */
    private FrameLayout content;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        target = new View(page);
        root.addView(target, new FrameLayout.LayoutParams(120, 48));
        page.setContentView(root);
        content = page.findViewById(android.R.id.content);
        // Lets layout run, so the target has a window position before the guide measures it.
        idle();
    }

    private void idle() {
        shadowOf(page.getMainLooper()).idle();
    }

    /**
     * Builds a guide for the given uniqueId over the target, using the energy guide layout with
     * its arrow and action views; each call makes a new guide, and a shared uniqueId is what ties
     * them together.
     */
    private GuidePopView guide(String uniqueId) {
        return new GuidePopView(new GuideParam(uniqueId, target, 1,
                com.calverex.smart.home.api.R.layout.home_guide_energy,
                com.calverex.smart.home.api.R.id.guide_arrow, com.calverex.smart.home.api.R.id.guide_action,
                8, 1, () -> true));
    }

    @Test
    public void theGuideShowsOnceOverTheTargetAndTheQueueGoesOnWhenItIsDismissed() {
        // The service is looked up by its interface name in the registry the application filled.
        AbsPopViewService service = (AbsPopViewService) MicroContext.findServiceByInterface(AbsPopViewService.class.getName());
        List<String> shownAfter = new ArrayList<>();
        service.addPopView(guide("home_guide_energy"));
        // A second queued view records that it was shown and hides itself at once, which ends the
        // queue cleanly.
        service.addPopView(new BasePopView(16, 0) {
            @Override
            public void showView() {
                shownAfter.add("next");
                // hideView hands control back to the queue; without it the service would keep
                // waiting on this view.
                hideView();
            }

            @Override
            public String tag() {
                return "next";
            }

            @Override
            public boolean isCanMuliShow() {
                return true;
            }
        });
        // Nothing shows until start; from then on, views are shown in the order they were added.
        service.start();
        idle();

        // The overlay is expected as the newest child of the content frame.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertTrue(overlay instanceof GuideContainerLayout);
        // The guide stores its overlay in the target's tag; the tag is cleared again on dismissal,
        // as checked below.
        assertSame(overlay, target.getTag());
        TextView action = overlay.findViewById(com.calverex.smart.home.api.R.id.guide_action);
        assertEquals("Energy use of your home is here", action.getText().toString());
        View arrow = overlay.findViewById(com.calverex.smart.home.api.R.id.guide_arrow);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Arrow's top margin = target's top in the window + its 48-pixel height + 1, so the arrow
        // sits just below the target.
        assertEquals(at[1] + 48 + 1, lp.topMargin);
        // The next queued view must wait while the guide is still on screen.
        assertTrue(shownAfter.isEmpty());

        // A click on the action view dismisses the guide.
        action.performClick();
        idle();
        assertTrue(!(content.getChildAt(content.getChildCount() - 1) instanceof GuideContainerLayout));
        assertNull(target.getTag());
        // Dismissing released the queue, so the second view ran exactly once.
        assertEquals(1, shownAfter.size());

        // shown once per uniqueId: a new guide with the same id releases the queue at once
        final boolean[] released = {false};
        // Shown directly, the guide reports release through the callback instead of drawing, since
        // its uniqueId was already shown.
        guide("home_guide_energy").show(() -> {
            released[0] = true;
            return Unit.INSTANCE;
        });
        idle();
        assertTrue(released[0]);
        assertTrue(!(content.getChildAt(content.getChildCount() - 1) instanceof GuideContainerLayout));
    }
}
