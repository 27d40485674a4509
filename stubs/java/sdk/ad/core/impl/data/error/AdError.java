// Stand-in for the outside ad SDK's error value (sdk.ad.core.impl.data.error.AdError): a code and a message.
package sdk.ad.core.impl.data.error;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
