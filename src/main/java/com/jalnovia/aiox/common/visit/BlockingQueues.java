/*
 * Holds one process-wide queue of Visit records, reached through getInstance: request threads put
 * finished visits in, and the background writer thread takes them out, using a null result from
 * get as its sign that the queue is drained.
 */
package com.jalnovia.aiox.common.visit;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BlockingQueues {
	private Log logger = LogFactory.getLog(BlockingQueues.class);

	private BlockingQueues() {
		// 构造方法私有
	}

	// 饿汉式单例模式，
	private static BlockingQueues instance = new BlockingQueues();

	public static BlockingQueues getInstance() { // 提供一个唯一的获取实例。
		return instance;
	}

	private BlockingQueue<Visit> blockingQueue = new LinkedBlockingQueue<Visit>();

	// 获取一个 Visit 对象。当队列中没有对象的时候，返回 null。
	public Visit get() throws InterruptedException {
		if (blockingQueue.isEmpty()) {
			return null;
		}
		return blockingQueue.take();
	}

	// 增加一个 Visit 对象。当渠道中没有位置的时候，就会阻塞在这里 。
	public void put(Visit visit) throws InterruptedException {
		blockingQueue.put(visit);
	}
}
