package com.lorrebex.app.android.hd.live.eventbus;

import android.os.Bundle;

/**
 * Asks MainActivity to show a fragment: key "ADD_FRAGMENT", value the fragment name, with its
 * arguments and a flag (defaultFragment) for the course detail.
 */
public class FragmentEvent {

    private String key;
    private String value;
    private Bundle bundle;
    private boolean defaultFragment;

    public FragmentEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public FragmentEvent(String key, String value, Bundle bundle, boolean defaultFragment) {
        this.key = key;
        this.value = value;
        this.bundle = bundle;
        this.defaultFragment = defaultFragment;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public boolean isDefaultFragment() {
        return defaultFragment;
    }
}
