/*
 * Abstract JUnit test that starts a server and client, closes only the client, and checks that the
 * server stays open while later client requests fail with ClientClosedRemoteException.
 */
package io.github.ixtedex.commons.nio.test.common;

import io.github.ixtedex.commons.lang.exception.remote.ClientClosedRemoteException;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public abstract class ClientClosedTests extends CSBaseTests {

	@Test
	public void clientClose() throws Exception {

		startServer();
		startClient();
		
		Assertions.assertEquals(false, nioClient.isClosed());
		Assertions.assertEquals(false, nioServer.isClosed());
		
		nioClient.close();
		// The half-second pause gives the close time to take effect before the closed flags are
		// checked.
		Thread.sleep(500);
		Assertions.assertEquals(true, nioClient.isClosed());
		Assertions.assertEquals(false, nioServer.isClosed());//server不应该受到client关闭的影响
		
		Assertions.assertThrows(ClientClosedRemoteException.class, ()->{
			nioClient.request("xff");
		});
	}
}
