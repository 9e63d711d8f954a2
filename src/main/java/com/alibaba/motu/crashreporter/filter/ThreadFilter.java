package com.alibaba.motu.crashreporter.filter;

/**
 * 过滤策略
 */
public interface ThreadFilter {
 /**
  * 返回true将不对此线程的异常监控
  */
 boolean shouldIgnore(Thread thread, Throwable errorObj);
 
 /**
  * 过滤策略名称
  */
 String getName();
}
