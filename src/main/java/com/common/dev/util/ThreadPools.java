/*
 * Lazily creates two process-wide executors and submits Runnables to them. One is a cached pool
 * that runs tasks in parallel. The other is a single-thread executor that runs tasks one at a time
 * in submission order. Null tasks are ignored, and submission errors such as rejection are printed
 * rather than thrown.
 */
package com.common.dev.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池类
 * 
 */
public class ThreadPools {
	
	/**
	 * volatile lets the double-checked locking below publish a fully built executor to other
	 * threads.
	 */
	private static volatile ExecutorService cachedPool;
	private static volatile ExecutorService singlePool;
	
	/**
	 * 获取缓存线程池对象，缓存线程池是指根据需要创建新线程，但会重用之前创建的线程
	 * 
	 * @return 缓存线程池对象
	 */
	private static ExecutorService getCachedPool() {
		if (cachedPool == null) { // 模式：双重检查锁定
			synchronized (ThreadPools.class) {
				if (cachedPool == null) {
					cachedPool = Executors.newCachedThreadPool();
				}
			}
		}
		return cachedPool;
	}

	/**
	 * 使用缓存线程池执行任务
	 * 
	 * @param task 要执行的任务
	 */
	public static void executeCached(Runnable task) {
		if (task == null) {
			return;
		}
		try {
			// Assigning the getter's own return value back to the field leaves it unchanged.
			cachedPool = getCachedPool();
			cachedPool.execute(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取单线程池对象，单一后台线程池是指使用单一的工作线程运行任务队列
	 * 
	 * @return 单线程池对象
	 */
	private static ExecutorService getSinglePool() {
		if (singlePool == null) { // 模式：双重检查锁定
			synchronized (ThreadPools.class) {
				if (singlePool == null) {
					singlePool = Executors.newSingleThreadExecutor();
				}
			}
		}
		return singlePool;
	}
	
	/**
	 * 使用单线程池执行任务，本质是一个串行队列
	 * 
	 * @param task 要执行的任务
	 */
	public static void executeSingle(Runnable task) {
		if (task == null) {
			return;
		}
		try {
			// Tasks sent here run one after another, so a long task delays every task queued
			// behind it.
			singlePool = getSinglePool();
			singlePool.execute(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
