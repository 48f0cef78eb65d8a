package io.github.ixtedex.commons.nio.java;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * Callback contract for a client channel driven by a selector; onWrite may fire repeatedly while
 * write interest stays set, so implementations should return early when nothing is pending.
 */
public interface ClientNioEventListener {

	/**
	 * The channel these callbacks read from and write to.
	 */
	SocketChannel socketChannel();

	/**
	 * 可写事件.
	 * <p>
	 * 实现时注意，有时会频繁触发，为了节约cpu可以先判断待写数据是否为空，否则会出现cpu 100%<br/>
	 * 每次写数据可以使用socketChannel.write(byteBuffer)，也可以是gather write <br/>
	 * 
	 * @param selectionKey
	 * @throws IOException
	 */
	void onWrite(SelectionKey selectionKey) throws IOException;

	/**
	 * 可读事件，需要在实现中通过selectionKey.interestOps(SelectionKey.OP_READ).注册
	 * <p>
	 * 每次读数据可以使用socketChannel.read(byteBuffer)，也可以是scatter read
	 * 
	 * @param selectionKey
	 * @throws IOException
	 */
	void onRead(SelectionKey selectionKey) throws IOException;
}
