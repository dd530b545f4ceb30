/*
 * Exercises the two-page guide overlaid on the multi-camera screen through its generated view
 * bindings. openScreen builds a new activity and binds its guide_ll view, so each call sees the
 * guide as a fresh opening would. The first test pages forward with the action button, closes once
 * without the checkbox and once with it, and checks the is_multi_guide_new flag and whether the
 * next opening shows the guide. The second binds a single page as if it were the whole guide to
 * check that the binding rejects it.
 */
package com.calverex.smart.ipc.camera.multi.assist;

import android.view.View;

import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.camera.ui.databinding.CameraMultiGuideBinding;
import com.calverex.smart.ipc.camera.ui.databinding.CameraMultiGuidePageOperationBinding;
import com.calverex.smart.ipc.camera.ui.databinding.CameraMultiGuidePageOrderBinding;
import com.calverex.smart.theme.ThingTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The multi-camera screen's guide: operation page, then order page, closed for good only with the box ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiGuideAssistTest {

    private static CameraMultiGuideBinding openScreen() {
        CameraMultiActivity screen = Robolectric.buildActivity(CameraMultiActivity.class).setup().get();
        return CameraMultiGuideBinding.bind(screen.findViewById(R.id.guide_ll));
    }

    @Test
    public void theGuideTurnsItsPagesAndClosesForGood() {
        CameraMultiGuideBinding guide = openScreen();
        assertEquals(View.VISIBLE, guide.getRoot().getVisibility());
        assertEquals(2, guide.llGuideIndicator.getChildCount());
        assertEquals("Next", guide.guideTvActivatorClose.getText().toString());
        // An exact 1000×1000 measure and layout gives the pager a size before its pages are read
        // by child index.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        guide.getRoot().measure(size, size);
        guide.getRoot().layout(0, 0, 1000, 1000);
        // Binding succeeds only if child 0 holds the operation page's views, so this checks which
        // page comes first.
        CameraMultiGuidePageOperationBinding.bind(guide.vpGuideViewPager.getChildAt(0));

        guide.guideTvActivatorClose.performClick();
        assertEquals(1, guide.vpGuideViewPager.getCurrentItem());
        assertEquals("Close", guide.guideTvActivatorClose.getText().toString());
        // On the last page the button reads Close and takes the theme's M2 colour.
        assertEquals(ThingTheme.getM2(), guide.guideTvActivatorClose.getCurrentTextColor());
        CameraMultiGuidePageOrderBinding.bind(guide.vpGuideViewPager.getChildAt(1));

        // closed without the box: hidden now, shown again next time
        guide.guideTvActivatorClose.performClick();
        assertEquals(View.GONE, guide.getRoot().getVisibility());
        // Closing without the box ticked leaves the flag false, so the guide shows again on the
        // next opening.
        assertFalse(SharedPreferencesUtil.get("is_multi_guide_new"));

        CameraMultiGuideBinding again = openScreen();
        assertEquals(View.VISIBLE, again.getRoot().getVisibility());
        // The first click moves to the second page; the box is ticked there before the closing
        // click.
        again.guideTvActivatorClose.performClick();
        again.guideChShow.setChecked(true);
        again.guideTvActivatorClose.performClick();
        assertEquals(View.GONE, again.getRoot().getVisibility());
        assertTrue(SharedPreferencesUtil.get("is_multi_guide_new"));

        // With the flag stored as true, a third opening keeps the guide hidden.
        assertEquals(View.GONE, openScreen().getRoot().getVisibility());
    }

    @Test
    public void aPageIsNotTheGuide() {
        CameraMultiActivity activity = Robolectric.buildActivity(CameraMultiActivity.class).create().get();
        View page = CameraMultiGuidePageOrderBinding.inflate(activity.getLayoutInflater()).getRoot();
        try {
            // The generated bind looks up each required view and throws NullPointerException
            // naming a missing id; an order page has no guide_ch_show.
            CameraMultiGuideBinding.bind(page);
            fail();
        } catch (NullPointerException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/guide_ch_show"));
        }
    }
}
