/*
 * Holds the compose state of a message as a parcel-data object: subject, recipient arrays,
 * signature, body, quoted text, invite details, sender address, the compress flag, attachments,
 * cursor position and embedded pictures. Each public field is tagged with a pack order number, and
 * getObjectName reports the runtime class name.
 */
package com.vivo.email.handoffs;

import androidx.annotation.Keep;

import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

import java.util.List;

/**
 * Hand off the message data.
 */
@Keep
public class HandOffMessage implements IParcelData {
    /**
     * Order values rise by ten per field, from 10 to 200, so each field has a distinct position
     * and a new field needs an unused order value.
     */
    @PackField(order = 10)
    public String mSubject;
    @PackField(order = 20)
    public String[] mTo;
    @PackField(order = 30)
    public String[] mCc;
    @PackField(order = 40)
    public String[] mBcc;
    @PackField(order = 50)
    public String mHtmlSign;
    @PackField(order = 60)
    public String mBodyText;
    @PackField(order = 70)
    public String mQuotedText;
    @PackField(order = 80)
    public long mInviteStartTime;
    @PackField(order = 90)
    public long mInviteEndTime;
    @PackField(order = 100)
    public String mInviteLocation;
    @PackField(order = 110)
    public int mInviteRemindId;
    @PackField(order = 120)
    public boolean mAllDay;
    @PackField(order = 130)
    public boolean mInviteFlag;
    @PackField(order = 140)
    public String mSendAddress;
    @PackField(order = 150)
    public boolean mIsCompressChecked;
    /**
     * Only the two List fields carry type = 4; the arrays and scalar fields leave type unset.
     */
    @PackField(order = 160, type = 4)
    public List<String> attachmentList;
    @PackField(order = 170)
    public int mCursorPos;
    @PackField(order = 180, type = 4)
    public List<String> embeddedPictureList;
    @PackField(order = 190)
    public int[] embeddedIndexList;
    @PackField(order = 200)
    public String mInviteSubject;

    @Override
    public String getObjectName() {
        // Uses the runtime class, so a subclass reports its own fully qualified name rather than
        // this one.
        return getClass().getName();
    }
}
