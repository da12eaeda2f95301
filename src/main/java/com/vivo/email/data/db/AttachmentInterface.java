/*
 * Contract for reading all stored attachments as one emitted list.
 */
package com.vivo.email.data.db;

import com.android.emailcommon.provider.EmailContent.Attachment;

import io.reactivex.Observable;

import java.util.List;

public interface AttachmentInterface {

    Observable<List<Attachment>> getAttachments();
}
