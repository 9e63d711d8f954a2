package com.alibaba.motu.crashreporter.filter;

import com.alibaba.motu.crashreporter.utils.StringUtils;

import java.util.regex.Pattern;

/**
 * Ignores exceptions from threads with blank or generic names and from daemon threads.
 */
public class ThreadIgnoreFilter implements ThreadFilter {

    /**
     * find() accepts the pattern anywhere in the name, so "Worker-Thread-7" is ignored as well as
     * "Thread-7".
     */
    public Pattern threadNamePattern = Pattern.compile("Thread-\\d+");

    @Override
    public boolean shouldIgnore(Thread thread, Throwable exObj) {
        String threadName = thread.getName();
        
        // Any one check is enough to ignore the thread; later checks run only if earlier ones
        // failed.
        boolean shouldIgnore = false;
        // ignore blank
        if (StringUtils.isBlank(threadName)) {
            shouldIgnore = true;
        }

        // ignore name matching
        if (!shouldIgnore && threadNamePattern.matcher(threadName).find()) {
            shouldIgnore = true;
        }
        // ignore daemon threads
        if (!shouldIgnore && thread.isDaemon()) {
            shouldIgnore = true;
        }
        return shouldIgnore;
    }

    @Override
    public String getName() {
        return "NonSystemThreadIgnore";
    }
}
