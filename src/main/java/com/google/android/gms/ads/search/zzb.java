/*
 * A fluent builder that keeps one zzeh and a query string. Each instance method hands its
 * arguments to zzeh, or stores the string, and returns the builder so calls can chain. The static
 * zza and zzf read both fields back.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzeh;
import com.google.android.gms.ads.mediation.NetworkExtras;

public final class zzb {
    public String zzb;
    public final zzeh zza;

    public static zzeh zza(zzb builder) {
        return builder.zza;
    }

    public static String zzf(zzb builder) {
        return builder.zzb;
    }

    public zzb() {
        super();
        // Created once per builder and final, so every chained call feeds the same instance.
        this.zza = new zzeh();
    }

    public final zzb zzd(Class networkClass, Bundle extras) {
        this.zza.zzr(networkClass, extras);
        return this;
    }

    public final zzb zzb(Class networkClass, Bundle extras) {
        this.zza.zzo(networkClass, extras);
        return this;
    }

    public final zzb zzc(NetworkExtras networkExtras) {
        this.zza.zzs(networkExtras);
        return this;
    }

    /**
     * Null is stored as given, and a later call overwrites the earlier value.
     */
    public final zzb zze(String query) {
        this.zzb = query;
        return this;
    }
}
