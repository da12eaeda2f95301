/*
 * Runs a screen for editing one profile: an avatar and seven text fields that are written into the
 * shared User.currentUser and stored through its provider. initView fills the fields from the
 * stored profile or from the account extra. Each text change and each avatar change calls
 * updateSaveButton, which enables or disables the save menu item. A new avatar comes from the
 * album or the camera, goes through cropping, is rounded and written to a file, and is then shown
 * with Glide. Saving writes in a background job and then either opens SignActivity or posts a
 * refresh event and finishes, and scrolling drives the toolbar and navigation-bar blur.
 */
package com.vivo.email.ui.main.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.VToolbarInternal;

import com.android.email.EmailApplication;
import com.android.email.databinding.FragmentHomeProfileBinding;
import com.android.email.utils.CardHelper;
import com.android.email.utils.SpaceSystemHelper;
import com.android.email.utils.WindowHelper;
import com.android.emailcommon.provider.Account;
import com.android.emailcommon.provider.User;
import com.android.emailcommon.utility.AttachmentUtilities;
import com.android.mail.bitmap.ContactDrawable;
import com.android.mail.utils.EmailLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VScrollViewScrollBlur;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.dialog.VigourDialogBuilder;
import com.torviria.widget.edittext.VEditText;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.data.events.RefreshSignUIEvent;
import com.vivo.email.data.events.SplitVisibilityChangeEvent;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.FileUtils;
import com.vivo.email.utils.ImageUtils;
import com.vivo.email.utils.SoftKeyBoardListener;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.HeaderImageView;
import com.vivo.library.coroutinex.Callable;
import com.vivo.library.coroutinex.Consumer;
import com.vivo.library.coroutinex.JobExecutor;
import com.vivo.library.eventbus.EventBus;

import icepick.State;

import java.io.File;
import java.util.UUID;
import java.util.function.Function;
import android.view.LayoutInflater;

/**
 * Edits the single global User profile (User.currentUser) for signatures; the account passed as the
 * "email" extra is only used to prefill fields and to reset that account's sign type on first
 * save.
 */
public class ProfileFragment extends EmailBaseFragment<FragmentHomeProfileBinding>
        implements OnScrollCalculatedListener {

    private static final String TAG = "ProfileActivity";
    HeaderImageView avatarView;
    VEditText nameEdit;
    VEditText emailEdit;
    VEditText companyEdit;
    VEditText jobTitleEdit;
    VEditText phoneEdit;
    VEditText websiteEdit;
    VEditText signEdit;
    /**
     * Uri or path last passed to loadAvatar, whether it is a new crop or the stored or account
     * avatar; saveProfile copies it into the profile only when it is non-empty.
     */
    private String avatarPath;
    private Context context;
    /**
     * Path of the pending camera capture, kept by Icepick in saved state so that onActivityResult
     * can still find the file after the fragment is recreated.
     */
    @State
    String mTempPath;
    /**
     * Uri returned by takePhoto; a cancelled capture with no file at mTempPath is removed through
     * this uri.
     */
    private Uri photoUri;
    /**
     * Account read from the "email" extra; it may be null, and every use below checks for that.
     */
    private Account account;
    /**
     * Forces the save item on even when no text differs, such as after a crop or when prefilling a
     * new profile from the account.
     */
    private boolean avatarChanged;
    private MyScrollView scrollView;
    private LinearLayout cardLayout;

    /**
     * One watcher is shared by every edit field, so that a change in any of them re-checks the
     * save state.
     */
    EditChangedListener textWatcher = new EditChangedListener();
    private SoftKeyBoardListener keyboardListener = new SoftKeyBoardListener();

    /**
     * Hands the generated binding inflater to the base class, which builds the view from it.
     */
    public ProfileFragment() {
        super((Function<LayoutInflater, FragmentHomeProfileBinding>) FragmentHomeProfileBinding::inflate);
    }

    @Override
    protected void onPreCreate() {

    }

    @Override
    protected boolean isFullWindowUsed() {
        return true;
    }

    /**
     * Rejects a blank trimmed name with a toast and saves nothing. Otherwise it copies every
     * trimmed field into User.currentUser before the background job starts, so the job writes the
     * in-memory values.
     */
    private void saveProfile() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(getContext(),
                    getText(R.string.name_cant_be_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty avatarPath leaves any stored avatar in place rather than clearing it.
        if (!TextUtils.isEmpty(avatarPath)) {
            User.currentUser.avatar = avatarPath;
        }
        User.currentUser.name = name;
        User.currentUser.company = companyEdit.getText().toString().trim();
        User.currentUser.job = jobTitleEdit.getText().toString().trim();
        User.currentUser.email = emailEdit.getText().toString().trim();
        User.currentUser.phone = phoneEdit.getText().toString().trim();
        User.currentUser.address = websiteEdit.getText().toString().trim();
        User.currentUser.note = signEdit.getText().toString().trim();
        // First save: both timestamps get the current time, and the job also resets sign types
        // before writing the user.
        if (!User.currentUser.isCreated()) {
            User.currentUser.updateTime = System.currentTimeMillis();
            User.currentUser.createTime = System.currentTimeMillis();
            JobExecutor.executeAsync(new Callable<Void>() {
                @Override
                public Void call() {
                    try {
                        ContentValues values = new ContentValues(1);
                        values.put("sign_type", Integer.valueOf(0));
                        // Puts sign_type 0 on Account.CONTENT_URI with no selection, so the reset
                        // is not limited to the passed account.
                        getContext().getContentResolver().update(Account.CONTENT_URI, values, null, null);
                        // The passed account is also reloaded by id, given sign type 0 on the
                        // object and updated, so the object and its row agree.
                        if (account != null) {
                            Account resource = Account.restoreWithId(getContext(), account.getId());
                            //重新保存到provider,同时更新签名选项
                            resource.setSignType(0);
                            resource.update(getContext(), values);
                        }
                        User.currentUser.update(getContext(), User.currentUser.toContentValues());
                    } catch (Exception e) {
                        EmailLog.i(TAG, e.getMessage());
                    }
                    return null;
                }
            }, new Consumer<Void>() {
                @Override
                public void accept(Void result) {
                    // After the first save the user goes on to SignActivity with the profile as an
                    // extra, instead of this screen being closed.
                    Intent intent = new Intent(context, SignActivity.class);
                    intent.putExtra("extra_user", User.currentUser);
                    startActivityWithSplit(intent, true);
                }
            });
        } else {
            // Later saves change only updateTime; createTime stays as it was first set.
            User.currentUser.updateTime = System.currentTimeMillis();
            JobExecutor.executeAsync(new Callable<Void>() {
                @Override
                public Void call() {
                    User.currentUser.update(getContext(), User.currentUser.toContentValues());
                    // Posted from the background job once the write returns, so listeners refresh
                    // with the saved profile.
                    EventBus.INSTANCE.post(new RefreshSignUIEvent(User.currentUser));
                    return null;
                }
            }, new Consumer<Void>() {
                @Override
                public void accept(Void result) {
                    finish();
                }
            });
        }
    }

    /**
     * Builds a contact-style placeholder sized to common_40dp and bound to the profile's name and
     * email, or to the account's when the profile is not created or has no email. It records the
     * uri as avatarPath and has Glide load it centre-cropped into a circle with no animation.
     */
    private void loadAvatar(String uri, ImageView view) {
        ContactDrawable placeholderDrawable = new ContactDrawable(getContext().getResources());
        int size = (int) getContext().getResources().getDimension(R.dimen.common_40dp);
        placeholderDrawable.setSize(size);
        AppDataFactory.getAvatarPropertyAccess().bindAvatarDrawable(placeholderDrawable);
        // Bounds come from avatarView's current size, which is 0 by 0 if the view has not been
        // laid out yet.
        placeholderDrawable.setBounds(0, 0, avatarView.getWidth(), avatarView.getHeight());
        if (User.currentUser.isCreated() && (!TextUtils.isEmpty(User.currentUser.email))) {
            placeholderDrawable.bind(User.currentUser.name, User.currentUser.email, false);
        } else {
            if (account != null) {
                placeholderDrawable.bind(account.getDisplayName(), account.getEmailAddress(), false);
            } else {
                EmailLog.i(TAG, "setCircleCropImage  User.currentUser.mEmail isEmpty and account is null");
            }
        }
        RequestOptions options = new RequestOptions().centerCrop().circleCrop().dontAnimate().placeholder(placeholderDrawable);
        this.avatarPath = uri;
        Glide.with(getContext()).load(uri).apply(options).into(view);
    }

    /**
     * Expects the cropped image as the "returnBitmap" parcelable and does nothing when it is
     * absent. The bitmap is rounded with a radius of half its width (a 300 px wide crop gives 150)
     * and written to a UUID-named .jpg in the external "image" directory, and the returned name is
     * shown as the new avatar.
     */
    private void handleCropResult(Intent data) {
        final Bitmap bit = data.getParcelableExtra("returnBitmap");
        if (bit != null) {
            Bitmap drawable = null;
            try {
                drawable = ImageUtils.getRoundedBitmap(bit, bit.getWidth() / 2);
                BitmapDrawable toDrawable = new BitmapDrawable(getResources(), drawable);
                //先存到本地，然后将uri赋值给avatar
                String fileName = ImageUtils.drawableToFile(toDrawable, FileUtils.getExternalDirectory(EmailApplication.INSTANCE, "image"), File.separator + UUID.randomUUID().toString() + ".jpg");
                // Marked before updateSaveButton so the save item turns on even though no text
                // field changed.
                this.avatarChanged = true;
                updateSaveButton();
                loadAvatar(fileName, this.avatarView);
            } catch (Exception e) {
                EmailLog.w(TAG, e, "setPicToView failed");
            } finally {
                // Both bitmaps are recycled even when writing fails, because the file or the
                // exception is all that is used afterwards.
                bit.recycle();
                if (drawable != null) {
                    drawable.recycle();
                }
            }
        }
    }

    /**
     * Copies binding views into the fields used everywhere else, wires the avatar tap to the
     * source dialog, and applies night-mode handling to the field icons.
     */
    private void initViews(FragmentHomeProfileBinding binding) {
        avatarView = binding.avatarImage;
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
        nameEdit = binding.nameEdit;
        emailEdit = binding.emailEdit;
        companyEdit = binding.companyEdit;
        jobTitleEdit = binding.jobEdit;
        phoneEdit = binding.phoneEdit;
        websiteEdit = binding.addrEdit;
        signEdit = binding.noteEdit;
        scrollView = binding.scrollView;
        cardLayout = binding.contentLayout;
        ViewProperties.resetNightModes(binding.nameIcon, binding.addrIcon,
                binding.companyIcon, binding.emailIcon,
                binding.positionIcon,
                binding.remarkIcon, binding.telephoneIcon);
        // Raises the toolbar above its siblings so the scrolling card draws beneath it.
        vToolbar.bringToFront();
    }

    @Override
    protected void initView(View view) {
        // User.currentUser must exist before any field is filled or compared, because later code
        // dereferences it without null checks.
        if (User.currentUser == null) {
            User.initCurrentUser(getContext());
        }
        initViews(getBindingOrThrow());
        context = getContext();
        avatarChanged = false;
        // The request intent carries the optional account under "email" and the "from_sign" flag
        // read below.
        final Intent requestIntent = getRequestIntent();
        account = requestIntent.getParcelableExtra("email");
        nameEdit.addTextChangedListener(textWatcher);
        nameEdit.requestFocus();
        emailEdit.addTextChangedListener(textWatcher);
        companyEdit.addTextChangedListener(textWatcher);
        jobTitleEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        websiteEdit.addTextChangedListener(textWatcher);
        signEdit.addTextChangedListener(textWatcher);
        vToolbar.setTitleWithBack(
                getString(R.string.home_account_sign_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // The back arrow is hidden only when the screen shows in split mode and was not opened
        // from the sign flow; onSplitVisibilityChanged follows the same rule later.
        if (!requestIntent.getBooleanExtra("from_sign", false) && isSplitShow()) {
            vToolbar.setNavigationVisible(false);
        } else {
            vToolbar.setNavigationVisible(true);
        }
        vToolbar.addMenuItemIfAbsent(3856, R.id.save, getString(R.string.save_action));
        vToolbar.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.save) {
                    saveProfile();
                }
                return true;
            }
        });
        // fillUserInfo sets text on every field, which fires the watcher; the updateSaveButton
        // call after it covers the case where no text changed.
        fillUserInfo();
        updateSaveButton();
        keyboardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShowing() {

            }

            @Override
            public void onKeyboardHiding(int keyboardHeight) {
                // In a multi-window layout the spacer is set to the keyboard height when the
                // keyboard shows and back to 0 here, so the content can scroll clear of the
                // keyboard.
                if (getHostActivity() != null && WindowHelper.isInMultiWindowLayout(getHostActivity())) {
                    VViewUtils.setLayoutHeight(getBindingOrThrow().spaceView, 0);
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {

            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                Activity activity = getHostActivity();
                if (activity == null) {
                    return;
                }
                if (WindowHelper.isInMultiWindowLayout(activity)) {
                    VViewUtils.setLayoutHeight(getBindingOrThrow().spaceView, keyboardHeight);
                }
                // If the focused field lies below the top of the keyboard it scrolls into view.
                // For example, with a 2400 px display and a 900 px keyboard, screenY is 1500, and
                // a field at y 1700 gives scrollY 200.
                View nextFocusView = activity.getCurrentFocus();
                if (nextFocusView != null) {
                    int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    int[] location = new int[2];
                    nextFocusView.getLocationOnScreen(location);
                    int screenY = height - keyboardHeight;
                    if (location[1] > screenY) {
                        int scrollY = location[1] - screenY;
                        // The 50 ms delay lets the layout settle first; smoothScrollTo moves to
                        // the absolute offset, not by that amount.
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, scrollY);
                            }
                        }, 50);
                    }
                }
            }
        });
        // Applies the scroll padding now and again in onConfigurationChanged.
        SpaceSystemHelper.instance.applyScrollViewPadding(scrollView);
        VScrollViewScrollBlur blurLib = new VScrollViewScrollBlur();
        // Every scroll recomputes the blur and the title divider; the same blur object is reused
        // for each call.
        scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            onScrollChanged(blurLib, v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
        // A one-pixel nudge down and back, when the content can scroll, fires the scroll listener
        // so the blur and divider get their first values while the offset ends where it started.
        scrollView.scrollBy(0, 1);
        scrollView.scrollBy(0, -1);
    }

    /**
     * Returns the scroll view to the top when the binding is torn down.
     */
    @Override
    public void onDestroyBinding() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * A result other than RESULT_OK only cleans up: a cancelled camera capture is deleted and
     * album failures are logged. RESULT_OK results go on to the album, camera or crop branch by
     * request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled capture is deleted; the content uri is removed only when no file exists
            // at mTempPath.
            if (requestCode == 1 && !TextUtils.isEmpty(mTempPath)) {
                //如果返回码是取消  拍照后的图片应删除
                File takePhotoFile = new File(mTempPath);
                if (!takePhotoFile.exists()) {
                    ImageUtils.deleteContentUri(context, photoUri);
                } else {
                    takePhotoFile.delete();
                }
            } else {
                if (requestCode == 0) {
                    EmailLog.i(TAG, "select photo : resultCode is not OK");
                }
            }
            return;
        }
        // Codes 0 and 1 both lead to ImageUtils.cropImage, and code 2 receives the crop output.
        switch (requestCode) {
            //相册中选择图片返回
            case 0:
                if (data == null) {
                    EmailLog.i(TAG, "select photo : intent is null");
                    Toast.makeText(getContext(),
                            R.string.select_photo_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        EmailLog.i(TAG, "select photo : uri is null");
                        Toast.makeText(getContext(),
                                R.string.select_photo_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With no external storage mounted the pick is dropped after a log entry, with
                    // no toast.
                    if (!FileUtils.isExternalStorageMounted()) {
                        EmailLog.i(TAG, "SD card is not exist");
                        return;
                    }
                    // Queries the picked uri for its DATA column. Cropping starts only when the
                    // cursor holds at least one row, and try-with-resources closes the cursor.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    try (Cursor cursor = getContext()
                            .getContentResolver().query(uri, proj, null, null, null);) {
                        if (cursor != null) {
                            int count = cursor.getCount();
                            if (count > 0) {
                                if (cursor.moveToFirst()) {
                                    ImageUtils.cropImage(ProfileFragment.this, null, uri, false);
                                }
                            }
                        } else {
                            EmailLog.i(TAG, "select photo : cursor is null \n uri : " + uri);
                            Toast.makeText(getContext(),
                                    R.string.select_photo_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        EmailLog.i(TAG, "select photo : querying cursor: " + e);
                    }
                }
                break;
            // The camera result is read from the file at mTempPath, not from the result intent,
            // and is cropped from a file uri.
            case 1:
                if (-1 != resultCode) {
                    return;
                }
                try {
                    File takePhotoFile = new File(mTempPath);
                    if (takePhotoFile.exists()) {
                        ImageUtils.cropImage(ProfileFragment.this, null, Uri.fromFile(takePhotoFile), false);
                    } else {
                        EmailLog.d(TAG, "file not exist");
                    }
                } catch (Exception e) {
                    EmailLog.i(TAG, e.getMessage());
                }
                break;
            // The crop result intent is passed to handleCropResult, which reads the cropped bitmap
            // from its extras.
            case 2:
                handleCropResult(data);
                break;
        }
    }

    /**
     * Padding depends on the new configuration, so it is applied again here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SpaceSystemHelper.instance.applyScrollViewPadding(scrollView);
    }

    /**
     * Detaches the shared watcher from the edit fields and releases the keyboard listener once.
     * Nulling the listener makes a repeated call skip the release.
     */
    @Override
    public void onDestroy() {
        if (nameEdit != null) {
            nameEdit.removeTextChangedListener(textWatcher);
        }
        if (emailEdit != null) {
            emailEdit.removeTextChangedListener(textWatcher);
        }
        if (companyEdit != null) {
            companyEdit.removeTextChangedListener(textWatcher);
        }
        if (jobTitleEdit != null) {
            jobTitleEdit.removeTextChangedListener(textWatcher);
        }
        if (phoneEdit != null) {
            phoneEdit.removeTextChangedListener(textWatcher);
        }
        if (signEdit != null) {
            signEdit.removeTextChangedListener(textWatcher);
        }
        if (keyboardListener != null) {
            keyboardListener.release();
            keyboardListener = null;
        }
        super.onDestroy();
    }

    /**
     * Hides the keyboard whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        InputControl.hideSoftInput(getHostActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Blur callback: the computed bottom offset becomes the navigation bar's blur alpha.
     */
    @Override
    public void onScrollBottomCalculated(float offset) {
        getBindingOrThrow().navigationBar.getRoot().setViewBlurAlpha(offset);
    }

    /**
     * Blur callback: the computed top offset becomes the toolbar's alpha.
     */
    @Override
    public void onScrollTopCalculated(float offset) {
        vToolbar.setVToolBarAlpha(offset);
    }

    /**
     * Only afterTextChanged acts, so the save state is judged on the finished text after each
     * edit.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    }

    /**
     * Styles the content as a rounded card with a 20 dp shadow, 16 dp start and 4 dp top and
     * bottom padding, and visible dividers, then styles the toolbar and navigation bar the same
     * way.
     */
    @Override
    protected void setupRootView(View root, FragmentHomeProfileBinding binding) {
        super.setupRootView(root, binding);
        CardHelper.clearBackground(scrollView,cardLayout);
        CardHelper.setViewShadowLevel(VPixelUtils.dp2Px(20.0f),cardLayout);
        CardHelper.setRoundCardStyle(binding.contentItemLayout);
        CardHelper.setPaddingAll(VPixelUtils.dp2Px(16.0f), VPixelUtils.dp2Px(4.0f), 0, VPixelUtils.dp2Px(4.0f), binding.contentItemLayout);
        CardHelper.setViewVisibility(requireActivity(),
                View.VISIBLE,
                binding.nameDivider,
                binding.emailDivider,
                binding.phoneDivider,
                binding.companyDivider,
                binding.positionDivider,
                binding.addrDivider
        );
        CardHelper.applyCardStyle(context, vToolbar, binding.navigationBar.getRoot());
    }

    /**
     * Decides whether the save item is on, comparing trimmed field text against User.currentUser;
     * it requires that profile to be non-null.
     */
    public void updateSaveButton() {
        // A changed avatar turns the item on regardless of the text.
        if (avatarChanged) {
            vToolbar.setMenuItemEnable(R.id.save, true);
        } else {
            String nameStr = nameEdit.getText().toString().trim();
            String emailStr = emailEdit.getText().toString().trim();
            String companyStr = companyEdit.getText().toString().trim();
            String jobStr = jobTitleEdit.getText().toString().trim();
            String phoneStr = phoneEdit.getText().toString().trim();
            String websiteStr = websiteEdit.getText().toString().trim();
            String noteStr = signEdit.getText().toString().trim();
            // A new profile can be saved as soon as any field has text.
            if (!User.currentUser.isCreated()) {
                updateSaveMenu(nameStr, emailStr, companyStr, jobStr, phoneStr, websiteStr, noteStr);
            } else {
                // For a stored profile the item stays off only when all seven trimmed fields equal
                // the stored values. For example, changing the name from "Ann" to "Anna" differs,
                // so updateSaveMenu turns it on because the name is non-empty.
                if (nameStr.equals(User.currentUser.name) &&
                        emailStr.equals(User.currentUser.email) &&
                        companyStr.equals(User.currentUser.company) &&
                        jobStr.equals(User.currentUser.job) &&
                        phoneStr.equals(User.currentUser.phone) &&
                        websiteStr.equals(User.currentUser.address) &&
                        noteStr.equals(User.currentUser.note)) {
                    vToolbar.setMenuItemEnable(R.id.save, false);
                } else {
                    updateSaveMenu(nameStr, emailStr, companyStr, jobStr, phoneStr, websiteStr, noteStr);
                }
            }
        }
    }

    /**
     * A visible split hides the back arrow and a hidden split shows it.
     */
    private void updateNavigation(boolean visible) {
        if (visible) {
            vToolbar.setNavigationVisible(false);
        } else {
            vToolbar.setNavigationVisible(true);
        }
    }

    /**
     * Turns the item on if any of the seven strings is non-empty; when all are empty, for example
     * after clearing every field, it turns it off.
     */
    private void updateSaveMenu(String nameStr, String emailStr, String companyStr, String jobStr, String phoneStr, String websiteStr, String noteStr) {
        if (!TextUtils.isEmpty(nameStr) ||
                !TextUtils.isEmpty(emailStr) ||
                !TextUtils.isEmpty(companyStr) ||
                !TextUtils.isEmpty(jobStr) ||
                !TextUtils.isEmpty(phoneStr) ||
                !TextUtils.isEmpty(websiteStr) ||
                !TextUtils.isEmpty(noteStr)) {
            vToolbar.setMenuItemEnable(R.id.save, true);
        } else {
            vToolbar.setMenuItemEnable(R.id.save, false);
        }
    }

    /**
     * Fills the form from the stored profile, using the account for an empty avatar, name or
     * email. For a new profile with an account it uses only the account's avatar, name and email.
     * It then puts the cursor at the end of the name and shows the keyboard.
     */
    public void fillUserInfo() {
        if (User.currentUser.isCreated()) {
            // An empty stored avatar falls back to the account's avatar uri, which loadAvatar then
            // records as avatarPath.
            if (TextUtils.isEmpty(User.currentUser.avatar) && account != null) {
                loadAvatar(account.getAvatarUri(), this.avatarView);
            } else {
                loadAvatar(User.currentUser.avatar, this.avatarView);
            }
            // These isEmpty calls need non-null stored name and email.
            if (User.currentUser.name.isEmpty() && account != null) {
                nameEdit.setText(account.getDisplayName());
            } else {
                nameEdit.setText(User.currentUser.name);
            }
            if (User.currentUser.email.isEmpty() && account != null) {
                emailEdit.setText(account.getEmailAddress());
            } else {
                emailEdit.setText(User.currentUser.email);
            }
            companyEdit.setText(User.currentUser.company);
            jobTitleEdit.setText(User.currentUser.job);
            phoneEdit.setText(User.currentUser.phone);
            websiteEdit.setText(User.currentUser.address);
            signEdit.setText(User.currentUser.note);
            if (User.currentUser.name != null) {
                nameEdit.setSelection(User.currentUser.name.length());
            }
        } else {
            // Prefilling from the account counts as an avatar change, so a new profile can be
            // saved without typing.
            if (!User.currentUser.isCreated() && account != null) {
                this.avatarChanged = true;
                updateSaveButton();
                loadAvatar(account.getAvatarUri(), this.avatarView);
                nameEdit.setText(account.getDisplayName());
                emailEdit.setText(account.getEmailAddress());
            }
        }
        // Runs in every branch so the cursor ends after whatever name was set, including none.
        nameEdit.setSelection(nameEdit.getText().length());
        InputControl.showSoftInput(nameEdit);
    }

    /**
     * Offers the album at index 0 and the camera at index 1; tapping outside or cancelling closes
     * the dialog with no action.
     */
    public void showAvatarDialog() {
        String[] items = {
                getResources().getString(R.string.select_from_album),
                getResources().getString(R.string.attach_take_photo)
        };
        VigourDialogBuilder builder = new VigourDialogBuilder(getContext(), -4)
                .setTitleRes(R.string.add_avatar_dialog_title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //相册
                        ImageUtils.selectPhoto(ProfileFragment.this);
                        break;
                    case 1:
                        //拍照
                        final File tempFile = new File(AttachmentUtilities.getAttachmentDirectory(context), System.currentTimeMillis() + ".jpg");
                        mTempPath = tempFile.getAbsolutePath();
                        // takePhoto runs through JobExecutor.run, and its returned uri is stored
                        // for cleanup when the capture is cancelled.
                        JobExecutor.run(new Runnable() {
                            @Override
                            public void run() {
                                photoUri = ImageUtils.takePhoto(ProfileFragment.this, tempFile);
                            }
                        });
                        break;
                }
            }
        });
        builder.setCancelable(true);
        Dialog dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * A null event is ignored; otherwise the back arrow follows the split's visibility.
     */
    public void onSplitVisibilityChanged(SplitVisibilityChangeEvent event) {
        if (event != null) {
            updateNavigation(event.isVisible());
        }
    }

    private void onScrollChanged(VScrollViewScrollBlur blurLib, View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        blurLib.calculateBlurForScrollView(scrollView, vToolbar, getBindingOrThrow().navigationBar.getRoot(), this);
        // The title divider shows once the view has scrolled more than 10 px: a scrollY of 11
        // shows it and 10 hides it.
        vToolbar.setTitleDividerVisibility(scrollY > 10);
    }
}
