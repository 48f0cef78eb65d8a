/*
 * Sends each message over a new socket channel to one fixed address, as a serialized pair of a
 * reply flag and the body, using the server's serialize and deserialize helpers. request waits for
 * and returns the decoded answer, while send drops the message on any IOException. close only sets
 * a flag, which each later exchange checks first and answers with ClientClosedRemoteException.
 */
package io.github.ixtedex.commons.nio.java;

import io.github.ixtedex.commons.lang.exception.remote.ClientClosedRemoteException;
import io.github.ixtedex.commons.lang.exception.remote.TimeoutRemoteException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

/**
 * Client that opens a connection per message.
 */
public class JavaNioClient {

	private final InetSocketAddress address;
	/**
	 * Volatile so a close on one thread is seen by calls on other threads.
	 */
	private volatile boolean closed;

	public JavaNioClient(InetSocketAddress address) {
		this.address = address;
	}

	public Object request(Object body) {
		try {
			return exchange(true, body);
		} catch (IOException e) {
			// Any IOException, including a read that runs past the socket timeout, reaches the
			// caller as TimeoutRemoteException.
			throw new TimeoutRemoteException(e.toString());
		}
	}

	public void send(Object body) {
		try {
			exchange(false, body);
		} catch (IOException e) {
			// the server is away: the message is dropped
		}
	}

	public void close() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}

	private Object exchange(boolean request, Object body) throws IOException {
		if (closed) {
			throw new ClientClosedRemoteException("client is closed");
		}
		try (SocketChannel socketChannel = SocketChannel.open(address)) {
			Socket socket = socketChannel.socket();
			socket.setSoTimeout(3000);
			socket.getOutputStream().write(JavaNioServer.serialize(new Object[] { request, body }));
			// Ending the output stream is the server's cue that the message is whole; without it
			// the server never sees end-of-stream and never answers.
			socket.shutdownOutput();
			// readAllBytes returns once the server closes the connection after writing its reply.
			return request ? JavaNioServer.deserialize(socket.getInputStream().readAllBytes()) : null;
		}
	}
}
