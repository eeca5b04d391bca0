/*
 * Base for Runnable tasks that are built with one request object and one context object, plus the
 * ConnectionManager singleton fetched when the task is created.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;

/**
 * Thread 에 대한 추상화 클래스
 */
public abstract class AbstractExecutor implements Runnable {
    protected final ConnectionManager connectionManager = ConnectionManager.getInstance();
    /**
     * Typed as Object, so subclasses cast it; LitmusInitExecutor reads it as a String.
     */
    protected final Object request;
    protected final Object context;

    protected AbstractExecutor(Object request, Object context) {
        this.request = request;
        this.context = context;
    }
}
