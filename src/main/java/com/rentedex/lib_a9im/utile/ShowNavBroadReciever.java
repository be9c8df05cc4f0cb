/*
 * Receives broadcasts with the action "CMP.ShowNavBroadReciever" and routes them by the "type"
 * string extra to a NavBarLinserer callback: showing the bar, setting a badge or default tab,
 * adding or removing a color mask, and closing the start screen or loading its picture. The other
 * extras carry each call's arguments. Until setNavBarLinserer supplies a listener, every broadcast
 * is dropped.
 */
package com.rentedex.lib_a9im.utile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShowNavBroadReciever extends BroadcastReceiver {
    public static final String C_sShowNavBroadReciever_Action = "CMP.ShowNavBroadReciever";
    public static final String C_sShowNavBroadReciever_Type = "type";
    public static final String C_sShowNavBroadReciever_Type_Show = "CMP.ShowNavBroadReciever_show";
    public static String C_sShowNavBroadReciever_Type_Badge = "CMP.ShowNavBroadReciever_setBadge";
    public static String C_sShowNavBroadReciever_Type_DefaulIndex = "CMP.ShowNavBroadReciever_setDefaultIndex";
    public static String C_sShowNavBroadReciever_Type_AddMask = "CMP.ShowNavBroadReciever_addMask";
    public static String C_sShowNavBroadReciever_Type_RemoveMask = "CMP.ShowNavBroadReciever_removeMask";
    public static final String C_sShowNavBroadReciever_Type_CloseStart = "CMP.ShowNavBroadReciever_closeStart";
    public static String C_sShowNavBroadReciever_Type_ShowStart = "CMP.ShowNavBroadReciever_showStart";
    public static String C_sShowNavBroadReciever_Type_LoadPic = "CMP.ShowNavBroadReciever_loadPic";
    ;


    public static final String C_sShowNavBroadReciever_AppID = "appID";

    public static final String C_sShowNavBroadReciever_Show = "show";

    public static final String C_sShowNavBroadReciever_Color = "color";

    public static final String C_sShowNavBroadReciever_HideIDS = "hideIds";

    private NavBarLinserer navBarLinserer = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        String sAction = intent.getAction();
        // Calling equals on the constant means a null action is ignored without throwing.
        if (!C_sShowNavBroadReciever_Action.equals(sAction)) {
            return;
        }

        String type = intent.getStringExtra(C_sShowNavBroadReciever_Type);
        // A missing type extra is null and matches no branch; each branch also does nothing while
        // no listener is set.
        if (C_sShowNavBroadReciever_Type_Show.equals(type)) {
            if (navBarLinserer != null) {
                // The hideIds string is passed on as received and may be null.
                String hideIds = intent.getStringExtra(C_sShowNavBroadReciever_HideIDS);
                navBarLinserer.showButtonNavBar(hideIds);
            }
        } else if (C_sShowNavBroadReciever_Type_Badge.equals(type)) {
            if (navBarLinserer != null) {
                String appID = intent.getStringExtra(C_sShowNavBroadReciever_AppID);
                // A missing "show" extra defaults to false, so the badge call hides the badge.
                boolean show = intent.getBooleanExtra(C_sShowNavBroadReciever_Show, false);
                navBarLinserer.setBadge(appID, show);
            }

        } else if (C_sShowNavBroadReciever_Type_DefaulIndex.equals(type)) {
            if (navBarLinserer != null) {
                String appID = intent.getStringExtra(C_sShowNavBroadReciever_AppID);

                navBarLinserer.setDefaultIndex(appID);
            }
        } else if (C_sShowNavBroadReciever_Type_AddMask.equals(type)) {
            if (navBarLinserer != null) {
                String color = intent.getStringExtra(C_sShowNavBroadReciever_Color);

                navBarLinserer.addMask(color);
            }
        } else if (C_sShowNavBroadReciever_Type_RemoveMask.equals(type)) {
            if (navBarLinserer != null) {
                navBarLinserer.removeMask();
            }
        } else if (C_sShowNavBroadReciever_Type_CloseStart.equals(type)) {
            if (navBarLinserer != null) {
                navBarLinserer.closeStart();
            }
        } else if (C_sShowNavBroadReciever_Type_LoadPic.equals(type)) {
            // Any type value not matched by the branches above falls through without effect.
            if (navBarLinserer != null) {
                navBarLinserer.loadStartPic();
            }
        }
    }

    public NavBarLinserer getNavBarLinserer() {
        return navBarLinserer;
    }

    /**
     * Replaces the single callback target; passing null turns every later broadcast into a no-op.
     */
    public void setNavBarLinserer(NavBarLinserer navBarLinserer) {
        this.navBarLinserer = navBarLinserer;
    }

    /**
     * Callback implemented by the navigation bar's host; onReceive calls its methods with the
     * extras of the matching broadcast type.
     */
    public interface NavBarLinserer {
        void showButtonNavBar(String hideIds);

        void setBadge(String appID, boolean show);

        void setDefaultIndex(String appId);

        void addMask(String color);

        void removeMask();

        void closeButtonNavBar();

        void closeStart();

        void loadStartPic();
    }
}
