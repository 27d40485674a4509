/*
 * An unchecked configuration error that passes its message straight up to AppException.
 */
package app.error;

public class ConfigException extends AppException {

	public static final long serialVersionUID = -7034897190745766945L;

	public ConfigException(String msg) {
		super(msg);
	}
}
