// Stand-in for com.growingio.android.sdk.agent.VdsAgent, the GrowingIO analytics agent the app
// reports clicks and seek-bar changes to. Analytics is left out here: every call does nothing.
package com.growingio.android.sdk.agent;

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
}
