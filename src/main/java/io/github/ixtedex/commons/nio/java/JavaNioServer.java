/*
 * Accepts connections on one port through a NioService and gives each a Connection that gathers
 * bytes until the peer ends its output. It then decodes the pair of reply flag and body, applies
 * the handler to the body, and either writes the serialized answer back before closing or just
 * closes. start must run before close, isClosed or onAccept, because it creates the channel and
 * service they use.
 */
package io.github.ixtedex.commons.nio.java;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.function.UnaryOperator;

/**
 * Server for one serialized message per connection.
 */
public class JavaNioServer implements ServerNioEventListener {

	private final int port;
	private final UnaryOperator<Object> handler;
	private ServerSocketChannel serverSocketChannel;
	private NioService nioService;

	public JavaNioServer(int port, UnaryOperator<Object> handler) {
		this.port = port;
		this.handler = handler;
	}

	public void start() throws IOException {
		serverSocketChannel = ServerSocketChannel.open();
		serverSocketChannel.bind(new InetSocketAddress(port));
		nioService = new NioService();
		nioService.register(serverSocketChannel, SelectionKey.OP_ACCEPT, this);
	}

	public void close() throws IOException {
		nioService.close();
	}

	public boolean isClosed() {
		return !serverSocketChannel.isOpen();
	}

	@Override
	public ServerSocketChannel serverSocketChannel() {
		return serverSocketChannel;
	}

	@Override
	public void onAccept() throws IOException {
		SocketChannel socketChannel = serverSocketChannel.accept();
		// A non-blocking accept returns null when no connection is pending.
		if (socketChannel != null) {
			nioService.register(socketChannel, SelectionKey.OP_READ, new Connection(socketChannel));
		}
	}

	static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(object);
		return bytes.toByteArray();
	}

	static Object deserialize(byte[] bytes) throws IOException {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (ClassNotFoundException e) {
			// Wrapped so callers handle a single exception type; in dispatch this closes the
			// channel.
			throw new IOException(e);
		}
	}

	/**
	 * One accepted connection.
	 */
	private class Connection implements ClientNioEventListener {

		private final SocketChannel socketChannel;
		private final ByteArrayOutputStream received = new ByteArrayOutputStream();
		private ByteBuffer reply;

		Connection(SocketChannel socketChannel) {
			this.socketChannel = socketChannel;
		}

		@Override
		public SocketChannel socketChannel() {
			return socketChannel;
		}

		@Override
		public void onRead(SelectionKey selectionKey) throws IOException {
			ByteBuffer buffer = ByteBuffer.allocate(4096);
			int read;
			// Drains what is available now: a read of 0 means wait for the next event, and -1
			// means the peer has ended its output.
			while ((read = socketChannel.read(buffer)) > 0) {
				received.write(buffer.array(), 0, read);
				buffer.clear();
			}
			if (read < 0) {
				// Only at end-of-stream is the message complete, so decoding waits until the
				// client has called shutdownOutput.
				Object[] message = (Object[]) deserialize(received.toByteArray());
				// The handler runs for a send too; its answer is then discarded.
				Object answer = handler.apply(message[1]);
				if ((Boolean) message[0]) {
					reply = ByteBuffer.wrap(serialize(answer));
					// Switching interest to write makes the selector call onWrite once the socket
					// can take data.
					selectionKey.interestOps(SelectionKey.OP_WRITE);
				} else {
					socketChannel.close();
				}
			}
		}

		@Override
		public void onWrite(SelectionKey selectionKey) throws IOException {
			if (reply == null) {
				return;
			}
			socketChannel.write(reply);
			// A write may be partial; what remains goes out on later writable events, and closing
			// only after the last byte ends the client's readAllBytes.
			if (!reply.hasRemaining()) {
				socketChannel.close();
			}
		}
	}
}
