/*
 * Holds one process-wide instance carrying a url_kassa string and a pay_start flag. getInstance
 * creates it lazily with double-checked locking, and callers share state through its getters and
 * setters.
 */
package com.talrafen.restaurant;

import java.io.Serializable;

public class SingletonClassApp implements Serializable {
    /**
     * volatile makes the fully constructed instance visible to threads that skip the lock.
     */
    private static volatile SingletonClassApp sSoleInstance;
    private String url_kassa;
    private boolean pay_start;

    private SingletonClassApp() {
        // Blocks a second construction, such as through reflection, once the instance exists.
        if (sSoleInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    public boolean isPay_start() {
        return pay_start;
    }

    public void setPay_start(boolean pay_start) {
        this.pay_start = pay_start;
    }

    public String getUrl_kassa() {
        return url_kassa;
    }

    public void setUrl_kassa(String url_kassa) {
        this.url_kassa = url_kassa;
    }

    public static SingletonClassApp getInstance() {
        if (sSoleInstance == null) { // if there is no instance available... create new one
            synchronized (SingletonClassApp.class) {
                // Rechecked under the lock because another thread may have created the instance
                // after the first check.
                if (sSoleInstance == null)
                    sSoleInstance = new SingletonClassApp();
            }
        }

        return sSoleInstance;
    }

    /**
     * Deserialization hands back the existing instance, so field values read from the stream are
     * not kept.
     */
    protected SingletonClassApp readResolve() {
        return getInstance();
    }
}
