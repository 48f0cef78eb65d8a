/*
 * Runs one selector on a daemon thread started by the constructor, calling each ready key's
 * attached listener as accept, read or write. An IOException from a listener closes only that
 * key's channel. close closes every registered channel, then the selector, which ends the loop.
 */
package io.github.ixtedex.commons.nio.java;

import java.io.IOException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

/**
 * One daemon thread that hands each ready key to its listener.
 */
public class NioService {

	/**
	 * Field initializers run before the constructor body, so the selector exists before the thread
	 * starts.
	 */
	private final Selector selector = Selector.open();

	public NioService() throws IOException {
		Thread thread = new Thread(this::loop, "nio-service");
		thread.setDaemon(true);
		thread.start();
	}

	public SelectionKey register(SelectableChannel channel, int ops, Object listener) throws IOException {
		channel.configureBlocking(false);
		SelectionKey key = channel.register(selector, ops, listener);
		// Wakes a blocked select so the loop begins a new one with the new key.
		selector.wakeup();
		return key;
	}

	public void close() throws IOException {
		// A second close returns here.
		if (!selector.isOpen()) {
			return;
		}
		for (SelectionKey key : selector.keys()) {
			key.channel().close();
		}
		selector.close();
	}

	private void loop() {
		try {
			while (true) {
				// select with a consumer calls dispatch once for each ready key.
				selector.select(this::dispatch);
			}
		} catch (IOException | ClosedSelectorException e) {
			// the selector is closed
		}
	}

	private void dispatch(SelectionKey key) {
		try {
			// At most one branch runs per event, checked in the order accept, read, write.
			if (key.isAcceptable()) {
				((ServerNioEventListener) key.attachment()).onAccept();
			} else if (key.isReadable()) {
				((ClientNioEventListener) key.attachment()).onRead(key);
			} else if (key.isWritable()) {
				((ClientNioEventListener) key.attachment()).onWrite(key);
			}
		} catch (IOException e) {
			try {
				key.channel().close();
			} catch (IOException ignored) {
			}
		}
	}
}
