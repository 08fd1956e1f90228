/*
 * Holder for the ThreadPoolManager singleton; the JVM creates it on first access.
 */
package com.baidu.mobileguardian.common.threadpool;

/**
 * 这个类用于单例模式--静态内部类的方式
 */
class ThreadPoolHolder {
    public static final ThreadPoolManager instance = new ThreadPoolManager();
}
