/*
 * Runnable base holding the manager to notify and the store to inspect; the subclass built in
 * setLogStore supplies run.
 */
package com.belrevo.android.libsupremaac.log;

import app.dbaccess.IntelligentStore;

public abstract class LogTask implements Runnable {
    public AcLogManager manager;
    public IntelligentStore store;

    public LogTask(AcLogManager manager, IntelligentStore store) {
        this.manager = manager;
        this.store = store;
    }
}
