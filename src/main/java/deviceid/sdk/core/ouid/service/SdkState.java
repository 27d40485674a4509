/*
 * Flags written by OaidFacade.init: whether init has run, and whether the service is installed.
 */
package deviceid.sdk.core.ouid.service;

public class SdkState {
    public static boolean initialized = false;
    public static boolean supported = false;
}
