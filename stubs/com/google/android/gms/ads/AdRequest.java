package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the ads SDK's ad request: it holds what its Builder gathered (test devices,
 * network extras, keywords); nothing is sent anywhere.
 */
public class AdRequest {
    /**
     * Public fields let tests read what was built; the ads SDK's AdRequest exposes keywords and
     * extras only through getters such as getKeywords.
     */
    public final Set<String> keywords;
    public final Set<String> testDevices;
    public final Map<Class<?>, Bundle> networkExtras;

    AdRequest(Builder builder) {
        keywords = new HashSet<>(builder.keywords);
        testDevices = new HashSet<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    /** Builder of a request. */
    public static class Builder {
        final Set<String> keywords = new HashSet<>();
        final Set<String> testDevices = new HashSet<>();
        final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Sets the extras of an ad network adapter. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
