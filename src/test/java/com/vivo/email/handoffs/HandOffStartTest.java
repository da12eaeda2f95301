package com.vivo.email.handoffs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.connbase.IClient;
import com.vivo.connect.sdk.client.ConnectClientImpl;
import com.vivo.email.R;
import com.vivo.email.activity.PrivacyAgreed;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.handoff.appsdk.HandOffAppSdk;
import com.vivo.handoff.appsdk.device.io.IDataIoControl;
import com.vivo.handoff.appsdk.entity.AppHandOffInfo;
import com.vivo.handoff.appsdk.entity.SendResult;
import com.vivo.handoff.appsdk.listener.SmallDataReadCallback;
import com.vivo.handoff.appsdk.tools.HandOffSettingTools;
import com.vivo.handoff.service.aidl.HandoffDevice;
import com.vivo.handoff.service.aidl.HandoffMsg;
import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.IDataReceiver;
import com.vivo.vsync.sdk.channel.ProcessData;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.channel.protocol.ProtocolAssembler;
import com.vivo.vsync.sdk.channel.task.AssembleModel;
import com.vivo.vsync.sdk.channel.task.UnpackUtil;
import com.vivo.vsync.sdk.data.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The start watches the phone's hand-off setting for this app: once it is on, the hand-off and device link SDKs are
 * set up for the app's hand-off service. A pad linked then takes over the mail the compose screen shows: its requests
 * are answered while compose is shown, and refused once it is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = EmailApplication.class)
public class HandOffStartTest {

    /** The phone's hand-off settings, as its system provider answers with hand-off on for an app. */
    public static class HandOffOn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{HandOffSettingTools.COLUMN_ENABLE});
            cursor.addRow(new Object[]{HandOffSettingTools.STATE_ENABLED});
            Bundle extras = new Bundle();
            extras.putBoolean(HandOffSettingTools.KEY_CONNECT_BASE_PERMISSION, true);
            extras.putBoolean(HandOffSettingTools.KEY_PARENT_ENABLE, true);
            cursor.setExtras(extras);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The pad at the other end of the hand-off link: it reads what the phone sends it, as its side of the SDK does. */
    static class Pad implements IDataIoControl {
        final List<AssembleModel> received = new CopyOnWriteArrayList<>();
        private final ProtocolAssembler reader = new ProtocolAssembler();

        Pad() {
            reader.setCallback((remote, piece) -> {
                ProcessData data = new ProcessData();
                data.unpackData(piece.data);
                if (AssembleModel.class.getName().equals(data.objType)) {
                    received.add(new UnpackUtil().unPack(data.subData, AssembleModel.class));
                }
            });
        }

        @Override
        public SendResult sendHandOffMessage(HandoffMsg msg) {
            reader.readData(null, msg.msgBytes);
            return new SendResult("pad-1", "email");
        }

        @Override
        public SendResult sendBytes(byte[] bytes) {
            return new SendResult("pad-1", "email");
        }

        @Override
        public SendResult sendString(String msg) {
            return new SendResult("pad-1", "email");
        }

        @Override
        public void setReadListener(SmallDataReadCallback callback) {
        }

        @Override
        public void release() {
        }

        /** The first thing the phone sent that [which] picks, waiting for it. */
        AssembleModel await(Predicate<AssembleModel> which) throws InterruptedException {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (AssembleModel model : received) {
                    if (which.test(model)) {
                        return model;
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("nothing came");
        }

        /**
         * The phone's answer to the pad's request [params], handed to the app's receivers as the SDK hands it: on its
         * own thread.
         */
        AssembleModel ask(String params) throws InterruptedException {
            Request request = new Request.Builder().action("ACTION_DEVICE_BUSINESS_DATA").dataParams(params)
                    .remoteInfo(RemoteInfo.createRemoteInfo("pad-1&com.android.email.HANDOFFS")).build();
            new Thread(() -> {
                for (IDataReceiver receiver : DeviceLinkManager.getInstance().dataReceiverList) {
                    receiver.onReceiveRequest(request);
                }
            }).start();
            return await(model -> request.getSeqId().equals(model.seqId));
        }
    }

    /** The phone's connect service, as far as the link asks it: the phone's own device id. */
    private static IBinder connectService() {
        Binder binder = new Binder();
        IClient service = (IClient) Proxy.newProxyInstance(IClient.class.getClassLoader(), new Class<?>[]{IClient.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getDeviceId")) {
                        Message reply = Message.obtain();
                        Bundle extra = new Bundle();
                        extra.putString(ConnectClientImpl.EXTRA_KEY_1, "phone-1");
                        reply.getData().putBundle("extra", extra);
                        ((Messenger) args[0]).send(reply);
                        return null;
                    }
                    return method.getName().equals("asBinder") ? binder
                            : method.getDeclaringClass() == Object.class ? method.invoke(binder, args) : null;
                });
        binder.attachInterface(service, IClient.Stub.DESCRIPTOR);
        return binder;
    }

    @Test
    public void padTakesOverTheMailComposeShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName connect = new ComponentName(ConnectClientImpl.SERVICE_PACKAGE, ConnectClientImpl.SERVICE_CLASS);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ConnectClientImpl.SERVICE_ACTION).setComponent(connect), connect, connectService());
        Uri appSetting = Uri.parse(HandOffSettingTools.APP_SETTING_URI + "/40001");
        // the start found hand-off off, and watches the setting
        for (int i = 0; i < 100 && shadowOf(app.getContentResolver()).getContentObservers(appSetting).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertNull(DeviceLinkManager.getInstance().getApplication());

        Robolectric.setupContentProvider(HandOffOn.class, HandOffSettingTools.PROVIDER_AUTHORITY);
        app.getContentResolver().notifyChange(appSetting, null);
        HandOffAppSdk sdk = (HandOffAppSdk) HandOffAppSdk.getInstance();
        for (int i = 0; i < 100 && (DeviceLinkManager.getInstance().dataReceiverList.isEmpty() || sdk.appSdkBuilder == null); i++) {
            Thread.sleep(20);
        }
        assertEquals(app, DeviceLinkManager.getInstance().getApplication());

        // a pad links for the app's hand-off, as the hand-off service tells of it
        Pad pad = new Pad();
        HandoffDevice device = new HandoffDevice();
        device.deviceId = "pad-1";
        device.deviceType = 242;
        sdk.appSdkBuilder.getHandOffListener().onAppConnected(new AppHandOffInfo("pad-1", "email", pad, device));

        // compose open and filled in
        ProviderTestSupport.startEmailProvider();
        PrivacyAgreed.run(app);
        Account account = new Account();
        account.mDisplayName = "Me";
        account.mEmailAddress = "me@example.com";
        account.getOrCreateHostAuthRecv(app).setConnection("imap", "127.0.0.1", 1, 0);
        account.getOrCreateHostAuthSend(app).setConnection("smtp", "127.0.0.1", 1, 0);
        account.save(app);
        Mailbox.forAccountAndType(app, account.getId(), Mailbox.TYPE_INBOX).save(app);
        ActivityController<EmailComposeActivity> compose = Robolectric.buildActivity(EmailComposeActivity.class,
                EmailComposeActivity.getLaunchIntent(app, null, null, EmailComposeActivity.COMPOSE,
                        "anna@example.com", null, null, null, null, 1)).setup();
        // the screen's content shows once its state check (statement agreed, an account stored) passes, and its sender
        // picker lists the account
        Spinner from = null;
        for (int i = 0; i < 50 && (from == null || from.getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            from = compose.get().findViewById(R.id.tv_toolbar_mail_address);
        }
        ((TextView) compose.get().findViewById(R.id.subject)).setText("Desk move");
        ((TextView) compose.get().findViewById(R.id.body)).setText("The desk goes on Monday.");

        assertEquals("me@example.com", pad.ask("ACTION_DEVICE_REQUEST_ACCOUNT_INFO").stringData);
        // the pad asks for the mail: the request is taken, and what the screen shows comes to it
        assertEquals(0, pad.ask("ACTION_DEVICE_REQUEST_EMAIL_DATA").code);
        AssembleModel sent = pad.await(model -> HandOffMessage.class.getName().equals(model.className));
        HandOffMessage mail = new UnpackUtil().unPack(sent.data, HandOffMessage.class);
        assertEquals("Desk move", mail.mSubject);
        assertArrayEquals(new String[]{"anna@example.com"}, mail.mTo);
        assertEquals("The desk goes on Monday.", mail.mBodyText);
        assertEquals("me@example.com", mail.mSendAddress);

        // compose closed: the pad is refused
        compose.pause().stop().destroy();
        assertEquals("ERROR_ACTIVITY_INVISIBLE", pad.ask("ACTION_DEVICE_REQUEST_ACCOUNT_INFO").stringData);
    }
}
