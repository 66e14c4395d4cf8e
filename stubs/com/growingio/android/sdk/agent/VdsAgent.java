// Stand-in for com.growingio.android.sdk.agent.VdsAgent, the GrowingIO analytics agent the app
// reports clicks, dialogs and fragment changes to. Analytics is left out here: every call does
// nothing. Fragments are taken as Object, as the callers use different Fragment classes.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

public final class VdsAgent {

    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
    }

    /**
     * No dialog is tracked here, so this always answers false.
     */
    public static boolean isRightClass(String className, String methodName, String methodDesc, String ownerClass) {
        return false;
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentPause(Object fragment) {
    }

    public static void onFragmentResume(Object fragment) {
    }

    public static void setFragmentUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }
}
