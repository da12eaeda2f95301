/*
 * Builds one instance that owns a delegate for each data area (accounts, mailboxes, messages,
 * contacts, blacklist, avatars, HTTP and others) and hands them out through static getters. Every
 * delegate is created in a field initializer with the application context from getContext, so all
 * of them exist from the first getInstance call onward and share that one context. Most getters
 * expose the delegate through its interface type, while the filter, blacklist, avatar and HTTP
 * getters return the concrete delegate class.
 */
package com.vivo.email.data;

import android.content.Context;

import com.android.email.EmailApplication;
import com.vivo.email.data.db.AccountDelegate;
import com.vivo.email.data.db.AccountInterface;
import com.vivo.email.data.db.AddressInfoDelegate;
import com.vivo.email.data.db.AttachmentDelegate;
import com.vivo.email.data.db.AttachmentInterface;
import com.vivo.email.data.db.AvatarDelegate;
import com.vivo.email.data.db.BlackListDelegate;
import com.vivo.email.data.db.ContactDelegate;
import com.vivo.email.data.db.ContactInterface;
import com.vivo.email.data.db.ConversationDelegate;
import com.vivo.email.data.db.ConversationInterface;
import com.vivo.email.data.db.FilterDelegate;
import com.vivo.email.data.db.MailBoxDelegate;
import com.vivo.email.data.db.MailBoxInterface;
import com.vivo.email.data.db.MessageDelegate;
import com.vivo.email.data.db.MessageInterface;
import com.vivo.email.data.db.ProfileDelegate;
import com.vivo.email.data.db.ProfileInterface;
import com.vivo.email.data.db.ProvidersDelegate;
import com.vivo.email.data.db.ProvidersInterface;
import com.vivo.email.data.db.TestDelegate;
import com.vivo.email.data.db.UIAccountDelegate;
import com.vivo.email.data.db.UIAccountInterface;
import com.vivo.email.data.http.HttpDelegate;

public class AppDataManager {
    /**
     * Field initializers run in declaration order when the single instance is built; each calls
     * getContext, so EmailApplication.INSTANCE must already be set, or every delegate keeps a null
     * context.
     */
    AccountDelegate accountDelegate = new AccountDelegate(getContext());
    MailBoxDelegate mailBoxDelegate = new MailBoxDelegate(getContext());
    MessageDelegate messageDelegate = new MessageDelegate(getContext());
    TestDelegate testDelegate = new TestDelegate(getContext());
    ProvidersDelegate providersDelegate = new ProvidersDelegate(getContext());
    ContactDelegate contactDelegate = new ContactDelegate(getContext());
    ConversationDelegate conversationDelegate = new ConversationDelegate(getContext());
    UIAccountDelegate uiAccountDelegate = new UIAccountDelegate(getContext());
    FilterDelegate filterDelegate = new FilterDelegate(getContext());
    ProfileDelegate profileDelegate = new ProfileDelegate(getContext());
    BlackListDelegate blackListDelegate = new BlackListDelegate(getContext());
    AttachmentDelegate attachmentDelegate = new AttachmentDelegate(getContext());
    HttpDelegate httpDelegate = new HttpDelegate(getContext());
    AddressInfoDelegate addressInfoDelegate = new AddressInfoDelegate(getContext());
    AvatarDelegate avatarDelegate = new AvatarDelegate(getContext());


    /**
     * Returns the holder's field; the first call loads AppDataManagerHold and builds the manager,
     * and class initialization makes that happen once even when several threads call first.
     */
    public static AppDataManager getInstance() {
        return AppDataManagerHold.instance;
    }

    /**
     * Each static getter goes through getInstance, so calling any one of them also creates every
     * delegate.
     */
    public static AccountInterface getAccountInterface() {
        return getInstance().accountDelegate;
    }

    public static MailBoxInterface getMailBoxInterface() {
        return getInstance().mailBoxDelegate;
    }

    public static MessageInterface getMessageInterface() {
        return getInstance().messageDelegate;
    }

    public static ProvidersInterface getProvidersInterface() {
        return getInstance().providersDelegate;
    }

    public static ContactInterface getContactInterface() {
        return getInstance().contactDelegate;
    }

    public static AttachmentInterface getAttachmentInterface() {
        return getInstance().attachmentDelegate;
    }

    public static ConversationInterface getConversationInterface() {
        return getInstance().conversationDelegate;
    }

    public static UIAccountInterface getUiAccountInterface() {
        return getInstance().uiAccountDelegate;
    }

    public static FilterDelegate getFilterDelegate() {
        return getInstance().filterDelegate;
    }

    public static ProfileInterface getProfileInterface() {
        return getInstance().profileDelegate;
    }

    public static BlackListDelegate getBlackListDelegate() {
        return getInstance().blackListDelegate;
    }

    public static AvatarDelegate getAvatarDelegate(){
        return getInstance().avatarDelegate;
    }

    public static HttpDelegate getHttpDelegate() { return getInstance().httpDelegate; }

    /**
     * Returns the application object itself, which every delegate uses as its context.
     */
    public Context getContext() {
        return EmailApplication.INSTANCE;
    }

    /**
     * Holder class whose static field is created only when getInstance first touches it, giving
     * lazy creation without explicit locking.
     */
    private static final class AppDataManagerHold {
        private static final AppDataManager instance = new AppDataManager();
    }

}
