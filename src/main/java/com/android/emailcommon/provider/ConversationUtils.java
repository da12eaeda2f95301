/*
 * Resolves which mailboxes make up a conversation view and builds SQL fragments that limit message
 * queries to them. A conversation id is either a real mailbox id or a virtual key at or above
 * 2^32, whose upper 32 bits mark it as combined and whose low five bits give a mailbox type. load
 * must be called first: it resolves the mailbox list and collects ids of type-5 messages addressed
 * to the account's own address into excludedIds. Before load, getMailboxIds and
 * getMailboxIdsOfType return null and the clause builders return "". The object can be parcelled
 * with its loaded state, but the Context is not carried across.
 */
package com.android.emailcommon.provider;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.mail.utils.EmailLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConversationUtils implements Parcelable {
    private static final String logTag = ConversationUtils.class.getSimpleName();

    private Context context;
    private long conversationId;
    private boolean loaded = false;
    /**
     * Null until load runs; getMailboxIds and getMailboxIdsOfType check loaded before reading it.
     */
    private List<Mailbox> mailboxes;
    /**
     * Message ids that buildIdClause filters out; loadMailboxes appends to this list, and load
     * clears it first so repeated loads do not pile up ids.
     */
    private List<Long> excludedIds = new ArrayList<>();

    /**
     * Types, from a real mailbox or a virtual key's low five bits, for which
     * isSupportedConversation returns true. loadMailboxes accepts a narrower set (only type 0 for
     * virtual keys), so passing that check does not guarantee load succeeds.
     */
    public static List<Integer> conversationTypes = Arrays.asList(
            0,
            17,
            1, 6, 7, 9,
            10, 11, 12,
            13, 14
    );

    public ConversationUtils(Context context, long conversationId) {
        this.context = context;
        this.conversationId = conversationId;
    }

    /**
     * 获取虚拟邮箱的类型
     */
    public static int getMailboxType(long mboxKey) {
        // Keeps the low five bits, so the result is 0 to 31; for (0x10000000L << 32) | 6 it
        // returns 6.
        return (int) (mboxKey & 0x1F);
    }

    /**
     * 判断是否为合并类型的邮箱
     */
    public static boolean isCombinedMailbox(long mboxKey) {
        // True only when the upper 32 bits equal 0x10000000; the low bits are ignored, so
        // (0x10000000L << 32) | 6 passes.
        return mboxKey >> 32 == 0x10000000;
    }

    /**
     * 是否为虚拟邮箱
     */
    public static boolean isVirtualMailbox(long mboxKey) {
        // 0x100000000L is 2^32 (4294967296); any id at or above it is treated as virtual, and
        // negative ids never are.
        return mboxKey >= 0x100000000L;
    }

    /**
     * 收集`发送给自己`的邮件
     */
    private void collectSentToSelfIds(Mailbox mailbox, List<Long> ids) {
        // Only type-5 mailboxes are scanned; any other or null mailbox adds nothing.
        if (mailbox == null || mailbox.type != 5) {
            return;
        }

        Account account = Account.getById(context, mailbox.accountKey);
        if (account == null) {
            EmailLog.v(logTag, "@" + ConversationUtils.class.getSimpleName() + " Unknown account: " + mailbox.accountKey);
            return;
        }

        // Matches the account address only where it appears inside angle brackets in a recipient
        // list; SQLite LIKE ignores ASCII case, so "<A@B>" and "<a@b>" both match.
        String accountEmailPattern = "%<" + account.getEmailAddress() + ">%";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    EmailContent.Message.contentUri,
                    new String[]{"_id"},
                    "displayMailBoxKey=? AND (" +
                            "toList LIKE ? OR " +
                            "ccList LIKE ? OR " +
                            "bccList LIKE ?)",
                    new String[] { String.valueOf(mailbox.id), accountEmailPattern, accountEmailPattern,
                            accountEmailPattern },
                    null, null
            );
            while (cursor != null && cursor.moveToNext()) {
                // Appends to the caller's list rather than replacing it, so ids from several
                // mailboxes accumulate.
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
            }
        } catch (Exception e) {
            // A failed query is only logged; ids found before the failure stay in the list.
            EmailLog.i(logTag, "suppressSentToSelf Exception," + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }
    }

    /**
     *  @param field         过滤属性
     *  @param ids           id列表
     *  @return 生成having语句
     */
    private static String buildHavingClause(String field,List<Long> ids) {
        // Null or empty ids give "", so callers can append the result unconditionally. For field
        // "m" and ids [2, 3] the result is HAVING (m<>"2" AND m<>"3") with a trailing space.
        if (ids == null || ids.size() == 0) {
            return "";
        }
        StringBuilder expression = new StringBuilder();
        expression.append("HAVING ");

        expression.append('(');
        for (int i = 0; i < ids.size(); i++) {// 多个条件之间用AND连接，类似：<>"2" AND <>"3"
            expression.append(field + "<>" + "\"" + String.valueOf(ids.get(i)) + "\"");
            if (i != ids.size() - 1) {
                expression.append(" AND ");
            }
        }

        expression.append(')');
        expression.append(' ');

        return expression.toString();
    }

    /**
     * 根据会话ID获取会话包含的Mailbox列表
     */
    private List<Mailbox> loadMailboxes(Context context, long conversationId) {
        // Builds a new list but appends exclusions to the excludedIds field. A virtual key must be
        // combined and of type 0, or it throws before any query. A real id whose mailbox is
        // missing gives an empty list; types 0 and 1 add the account's type-5 mailbox too, the
        // other listed types add only themselves, and any other type throws.
        List<Mailbox> mailboxes = new ArrayList<>();
        if (isVirtualMailbox(conversationId)) {
            if (!isCombinedMailbox(conversationId)) {
                throw new IllegalArgumentException("Is it has any virtual mailbox but it's not combined?!");
            }

            int type = getMailboxType(conversationId);
            if(type != 0){
                throw new IllegalArgumentException("getConversationMailboxIds of type" + type + "is not implentment!");
            }

            Cursor cursor = null;
            try {
                // No account filter: every type-0 and type-5 mailbox across all accounts joins a
                // combined conversation.
                cursor = context.getContentResolver().query(Mailbox.contentUri, new String[] { "_id" },
                        "type=0 OR type=5", null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    // Each row is reloaded by id, and rows that no longer resolve are skipped.
                    Mailbox mailbox =  Mailbox.getById(context, cursor.getLong(cursor.getColumnIndex("_id")));
                    if(mailbox == null){
                        continue;
                    }
                    mailboxes.add(mailbox);
                    if (mailbox.type == 5) {
                        collectSentToSelfIds(mailbox, excludedIds);
                    }
                }
            } catch (Exception e) {
                // Query errors are logged, not thrown; mailboxes collected so far are still
                // returned.
                EmailLog.i(logTag, "getConversationMailboxIds error," + e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        } else {
            Mailbox mailbox = Mailbox.getById(context, conversationId);
            if (mailbox != null) {
                int type = mailbox.type;

                switch (type) {
                    case 0:
                    case 1:
                        mailboxes.add(mailbox);
                        // Pairs the mailbox with the type-5 mailbox of the same account, if one
                        // exists, and gathers that mailbox's exclusions.
                        Mailbox sentBox =  Mailbox.getByType(context, mailbox.accountKey, 5);
                        if(sentBox != null){
                            mailboxes.add(sentBox);
                            collectSentToSelfIds(sentBox, excludedIds);
                        }
                        break;
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        mailboxes.add(mailbox);
                        break;
                    default:
                        // Types outside the cases above, such as 17 even though conversationTypes
                        // lists it, are rejected here.
                        throw new IllegalArgumentException("getConversationMailboxIds of type" + type + "is not implentment!");
                }
            }
        }

        return mailboxes;
    }

    /**
     * 判断是否为可显示的会话类型
     */
    public static boolean isSupportedConversation(Context context, long conversationId, boolean threadEnabled) {
        // With threading off no conversation is supported, whatever the id.
        if (!threadEnabled) {
            return false;
        }

        if (isVirtualMailbox(conversationId)) {
            int type = getMailboxType(conversationId);
            return conversationTypes.contains(type);
        } else {
            // A real id is checked through its stored mailbox type; an id with no mailbox row is
            // unsupported.
            Mailbox mailbox = Mailbox.getById(context, conversationId);
            if (mailbox != null) {
                int type = mailbox.type;
                return conversationTypes.contains(type);
            }
            return false;
        }
    }

    /**
     * 加载会话的信息
     */
    public void load() {
        // Marks the state as loaded before resolving, then rebuilds both mailboxes and excludedIds
        // from scratch, so calling load again refreshes them.
        loaded = true;

        excludedIds.clear();

        mailboxes = loadMailboxes(context, conversationId);
    }

    /**
     * 构建过滤的Where语句
     */
    public String buildIdClause(String field, boolean includeAll) {
        // Null before load, so an unloaded object yields "".
        List<Long> ids = getMailboxIds();

        if (ids == null || ids.size() == 0) {
            return "";
        }

        // For field "mailboxKey", mailboxes [4, 9] and excluded [21] with includeAll, this gives
        // (mailboxKey IN (4,9) AND _id NOT IN (21)); without includeAll, (mailboxKey IN (4,9)).
        // The exclusion always uses the _id column, whatever field is.
        StringBuilder expression = new StringBuilder();
        expression.append('(');
        expression.append(field + " IN (");
        for (int i = 0; i < ids.size(); i++) {
            expression.append(ids.get(i));
            if (i != ids.size() - 1) {
                expression.append(',');
            }
        }
        expression.append(')');

        if (includeAll && excludedIds.size() > 0) {
            expression.append(" AND ");
            expression.append("_id NOT IN (");
            for (int i = 0; i < excludedIds.size(); i++) {
                expression.append(excludedIds.get(i));
                if (i != excludedIds.size() - 1) {
                    expression.append(',');
                }
            }
            expression.append(')');
        }

        expression.append(')');

        return expression.toString();
    }

    public String buildSentMailboxClause(String field) {
        // Null before load or an empty list after it both produce "".
        List<Long> ids = getMailboxIdsOfType(5);

        return buildHavingClause(field,ids);
    }

    public List<Long> getMailboxIds() {
        // Returns null before load, as distinct from an empty list after a load that found no
        // mailboxes; ids follow the order loadMailboxes added them.
        if (!loaded) {
            return null;
        }

        List<Long> ids = new ArrayList<>();
        for (Mailbox mailbox : mailboxes) {
            ids.add(mailbox.id);
        }
        return ids;
    }

    public List<Long> getMailboxIdsOfType(int type) {
        if (!loaded) {
            return null;
        }

        List<Long> ids = new ArrayList<>();
        for (Mailbox mailbox : mailboxes) {
            // Filters the loaded mailboxes only; type-5 ids here are what buildSentMailboxClause
            // excludes.
            if (mailbox.type == type) {
                ids.add(mailbox.id);
            }
        }
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Context is not parcelled, so an unparcelled copy has a null context until
     * it is given one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in ConversationUtils(Parcel).
        dest.writeLong(this.conversationId);
        dest.writeByte((byte) (loaded ? 1 : 0));
        dest.writeTypedList(this.mailboxes);
        dest.writeList(this.excludedIds);
    }

    protected ConversationUtils(Parcel in) {
        // context stays null in this copy; excludedIds is already an empty list from its field
        // initializer, so readList can fill it.
        this.conversationId = in.readLong();
        this.loaded = in.readByte() != 0;
        // Rebuilds the mailbox list from the typed entries written by writeTypedList.
        this.mailboxes = in.createTypedArrayList(Mailbox.CREATOR);
        in.readList(this.excludedIds, Long.class.getClassLoader());
    }

    public static final Creator<ConversationUtils> CREATOR = new Creator<ConversationUtils>() {
        @Override
        public ConversationUtils createFromParcel(Parcel source) {
            return new ConversationUtils(source);
        }

        @Override
        public ConversationUtils[] newArray(int size) {
            return new ConversationUtils[size];
        }
    };
}
