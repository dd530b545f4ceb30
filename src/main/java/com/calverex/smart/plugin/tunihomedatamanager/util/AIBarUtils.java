/*
 * Finds the floating container view an AIAgentAddOn reserves for a page and keeps a process-wide
 * record of which activities belong to each page id. A page id is a tag and a super page id joined
 * by an underscore. putPageActivity appends an activity to that id's list, and getActivityByPageId
 * returns the most recently appended one. An activity leaves its list only through the observer
 * that addObserver installs, which removes it at ON_DESTROY. Without that observer the list keeps
 * growing and keeps destroyed activities.
 */
package com.calverex.smart.plugin.tunihomedatamanager.util;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panel.common.api.PanelCommonService;
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn;

import java.util.HashMap;
import java.util.LinkedList;

public class AIBarUtils {
    /**
     * Maps a page id to the activities registered under it, oldest first; lookups read only the
     * last element.
     */
    private static final HashMap<String, LinkedList<Activity>> activityMap = new HashMap<>();

    /**
     * Asks PanelCommonService for the AIAgentAddOn bound to this activity, then resolves the
     * add-on's container id for pageId in the activity's view tree. Returns null if the service,
     * the add-on or the id is missing. The activity must be a FragmentActivity, because it is cast
     * without a check.
     */
    public static ViewGroup getFloatView(Activity activity, String pageId){
        PanelCommonService panelCommonService = (PanelCommonService) MicroContext.findServiceByInterface(PanelCommonService.class.getName());
        if(panelCommonService != null){
            AIAgentAddOn aiAgentAddOn = (AIAgentAddOn) panelCommonService.findAddOnByLifecycle((FragmentActivity) activity, AIAgentAddOn.class);
            if(aiAgentAddOn != null){
                Integer containerId = aiAgentAddOn.getContainerId(pageId);
                if(containerId != null){
                    return activity.findViewById(containerId);
                }
            }
        }

        return null;
    }
    /**
     * Example: tag "home" and super page id "42" give "home_42"; a null part becomes the text
     * "null".
     */
    public static String getAIBarPageId(String mPageTag, String mSuperPageId){
        return mPageTag + "_" + mSuperPageId;
    }
    public static Activity getActivityByPageId(String pageId){
        if(pageId != null){
            LinkedList<Activity> list = activityMap.get(pageId);
            if(list == null || list.isEmpty()){
                return null;
            }
            // The newest registration wins, so a page opened twice resolves to the later activity.
            return list.getLast();
        }
        return null;
    }
    public static Activity getActivityByPageId(String mPageTag, String mSuperPageId){
        return getActivityByPageId(getAIBarPageId(mPageTag, mSuperPageId));
    }

    /**
     * Creates the list on first use. Adding the same activity twice stores it twice.
     */
    public static void putPageActivity(String pageId, Activity activity){
        LinkedList<Activity> list = activityMap.get(pageId);
        if(list == null){
            list = new LinkedList<>();
        }
        list.add(activity);
        // The put is needed only for a newly created list, which is not yet in the map.
        activityMap.put(pageId, list);
    }

    /**
     * Only FragmentActivity instances get an observer; for any other Activity this does nothing.
     */
    public static void addObserver(Activity activity, String pageId){
        if(activity instanceof FragmentActivity){
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            fragmentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                    // On destroy only the first matching entry is removed. An emptied list stays
                    // in the map, and getActivityByPageId then returns null for that id.
                    if(event == Lifecycle.Event.ON_DESTROY){
                        LinkedList<Activity> list = activityMap.get(pageId);
                        if(list != null && !list.isEmpty()){
                            list.remove(activity);
                        }
                        L.i("AIBarUtils","ON_DESTROY pageId=" +pageId);
                    }
                }
            });
        }

    }
}
