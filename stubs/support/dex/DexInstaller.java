// Stand-in for support.dex.DexInstaller, which the app calls from
// application/MyApplication.attachBaseContext. It hands on to androidx.multidex.MultiDex.
package support.dex;

import android.content.Context;

import androidx.multidex.MultiDex;

public final class DexInstaller {

    private DexInstaller() {
    }

    public static void install(Context context) {
        MultiDex.install(context);
    }
}
