// Stand-in for the Xiaomi MiMo ad SDK's error constants (com.miui.zeus.mimo.sdk.utils.error.MimoAdError).
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public static final MimoAdError ERROR_2001 = new MimoAdError(2001, "network unavailable");
    public static final MimoAdError ERROR_3000 = new MimoAdError(3000, "no ad returned");
    public static final MimoAdError ERROR_3001 = new MimoAdError(3001, "ad resource failed to load");
    public static final MimoAdError ERROR_3008 = new MimoAdError(3008, "ad render failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int code, String msg) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = msg;
    }
}
