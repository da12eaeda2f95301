/*
 * An activity that hosts the conversation container fragment. Any touch cancels that fragment's
 * guide animation before normal dispatch. Results for request code 1019 that carry an ImagesUri
 * extra are saved as edited gallery images.
 */
package com.vivo.email.ui.conversation_page;

import android.content.Intent;
import android.view.MotionEvent;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;

@MSplitActivity(decorFragmentClass = ConversationViewContainerFragment.class)
public class ConversationViewActivity extends BaseFragmentActivity {
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mainFragment instanceof ConversationViewContainerFragment) {
            ((ConversationViewContainerFragment)mainFragment).cancelGuideAnimation();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1019 && data != null) {
            if (data.hasExtra("ImagesUri")) {
                AttachmentActionUtil.saveGalleryEditedImages(this, data);
            }
        }
    }

    @Override
    protected void onIntentChanged(Intent intent) {
        // The activity's current getIntent() value is forwarded, not the intent argument.
        super.onIntentChanged(getIntent());
    }
}
