/*
 * Single-method abstraction for a connectivity check, which lets callers swap in a different
 * implementation.
 */
package com.ralsavia.pelvibex.network.interceptor;

/**
 * 网络连接状态
 */
public interface NetworkMonitor {
    boolean isConnected();
}
