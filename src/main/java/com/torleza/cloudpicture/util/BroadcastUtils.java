package com.torleza.cloudpicture.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * All app broadcasts share one action and carry the event in the "content" extra (and an id in
 * "content2"). They are limited to this app's package.
 */
public class BroadcastUtils {
    private static final String ACTION = "com.torleza.cloudpicture.APP_BROADCAST";

    public static void sendBroadcast(Context context, String content) {
        sendBroadcastWithContent(context, content, null);
    }

    public static void sendBroadcastWithContent(Context context, String content, String content2) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("content", content);
        intent.putExtra("content2", content2);
        context.sendBroadcast(intent);
    }

    /**
     * Registers on the given context itself, so the caller removes it with
     * context.unregisterReceiver(receiver).
     */
    public static void registerAppReceiver(Context context, ReceiverUtils receiver) {
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
