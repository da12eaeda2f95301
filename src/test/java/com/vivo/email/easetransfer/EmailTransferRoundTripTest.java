package com.vivo.email.easetransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.HostAuth;
import com.android.emailcommon.provider.ProviderTestSupport;
import com.vivo.easytransfer.service.EasyTransferService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A phone-to-phone transfer as the transfer app drives it through the binder of EmailEasyTransferService: the app's
 * data (its contacts, its accounts) is backed up and streamed out, then streamed back in and restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class EmailTransferRoundTripTest {
    private static final Uri CONTACTS = Uri.parse("content://com.vivo.email.provider/contact");

    @Test
    public void backupThenRestoreBringsContactsBack() throws RemoteException {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        ContentValues values = new ContentValues();
        values.put("name", "Ann");
        values.put("email_address", "ann@example.com");
        values.put("company", "Example");
        context.getContentResolver().insert(CONTACTS, values);

        transfer(() -> assertEquals(1, context.getContentResolver().delete(CONTACTS, null, null)));

        try (Cursor c = context.getContentResolver().query(CONTACTS, new String[]{"name", "email_address"}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Ann", c.getString(0));
            assertEquals("ann@example.com", c.getString(1));
        }
    }

    @Test
    public void accountsComeBackWithTheirServerLogins() throws RemoteException {
        ProviderTestSupport.startEmailProvider();
        Context context = RuntimeEnvironment.getApplication();
        // stored in the other order than their addresses sort
        for (String name : new String[]{"zoe", "amy"}) {
            Account account = new Account();
            account.mEmailAddress = name + "@example.com";
            account.getOrCreateHostAuthRecv(context).setConnection("imap", "imap.example.com", 993, 0);
            account.getOrCreateHostAuthRecv(context).setLogin(name, name + "-secret");
            account.getOrCreateHostAuthSend(context).setConnection("smtp", "smtp.example.com", 465, 0);
            account.getOrCreateHostAuthSend(context).setLogin(name, name + "-secret");
            account.save(context);
        }

        // the receiving phone has no accounts yet
        transfer(() -> {
            context.getContentResolver().delete(Account.CONTENT_URI, null, null);
            context.getContentResolver().delete(HostAuth.CONTENT_URI, null, null);
        });

        for (String name : new String[]{"zoe", "amy"}) {
            Account restored = Account.restoreAccountWithAddress(context, name + "@example.com");
            HostAuth recv = restored.getOrCreateHostAuthRecv(context);
            assertEquals("imap.example.com", recv.address);
            assertEquals(name, recv.login);
            assertEquals(name + "-secret", recv.password);
            assertEquals("smtp.example.com", restored.getOrCreateHostAuthSend(context).address);
        }
    }

    /**
     * Backs the app up as the sending phone, runs clean (what the receiving phone lacks), then streams the backup
     * in and restores it as the receiving phone.
     */
    private static void transfer(Runnable clean) throws RemoteException {
        // sending phone: mode 2 backs up, reporting its end to the callback; mode 4 streams the archive out
        IBinder sender = bind();
        List<Integer> finished = new ArrayList<>();
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(EasyTransferService.DESCRIPTOR);
                if (code == EasyTransferService.CALLBACK_ON_FINISH) {
                    finished.add(data.readInt());
                }
                return true;
            }
        };
        assertEquals(1, call(sender, EasyTransferService.TRANSACTION_INIT, 2).readInt());
        assertEquals(1, call(sender, EasyTransferService.TRANSACTION_BACKUP, callback).readInt());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0), finished);
        call(sender, EasyTransferService.TRANSACTION_INIT, 4);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (Parcel reply; (reply = call(sender, EasyTransferService.TRANSACTION_READ, 4096)).readInt() > 0; ) {
            sent.writeBytes(reply.createByteArray());
        }
        call(sender, EasyTransferService.TRANSACTION_READ_FINISH, 0);
        call(sender, EasyTransferService.TRANSACTION_CLOSE);
        assertTrue(sent.size() > 0);

        clean.run();

        // receiving phone: mode 5 takes the stream, mode 3 restores from it
        IBinder receiver = bind();
        call(receiver, EasyTransferService.TRANSACTION_INIT, 5);
        call(receiver, EasyTransferService.TRANSACTION_WRITE, sent.toByteArray());
        call(receiver, EasyTransferService.TRANSACTION_CLOSE);
        call(receiver, EasyTransferService.TRANSACTION_WRITE_FINISH, 0);
        call(receiver, EasyTransferService.TRANSACTION_INIT, 3);
        assertEquals(1, call(receiver, EasyTransferService.TRANSACTION_RESTORE, (IBinder) null).readInt());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The binder the transfer app gets when it binds the service. */
    private static IBinder bind() {
        return Robolectric.buildService(EmailEasyTransferService.class).create().get().onBind(new Intent());
    }

    /** One transaction; each argument goes in as the code expects it: an int, a byte[] or a binder. */
    private static Parcel call(IBinder binder, int code, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(EasyTransferService.DESCRIPTOR);
        for (Object arg : args) {
            if (arg instanceof Integer) {
                data.writeInt((Integer) arg);
            } else if (arg instanceof byte[]) {
                data.writeByteArray((byte[]) arg);
            } else {
                data.writeStrongBinder((IBinder) arg);
            }
        }
        binder.transact(code, data, reply, 0);
        reply.setDataPosition(0);
        return reply;
    }
}
