/*
 * Bridges downloaded mail and meeting invitations to the email and calendar content providers.
 * Sync code calls storeSyncedMessage, which finds or creates the local message row and hands it to
 * storeDownloadedMessage to fill the body and attachments and, for invitations, a packed
 * meetingInfo string. addCalendarEvent later turns such a PackedString into calendar event,
 * reminder and attendee rows, first finding or creating a per-account calendar, then writing the
 * outcome and the new EVENTID back to the message through updateMeetingInfoStatus.
 * buildMeetingInviteAttachment goes the other way, writing the same keys (DTSTART, DTEND, LOC,
 * TITLE, ORGMAIL) as an iCalendar invite.ics attachment, with formatDateTime and formatTwoDigits
 * producing its timestamps. The provider URIs and the GMT zone are shared static state set in the
 * static initializer.
 */
package com.android.email.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.text.format.Time;

import com.android.calendarcommon2.DateException;
import com.android.calendarcommon2.Duration;
import com.android.email.EmailApplication;
import com.android.email.ICSParser;
import com.android.email.LegacyConversions;
import com.android.emailcommon.internet.MimeUtility;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.mail.Flag;
import com.android.emailcommon.mail.Message;
import com.android.emailcommon.mail.PackedString;
import com.android.emailcommon.mail.Part;
import com.android.emailcommon.mail.exception.MessagingException;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.EmailContent;
import com.android.emailcommon.provider.Mailbox;
import com.android.emailcommon.utility.ConversionUtilities;
import com.android.emailcommon.utility.HtmlConverter;
import com.android.exchange.utility.CalendarUtilities;
import com.android.exchange.utility.SimpleIcsWriter;
import com.android.mail.utils.EmailLog;
import com.mediatek.vcalendar.SingleComponentContentValues;
import com.vivo.email.app.PermissionManager;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.lang.StringEx;
import com.vivo.email.util.DateTimeFormat;
import com.vivo.email.utils.MimeTypes;
import com.vivo.library.coroutinex.JobExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class Utilities {
    private static final String TAG = "Utilities";
    /**
     * Compared by reference in formatDateTime, so only this exact instance makes a timestamp end
     * in 'Z'.
     */
    static final TimeZone gmtTimeZone;
    private static final Uri consentRecordUri;
    /**
     * Zero-padded strings for 0 through 12, looked up by formatTwoDigits.
     */
    static final String[] twoDigitStrings;
    private static String calendarsUri;
    /**
     * Base URI of calendar events, used both to insert events and to look one up by id in
     * isCalendarEventExist.
     */
    public static String eventsUri;
    private static String remindersUri;

    /**
     * Returns 0 when the event already exists, -1 on any failure and 1 on success, and passes the
     * same code to updateMeetingInfoStatus. The existence check runs before the permission check,
     * so a message whose stored EVENTID still points at a live event reports 0 even without
     * permission.
     */
    public static int addCalendarEvent(Context context, long messageId, PackedString packedString, String accountEmail) {
        PackedString meetingInfo = packedString;
        String attendees;
        ContentResolver contentResolver;
        boolean requestEmailAccess = PermissionManager.companion.requestEmailAccess(EmailApplication.INSTANCE);
        // EVENTID is present only after an earlier successful call stored it on the message, which
        // is what makes a repeated call return 0 instead of inserting a duplicate event.
        if (!TextUtils.isEmpty(packedString.get("EVENTID")) && isCalendarEventExist(context, Long.valueOf(Long.parseLong(packedString.get("EVENTID"))))) {
            updateMeetingInfoStatus(context, messageId, packedString, 0);
            EmailLog.e(TAG, "event already exist, email:%s", accountEmail);
            return 0;
        }
        else if (!requestEmailAccess) {
            EmailLog.v(TAG, "error without calendar permission, email:%s", accountEmail);
            updateMeetingInfoStatus(context, messageId, packedString, -1);
            return -1;
        }
        else {
            try {
                contentResolver = context.getContentResolver();
                // A negative id means the account's calendar could neither be found nor inserted,
                // so no event row can be attached to it.
                long calendarId = getOrCreateCalendarId(packedString, contentResolver, accountEmail);
                if (calendarId < 0) {
                    EmailLog.v(TAG, "add event error for get calendar account id error, email:%s", accountEmail);
                    updateMeetingInfoStatus(context, messageId, packedString, -1);
                    return -1;
                }
                else {
                    // Both times use the numeric form only when the start time is numeric
                    long startMillis = StringEx.isNumeric(packedString.get("DTSTART")) ? Long.parseLong(packedString.get("DTSTART")) : DateTimeFormat.parseGmtMillis(packedString.get("DTSTART"));
                    long endMillis = StringEx.isNumeric(packedString.get("DTSTART")) ? Long.parseLong(packedString.get("DTEND")) : DateTimeFormat.parseGmtMillis(packedString.get("DTEND"));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("title", packedString.get("TITLE"));
                    contentValues.put("calendar_id", Long.valueOf(calendarId));
                    contentValues.put("dtstart", String.valueOf(startMillis));
                    contentValues.put("dtend", String.valueOf(endMillis));
                    contentValues.put("eventLocation", packedString.get("LOC"));
                    contentValues.put("hasAlarm", 1);
                    // The event is stored in the device's current zone, while dtstart and dtend
                    // are absolute millisecond values.
                    contentValues.put("eventTimezone", TimeZone.getDefault().getID());
                    contentValues.put("organizer", packedString.get("ORGMAIL"));
                    // A null URI from the provider means the insert did not happen, and nothing
                    // after this point is written.
                    Uri eventUri = contentResolver.insert(Uri.parse(eventsUri), contentValues);
                    if (eventUri == null) {
                        EmailLog.v(TAG, "add event error for insert event error, email:%s", accountEmail);
                        updateMeetingInfoStatus(context, messageId, packedString, -1);
                        return -1;
                    }
                    else {
                        // With messageId -1 there is no message row to update, so the new event id
                        // is not kept and updateMeetingInfoStatus would ignore it anyway.
                        if (messageId != -1) {
                            // Rebuilds the packed string with EVENTID added, and meetingInfo now
                            // refers to that copy, so later reads and the catch block use the
                            // version holding the event id.
                            PackedString.Builder builder = new PackedString.Builder(packedString.getPackedString());
                            builder.put("EVENTID", String.valueOf(ContentUris.parseId(eventUri)));
                            meetingInfo = new PackedString(builder.toString());
                            updateMeetingInfoStatus(context, messageId, meetingInfo, 1);
                        }
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("event_id", Long.valueOf(ContentUris.parseId(eventUri)));
                        // ALARM must be a decimal integer when present; without it the reminder
                        // row is inserted with no minutes value.
                        if (!TextUtils.isEmpty(meetingInfo.get("ALARM"))) {
                            contentValues2.put("minutes", Integer.valueOf(meetingInfo.get("ALARM")));
                        }
                        contentValues2.put("method", 1);
                        contentResolver.insert(Uri.parse(remindersUri), contentValues2);
                        attendees = meetingInfo.get("ATTENDEE");
                        if (!TextUtils.isEmpty(attendees)) {
                            List emailArray = new ArrayList<String>(Arrays.asList(TextUtils.split(attendees, ",")));
                            LinkedList linkedList = new LinkedList();
                            Iterator it = emailArray.iterator();
                            while (it.hasNext()) {
                                ContentValues contentValues3 = new ContentValues();
                                contentValues3.put("event_id", Long.valueOf(ContentUris.parseId(eventUri)));
                                contentValues3.put("attendeeRelationship", 1);
                                contentValues3.put("attendeeEmail", (String) it.next());
                                linkedList.add(contentValues3);
                            }
                            contentResolver.bulkInsert(CalendarContract.Attendees.CONTENT_URI, (ContentValues[]) linkedList.toArray(new ContentValues[linkedList.size()]));
                        }
                        return 1;
                    }
                }
            }
            catch (Exception exception) {
                // Any exception, including a malformed number in DTSTART, DTEND or ALARM, ends
                // here and is reported as status -1 with whatever meetingInfo had been built so
                // far.
                EmailLog.logError("addCalendarEvent", exception, "addCalendarEvent error");
                updateMeetingInfoStatus(context, messageId, meetingInfo, -1);
                return -1;
            }
        }
    }

    /**
     * Adds the query parameters that mark a request as coming from a sync adapter for the given
     * account, which the calendar provider expects before it lets a caller create calendars.
     */
    static Uri buildSyncAdapterUri(Uri uri, String accountName, String accountType) {
        return uri.buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", accountName).appendQueryParameter("account_type", accountType).build();
    }

    /**
     * Reuses the calendar already registered for this account email when queryCalendarId finds
     * one, otherwise inserts a new visible, primary calendar owned by that account and returns its
     * id, or -1 if the insert returns null.
     */
    public static long getOrCreateCalendarId(PackedString packedString, ContentResolver contentResolver, String accountEmail) {
        int queryCalendarId = queryCalendarId(contentResolver, accountEmail);
        if (queryCalendarId >= 0) {
            return (long) queryCalendarId;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("calendar_displayName", accountEmail);
        contentValues.put("account_name", accountEmail);
        contentValues.put("account_type", "com.vivo.email");
        contentValues.put("sync_events", 1);
        contentValues.put("visible", 1);
        contentValues.put("canOrganizerRespond", 0);
        contentValues.put("canModifyTimeZone", 0);
        contentValues.put("maxReminders", 1);
        contentValues.put("allowedReminders", "0,1");
        contentValues.put("allowedAttendeeTypes", "0,1,2");
        contentValues.put("allowedAvailability", "0,1,2");
        contentValues.put("isPrimary", 1);
        contentValues.put("calendar_color", Integer.valueOf(-16776961));
        contentValues.put("calendar_timezone", Time.getCurrentTimezone());
        contentValues.put("calendar_access_level", 700);
        contentValues.put("ownerAccount", accountEmail);
        Uri insert = contentResolver.insert(buildSyncAdapterUri(CalendarContract.Calendars.CONTENT_URI, accountEmail, "com.vivo.email"), contentValues);
        if (insert != null) {
            return Long.parseLong(insert.getPathSegments().get(1));
        }
        return -1;
    }

    /**
     * Looks up the calendar whose account type is this app's and whose account name is the email.
     * Returns the first row's _id, or -1 when the cursor is null or empty.
     */
    private static int queryCalendarId(ContentResolver contentResolver, String accountEmail) {
        int i;
        Cursor query = contentResolver.query(Uri.parse(calendarsUri), new String[]{"_id"}, "account_type=? AND account_name=?", new String[]{"com.vivo.email", accountEmail}, null);
        if (query == null) {
            if (query != null) {
                query.close();
            }
            return -1;
        }
        try {
            if (query.getCount() <= 0) {
                return -1;
            }
            // Only the first match is used when several calendars share the same account.
            query.moveToFirst();
            i = query.getInt(query.getColumnIndex("_id"));
            return i;
        } finally {
            query.close();
         }
    }

    /**
     * Keys the lookup on account, mailbox and the server's uid, so each server message maps to at
     * most one local row per mailbox that is updated in place. The cursor is closed on both the
     * normal and the exception path, and the exception is rethrown.
     */
    public static void storeSyncedMessage(Context context, Message message, Account account, Mailbox mailbox, int loadedState) {
        boolean isPop3;
        Cursor query = null;
        EmailContent.Message localMessage;

        try {
            query = context.getContentResolver().query(EmailContent.Message.CONTENT_URI, EmailContent.Message.CONTENT_PROJECTION, "accountKey=? AND mailboxKey=? AND syncServerId=?", new String[]{String.valueOf(account.id), String.valueOf(mailbox.id), String.valueOf(message.getUid())}, null);
            if (query != null) {
                if (query.moveToNext()) {
                    localMessage = EmailContent.getContent(context, query, EmailContent.Message.class);
                } else if (isLocalMoveOrDelete(context, account.id, message.getUid())) {
                    localMessage = null;
                } else {
                    localMessage = new EmailContent.Message();
                }
                if (localMessage != null) {
                    localMessage.mailboxKey = mailbox.id;
                    localMessage.accountKey = account.id;
                    // The protocol decides the POP3-only trimming and invite parsing in
                    // storeDownloadedMessage.
                    isPop3 = "pop3".equals(account.getProtocol(context));
                    storeDownloadedMessage(context, message, localMessage, loadedState, mailbox.type, isPop3);
                }
            }
            if (query != null) {
                query.close();
            }
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
    }

    /**
     * Fills localMessage and its body from the downloaded message, saves both, updates attachment
     * rows, then writes the load state, attachment flag and any meeting data in one final provider
     * update. MessagingException, RuntimeException and IOException are logged and swallowed, so
     * the caller cannot tell that storing failed.
     */
    public static void storeDownloadedMessage(Context context, Message message, EmailContent.Message localMessage, int loadedState, int mailboxType, boolean isPop3) {
        ContentValues contentValues;
        EmailContent.Body body;
        try {
            long messageId = localMessage.id;
            // An id of -1 means the message has never been saved, so there is no body row to
            // restore and a new one is created.
            if (messageId != -1) {
                body = EmailContent.Body.restoreBodyWithMessageId(context, messageId);
            } else {
                body = null;
            }
            if (body == null) {
                body = new EmailContent.Body();
            }

            // When a full load (state 1) follows an earlier state of 2 or 5, the local read and
            // favorite flags are set on the incoming message before its fields are copied into
            // localMessage.
            if (message.getFolder() != null && ((localMessage.flagLoaded == 2 || localMessage.flagLoaded == 5) && loadedState == 1)) {
                message.setFlag(Flag.SEEN, localMessage.flagRead);
                message.setFlag(Flag.FLAGGED, localMessage.flagFavorite);
            }
            LegacyConversions.updateMessageFields(localMessage, message, localMessage.accountKey, localMessage.mailboxKey);
            ArrayList<Part> viewables = new ArrayList<>();
            ArrayList<Part> attachments = new ArrayList<>();
            // Splits the MIME tree into viewable parts, which become the body, and attachment
            // parts.
            MimeUtility.collectParts(message, viewables, attachments);
            ConversionUtilities.BodyFieldData fieldData = ConversionUtilities.parseBodyFields(viewables);
            localMessage.setFlags(fieldData.isQuotedReply, fieldData.isQuotedForward);
            localMessage.snippet = fieldData.snippet;
            String text = body.textContent = fieldData.textContent;
            body.htmlContent = fieldData.htmlContent;
            // When a message has only HTML, plain text is derived from it so textContent is not
            // left empty, for example for a snippet-free HTML-only mail.
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(fieldData.htmlContent)) {
                body.textContent = HtmlConverter.htmlToText(fieldData.htmlContent);
            }
            text = body.textContent;
            String html = body.htmlContent;
            if (text != null) {
                text.length();
            }
            if (html != null) {
                html.length();
            }
            localMessage.setMailboxType(mailboxType);
            // The message is saved before the body so that localMessage.id is available as the
            // body's messageKey.
            saveContentMeetingInfo(localMessage, context);
            body.messageKey = localMessage.id;
            saveContentMeetingInfo(body, context);
            // On a POP3 load other than state 1, the last part is dropped: the last attachment if
            // there is one, otherwise the last viewable part.
            if (loadedState != 1 && isPop3) {
                if (attachments.size() > 0) {
                    attachments.remove(attachments.size() - 1);
                } else {
                    LegacyConversions.trimLastPart(viewables);
                }
            }
            // States 4 and 5 leave attachment and viewable-attachment rows as they are.
            if (!(loadedState == 4 || loadedState == 5)) {
                LegacyConversions.updateAttachments(context, localMessage, attachments);
                LegacyConversions.updateViewableAttachments(context, localMessage, viewables);
            }
            String meetingInfo = "";
            contentValues = new ContentValues();
            try {
                // Scans attachments for a calendar part whose method is REQUEST; finding one
                // queues bit 4 on the message flags. Parsing an invite into meetingInfo happens
                // only for POP3 messages that do not have meetingInfo yet; in every other case the
                // scan stops at the first such attachment.
                for (EmailContent.Attachment next : localMessage.attachments) {
                    if (MimeTypes.isCalendarMimeType(next.mimeType) && "REQUEST".equalsIgnoreCase(next.meetingMethod)) {
                        contentValues.put("flags", Integer.valueOf(localMessage.flags | 4));
                        if (!isPop3 || !TextUtils.isEmpty(localMessage.meetingInfo)) {
                            break;
                        }
                        ICSParser iCSParser = new ICSParser(Uri.parse(next.getContentUri()), context);
                        try {
                            // Only the first parsed component is read, and its event values supply
                            // the same keys that addCalendarEvent later consumes.
                            List<SingleComponentContentValues> components = iCSParser.parse();
                            PackedString.Builder builder = new PackedString.Builder();
                            ContentValues eventValues = components.get(0).b;
                            String asString = eventValues.getAsString("organizer");
                            builder.put("DTSTART", eventValues.getAsString("dtstart"));
                            builder.put("DTEND", eventValues.getAsString("dtend"));
                            builder.put("LOC", eventValues.getAsString("eventLocation"));
                            builder.put("TITLE", eventValues.getAsString("title"));
                            builder.put("ORGMAIL", asString);
                            meetingInfo = builder.toString();
                            break;
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }

            // flagLoaded is set after the message was saved, so the new state reaches the provider
            // only through the update below.
            localMessage.flagLoaded = loadedState;
            contentValues.put("flagAttachment", Boolean.valueOf(localMessage.flagAttachment));
            contentValues.put("flagLoaded", Integer.valueOf(localMessage.flagLoaded));
            // An existing meetingInfo is left untouched unless a new one was parsed.
            if (!TextUtils.isEmpty(meetingInfo)) {
                contentValues.put("meetingInfo", meetingInfo);
            }
           Uri withAppendedId= ContentUris.withAppendedId(EmailContent.Message.CONTENT_URI,localMessage.id);
            context. getContentResolver().update(withAppendedId,contentValues,null,null);
        } catch (MessagingException e3) {
            EmailLog.logError(TAG,e3,"Error while copying downloaded message.");
        } catch (RuntimeException e4) {
            EmailLog.logError(TAG,e4,"Error while storing downloaded message.");
        } catch (IOException e5) {
            EmailLog.logError(TAG,e5,"Error while storing attachment.");
        }
    }

    /**
     * Builds an in-memory invite.ics attachment from meetingInfo for the given recipients. Bit 16
     * in messageFlags gives a REQUEST, otherwise bit 32 gives a CANCEL, and neither gives a REPLY.
     * Returns null only when the ICS writer throws IOException. DTSTART must hold decimal
     * milliseconds, since a missing or non-numeric value throws a NumberFormatException that is
     * not caught here.
     */
    public static EmailContent.Attachment buildMeetingInviteAttachment(String[] toList, PackedString meetingInfo, int messageFlags, String uid) {
        Address.parse(meetingInfo.get("ORGMAIL"));
        try {
            String method;
            boolean isReply;
            if ((messageFlags & 16) != 0) {
                method = "REQUEST";
                isReply = false;
            } else if ((messageFlags & 32) == 0) {
                method = "REPLY";
                isReply = true;
            } else {
                method = "CANCEL";
                isReply = false;
            }
                // Replies and all-day events keep GMT; the zone is switched below only for timed
                // non-reply invites.
                TimeZone timeZone = gmtTimeZone;
                SimpleIcsWriter simpleIcsWriter = new SimpleIcsWriter();
                simpleIcsWriter.writeTag("BEGIN", "VCALENDAR");
                simpleIcsWriter.writeTag("METHOD",method);
                simpleIcsWriter.writeTag("PRODID","AndroidEmail");
                simpleIcsWriter.writeTag("VERSION","2.0");
                boolean isAllDay = false;
                String timeSuffix = "";
                // ALLDAY of "1" marks an all-day event, whose times carry ;VALUE=DATE and are
                // written as dates only.
                if (!TextUtils.isEmpty(meetingInfo. get("ALLDAY"))) {
                    Integer valueOf = Integer.valueOf(meetingInfo.get("ALLDAY"));
                    isAllDay = valueOf != null && valueOf.intValue() == 1;
                    if (isAllDay) {
                        timeSuffix = ";VALUE=DATE";
                    }
                }
                // For a timed request or cancel, a VTIMEZONE block for the device zone is written
                // first and each time is tagged with its TZID, for example ";TZID=Europe/Paris",
                // and written without a trailing 'Z'.
                if (!isReply && !isAllDay) {
                    timeZone = TimeZone.getDefault();
                    CalendarUtilities.writeTimeZone(timeZone, simpleIcsWriter);
                    timeSuffix = ";TZID=" + timeZone.getID();
                }
                simpleIcsWriter.writeTag("BEGIN", "VEVENT");
                if (uid == null) {
                    uid = UUID.randomUUID().toString();
                }
                if (uid != null) {
                    simpleIcsWriter.writeTag("UID", uid);
                }
                if (!TextUtils.isEmpty(meetingInfo.get("DTSTAMP"))) {
                    simpleIcsWriter.writeTag("DTSTAMP", meetingInfo.get("DTSTAMP"));
                } else {
                    // Without a stored DTSTAMP the current time is used in UTC form, for example
                    // "20240101T120000Z".
                    simpleIcsWriter.writeTag("DTSTAMP", formatUtcDateTime(System.currentTimeMillis()));
                }
                long longValue = Long.valueOf(meetingInfo.get("DTSTART")).longValue();
                // A start of 0 omits DTSTART but is still used below as the base for a
                // duration-derived DTEND.
                if (longValue != 0) {
                    simpleIcsWriter.writeTag("DTSTART" + timeSuffix, formatDateTime(longValue, timeZone, !isAllDay));
                }
                // An explicit duration wins over DTEND; the end becomes start plus duration.
                if (TextUtils.isEmpty(meetingInfo.get("duration"))) {
                    if (!TextUtils.isEmpty(meetingInfo.get("DTEND"))) {
                        simpleIcsWriter.writeTag("DTEND" + timeSuffix, formatDateTime(Long.valueOf(meetingInfo.get("DTEND")).longValue(), timeZone, !isAllDay));
                    }
                } else {
                    Duration duration = new Duration(); 
                    // One hour in milliseconds, kept as the duration when the stored value cannot
                    // be parsed.
                    long durationMillis = 3600000;
                    try {
                        duration.parse(meetingInfo.get("duration"));
                        durationMillis = duration.getMillis();
                    } catch (DateException unused) {
                    }
                    simpleIcsWriter.writeTag("DTEND" + timeSuffix, formatDateTime(longValue + durationMillis, timeZone, !isAllDay));
                }
                if (!TextUtils.isEmpty(meetingInfo.get("LOC"))) {
                    simpleIcsWriter.writeTag("LOCATION", meetingInfo.get("LOC"));
                }
                // The sequence number defaults to "0" when meetingInfo does not hold one.
                String sequence = meetingInfo.get("sync_data4");
                if (sequence == null) {
                    sequence = "0";
                }
                String title = meetingInfo.get("TITLE");
                if (title == null) {
                    title = "";
                }
                simpleIcsWriter.writeTag("SUMMARY", title);
                String description = meetingInfo.get("description");
                if (description != null && description.length() > 0) {
                    simpleIcsWriter.writeTag("DESCRIPTION", description);
                }
                // The all-day marker and the recurrence rule are written only for requests and
                // cancels, not for replies.
                if (!isReply) {
                    if (!TextUtils.isEmpty(meetingInfo.get("ALLDAY"))) {
                        simpleIcsWriter.writeTag("X-MICROSOFT-CDO-ALLDAYEVENT", Integer.valueOf(meetingInfo.get("ALLDAY")).intValue() == 0 ? "FALSE" : "TRUE");
                    }
                    String rrule = meetingInfo.get("rrule");
                    if (rrule != null) {
                        simpleIcsWriter.writeTag("RRULE", rrule);
                    }
                }
                int i2 = 0;
                int length = toList.length;
                while (i2 < length) {
                    String attendee = toList[i2];
                    int i3 = i2 + 1;
                    // For requests and cancels every recipient is listed as a required attendee; a
                    // request also asks for an RSVP, while a cancel (bit 32) does not.
                    if ((messageFlags & 48) != 0) {
                        String attendeeTag = "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=NEEDS-ACTION;RSVP=TRUE";
                        if ((messageFlags & 32) != 0) {
                            attendeeTag = "ATTENDEE;ROLE=REQ-PARTICIPANT";
                        }
                        if (attendee != null) {
                            attendeeTag = attendeeTag + ";CN=" + SimpleIcsWriter.quoteParamValue(attendee);
                        }
                        simpleIcsWriter.writeTag(attendeeTag, "MAILTO:" + attendee);
                    } else {
                        // For replies the attendee line carries the response, chosen by an exact
                        // match of messageFlags: 64 gives ACCEPTED, 128 DECLINED and 256
                        // TENTATIVE; any other value writes no attendee line.
                        String responseTag = messageFlags != 64 ? messageFlags != 128 ? messageFlags != 256 ? null : "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=TENTATIVE" : "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=DECLINED" : "ATTENDEE;ROLE=REQ-PARTICIPANT;PARTSTAT=ACCEPTED";
                        if (responseTag != null) {
                            if (attendee != null) {
                                responseTag = responseTag + ";CN=" + SimpleIcsWriter.quoteParamValue(attendee);
                            }
                            simpleIcsWriter.writeTag(responseTag, "MAILTO:" + attendee);
                        }
                    }
                    i2 = i3;
                }
                String organizer = meetingInfo.get("ORGMAIL");
                if (organizer != null) {
                    simpleIcsWriter.writeTag("ORGANIZER;CN=" + SimpleIcsWriter.quoteParamValue(organizer), "MAILTO:" + organizer);
                }
                simpleIcsWriter.writeTag("CLASS", "PUBLIC");
                // CANCELLED is written only when messageFlags equals 32 exactly; any other value
                // gives CONFIRMED.
                simpleIcsWriter.writeTag("STATUS", messageFlags == 32 ? "CANCELLED" : "CONFIRMED");
                simpleIcsWriter.writeTag("TRANSP", "OPAQUE");
                simpleIcsWriter.writeTag("PRIORITY", "5");
                simpleIcsWriter.writeTag("SEQUENCE", sequence);
                simpleIcsWriter.writeTag("END", "VEVENT");
                simpleIcsWriter.writeTag("END", "VCALENDAR");
                EmailContent.Attachment attachment = new EmailContent.Attachment();
                attachment.contentBytes = simpleIcsWriter.getBytes();
                // The MIME type carries the same method as the METHOD line, for example
                // "text/calendar; method=REPLY".
                attachment.mimeType = "text/calendar; method=" + method;
                attachment.fileName = "invite.ics";
                attachment.size = (long) attachment.contentBytes.length;
                attachment.flags = 1;
                return attachment;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Pads values 0 to 12 from the table; larger values fall through to Integer.toString, which
     * already gives two digits for 10 to 99, for example 7 gives "07" and 45 gives "45". Negative
     * input would throw ArrayIndexOutOfBoundsException.
     */
    static String formatTwoDigits(int i) {
        String[] strArr = twoDigitStrings;
        if (i <= strArr.length - 1) {
            return strArr[i];
        }
        return Integer.toString(i);
    }

    /**
     * Reports whether the events table holds a row with this id; any exception during the query is
     * logged and treated as no event, which lets addCalendarEvent go on to insert.
     */
    public static boolean isCalendarEventExist(Context context, long eventId) {
        Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor query = contentResolver.query(uri, new String[]{"_id"}, null, null, null);
            boolean z = false;
            if (query != null) {
                boolean moveToFirst;
                try {
                    moveToFirst = query.moveToFirst();
                } catch (Throwable th) {
                    try {
                        query.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                if (moveToFirst) {
                    z = true;
                }

            }
            if (query != null) {
                query.close();
            }
            return z;
        } catch (Exception e) {
            EmailLog.logError(TAG, e, "query Calendar event exist failed");
            return false;
        }
    }

    /**
     * Returns true when the server id for this account appears in the updated-messages table or,
     * failing that, the deleted-messages table. An exception while reading the first cursor is
     * logged and the deleted table is still checked; an exception on the second gives false.
     */
    public static boolean isLocalMoveOrDelete(Context context, long accountId, String serverId) {
        Cursor query = context.getContentResolver().query(EmailContent.Message.UPDATED_CONTENT_URI, new String[]{"syncServerId"}, "accountKey=? AND syncServerId=?", new String[]{Long.toString(accountId), serverId}, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    EmailLog.e("isLocalMoveOrDelete", "accountId: %d serverId: %s is in UpdateMessage table", Long.valueOf(accountId), serverId);
                    if (!query.isClosed()) {
                        query.close();
                    }
                    return true;
                }
                if (!query.isClosed()) {
                    query.close();
                }
            } catch (Exception e) {
                EmailLog.i(TAG, "isLocalMoveOrDelete error," + e.getMessage());
                if (!query.isClosed()) {
                    query.close();
                }
            } catch (Throwable th) {
                if (!query.isClosed()) {
                    query.close();
                }
                throw th;
            }
        }
        if (query != null && !query.isClosed()) {
            query.close();
        }
        Cursor query2 = context.getContentResolver().query(EmailContent.Message.DELETED_CONTENT_URI, new String[]{"syncServerId"}, "accountKey=? AND syncServerId=?", new String[]{Long.toString(accountId), serverId}, null);
        if (query2 != null) {
            try {
                if (query2.moveToFirst()) {
                    EmailLog.e("isLocalMoveOrDelete", "accountId: %d serverId: %s is in DeleteMessage table", Long.valueOf(accountId), serverId);
                    if (!query2.isClosed()) {
                        query2.close();
                    }
                    return true;
                } else if (!query2.isClosed()) {
                    query2.close();
                    return false;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (!query2.isClosed()) {
                    query2.close();
                }
            } catch (Throwable th2) {
                if (!query2.isClosed()) {
                    query2.close();
                }
                throw th2;
            }
        }
        if (query2 == null || query2.isClosed()) {
            return false;
        }
        query2.close();
        return false;
    }

    /**
     * Formats an instant as a UTC date-time with a trailing 'Z', for example 0 gives
     * "19700101T000000Z".
     */
    public static String formatUtcDateTime(long time) {
        return formatDateTime(time, gmtTimeZone, true);
    }

    /**
     * Builds the compact iCalendar form yyyyMMdd, plus THHmmss when withTime is set. The
     * calendar's month field is zero-based, hence the +1, so January gives "01". The year is
     * appended unpadded.
     */
    public static String formatDateTime(long time, TimeZone timeZone, boolean withTime) {
        StringBuilder sb = new StringBuilder();
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
        gregorianCalendar.setTimeInMillis(time);
        sb.append(gregorianCalendar.get(1));
        sb.append(formatTwoDigits(gregorianCalendar.get(2) + 1));
        sb.append(formatTwoDigits(gregorianCalendar.get(5)));
        if (withTime) {
            sb.append('T');
            sb.append(formatTwoDigits(gregorianCalendar.get(11)));
            sb.append(formatTwoDigits(gregorianCalendar.get(12)));
            sb.append(formatTwoDigits(gregorianCalendar.get(13)));
            // Only the shared gmtTimeZone instance gets 'Z'; another GMT TimeZone object would
            // produce a local-style time without it.
            if (timeZone == gmtTimeZone) {
                sb.append('Z');
            }
        }
        return sb.toString();
    }

    /**
     * Converts a mode string such as "r" or "rw" into ParcelFileDescriptor mode bits; an unknown
     * string throws IllegalArgumentException.
     */
    public static int parseFileMode(String mode) {
        return ParcelFileDescriptor.parseMode(mode);
    }

    /**
     * Records the user's privacy consent on a background job by inserting fixed package, version
     * and type values with the current time and zone into the consent provider. A failed insert is
     * only logged, so the caller is never told.
     */
    public static void recordPrivacyAgreement(final Context context) {
        JobExecutor.run(new Runnable() {
            @Override
            public void run() {
                ContentValues contentValues = new ContentValues();
                contentValues.put("package_name", "com.vivo.email");
                contentValues.put("version", "20240910");
                contentValues.put("type", "22700");
                contentValues.put("timestamp", Long.valueOf(System.currentTimeMillis()));
                // The zone is stored by its short, non-daylight display name, for example
                // "GMT+08:00".
                contentValues.put("timezone", TimeZone.getDefault().getDisplayName(false, 0));
                contentValues.put("agree", 1);
                try {
                    EmailLog.e(Utilities.TAG, "record agree privacy");
                    context.getContentResolver().insert(Utilities.consentRecordUri, contentValues);
                } catch (Exception e) {
                    EmailLog.logFailure(Utilities.TAG, e, "record agree privacy failed");
                }
            }
        });
    }

    static  {
        gmtTimeZone = TimeZone.getTimeZone("GMT");
        consentRecordUri = Uri.parse("content://com.vivo.abe.user.conset.record.provider");
        twoDigitStrings = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        calendarsUri = "content://com.android.calendar/calendars";
        eventsUri = "content://com.android.calendar/events";
        remindersUri = "content://com.android.calendar/reminders";

    }

    /**
     * Updates all of the object's columns when it already has a row, otherwise inserts it;
     * storeDownloadedMessage relies on the insert to give the message an id before the body is
     * saved.
     */
    public static void saveContentMeetingInfo(EmailContent emailContent, Context context) {
        if (emailContent.isSaved()) {
            emailContent.update(context, emailContent.toContentValues());
        } else {
            emailContent.save(context);
        }
    }

    /**
     * Does nothing for messageId -1. Otherwise it reports status 1 or -1 through LocaleRequest,
     * logs any other status as an already existing event, and always writes the given meetingInfo
     * to the message, so a stored EVENTID persists whatever the status. Any exception, such as the
     * message no longer existing, is logged and swallowed.
     */
    public static void updateMeetingInfoStatus(Context context, long messageId, PackedString meetingInfo, int status) {
        if (messageId != -1) {
            try {
                EmailContent.Message message = EmailContent.Message.restoreMessageWithId(context, messageId);
                if (status == 1) {
                    EmailLog.e(TAG, "calender event add success");
                    LocaleRequest.getInstance(context).t015_009_02_018(1);
                } else if (status == -1) {
                    EmailLog.e(TAG, "calender event add failed");
                    LocaleRequest.getInstance(context).t015_009_02_018(2);
                } else {
                    EmailLog.e(TAG, "calender event already exists");
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("meetingInfo", meetingInfo.getPackedString());
                message.update(context, contentValues);
            } catch (Exception e) {
                EmailLog.logError(TAG, e, "updateMeetingInfo failed");
            }
        }
    }
}
