// Stand-in for the Xiaomi mediation SDK's init listener (vendor AAR, not served).
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int error);
}
