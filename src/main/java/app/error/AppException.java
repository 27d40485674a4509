/*
 * An unchecked exception that carries only a detail message, and the base of ConfigException.
 */
package app.error;

public class AppException extends RuntimeException {

    public static final long serialVersionUID = -7034897190745766941L;

    public AppException(String detailMessage) {
        super(detailMessage);
    }
}
