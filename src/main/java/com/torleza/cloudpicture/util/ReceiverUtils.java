package com.torleza.cloudpicture.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's broadcast receiver: registered through BroadcastUtils.registerAppReceiver and handing
 * every broadcast on to its listener. Without a listener a broadcast is dropped.
 */
public class ReceiverUtils extends BroadcastReceiver {
    private OnReceiveListener listener;

    public interface OnReceiveListener {
        void onReceive(Context context, Intent intent);
    }

    public void setListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onReceive(context, intent);
        }
    }
}
