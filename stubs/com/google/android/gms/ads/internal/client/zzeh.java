// Stand-in for the Google Mobile Ads SDK request data that search/zzb.java builds
// (play-services-ads is not served here): it keeps the extras it is given.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class zzeh {
    public final Map<Class, Bundle> networkExtras = new HashMap<>();
    public final Map<Class, Bundle> customEventExtras = new HashMap<>();
    public final List<NetworkExtras> extras = new ArrayList<>();

    public void zzr(Class networkClass, Bundle bundle) {
        networkExtras.put(networkClass, bundle);
    }

    public void zzo(Class networkClass, Bundle bundle) {
        customEventExtras.put(networkClass, bundle);
    }

    public void zzs(NetworkExtras networkExtras) {
        extras.add(networkExtras);
    }
}
