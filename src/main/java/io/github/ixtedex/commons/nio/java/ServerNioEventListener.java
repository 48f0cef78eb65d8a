/*
 * Pairs a server socket channel with a callback for accepting incoming connections on it, for
 * server-side NIO listeners.
 */
package io.github.ixtedex.commons.nio.java;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

public interface ServerNioEventListener {

	ServerSocketChannel serverSocketChannel();

	/**
	 * 多次接入事件，和可读事件，实现中不需要注册。<br/>
	 * <br/>
	 * 通过serverSocketChannel.accept()得到的新的SocketChannel需要再注册至nioService
	 * 
	 * @throws IOException
	 */
	void onAccept() throws IOException;
}
