/*
 * One-method hook for persisting errors; SendRequestThread calls it only when one is configured.
 */
package com.lansavio.blecore.core;

/**
 * 由使用方实现：保存通讯过程中的异常（BlueConfig.Builder.setExceptionHandler）
 */
public interface ExceptionHandler {
    void saveException2File(Exception e);
}
