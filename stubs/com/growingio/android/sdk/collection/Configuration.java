// Stand-in for com.growingio.android.sdk.collection.Configuration, the GrowingIO analytics
// settings. Analytics is left out here: the settings are not kept.
package com.growingio.android.sdk.collection;

public class Configuration {

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
