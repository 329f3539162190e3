package utility.service;

/**
 * A failure of a service job that its caller reports and goes on from.
 */
public class ServiceException extends RuntimeException {

	public ServiceException(String message) {
		super(message);
	}
}
