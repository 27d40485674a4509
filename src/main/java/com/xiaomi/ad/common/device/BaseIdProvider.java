/*
 * Abstract source of an OAID string for a Context; subclasses decide how to obtain it.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class BaseIdProvider {

    public abstract String getOaid(Context context);

}
