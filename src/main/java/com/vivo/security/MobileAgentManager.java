/*
 * Keeps one process-wide manager that records whether the SDK was initialized and with which
 * Configuration. SecurityInit.doInit builds a Configuration and calls initialize, and the cipher
 * classes call isInitialized before each native call. Readiness needs both a stored configuration
 * and SecurityCryptor.isLoadSoOK, the native library's load flag.
 */
package com.vivo.security;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.VLog;

/**
 * MobileAgent管理器，主要是单例生命周期管理
 *
 */
public class MobileAgentManager {

    /**
     * SecurityInit.doInit rewrites this to include the app package name, so later log lines carry
     * it.
     */
    public static String TAG = "MobileAgentManager";

    /**
     * instance
     */
    private static volatile MobileAgentManager instance = null;

    private Configuration configuration = null;

    private boolean initSuccess = false;
    private boolean forceInit;

    private MobileAgentManager() {
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance
     * without taking the lock.
     */
    static MobileAgentManager getInstance() {
        if (instance == null) {
            synchronized (MobileAgentManager.class) {
                if (instance == null) {
                    instance = new MobileAgentManager();
                }
            }
        }
        return instance;
    }

    boolean isInitialized() {
        if (this.configuration == null) {
            VLog.e(TAG, "checkInited SecuritySDK is not inited!");
            return false;
        }
        if (!this.initSuccess) {
            VLog.e(TAG, "checkInited SecuritySDK init failed!");
            return false;
        }
        return true;
    }

    boolean initialize(final Configuration configuration,final boolean initJVQ) throws JVQException {
        if (configuration == null) {
            throw new JVQException("configuration is null!", 501);
        }
        // Once ready, a later call only copies secureMode and networkAllowed into the stored
        // configuration and returns its initialized flag; the new object is otherwise dropped.
        if (isReady()) {
            this.configuration.secureMode = configuration.secureMode;
            this.configuration.networkAllowed = configuration.networkAllowed;
            return this.configuration.initialized;
        } else {
            try {
                this.forceInit = initJVQ;
                // The configuration is kept even if the library did not load, so isReady stays
                // false, this branch runs again next time, and isInitialized keeps reporting
                // failure.
                this.configuration = configuration;
                SecurityCryptor.initClass = true;
                if (SecurityCryptor.isLoadSoOK) {
                    configuration.initialized = true;
                    this.initSuccess = true;
                    return true;
                }
                return false;
            } catch (Throwable t) {
                t.printStackTrace();
                VLog.logException(TAG, "initSecurityData failed! security_data.png not exist?", t);
                throw new JVQException(t, 520);
            }
        }
    }

    boolean isReady() {
        return this.configuration != null && SecurityCryptor.isLoadSoOK;
    }
}
