// Stand-in for com.growingio.android.sdk.instrumentation.Instrumented, the GrowingIO marker
// annotation the app puts on its listener methods. It means nothing here.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
