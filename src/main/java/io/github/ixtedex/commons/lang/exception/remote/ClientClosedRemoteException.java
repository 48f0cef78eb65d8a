package io.github.ixtedex.commons.lang.exception.remote;

/**
 * A call through a closed client.
 */
public class ClientClosedRemoteException extends RuntimeException {

	/**
	 * Thrown by JavaNioClient on any request or send after close().
	 */
	public ClientClosedRemoteException(String message) {
		super(message);
	}
}
