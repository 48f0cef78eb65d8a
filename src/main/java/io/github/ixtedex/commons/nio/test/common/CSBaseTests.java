/*
 * Shared fixture for the close suites: a server on port 18999 answering "response-" plus the body,
 * for example "response-x" for "x", and a client aimed at that port on localhost. Both startServer
 * and startClient must run before each test, since closeAll closes both.
 */
package io.github.ixtedex.commons.nio.test.common;

import io.github.ixtedex.commons.nio.java.JavaNioClient;
import io.github.ixtedex.commons.nio.java.JavaNioServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.junit.jupiter.api.AfterEach;

/**
 * Base of the close suites.
 */
public abstract class CSBaseTests {

	protected JavaNioServer nioServer;
	protected JavaNioClient nioClient;

	protected void startServer() throws IOException {
		nioServer = new JavaNioServer(18999, body -> "response-" + body);
		nioServer.start();
	}

	protected void startClient() {
		nioClient = new JavaNioClient(new InetSocketAddress("localhost", 18999));
	}

	@AfterEach
	public void closeAll() throws IOException {
		nioClient.close();
		nioServer.close();
	}
}
