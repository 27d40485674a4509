/*
 * Builds a ReportRequest whose tag depends on whether AppContext reports itself enabled; the same
 * check later decides whether ReportRequest logs its request body.
 */
package ad;

import app.util.AppContext;
import app.strings.StringDecoder2;

public class RequestFactory {

    public static ReportRequest createRequest() {
        return AppContext.isEnabled()
                ? new ReportRequest(StringDecoder2.decode(
                        new byte[]{-110, 119, -108, -60, -7, Byte.MAX_VALUE, 57, -65, 18, 87, -79, -33, 71, -106, 23, 11, -77, 12, -102, 118},
                        20))
                : new ReportRequest(StringDecoder2.decode(
                        new byte[]{17, 8, 18, 76, 87, 36, -82, 74, -55, -83, 54, 100, 104, -118, -115, -5},
                        48));
    }
}
