/*
 * ThreadFactory that gives each thread a numbered name: the prefix joined with "-cx-td-" by
 * StringHelper.concat, followed by a per-factory counter starting at 1. The no-argument
 * constructor uses "pl-" plus a process-wide pool number, so each such factory gets a distinct
 * prefix. Threads are non-daemon and go into the security manager's group when one exists,
 * otherwise into the creating thread's group.
 */
package com.pelritec.sdk.login;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final  class NamedThreadFactory implements ThreadFactory {
    protected final  static AtomicInteger poolNumber = new AtomicInteger(1);
    protected final  ThreadGroup group;
    protected final  AtomicInteger threadNumber = new AtomicInteger(1);
    protected final  String namePrefix;
    protected final  boolean daemon;

    public NamedThreadFactory() {
        this("pl-" + poolNumber.getAndIncrement());
    }

    public NamedThreadFactory(String prefix) {
        this.namePrefix = StringHelper.concat(prefix, "-cx-td-");
        this.daemon = false;
        SecurityManager s = System.getSecurityManager();
        this.group = (s == null) ? Thread.currentThread().getThreadGroup() : s.getThreadGroup();
    }

    @Override
    public final Thread newThread(Runnable r) {
        String name = namePrefix + threadNumber.getAndIncrement();
        // A stack size of 0 means the platform default.
        Thread thread = new Thread(group, r, name, 0);
        thread.setDaemon(daemon);
        return thread;
    }
}
