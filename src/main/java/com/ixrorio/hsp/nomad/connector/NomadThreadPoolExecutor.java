package com.ixrorio.hsp.nomad.connector;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that runs the answer callbacks and the platform's background requests.
 * keepAliveTime is in milliseconds.
 */
public class NomadThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * A fixed pool of poolSize threads; further tasks wait in an unbounded queue.
	 */
	public NomadThreadPoolExecutor(int poolSize) {
		super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * corePoolSize threads stay; more are started as tasks arrive, and each extra thread ends after
	 * keepAliveTime idle.
	 */
	public NomadThreadPoolExecutor(int corePoolSize, long keepAliveTime) {
		super(corePoolSize, Integer.MAX_VALUE, keepAliveTime, TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>());
	}

	/**
	 * Tasks beyond corePoolSize busy threads wait in a queue of queueSize; when it is full, threads
	 * grow up to maxPoolSize.
	 */
	public NomadThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, int queueSize) {
		super(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(queueSize));
	}
}
