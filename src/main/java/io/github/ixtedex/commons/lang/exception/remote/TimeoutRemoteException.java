package io.github.ixtedex.commons.lang.exception.remote;

/**
 * A remote call that got no reply.
 */
public class TimeoutRemoteException extends RuntimeException {

	/**
	 * JavaNioClient.request wraps every IOException in this, including refused connections.
	 */
	public TimeoutRemoteException(String message) {
		super(message);
	}
}
