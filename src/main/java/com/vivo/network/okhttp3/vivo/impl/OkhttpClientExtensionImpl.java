/*
 * Carries the extra client settings (context, enabled flag, strategy, IP-direct flag and a Cronet
 * engine) that OkHttpClient inherits, copying them once from a BuilderExtension so they stay fixed
 * afterwards. BuilderExtension is the matching base of OkHttpClient.Builder. Its setters cast back
 * to the concrete builder so calls can be chained, and its copy constructor seeds a new builder
 * from an existing client. When a context is given, constructing the client also hands the context
 * and the client to two process-wide singletons.
 */
package com.vivo.network.okhttp3.vivo.impl;

import android.content.Context;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.chromium.net.CronetEngine;

public class OkhttpClientExtensionImpl {

    final boolean enabled;
    final int strategy;
    final boolean ipDirectEnabled;
    final Context context;
    final CronetEngine cronetEngine;

    // OkHttpClient is the concrete subclass of this extension.
    private OkHttpClient asOkHttpClient() {
        return (OkHttpClient) this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CronetEngine getCronetEngine() {
        return cronetEngine;
    }

    public int getStrategy() {
        return strategy;
    }


    public OkhttpClientExtensionImpl(BuilderExtension builderExtension) {
        this.context = builderExtension.context;
        this.enabled = builderExtension.enabled;
        this.strategy = builderExtension.strategy;
        this.ipDirectEnabled = builderExtension.ipDirectEnabled;
        this.cronetEngine = builderExtension.cronetEngine;
        // Both singletons are initialised only when a context was set; with a null context they
        // are left as they were. This runs inside the superclass constructor, so fields the
        // OkHttpClient constructor assigns are not yet set when the client reference is passed on.
        if (this.context != null) {
            NetEnvironmentParamsManager.getInstance().init(builderExtension.context, this.asOkHttpClient());
            HttpDnsConfig.getInstance().init(builderExtension.context, this.asOkHttpClient());
        }
    }

    public static class BuilderExtension {
        Context context = null;
        boolean enabled = false;
        /**
         * Defaults are no context, disabled, strategy -1, IP direct off and no Cronet engine,
         * which a client keeps unless something assigns other values.
         */
        int strategy = -1;
        boolean ipDirectEnabled = false;
        CronetEngine cronetEngine = null;

        /**
         * Copies every setting back from a built client, so a new builder starts from that
         * client's configuration.
         */
        public BuilderExtension(OkhttpClientExtensionImpl clientExtension) {
            this.context = clientExtension.context;
            this.enabled = clientExtension.enabled;
            this.strategy = clientExtension.strategy;
            this.ipDirectEnabled = clientExtension.ipDirectEnabled;
            this.cronetEngine = clientExtension.cronetEngine;
        }

        public BuilderExtension() {
        }

        // OkHttpClient.Builder is the concrete subclass of this extension.
        private OkHttpClient.Builder asBuilder() {
            return (OkHttpClient.Builder) this;
        }

        public OkHttpClient.Builder setContext(Context context) {
            this.context = context;
            return this.asBuilder();
        }

        public OkHttpClient.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this.asBuilder();
        }
    }
}
