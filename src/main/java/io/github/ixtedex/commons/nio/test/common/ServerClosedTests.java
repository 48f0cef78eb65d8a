/*
 * Abstract JUnit test that closes only the server, expects a client request to time out, then
 * restarts the server on another thread and expects the same request to succeed.
 */
package io.github.ixtedex.commons.nio.test.common;

import io.github.ixtedex.commons.lang.exception.remote.TimeoutRemoteException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public abstract class ServerClosedTests extends CSBaseTests {

	@Test
	public void serverClose() throws Exception {
		startServer();

		startClient();

		Assertions.assertEquals(false, nioClient.isClosed());
		Assertions.assertEquals(false, nioServer.isClosed());

		nioServer.close();
		Thread.sleep(500);

		Assertions.assertEquals(false, nioClient.isClosed());// client不应受到server关闭的影响
		Assertions.assertEquals(true, nioServer.isClosed());

		// A one-way send to the closed server must not throw, since any exception here fails the
		// test.
		nioClient.send(System.currentTimeMillis() + "");
		Assertions.assertThrows(TimeoutRemoteException.class, () -> {
			nioClient.request("xff2");
		});

		// The restart runs on its own thread, and a start failure ends the JVM with status -1.
		new Thread() {

			@Override
			public void run() {
				try {
					nioServer.start();
				} catch (Exception e) {
					e.printStackTrace();
					System.exit(-1);
				}
			}

		}.start();

		Thread.sleep(6000);// 给server时间重启
		String response = (String) nioClient.request("xff2");
		Assertions.assertEquals("response-xff2", response);
	}
}
