package c.c.b.a.a;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Plain stand-in for the ads SDK's ad request, under the names the app calls: it holds what its
 * builder a_2 gathered (test devices, network extras, keywords); nothing is sent anywhere.
 */
public class d_2 {
    public final Data data;

    public d_2(a_2 builder, Object unused) {
        this.data = builder.a;
    }

    /** What a request holds; a is the keyword set. */
    public static class Data {
        public final Set<String> a = new HashSet<>();
        public final Set<String> testDevices = new HashSet<>();
        public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();
    }

    /** Builder of a request. */
    public static class a_2 {
        public final Data a = new Data();

        /** Adds a test device id. */
        public a_2 b(String deviceId) {
            a.testDevices.add(deviceId);
            return this;
        }

        /** Sets the extras of an ad network adapter. */
        public a_2 a(Class<?> adapter, Bundle extras) {
            a.networkExtras.put(adapter, extras);
            return this;
        }
    }
}
