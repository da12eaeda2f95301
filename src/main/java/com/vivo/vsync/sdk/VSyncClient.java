/*
 * Eagerly built singleton implementing IClient. Each of its three calls forwards its arguments
 * unchanged to the ClientImp instance fetched once in the constructor.
 */
package com.vivo.vsync.sdk;

import com.vivo.vsync.sdk.data.Notification;
import com.vivo.vsync.sdk.data.Request;
import com.vivo.vsync.sdk.data.Response;

public class VSyncClient implements IClient{
    private ClientImp clientImp;
    /**
     * Built at class load, so ClientImp.getInstance() runs the first time this class is touched.
     */
    private static VSyncClient client = new VSyncClient();

    private VSyncClient(){
        clientImp = ClientImp.getInstance();
    }

    public static VSyncClient getInstance(){
        return client;
    }

    @Override
    public void callAsync(Request request, Callback callback) {
        clientImp.callAsync(request,callback);
    }

    @Override
    public Response callSync(Request request) {
        return clientImp.callSync(request);
    }

    @Override
    public void notify(Notification notification) {
        clientImp.notify(notification);
    }
}
