/*
 * Declares the calls a client makes on the connect service: advertising, scanning, connecting,
 * payload transfer, P2P and account checks. Longer-lived events come back through callback binders
 * passed in, such as IConnectionCallback and IPayloadCallback. Several calls exist twice, once
 * taking serviceId and targetId and once taking a single options string. The nested Stub's
 * asInterface yields null for any binder that is not a local IClient, so a client in another
 * process gets nothing from it.
 */
package com.vivo.connbase;

import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.os.Messenger;
import android.os.ParcelFileDescriptor;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the connect service: advertising, scanning, connections and payloads. Each call carries a Messenger the service answers the call's task on. */
public interface IClient extends IInterface {
    /**
     * Options-string form of acceptConnection; received payloads go to the callback.
     */
    void acceptConnectionParames(Messenger messenger, String commonOptions, IPayloadCallback callback) throws RemoteException;

    void acceptConnection(Messenger messenger, String serviceId, String targetId, IPayloadCallback callback) throws RemoteException;

    /**
     * Enable, disable, get and remove all name a config by serviceId, while adding takes only the
     * config text.
     */
    void addAdvertisingConfig(Messenger messenger, String config) throws RemoteException;

    /**
     * A transfer is named by transferId together with serviceId and targetId.
     */
    void cancelTransmit(Messenger messenger, String serviceId, long transferId, String targetId) throws RemoteException;

    void checkAppAuthorization(Messenger messenger) throws RemoteException;

    void checkConnectInfo(Messenger messenger, ICheckConnectInfoCallback callback) throws RemoteException;

    void checkSession(Messenger messenger, String targetId, String serviceId, ICheckSessionCallback callback) throws RemoteException;

    void connect(Messenger messenger, String serviceId, String targetId, String connectOptions, IConnectionCallback callback) throws RemoteException;

    void disableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

    void disconnectParames(Messenger messenger, String commonOptions) throws RemoteException;

    void disconnect(Messenger messenger, String serviceId, String targetId) throws RemoteException;

    void disconnectP2pParames(Messenger messenger, String commonOptions) throws RemoteException;

    void disconnectP2P(Messenger messenger, String serviceId, String targetId) throws RemoteException;

    /**
     * Returns nothing, like every call here, so the P2P info can only come back on the messenger.
     */
    void getConnectedP2pInfo(Messenger messenger) throws RemoteException;

    void enableAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

    void getAdvertisingConfigByServiceID(Messenger messenger, String serviceId) throws RemoteException;

    void getDeviceId(Messenger messenger) throws RemoteException;

    void isAccountLogin(Messenger messenger) throws RemoteException;

    void notifyUseBleConnect(Messenger messenger, boolean isSupport) throws RemoteException;

    void openAuthorization(Messenger messenger, ICheckAuthorizationCallback callback) throws RemoteException;

    void rejectConnectionParamError(Messenger messenger, String commonOptions) throws RemoteException;

    void rejectConnection(Messenger messenger, String serviceId, String targetId) throws RemoteException;

    void removeAdvertisingConfig(Messenger messenger, String serviceId) throws RemoteException;

    /**
     * Files go as ParcelFileDescriptors beside the payload text.
     */
    void sendPayload(Messenger messenger, String targetId, String serviceId, String payload, int dataAmount, ParcelFileDescriptor[] files) throws RemoteException;

    void setAccountsUpdateCallback(Messenger messenger, IAccountsUpdateCallback callback) throws RemoteException;

    void setConnectionCallbackParames(Messenger messenger, String connectOptions, IConnectionCallback callback) throws RemoteException;

    void setConnectionCallback(Messenger messenger, String serviceId, IConnectionCallback callback) throws RemoteException;

    void showAccountLoginPrompt(Messenger messenger, String serviceId, IAccountLoginCallback callback) throws RemoteException;

    /**
     * Takes string options and a connection callback; startOriginalAdvertising instead takes the
     * platform's own AdvertiseSettings and AdvertiseData and its own callback type.
     */
    void startAdvertising(Messenger messenger, String endpointName, String serviceId, String advertiseOptions, IConnectionCallback callback) throws RemoteException;

    void startOriginalAdvertising(Messenger messenger, String serviceId, AdvertiseSettings settings, AdvertiseData advertiseData, AdvertiseData scanResponse, IAdvertiseCallback callback) throws RemoteException;

    void startScan(Messenger messenger, String serviceId, String scanOptions, IScanCallback callback) throws RemoteException;

    void stopAdvertising(Messenger messenger, String serviceId) throws RemoteException;

    void stopOriginalAdvertising(Messenger messenger, String serviceId) throws RemoteException;

    void stopScan(Messenger messenger, String serviceId) throws RemoteException;

    /**
     * The outcome has a matching hook, onTransferLayerSwitched, on IConnectionCallback.
     */
    void switchTransferLayer(Messenger messenger, String serviceId, String targetId, int layer) throws RemoteException;

    /** Local side: the service end hands this binder out; a binder from another process is not spoken to. */
    abstract class Stub extends Binder implements IClient {
        /**
         * Must match the descriptor the other side uses, since queryLocalInterface looks the
         * binder up by it.
         */
        public static final String DESCRIPTOR = "com.vivo.connbase.IClient";

        public Stub() {
            // Registers this object under DESCRIPTOR so asInterface on this very binder finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IClient asInterface(IBinder binder) {
            // A null binder gives null; a binder from another process answers queryLocalInterface
            // with null, so it also gives null.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IClient ? (IClient) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
