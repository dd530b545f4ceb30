/*
 * Drives the first-run guide overlay of the multi-camera screen: a two-page ViewPager with dot
 * indicators and one button that reads next-step on the first page and close on the last. The
 * constructor looks up the overlay's views and shows the overlay only when the stored flag is not
 * set. Every page change, whether swiped or triggered by the button, passes through
 * updateGuidePage, which keeps currentGuidePage, the dots and the button styling in step. Closing
 * hides the overlay but stores the flag only when the checkbox is ticked, so leaving it unticked
 * shows the guide again next time.
 */
package com.calverex.smart.ipc.camera.multi.activity.assist;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.theme.ThingTheme;

public class MultiGuideAssist {

    /**
     * These are page indexes, not counts. ORDER is the last page, and both the adapter and the
     * button logic compare against it.
     */
    private static final int GUIDE_PAGE_OPERATION = 0;
    private static final int GUIDE_PAGE_ORDER = 1;
    private static final int GUIDE_PAGE_COUNT = 2;
    private static final int INDICATOR_DOT_SIZE_DP = 8;
    private static final int INDICATOR_DOT_MARGIN_DP = 4;

    private CameraMultiActivity mMultiActivity;

    private View llGuide;
    private CheckBox cbGuildChShow;
    private ViewPager guideViewPager;
    private LinearLayout guideIndicator;
    private TextView mGuildActivatorClose;

    private boolean isShowGuide;
    private int currentGuidePage = GUIDE_PAGE_OPERATION;

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public MultiGuideAssist(CameraMultiActivity multiActivity) {
        this.mMultiActivity = multiActivity;
        findView();
        initGuide();
    }

    private void findView() {
        llGuide = mMultiActivity.findViewById(R.id.guide_ll);
        cbGuildChShow = llGuide.findViewById(R.id.guide_ch_show);
        guideViewPager = llGuide.findViewById(R.id.vp_guide_view_pager);
        guideIndicator = llGuide.findViewById(R.id.ll_guide_indicator);
        mGuildActivatorClose = llGuide.findViewById(R.id.guide_tv_activator_close);
    }

    private void initGuide() {
        // The flag is written only when the guide is closed with the checkbox ticked, so until
        // then the guide is set up and shown.
        if (!SharedPreferencesUtil.get("is_multi_guide_new")) {
            initGuidePager();
            mGuildActivatorClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMainButtonClick();
                }
            });
            llGuide.setVisibility(View.VISIBLE);
            isShowGuide = true;
        } else {
            llGuide.setVisibility(View.GONE);
            isShowGuide = false;
        }
    }

    private void initGuidePager() {
        currentGuidePage = GUIDE_PAGE_OPERATION;
        guideViewPager.setAdapter(new GuidePagerAdapter());
        // Removes any earlier listener so that setting up the pager again does not run
        // updateGuidePage twice per page change.
        guideViewPager.clearOnPageChangeListeners();
        guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateGuidePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The dots must exist before updateGuidePage colours them. The explicit call styles the
        // first page's button and dot without waiting for a page-change event.
        initIndicators();
        updateGuidePage(currentGuidePage);
    }

    private void onMainButtonClick() {
        // Example: on page 0 the button scrolls to page 1, and that page's onPageSelected callback
        // restyles the button as close. On page 1 the button hides the overlay instead.
        if (currentGuidePage < GUIDE_PAGE_ORDER) {
            guideViewPager.setCurrentItem(currentGuidePage + 1, true);
        } else {
            llGuide.setVisibility(View.GONE);
            isShowGuide = false;
            if (cbGuildChShow.isChecked()) {
                SharedPreferencesUtil.set("is_multi_guide_new", true);
            }
        }
    }

    private void updateGuidePage(int position) {
        currentGuidePage = position;
        updateIndicators(position);
        // The last page gets the theme colour and the close background. Every other page gets
        // white text and the next-step background.
        boolean isLastPage = position == GUIDE_PAGE_ORDER;
        mGuildActivatorClose.setText(isLastPage ? R.string.thing_activator_feedback_close : R.string.thing_multi_preview_guide_next_step);
        mGuildActivatorClose.setTextColor(isLastPage ? ThingTheme.getM2() : ContextCompat.getColor(mMultiActivity, R.color.white));
        mGuildActivatorClose.setBackgroundResource(isLastPage ? R.drawable.camera_multi_guide_btn_close : R.drawable.camera_multi_guide_btn_next);
    }

    private void initIndicators() {
        // Clears old dots first, so repeated setup keeps exactly GUIDE_PAGE_COUNT of them.
        guideIndicator.removeAllViews();
        int size = dp2px(INDICATOR_DOT_SIZE_DP);
        int margin = dp2px(INDICATOR_DOT_MARGIN_DP);
        for (int i = 0; i < GUIDE_PAGE_COUNT; i++) {
            View dot = new View(mMultiActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            guideIndicator.addView(dot, params);
        }
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < guideIndicator.getChildCount(); i++) {
            View dot = guideIndicator.getChildAt(i);
            dot.setBackground(createIndicatorDrawable(i == position));
        }
    }

    /**
     * A new oval is built for each dot on every page change. The active dot is white and inactive
     * dots use the dedicated colour resource.
     */
    private GradientDrawable createIndicatorDrawable(boolean active) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(active
                ? ContextCompat.getColor(mMultiActivity, R.color.white)
                : ContextCompat.getColor(mMultiActivity, R.color.camera_multi_guide_indicator_inactive));
        return drawable;
    }

    private int dp2px(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel. For example, 4 dp at density
        // 2.625 is 10.5, plus 0.5 gives 11.
        return (int) (dp * mMultiActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int layoutRes = position == GUIDE_PAGE_ORDER
                    ? R.layout.camera_multi_guide_page_order
                    : R.layout.camera_multi_guide_page_operation;
            // The page is inflated unattached and then added by hand, because the adapter must add
            // it to the container and return it. Any position other than ORDER gets the operation
            // page.
            View view = LayoutInflater.from(mMultiActivity).inflate(layoutRes, container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
