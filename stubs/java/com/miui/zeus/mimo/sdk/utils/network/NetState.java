// Stand-in for the Xiaomi MiMo ad SDK's network states (com.miui.zeus.mimo.sdk.utils.network.NetState).
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE, MN2G, MN3G, MN4G, WIFI
}
