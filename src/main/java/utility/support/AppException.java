package utility.support;

/**
 * A business rule refused the request; the message is meant for the user.
 */
public class AppException extends Exception {

	public AppException(String message) {
		super(message);
	}

	public AppException(String message, String code) {
		super(message);
	}
}
