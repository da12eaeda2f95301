/*
 * Builds the launch intent for a test activity that hosts RichEditorTestFragment. It packs the
 * HTML body and the embedded picture attachments into one nested Bundle under a single extra.
 */
package com.android.mail.compose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.mail.providers.Attachment;
import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

import java.util.ArrayList;
import java.util.List;

@MSplitActivity(fragment = RichEditorTestFragment.class)
public class RichEditorTestActivity extends BaseFragmentActivity {

    /**
     * Extra key for the nested Bundle; the other two constants are keys inside that Bundle.
     */
    public static final String RICH_EDITOR_TEST_DATA = "RICH_EDITOR_TEST_DATA";
    public static final String HTML_CONTENT = "html_content";
    public static final String EMBEDDED_PICTURES_DATA = "EMBEDDED_PICTURES_DATA";

    public static Intent onCreateIntent(Context context, String htmlText, List<Attachment> embeddedPicturesList) {
        Intent intent = new Intent(context, RichEditorTestActivity.class);
        Bundle paramBundle = new Bundle();
        // The list is copied into an ArrayList as putParcelableArrayList requires, so a null list
        // throws NullPointerException here.
        paramBundle.putParcelableArrayList(EMBEDDED_PICTURES_DATA, new ArrayList<>(embeddedPicturesList));
        paramBundle.putString(HTML_CONTENT, htmlText);
        intent.putExtra(RICH_EDITOR_TEST_DATA, paramBundle);
        // Limits resolution of the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
