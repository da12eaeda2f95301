package com.vivo.email.ui.compose;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.DragEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import com.android.email.ai.AICreationController;
import com.android.email.databinding.ActivityEmailComposeBinding;
import com.android.email.service.EmailServiceStub;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.mail.providers.Account;
import com.android.mail.providers.Message;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.vivo.ai.gpt.kit.websocket.bean.BaseResultParams;
import com.vivo.aiwriter.DrariTiaManager;
import com.vivo.aiwriter.WriteListener;
import com.vivo.aiwriter.panel.IPanel;
import com.vivo.aiwriter.panel.PanelChangeListener;
import com.vivo.aiwriter.panel.PanelTheme;
import com.vivo.email.CheckState;
import com.vivo.email.EmailBaseActivity;
import com.vivo.email.EmailStateChecker;
import com.vivo.email.R;
import com.vivo.email.ai.EmailAIManagerFactory;
import com.vivo.email.data.bean.content.ContactSelectResult;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.handoffs.HandOffMessage;
import com.vivo.email.handoffs.HandOffsManager;
import com.vivo.email.ui.compose.drag.EditTextDragListener;
import com.vivo.email.ui.compose.drag.ScrollDragListener;
import com.vivo.email.ui.compose.rich.FromAddressSpinner;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.ui.main.attachment.DocSelectActivity;
import com.vivo.email.ui.compose.rich.utils.converter.EmailSpanToHtmlConverter;
import com.vivo.email.ui.compose.rich.view.IRichStyleChangeListener;
import com.vivo.email.ui.compose.rich.view.ISelectionChangeListener;
import com.vivo.email.ui.compose.rich.view.RichEditor;
import com.vivo.email.ui.compose.rich.view.RichEditorScrollView;
import com.vivo.email.util.ClipDataResult;
import com.vivo.email.view.MyScrollView;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.markable.Markable;
import com.vivo.ex.chips.RecipientEditManager;
import com.vivo.ex.chips.RecipientEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 写邮件界面：收件人、抄送、密送、主题、正文和附件。发送时邮件写入帐户的发件箱，存草稿时写入
 * 草稿箱，都经由邮件 provider。
 */
@EmailStateChecker(checkList = {CheckState.PERMISSION_STATEMENT, CheckState.LOGIN})
public class EmailComposeActivity extends EmailBaseActivity implements IRichStyleChangeListener,
        HandOffsManager.HandOffNotifyListener {
    public static final String LOG_TAG = "EmailComposeActivity";

    // Compose modes; the draft type stored with a message follows from them.
    public static final int COMPOSE = -1;
    public static final int REPLY = 0;
    public static final int REPLY_ALL = 1;
    public static final int FORWARD = 2;
    public static final int EDIT_DRAFT = 3;

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_REF_MESSAGE = "in-reference-to-message-id";
    private static final String EXTRA_TO = "to";
    private static final String EXTRA_BODY = "body";
    private static final String EXTRA_QUOTED_TEXT = "quotedText";
    private static final String EXTRA_SUBJECT = "subject";
    private static final String EXTRA_VALUES = "extra-values";
    private static final String EXTRA_SCREEN = "sceen";
    private static final int REQUEST_PICK_ATTACHMENT = 1001;
    private static final int REQUEST_EDIT_INVITE = 1010;

    // Views named by EmailComposeActivity_ViewBinding.
    MyScrollView mScrollView;
    RecipientEditTextView mTo;
    RecipientEditTextView mCc;
    RecipientEditTextView mBcc;
    ImageView mAddToButton;
    ImageView mAddCcButton;
    ImageView mAddBccButton;
    CcBccFromView mCcBccFromView;
    AttachmentsView mAttachmentsView;
    TextView mSubject;
    QuotedTextView mQuotedTextView;
    EditText mBodyView;
    WebView mWvSign;
    View mFromStatic;
    TextView mFromStaticText;
    View mFromSpinnerWrapper;
    FromAddressSpinner mFromSpinner;
    View mCcContent;
    ImageView mAddAttachmentButton;
    View mInviteMeeting;
    View guideLayout;
    CheckBox mCompressImageChecker;
    ImageView mDeleteInvite;
    TextView mInviteTimeEnd;
    TextView mInviteTimeStart;
    CheckBox mAllDay;
    TextView mInviteLocation;
    TextView mInviteRemind;
    View mLlRemind;
    ImageView mDeletLocation;

    private ActivityEmailComposeBinding binding;
    private ImageCompressTask imageCompressTask;
    private final RecipientEditManager recipientEditManager = new RecipientEditManager();
    private Account account;
    private long refMessageId = -1L;
    private int composeMode = COMPOSE;
    private long draftId = -1L;
    private boolean sending;
    /** The meeting invitation sent with the message (InviteEditActivity's packed string), or null. */
    private String meetingInfo;
    /** The AI writing result streamed so far; it goes into the body when the panel ends. */
    private final StringBuilder aiResult = new StringBuilder();
    /** Holds the body for the AI panel's session and renders the panel's answers into the body's styles. */
    private AICreationController aiController;
    /** Between onResume and onPause: a pad's hand-off requests are answered only then. */
    private volatile boolean shown;

    /**
     * Intent for replying to, forwarding or editing {@code message}, or for a new message when it
     * is null. Null strings are left out.
     */
    public static Intent getLaunchIntent(Context context, Account account, Message message, int action,
                                         String toAddress, String body, String quotedText, String subject,
                                         ContentValues extraValues, int screen) {
        Intent intent = new Intent(context, EmailComposeActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_SCREEN, screen);
        if (message != null) {
            intent.putExtra(EXTRA_REF_MESSAGE, message.id);
        }
        if (toAddress != null) intent.putExtra(EXTRA_TO, toAddress);
        if (body != null) intent.putExtra(EXTRA_BODY, body);
        if (quotedText != null) intent.putExtra(EXTRA_QUOTED_TEXT, quotedText);
        if (subject != null) intent.putExtra(EXTRA_SUBJECT, subject);
        if (extraValues != null) intent.putExtra(EXTRA_VALUES, extraValues);
        return intent;
    }

    /** Opens a new message to {@code address} from the current account. */
    public static void emailAddressLauch(Context context, String address, int screen) {
        Intent intent = getLaunchIntent(context, null, null, COMPOSE, address, null, null, null, null, screen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Draft type stored with the message for a compose mode: 1 new, 2 reply, 3 reply all, 4 forward. */
    public static int getDraftType(int mode) {
        switch (mode) {
            case COMPOSE:
                return 1;
            case REPLY:
                return 2;
            case REPLY_ALL:
                return 3;
            case FORWARD:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = setupContent(ActivityEmailComposeBinding.class);
        mScrollView = binding.compose;
        mTo = binding.composeRecipientsWrapper.recipientsView;
        mAddToButton = binding.composeRecipientsWrapper.addToView;
        mCcBccFromView = binding.composeRecipientsWrapper.ccBccFromView;
        mCc = mCcBccFromView.ccEditText;
        mBcc = mCcBccFromView.bccEditText;
        mAddCcButton = mCcBccFromView.mAddCcButton;
        mAddBccButton = mCcBccFromView.mAddBccButton;
        // Each hint shows while its field is empty; the view reports every edit of either field.
        mCcBccFromView.setContentListener((ccLength, bccLength) -> {
            mCcBccFromView.getCcHintTextView().setVisibility(ccLength == 0 ? View.VISIBLE : View.GONE);
            mCcBccFromView.getBCcHintTextView().setVisibility(bccLength == 0 ? View.VISIBLE : View.GONE);
        });
        mAttachmentsView = binding.attachments;
        mSubject = binding.subjectContent.subjectView;
        mQuotedTextView = binding.quotedTextView;
        mBodyView = binding.bodyWrapper.bodyView;
        mWvSign = binding.wvSign;
        mFromSpinner = binding.tvToolbarMailAddress;
        mCompressImageChecker = binding.compressImageBox;


        binding.tvSend.setOnClickListener(v -> send());
        binding.btLeftIcon.setOnClickListener(v -> onBackPressed());
        imageCompressTask = new ImageCompressTask(this, mAttachmentsView);
        mCompressImageChecker.setOnCheckedChangeListener((b, checked) -> onCompressImageChanged(checked));
        // The tool row under the body reports style, picture, invitation and AI writing clicks here.
        binding.richEditSheet.setScrollView(binding.compose);
        binding.richEditSheet.setRichStyleChangeListener(this);
        // A drop on the body goes in through its own listener, which tells the editor it is under a
        // drag; one elsewhere on the screen through the scroll view's, which scrolls near its edges.
        EditTextDragListener bodyDrag = new EditTextDragListener(result -> onReceiveDragContent(result, mBodyView), binding.compose);
        bodyDrag.setOnDragStateListener(binding.bodyWrapper.bodyView);
        binding.bodyWrapper.bodyView.setOnDragListener(bodyDrag);
        binding.compose.setOnDragListener(new ScrollDragListener(this, binding.compose));
        // The tools show the style of the selection or of the text at the caret.
        getBodyView().setOnSelectChangeListener(new ISelectionChangeListener() {
            @Override
            public void onFontStyleSelected(FontStyle style) {
                binding.richEditSheet.setFontStyle(style);
            }

            @Override
            public void onParagraphStyleSelected(ParaStyle style) {
                binding.richEditSheet.setParagraphStyle(style);
            }
        });
        aiController = new AICreationController(this);
        initFromIntent(getIntent());
        // The sender picker lists every account, the one composing from selected.
        JobExecutor.executeAsync(() -> AppDataFactory.getUiAccountDb().queryAllBlocking(false),
                accounts -> mFromSpinner.setAccounts(accounts, account != null ? account.getEmailAddress() : null));
    }

    /**
     * The recipient fields show their chips folded while none of them has focus. The manager finds
     * the body and subject in the window, so it starts once the content is shown, which waits for
     * the state check.
     */
    @Override
    protected void onViewBound(ViewBinding viewBinding) {
        ActivityEmailComposeBinding shown = (ActivityEmailComposeBinding) viewBinding;
        CcBccFromView ccBcc = shown.composeRecipientsWrapper.ccBccFromView;
        recipientEditManager.initialize(this, shown.compose, shown.composeRecipientsWrapper.recipientsView,
                ccBcc.ccEditText, ccBcc.bccEditText);
        ccBcc.setRecipientEditManager(recipientEditManager);
    }

    private void initFromIntent(Intent intent) {
        account = intent.getParcelableExtra(EXTRA_ACCOUNT);
        if (account == null) {
            account = AppDataFactory.getUiAccountDb().getChangedAccount();
        }
        composeMode = intent.getIntExtra(EXTRA_ACTION, COMPOSE);
        refMessageId = intent.getLongExtra(EXTRA_REF_MESSAGE, -1L);
        if (composeMode == EDIT_DRAFT) {
            draftId = refMessageId;
        }

        String action = intent.getAction();
        Uri data = intent.getData();
        if (data != null && "mailto".equals(data.getScheme())) {
            mTo.setText(data.getSchemeSpecificPart().split("\\?")[0]);
        }
        String[] to = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (to != null) mTo.setText(TextUtils.join(", ", to));
        if (intent.hasExtra(EXTRA_TO)) mTo.setText(intent.getStringExtra(EXTRA_TO));
        String subject = intent.hasExtra(EXTRA_SUBJECT) ? intent.getStringExtra(EXTRA_SUBJECT)
                : intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (subject != null) mSubject.setText(subject);
        CharSequence body = intent.hasExtra(EXTRA_BODY) ? intent.getStringExtra(EXTRA_BODY)
                : intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (body != null) mBodyView.setText(body);
        mQuotedTextView.setQuotedText(intent.getStringExtra(EXTRA_QUOTED_TEXT));

        // Contacts picked on the group screen come in as preselected recipients.
        if (intent.getIntExtra("request_id_key", 0) == 1008) {
            ArrayList<ContactSelectResult> contacts = intent.getParcelableArrayListExtra("selected_contacts");
            if (contacts != null) {
                List<String> addresses = new ArrayList<>();
                for (ContactSelectResult contact : contacts) {
                    // The pickers fill the result with the address as its display name and the
                    // name as its address (ContactSelectAdapter.getSelectedResults).
                    addresses.add(new Rfc822Token(contact.getAddress(), contact.getDisplayName(), null).toString());
                }
                mTo.setText(TextUtils.join(", ", addresses));
            }
        }

        if (Intent.ACTION_SEND.equals(action)) {
            addAttachment(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (uris != null) {
                for (Uri uri : uris) addAttachment(uri);
            }
        }

        if (refMessageId != -1L && (composeMode == REPLY || composeMode == REPLY_ALL) && mTo.length() == 0) {
            initReplyRecipients();
        } else if (refMessageId != -1L && composeMode == FORWARD) {
            initForward();
        } else if (composeMode == EDIT_DRAFT) {
            initFromDraft();
        }
    }

    /** A draft opens with what was written so far. */
    private void initFromDraft() {
        EmailContent.Message draft = EmailContent.Message.restoreMessageWithId(this, draftId);
        if (draft == null) {
            draftId = -1L;
            return;
        }
        mTo.setText(draft.mTo);
        mCc.setText(draft.mCc);
        mBcc.setText(draft.mBcc);
        mSubject.setText(draft.mSubject);
        EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(this, draftId);
        if (body != null && body.mTextContent != null) {
            mBodyView.setText(body.mTextContent);
        }
    }

    /** A reply goes to the sender (or its reply-to); reply all also copies the other recipients. */
    private void initReplyRecipients() {
        EmailContent.Message origin = EmailContent.Message.restoreMessageWithId(this, refMessageId);
        if (origin == null) {
            return;
        }
        mTo.setText(!TextUtils.isEmpty(origin.mReplyTo) ? origin.mReplyTo : origin.mFrom);
        if (TextUtils.isEmpty(mSubject.getText()) && origin.mSubject != null) {
            String prefix = getString(R.string.compose_reply_prefix);
            mSubject.setText(origin.mSubject.startsWith(prefix) ? origin.mSubject : prefix + origin.mSubject);
        }
        if (composeMode == REPLY_ALL) {
            String self = account != null ? account.getEmailAddress() : "";
            List<String> cc = new ArrayList<>();
            for (String list : new String[]{origin.mTo, origin.mCc}) {
                for (Rfc822Token token : Rfc822Tokenizer.tokenize(list == null ? "" : list)) {
                    if (!self.equalsIgnoreCase(token.getAddress())) cc.add(token.toString());
                }
            }
            mCc.setText(TextUtils.join(", ", cc));
        }
    }

    /**
     * A forward carries the message on: its subject with the forward prefix, its body quoted under
     * the sender's address, and its attachments.
     */
    private void initForward() {
        EmailContent.Message origin = EmailContent.Message.restoreMessageWithId(this, refMessageId);
        if (origin == null) {
            return;
        }
        if (TextUtils.isEmpty(mSubject.getText()) && origin.mSubject != null) {
            String prefix = getString(R.string.compose_forward_prefix);
            mSubject.setText(origin.mSubject.startsWith(prefix) ? origin.mSubject : prefix + origin.mSubject);
        }
        if (TextUtils.isEmpty(mQuotedTextView.getQuotedText())) {
            EmailContent.Body body = EmailContent.Body.restoreBodyWithMessageId(this, refMessageId);
            String content = body == null ? "" : !TextUtils.isEmpty(body.mHtmlContent) ? body.mHtmlContent
                    : TextUtils.htmlEncode(String.valueOf(body.mTextContent)).replace("\n", "<br>");
            mQuotedTextView.setQuotedText("<div class=\"quote\">" + TextUtils.htmlEncode(String.valueOf(origin.mFrom))
                    + QuotedTextView.HEADER_SEPARATOR + "<blockquote class=\"quote\">" + content + "</blockquote></div>");
        }
        for (EmailContent.Attachment stored : EmailContent.Attachment.restoreAttachmentsWithMessageId(this, refMessageId)) {
            Attachment attachment = new Attachment();
            attachment.id = stored.mId;
            attachment.name = stored.mFileName;
            attachment.size = stored.mSize;
            attachment.contentType = stored.mMimeType;
            attachment.contentUri = stored.getContentUri() == null ? null : Uri.parse(stored.getContentUri());
            mAttachmentsView.addAttachment(attachment);
        }
    }

    private void addAttachment(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            mAttachmentsView.addAttachment(mAttachmentsView.buildAttachment(uri));
        } catch (AttachmentsView.AttachmentFailureException e) {
            EmailLog.e(LOG_TAG, "addAttachment failed: " + e.getMessage());
            Toast.makeText(this, R.string.tip_attachment_add_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** With the box checked, image attachments are sent as smaller copies. */
    private void onCompressImageChanged(boolean compress) {
        mAttachmentsView.setCompressEnabled(compress);
        if (!compress) {
            imageCompressTask.cancelPending();
            return;
        }
        for (int i = 0; i < mAttachmentsView.getChildCount(); i++) {
            View child = mAttachmentsView.getChildAt(i);
            if (child instanceof AttachmentComposeView
                    && String.valueOf(((AttachmentComposeView) child).getAttachment().getContentType()).startsWith("image/")) {
                AttachmentComposeView row = (AttachmentComposeView) child;
                if (row.getCompressedUri() != null) {
                    imageCompressTask.applyCompressed(row);
                } else {
                    imageCompressTask.queueCompression(row);
                }
            }
        }
    }

    /**
     * Checks the recipients and sends. There must be at least one recipient, and every address
     * must be valid; otherwise a toast says why and nothing is sent.
     */
    public boolean send() {
        String to = mTo.getText().toString();
        String cc = mCc.getText().toString();
        String bcc = mBcc.getText().toString();
        if (TextUtils.isEmpty((to + cc + bcc).trim())) {
            Toast.makeText(this, R.string.compose_recipient_needed, Toast.LENGTH_SHORT).show();
            return false;
        }
        for (String list : new String[]{to, cc, bcc}) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(list)) {
                if (!android.util.Patterns.EMAIL_ADDRESS.matcher(String.valueOf(token.getAddress())).matches()) {
                    Toast.makeText(this, getString(R.string.invalid_email) + ": " + token, Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return sendOrSave(false);
    }

    /** Saves the message as a draft; an empty message is not saved. */
    public boolean saveDraft() {
        if (isEmpty()) {
            return false;
        }
        return sendOrSave(true);
    }

    private boolean isEmpty() {
        return mTo.length() == 0 && mCc.length() == 0 && mBcc.length() == 0 && mSubject.length() == 0
                && mBodyView.length() == 0 && mAttachmentsView.getAttachments().isEmpty();
    }

    /**
     * Writes the message into the account's outbox (send) or drafts (save) through the mail
     * provider; the outbox is sent from there. A later save replaces the draft saved before, and
     * sending removes it.
     */
    private boolean sendOrSave(boolean save) {
        Account from = mFromSpinner.getCurrentAccount() != null ? mFromSpinner.getCurrentAccount() : account;
        if (from == null || sending) {
            return false;
        }
        sending = true;
        final Context context = getApplicationContext();
        final long accountId = from.getAccountId();
        final long oldDraftId = draftId;
        final EmailContent.Message message = new EmailContent.Message();
        message.mAccountKey = accountId;
        message.mFrom = from.getEmailAddress();
        message.mTo = mTo.getText().toString();
        message.mCc = mCc.getText().toString();
        message.mBcc = mBcc.getText().toString();
        message.mSubject = mSubject.getText().toString();
        message.mText = mBodyView.getText().toString();
        // The html part keeps the rich editor's styles (bold, italic, colour, size, lists).
        message.mHtml = EmailSpanToHtmlConverter.toHtml(mBodyView.getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
        CharSequence quoted = mQuotedTextView.getQuotedText();
        if (!TextUtils.isEmpty(quoted)) {
            message.mHtml += quoted;
            // The text part carries the quote too, as its view shows it.
            message.mText += "\n" + Html.fromHtml(quoted.toString(), Html.FROM_HTML_MODE_COMPACT);
        }
        // The list's rows preview the text, as for synced mail (EmailProvider.sendOrSaveMessage).
        message.mSnippet = message.mText.length() > 200 ? message.mText.substring(0, 200) : message.mText;
        message.mTimeStamp = System.currentTimeMillis();
        message.mFlagRead = true;
        message.mFlagLoaded = EmailContent.Message.FLAG_LOADED_COMPLETE;
        message.mMeetingInfo = meetingInfo;
        final List<Attachment> attachments = new ArrayList<>(mAttachmentsView.getAttachments());
        EmailLog.d(LOG_TAG, (save ? "save" : "send") + " message of account " + accountId);
        JobExecutor.executeAsync(() -> {
            int type = save ? Mailbox.TYPE_DRAFTS : Mailbox.TYPE_OUTBOX;
            Mailbox box = Mailbox.restoreMailboxOfType(context, accountId, type);
            if (box == null) {
                box = Mailbox.forAccountAndType(context, accountId, type);
                box.save(context);
            }
            message.mMailboxKey = box.getId();
            message.mDisplayMailboxKey = box.getId();
            message.mAttachments = toStoredAttachments(context, attachments);
            message.save(context);
            if (oldDraftId != -1L) {
                EmailContent.delete(context, EmailContent.Message.CONTENT_URI, oldDraftId);
            }
            if (!save) {
                // The outbox goes out through the account's sender; a failed message stays there, marked failed.
                EmailServiceStub.sendMail(context, accountId);
            }
            return message.getId();
        }, id -> {
            sending = false;
            draftId = save ? id : -1L;
        });
        if (!save) {
            finish();
        }
        return true;
    }

    /** The picked files, read in full, as attachments stored with the message. */
    private static ArrayList<EmailContent.Attachment> toStoredAttachments(Context context, List<Attachment> attachments) {
        ArrayList<EmailContent.Attachment> stored = new ArrayList<>();
        for (Attachment attachment : attachments) {
            EmailContent.Attachment att = new EmailContent.Attachment();
            att.mFileName = attachment.getName();
            att.mMimeType = attachment.getContentType();
            // A forwarded attachment that sync only recorded is loaded from the server first.
            Uri uri = attachment.contentUri == null && attachment.id > 0
                    ? EmailServiceStub.loadAttachment(context, attachment.id) : attachment.contentUri;
            try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
                att.mContentBytes = in == null ? new byte[0] : in.readAllBytes();
            } catch (java.io.IOException | RuntimeException e) {
                EmailLog.e(LOG_TAG, "attachment not readable: " + attachment.getName());
                new Handler(Looper.getMainLooper()).post(() ->
                        Toast.makeText(context, R.string.tip_attachment_add_failed, Toast.LENGTH_SHORT).show());
                continue;
            }
            att.mSize = att.mContentBytes.length;
            stored.add(att);
        }
        return stored;
    }

    /** Back closes an open AI or tool panel first; with none open it saves the draft and leaves. */
    @Override
    public void onBackPressed() {
        DrariTiaManager ai = EmailAIManagerFactory.getInstance().getDrariTiaManager();
        if (ai != null && ai.isShowPanel()) {
            ai.onBackPressed();
            return;
        }
        if (binding.richEditSheet.getToolbar().hasSelectedView()) {
            binding.richEditSheet.onBackPressed();
            return;
        }
        if (saveDraft()) {
            Toast.makeText(this, R.string.compose_draft_saved, Toast.LENGTH_SHORT).show();
        }
        super.onBackPressed();
    }

    /**
     * The screen shown is the one a pad can take the mail being written over from: it is the hand-off
     * listener (in place of a compose screen hidden behind it), and an online pad is offered the hand-off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shown = true;
        HandOffsManager.INSTANCE.onActivityResume(this);
        HandOffsManager.INSTANCE.setNotifyListener(this);
        HandOffsManager.INSTANCE.sendHandOffRequest();
    }

    @Override
    protected void onPause() {
        shown = false;
        HandOffsManager.INSTANCE.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        HandOffsManager.INSTANCE.releaseHandOffNotifyListener(this);
        imageCompressTask.release();
        recipientEditManager.release();
        super.onDestroy();
    }

    @Override
    public boolean isActivityVisible() {
        return shown;
    }

    /** The pad writes from the account this mail goes out from: its address. */
    @Override
    public String requestAccountInfo() {
        Account from = mFromSpinner.getCurrentAccount() != null ? mFromSpinner.getCurrentAccount() : account;
        return from == null ? null : from.getEmailAddress();
    }

    /** The pad asked for the mail: what the screen holds goes to it (read on the main thread). */
    @Override
    public void sendEmailData() {
        runOnUiThread(() -> {
            HandOffMessage message = new HandOffMessage();
            message.mSendAddress = requestAccountInfo();
            message.mSubject = mSubject.getText().toString();
            message.mTo = addresses(mTo);
            message.mCc = addresses(mCc);
            message.mBcc = addresses(mBcc);
            message.mBodyText = mBodyView.getText().toString();
            CharSequence quoted = mQuotedTextView.getQuotedText();
            message.mQuotedText = quoted == null ? null : quoted.toString();
            message.mCursorPos = Math.max(mBodyView.getSelectionStart(), 0);
            message.attachmentList = new ArrayList<>();
            for (Attachment attachment : mAttachmentsView.getAttachments()) {
                if (attachment.contentUri != null) {
                    message.attachmentList.add(attachment.contentUri.toString());
                }
            }
            HandOffsManager.INSTANCE.sendEmailData(message);
        });
    }

    private static String[] addresses(TextView field) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(field.getText());
        String[] addresses = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            addresses[i] = tokens[i].getAddress();
        }
        return addresses;
    }

    @Override
    public void afterHandOffSuccess() {
        EmailLog.i(LOG_TAG, "mail handed off to the pad");
    }

    @Override
    public void afterHandOffErrorOrDisconnect() {
        EmailLog.i(LOG_TAG, "hand-off ended without the mail");
    }

    /** Asks for the file to attach; the request code says which kind (1001 image, 1002 file ...). */
    public void requestPermissionAttachment(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(requestCode == 1001 ? "image/*" : "*/*");
        startActivityForResult(intent, requestCode);
    }

    /** Picks a document from the local files list. */
    public void pickFileAttachment() {
        startActivityForResult(DocSelectActivity.createIntent(this, 1), REQUEST_PICK_ATTACHMENT + 1);
    }

    public void picAttAttachment() {
        requestPermissionAttachment(REQUEST_PICK_ATTACHMENT);
    }

    /** Shows or hides the button that undoes the last AI writing. */
    public void aiReovkeBtnShowChange(boolean show) {
        binding.aiRevokeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** A drop through the scroll view's listener, its point in the scroll view's coordinates. */
    public void onReceiveDragContent(ClipDataResult result) {
        onReceiveDragContent(result, binding.compose);
    }

    /**
     * Text dropped onto the screen goes into the body where it was let go (the event's point is local to the view
     * that got it), at the caret when no event came with it; dropped files become attachments.
     */
    private void onReceiveDragContent(ClipDataResult result, View target) {
        if (!TextUtils.isEmpty(result.getTxt())) {
            int offset = mBodyView.getSelectionStart();
            DragEvent event = result.getDragEvent();
            if (event != null) {
                int[] from = new int[2];
                int[] body = new int[2];
                target.getLocationInWindow(from);
                mBodyView.getLocationInWindow(body);
                offset = mBodyView.getOffsetForPosition(event.getX() + from[0] - body[0], event.getY() + from[1] - body[1]);
            }
            mBodyView.getText().insert(Math.max(offset, 0), result.getTxt());
        }
        for (Uri uri : result.getUris()) {
            addAttachment(uri);
        }
    }

    public RichEditorScrollView getSrollView() {
        return binding.compose;
    }

    public RichEditor getBodyView() {
        return binding.bodyWrapper.bodyView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT_INVITE) {
            meetingInfo = data.getStringExtra(InviteEditActivity.EDIT_INVITE);
            return;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                addAttachment(data.getClipData().getItemAt(i).getUri());
            }
        } else {
            addAttachment(data.getData());
        }
    }

    @Override
    public void onSetBold(boolean isBold) {
        getBodyView().setBold(isBold);
    }

    @Override
    public void onSetItalic(boolean isItalic) {
        getBodyView().setItalic(isItalic);
    }

    @Override
    public void onSetUnderline(boolean isUnderline) {
        getBodyView().setUnderline(isUnderline);
    }

    @Override
    public void onSetStreak(boolean isStreak) {
        getBodyView().setStreak(isStreak);
    }

    @Override
    public void onSetFontColor(int color) {
        getBodyView().setFontColor(color);
    }

    @Override
    public void onSetFontSize(int fontSize) {
        getBodyView().setFontSize(fontSize);
    }

    @Override
    public void onSetParagraphAlignment(int alignmentType) {
        getBodyView().setParagraphAlignment(alignmentType);
    }

    @Override
    public void onSetParagraphLeadingMargin(int paragraph) {
        getBodyView().setParagraphLeadingMargin(paragraph);
    }

    @Override
    public void onSetMarkStyle(int style, boolean select) {
        getBodyView().setMarkStyle(style, select);
    }

    @Override
    public void onInsertImage() {
        picAttAttachment();
    }

    /** Opens the invitation editor with the invitation written so far. */
    @Override
    public void onAddInvite() {
        Intent intent = new Intent(this, InviteEditActivity.class);
        if (meetingInfo != null) {
            intent.putExtra(InviteEditActivity.EDIT_INVITE, meetingInfo);
        }
        startActivityForResult(intent, REQUEST_EDIT_INVITE);
    }

    @Override
    public void toHtmlTest() {
        EmailLog.d(LOG_TAG, android.text.Html.toHtml(mBodyView.getText(), android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE));
    }

    /**
     * The AI writing button: the kit's command panel opens over this screen, with compose's own
     * panel theme. The text it writes goes into the body at the cursor when the writing ends.
     */
    @Override
    public void onOpenDrariTiaDialog() {
        DrariTiaManager manager = EmailAIManagerFactory.getInstance().getDrariTiaManager();
        if (manager == null) {
            // The kit is started only once the phone's account is signed in.
            Toast.makeText(this, R.string.ai_creation_service_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The panel is built for this screen and freed when the screen goes.
        manager.addLifecycleObserver(this);
        manager.setWriteListener(new ComposeWriteListener());
        PanelTheme theme = PanelTheme.getDefault(this);
        manager.loadCmdPanel(this, getString(R.string.ai_creation_tip), new ArrayList<>(), theme);
        // The body is held while the panel shows and given back, to be written in again, once it goes.
        manager.setOnPanelChangeListener(new PanelChangeListener() {
            @Override
            public void onPanelChange(IPanel.PanelType panelType, IPanel panel, int state) {
                if (state == IPanel.PanelState.PANEL_DISMISS) {
                    aiController.restoreEditorState(true, true);
                }
            }

            @Override
            public void onPanelSizeChange(int panelHeight, IPanel panel) {
            }
        });
        manager.showCmdPanel();
        aiController.openPanel();
    }

    /** Closes the AI panel (isFull false); the screen going off closes it this way. */
    @Override
    public void toggleAIPanel(boolean isFull, boolean needAnim) {
        if (!isFull) {
            aiController.closeCmdPanel(null, EmailAIManagerFactory.getInstance().getCmdPanel(), false);
        }
    }

    private class ComposeWriteListener implements WriteListener {
        @Override
        public void onStart() {
            aiResult.setLength(0);
            aiController.lockEditorForAi(false);
        }

        @Override
        public String getDocPath() {
            return null;
        }

        /** The selected body text, or the whole body without a selection. */
        @Override
        public String getSelectedText() {
            int start = mBodyView.getSelectionStart();
            int end = mBodyView.getSelectionEnd();
            CharSequence text = mBodyView.getText();
            return start >= 0 && end > start ? text.subSequence(start, end).toString() : text.toString();
        }

        @Override
        public boolean isDocSidValid(String docId, String fileId) {
            return false;
        }

        @Override
        public void onResult(BaseResultParams baseResultParams, String content) {
            if (content != null) {
                aiResult.append(content);
            }
        }

        @Override
        public void onEnd(String traceId) {
            if (aiResult.length() > 0) {
                // the answer's markdown goes in with the editor's own styles (sizes, bold, italic, list marks)
                Markable markable = aiController.getMarkable();
                Editable answer = markable.render(markable.parse(aiResult.toString()));
                int at = Math.max(mBodyView.getSelectionEnd(), 0);
                // the answer goes on lines of its own, apart from the body's text around it
                if (at > 0 && mBodyView.getText().charAt(at - 1) != '\n') {
                    answer.insert(0, "\n");
                }
                if (at < mBodyView.getText().length() && mBodyView.getText().charAt(at) != '\n') {
                    answer.append('\n');
                }
                mBodyView.getText().insert(at, answer);
                aiResult.setLength(0);
            }
        }

        @Override
        public boolean onError(int code, String errorType) {
            EmailLog.w(LOG_TAG, "AI writing failed " + code + " " + errorType);
            return false;
        }
    }
}
