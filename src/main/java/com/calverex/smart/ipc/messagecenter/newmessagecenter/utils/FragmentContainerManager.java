package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes the message player area: its portrait size is kept so that the area can be given back
 * after full screen.
 */
public final class FragmentContainerManager {

    private FragmentContainerManager() {
    }

    /** The player area's portrait size (0 while unknown). */
    public static class ContainerMetrics {
        public int width;
        public int height;
    }

    /**
     * Shows the player area of an AI Protect message and returns its portrait size, measured
     * once the area has one.
     */
    public static ContainerMetrics showMediaAreaWithAiMessage(FrameLayout container, View touchLayer,
                                                              ContainerMetrics metrics, boolean visible) {
        ContainerMetrics result = metrics != null ? metrics : new ContainerMetrics();
        if (container == null) {
            return result;
        }
        touchLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
        container.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        if (lp != null && lp.height > 0) {
            result.height = lp.height;
        }
        if (container.getWidth() > 0) {
            result.width = container.getWidth();
        }
        return result;
    }
}
