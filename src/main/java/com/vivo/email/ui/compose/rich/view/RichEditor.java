/*
 * Rich-text email body editor built on an edit text: it applies character styles (bold, italic,
 * underline, strikethrough, size, color) and paragraph styles (alignment, indent, bullet and
 * number marks) as spans on the Editable, and reports the style under the selection to a listener
 * whenever the selection moves. Embedded images are EmailImageSpan items managed through an
 * EmbeddedImagePresenter; touches on them are intercepted here for a tap, which opens the gallery,
 * and a delayed long-press, which shows a copy/delete popup through a handler message. Scrolling
 * toward the cursor goes through the bound RichEditorScrollView and is limited by visible bounds
 * recomputed on every pre-draw from the title, bottom sheet and panel views. AI results are
 * inserted or replaced after the body is pushed onto a snapshot stack, so revokeAI can restore it.
 * Action mode, handles, magnifier, touch hooks and pre-draw are delegated to the
 * EditToolboxController created in initView.
 */
package com.vivo.email.ui.compose.rich.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.DragEvent;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.android.email.EmailApplication;
import com.android.email.ai.EditToolboxController;
import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.utils.ColorUtil;
import com.android.email.utils.SpaceSystemHelper;
import com.android.mail.providers.Attachment;
import com.android.mail.utils.EmailLog;
import com.torviria.widget.edittext.VEditText;
import com.vivo.draritia.panel.IPanel;
import com.vivo.email.R;
import com.vivo.email.ai.IAIPanelStateListener;
import com.vivo.email.ai.base.EmailBaseAIGCView;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.ui.compose.EmailComposeActivity;
import com.vivo.email.ui.compose.rich.data.BaseStyle;
import com.vivo.email.ui.compose.rich.data.DotMarkSpan;
import com.vivo.email.ui.compose.rich.data.EmailAbsoluteSizeSpan;
import com.vivo.email.ui.compose.rich.data.EmailBoldSpan;
import com.vivo.email.ui.compose.rich.data.EmailFontColorSpan;
import com.vivo.email.ui.compose.rich.data.EmailImageSpan;
import com.vivo.email.ui.compose.rich.data.EmailItalicSpan;
import com.vivo.email.ui.compose.rich.data.EmailStrikethroughSpan;
import com.vivo.email.ui.compose.rich.data.EmailUnderlineSpan;
import com.vivo.email.ui.compose.rich.data.FontStyle;
import com.vivo.email.ui.compose.rich.data.FontStyleConsoleMonitor;
import com.vivo.email.ui.compose.rich.data.IListStyle;
import com.vivo.email.ui.compose.rich.data.IRichStyle;
import com.vivo.email.ui.compose.rich.data.IndentSpan;
import com.vivo.email.ui.compose.rich.data.NumberMarkSpan;
import com.vivo.email.ui.compose.rich.data.ParaStyle;
import com.vivo.email.ui.compose.rich.data.ParagraphStyleManager;
import com.vivo.email.ui.compose.rich.data.RefreshSpan;
import com.vivo.email.ui.compose.rich.data.RichSortSpanData;
import com.vivo.email.ui.compose.rich.data.RichStyleScope;
import com.vivo.email.ui.compose.rich.embedded.EmbeddedImagePresenter;
import com.vivo.email.ui.compose.rich.embedded.IEmbeddedImageContract;
import com.vivo.email.ui.compose.rich.utils.EditTextUtils;
import com.vivo.email.ui.compose.rich.utils.EmbeddedImageTool;
import com.vivo.email.ui.compose.rich.utils.MarkStyleUtilsNotesSolution;
import com.vivo.email.ui.compose.rich.utils.ParagraphStyleUtils;
import com.vivo.email.ui.compose.rich.utils.RichEditorFontStyleUtils;
import com.vivo.email.ui.compose.rich.utils.RichEditorTextWatcher;
import com.vivo.email.ui.main.attachment.AttachmentActionUtil;
import com.vivo.email.util.ClipDataUtil;
import com.vivo.email.util.EmailDragListener;
import com.vivo.email.util.InputControl;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;
import com.vivo.email.utils.InputManager;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.library.coroutinex.jvm.MainDispatcher;
import com.vivo.markable.Markable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Acts as the view side of the embedded-image contract, and receives scroll callbacks from the
 * scroll view, drag state from a drag listener and panel state from the AI panel.
 */
public class RichEditor extends VEditText implements IEmbeddedImageContract.IEmbeddedImageView,
        RichEditorScrollView.OnScrollListener, EmailDragListener.OnDragStateListener,
        IAIPanelStateListener {
    private final static String LOG_TAG = "EmailRichEditor";
    /**
     * Static switch shared by all instances; it only gates the extra logging in onTouchEvent and
     * eventSpanGet.
     */
    public static boolean DEBUG;
    /**
     * Last width that image spans were scaled to; updateSpanMaxWidth compares against it to skip
     * rescaling when nothing changed.
     */
    private int mMaxWidth;
    private Handler mHandler;
    private View mBottomView;
    private View mTitleView;
    /**
     * Reusable buffers for getLocationOnScreen, so the pre-draw pass in updateVisibleBounds
     * allocates nothing per frame.
     */
    private final int[] mBottomViewLocation = new int[2];
    private final int[] mTitleViewLocation = new int[2];
    private final int[] mTopViewLocation = new int[2];
    private final int[] mThisLocation = new int[2];
    /**
     * Filled by updateVisibleBounds: x is the top and y the bottom of the visible window in editor
     * coordinates; the line points hold the first and last lines touching, or fully inside, that
     * window; the raw point holds the same window in screen coordinates.
     */
    private final Point mVisibleBounds = new Point();
    private final Point mVisibleLines = new Point();
    private final Point mFullyVisibleLines = new Point();
    private final Point mRawVisibleBounds = new Point();
    /**
     * Created lazily on the first scroll request and refilled by EditTextUtils.updateViewPoint
     * each time; its bounds rectangle is what requestRectangleOnScreen receives.
     */
    private ViewPoint mViewPoint;
    private int mCursorWidth;
    /**
     * When the editor has no focus, insertImageEditable places images just before the last
     * occurrence of this text.
     */
    private String mTextSignature;
    private Markable mMarkable;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private EmbeddedImagePresenter mEmbeddedImagePresenter;
    private RichEditorTextWatcher mRichEditorTextWatcher;
    private FontStyleConsoleMonitor mFontStyleConsoleMonitor = new FontStyleConsoleMonitor();
    private Context mContext;
    /**
     * Copy of the last ACTION_DOWN that landed on an image span; the long-press popup is
     * positioned from its coordinates and nothing is shown while it is null.
     */
    private MotionEvent mMotionEvent;
    /**
     * Delay in milliseconds between touching an image and the long-press message firing.
     */
    private static int LONG_CLICK_TIME = 500;
    /**
     * Body snapshots pushed by saveOldBodyData before each AI insert or replace, popped one at a
     * time by revokeAI and dropped by releaseAICache.
     */
    private Stack<SpannableString> oldBodyText;
    private RichEditorScrollView mScrollView;
    private ISelectionChangeListener mSelectionChangeListener;
    /**
     * Set when the long-press message fires, so the ACTION_UP that ends the same gesture does not
     * also count as a tap and open the gallery.
     */
    private boolean mIsLongPressed = false;
    /**
     * One-shot flag: while set, onSelectionChanged skips reporting styles (unless the cursor sits
     * at 0) and then clears it.
     */
    private boolean mIsUserInsert = false;
    private WeakReference<View> mRefAIRevokeBtn;
    /**
     * Position of the tapped image in the embedded picture list; it keeps its old value when no
     * attachment matches the tapped span.
     */
    private int mSpanIndex = 0;
    /**
     * Placeholder written at the end of the current line before an AI result is inserted; it
     * carries the list spans there and is then replaced by the result.
     */
    private static final String TAG_VACUUM = "#_AI_RESULT_#";
    /**
     * True from drag start while the drag is located over or entering the view; it lets
     * bringPointIntoView scroll even though the editor lacks focus.
     */
    private boolean mInDragAndDrop;
    private int mLastScrollDuration = 250;

    /**
     * Delayed scroll to the selection end; a single instance is reused, and
     * postScrollToSelectionEnd swaps its callback before each post.
     */
    private class DelayScrollToCursorEnd implements Runnable {
        private Runnable scrollEndCallback;
        @Override
        public void run() {
            // A scroll view that is missing or detached, or a detached editor, ends the run
            // without scrolling, and the callback is then not run either.
            if (mScrollView == null
                    || !mScrollView.isAttachedToWindow()
                    || !isAttachedToWindow()) {
                return;
            }
            // Asks EditTextUtils to scroll the bound scroll view so the later end of the selection
            // (getSelEnd) comes into view; the callback runs only after this request.
            EditTextUtils.scrollToEditText(
                    mScrollView, RichEditor.this,
                    getSelEnd(), 1, 0, 0,
                    true, true, 2, 3, null, null);
            if (scrollEndCallback != null) {
                scrollEndCallback.run();
            }
        }
    }

    private DelayScrollToCursorEnd mDelayScrollToSelectionEnd;
    /**
     * 当前PanelView的状态
     *
     */
    private int mPanelState = 0;

    /**
     * Only stores the state; the focus, click, long-press and context-menu checks read it later.
     */
    @Override
    public void onPanelStateChanged(IPanel.PanelType type, int state, int code) {
        mPanelState = state;
    }
    /**
     * Only stored and reported through isContentEditable; nothing else in this class reads it.
     */
    private boolean mIsEditableContent = true;

    /**
     * Rebuilt on each image long-press; both of its buttons dismiss it through this field.
     */
    private ImageSpanLongClickPopupWindow mImageSpanLongPopWin;
    /**
     * Selection captured by the last saveOldBodyData; AI insert and replace act on this range
     * rather than the live selection, and revokeAI restores it.
     */
    private int mSelectionStart = 0;
    private int mSelectionEnd = 0;

    /**
     * Gets the first chance at Enter and Delete in onKeyDown, to handle keys inside styled
     * paragraphs.
     */
    private ParagraphStyleManager mParagraphStyleManager;

    public boolean isContentEditable() {
        return mIsEditableContent;
    }

    public void setContentAreaEditable(boolean isEditable) {
        mIsEditableContent = isEditable;
    }

    public RichEditor(Context context) {
        this(context, null);
    }

    /**
     * initView runs before the ParagraphStyleManager is created, so the watcher, presenter and
     * toolbox controller exist first.
     */
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mParagraphStyleManager = new ParagraphStyleManager(this);
    }

    /**
     * Sets the highlight color from the app theme, then wires the long-press handler, the text
     * watcher (created only when none exists yet), the image presenter, the cursor width and the
     * toolbox controller.
     */
    private void initView(Context context) {
        RichEditor.this.mContext = context;
        setHighlightColor(ColorUtil.getHighlightColor(AppThemeUtil.getThemeColor()));
        mHandler = new RichEditorHandler(this);
        if (null == mRichEditorTextWatcher) {
            mRichEditorTextWatcher = new RichEditorTextWatcher(this);
        }
        mEmbeddedImagePresenter = new EmbeddedImagePresenter(this, mContext);
        addTextChangedListener(mRichEditorTextWatcher);
        // The cursor width is subtracted on both sides when sizing embedded images, in
        // updateSpanMaxWidth and getEmbeddedImageWidth.
        mCursorWidth = getResources().getDimensionPixelOffset(R.dimen.rich_editor_cursor_width);
        mEditToolboxController = new EditToolboxController(this);
    }

    /**
     * Drives action mode, selection handles, magnifier, auto-scroll locking and the touch and
     * pre-draw hooks; each use below checks it for null first.
     */
    protected EditToolboxController mEditToolboxController;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;

    public EditToolboxController getEditToolboxController() {
        return mEditToolboxController;
    }

    //获取title高度，提升panel处理
    private void initLayoutChangeListener() {
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both lookups start from the root view on every layout, so views added later are
                // picked up; a null result is stored too, and updateVisibleBounds then returns
                // early.
                final View rootView = getRootView();
                final View bottomView = rootView.findViewById(R.id.rich_edit_sheet);
                setBottomView(bottomView);
                final View titleView = rootView.findViewById(R.id.compose_title);
                setTitleView(titleView);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true lets the frame draw; this listener only refreshes the cached
                // bounds.
                updateVisibleBounds();
                return true;
            }
        };
        getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }

    /**
     * Platform calls are sent to the custom scroll with fixed defaults: immediate, centered, no
     * forced focus, pending layout respected, scrolling on, relPos 1, top margin 0, bottom margin
     * 2 and a zero duration.
     */
    @Override
    public boolean bringPointIntoView(int offset) {
        final boolean immediate = true;
        final boolean alignCenter = true;
        final boolean forceFocus = false;
        final boolean ignoreLayout = false;
        final boolean scrollEnabled = true;
        final float relPos = 1;
        final int topMargin = 0;
        final int bottomMargin = 2;
        final int scrollDuration = 0;
        return bringPointIntoView(
                offset, immediate, alignCenter, forceFocus,
                ignoreLayout, scrollEnabled, relPos, topMargin, bottomMargin, scrollDuration);
    }

    /**
     * Returns false without scrolling while enableBringPoint(false) is in effect; any exception
     * from the custom path, such as a failed reflective field write, falls back to TextView's own
     * bringPointIntoView.
     */
    public boolean bringPointIntoView(
            int offset, final boolean immediate, final boolean alignCenter,
            final boolean forceFocus, final boolean ignoreLayout, final boolean scrollEnabled,
            final float relPos, final int topMargin, final int bottomMargin, final int scrollDuration) {
        if (!mEnableBringPoint) {
            EmailLog.i(LOG_TAG, "bringPointIntoView | enable == false");
            return false;
        }

        try {
            return bringPointIntoViewInternal(
                    offset, immediate, alignCenter,
                    forceFocus, ignoreLayout, scrollEnabled, relPos,
                    topMargin, bottomMargin, scrollDuration);
        } catch (Exception e) {
            EmailLog.i(LOG_TAG, "bringPointIntoView: ", e);
            return super.bringPointIntoView(offset);
        }
    }

    private boolean bringPointIntoViewInternal(
            int offset, final boolean immediate, final boolean alignCenter,
            final boolean forceFocus, final boolean ignoreLayout, final boolean scrollEnabled,
            final float relPos, final int topMargin, final int bottomMargin, final int scrollDuration)
            throws IllegalAccessException, NoSuchFieldException {
        // An offset equal to the length is accepted, since the cursor may sit after the last
        // character; anything beyond is logged and rejected.
        final int len = length();
        if (offset > len) {
            EmailLog.e(LOG_TAG, "bringPointIntoViewInternal: wrong offset = " + offset + ", length = " + length());
            return false;
        }

        // While a layout is pending, the offset is written into TextView's private mDeferScroll
        // field by reflection, leaving the scroll to the platform after layout; false reports that
        // nothing scrolled now.
        if (isLayoutRequested() && !ignoreLayout) {
            ReflectUtils.setField(RichEditor.this, TextView.class, "mDeferScroll", offset);
            EmailLog.e(LOG_TAG, "bringPointIntoViewInternal: should defer scroll");
            return false;
        }

        // During drag-and-drop the editor may lack focus yet still has to scroll toward the drop
        // point, so dragging counts as focus here.
        final boolean focus = forceFocus || mInDragAndDrop;
        if (!(focus || hasFocus())) {
            EmailLog.e(LOG_TAG, "bringPointIntoView: no focus");
            return false;
        }

        // getLayoutEx forces the layout to be built if needed; without one no offset can be mapped
        // to a position.
        Layout layout = getLayoutEx();
        if (layout == null) {
            return false;
        }

        if (mViewPoint == null) {
            mViewPoint = new ViewPoint();
        }
        // Computes the target rectangle for the offset into mViewPoint, taking the toolbox's top
        // offset and the margins into account.
        EditTextUtils.updateViewPoint(
                mViewPoint, RichEditor.this,
                offset, relPos, alignCenter, mEditToolboxController.getTopOffset(),
                topMargin, bottomMargin);

        // Scrolls only when enabled and focused, forced or dragging; the rectangle request runs
        // through the scroll view's trySendScrollRequest with the given duration, and its result
        // is the result here.
        return scrollEnabled
                && (focus || isFocused())
                && mScrollView.trySendScrollRequest(
                scrollDuration,
                () -> requestRectangleOnScreen(mViewPoint.bounds, immediate));
    }

    /**
     * TextView builds its layout lazily; when none exists yet, the private assumeLayout is called
     * by reflection and the layout is read again, so the result can still be null.
     */
    public Layout getLayoutEx() {
        if (getLayout() == null) {
            ReflectUtils.invokeMethod(this, TextView.class, "assumeLayout", null, null);
        }
        return getLayout();
    }

    /**
     * Looks for a tv_hint view in this view's subtree and counts the hint as shown only when it is
     * visible.
     */
    private boolean isHintShow() {
        View view = findViewById(R.id.tv_hint);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Unless the hint is showing, the accessibility text is replaced with a version where each
     * embedded image reads as its alt text.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (!isHintShow()) {
            info.setText(getRichContentDescription());
        }
    }

    /**
     * Builds plain text with each image span's characters replaced by its alt text, in document
     * order. Example: text "ab?cd" with one image over 2..3 and alt text "photo" gives
     * "abphotocd"; text with no images is returned unchanged.
     */
    private String getRichContentDescription() {
        StringBuilder description = new StringBuilder();
        boolean hasImage = false;
        final Editable editable = getEditableText();
        final int length = editable.length();
        EmailImageSpan[] imageSpans = editable.getSpans(0, length, EmailImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            hasImage = true;
            if (imageSpans.length > 1) {
                // getSpans gives no document order, so spans are sorted by start offset before
                // walking them.
                Arrays.sort(imageSpans, new Comparator<Object>() {
                    @Override
                    public int compare(Object object1, Object object2) {
                        int start1 = editable.getSpanStart((EmailImageSpan) object1);
                        int start2 = editable.getSpanStart((EmailImageSpan) object2);
                        return start1 - start2;
                    }
                });
            }
            String origString = editable.toString();
            int lastIndex = 0;

            for (int i = 0; i < imageSpans.length; i++) {
                int start = editable.getSpanStart(imageSpans[i]);
                int end = editable.getSpanEnd(imageSpans[i]);
                // A zero start means the image opens the text and there is no prefix to copy;
                // adjacent images yield an empty substring between them.
                if (start > 0) {
                    description.append(origString.substring(lastIndex, start));
                }
                description.append(imageSpans[i].getAltText());
                lastIndex =end;
            }

            // Appends whatever follows the last image.
            if (lastIndex != origString.length()) {
                description.append(origString.substring(lastIndex));
            }
        }
        if (!hasImage) {
            description.append(editable.toString());
        }
        return description.toString();
    }


    /**
     * Releases the presenter, detaches the text watcher and cancels any pending long-press
     * message; once mHandler is null, the touch path no longer schedules long-presses and
     * exceedMaxSize no longer posts its toast.
     */
    public void onDestroy() {
        if (null != mEmbeddedImagePresenter) {
            mEmbeddedImagePresenter.release();
            mEmbeddedImagePresenter = null;
        }
        if (null != mRichEditorTextWatcher) {
            removeTextChangedListener(mRichEditorTextWatcher);
            mRichEditorTextWatcher = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(10010);
            mHandler = null;
        }
    }

    /**
     * Static, with only a weak reference to the editor, so a delayed long-press message does not
     * keep a discarded editor alive; message 10010 carrying an EmailImageSpan triggers
     * imageSpanOnLongClick.
     */
    public static class RichEditorHandler extends Handler {
        private WeakReference<RichEditor> editorRef;

        public RichEditorHandler(RichEditor richEditor) {
            editorRef = new WeakReference<>(richEditor);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:
                    if (msg.obj instanceof EmailImageSpan) {
                        final EmailImageSpan span = (EmailImageSpan) msg.obj;
                        if (editorRef != null) {
                            RichEditor richEditor = editorRef.get();
                            if (richEditor != null) {
                                richEditor.imageSpanOnLongClick(span);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Arms the one-shot flag that onSelectionChanged reads and clears.
     */
    public void setUserInsert(boolean isUserInsert) {
        this.mIsUserInsert = isUserInsert;
    }

    /**
     * Returns early until mContext is set and a layout exists, because reading styles needs both.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mContext == null || getLayout() == null) {
            return;
        }
        EmailLog.e(LOG_TAG, "onSelectionChanged: start = " + selStart + ", end = " + selEnd + " mIsUserInsert:" + mIsUserInsert);
        // Font and paragraph styles under the selection are recomputed and sent to the listener
        // unless the change came from a flagged user insert; a cursor at offset 0 is reported even
        // then.
        if (!mIsUserInsert || (selStart == selEnd && selEnd == 0)) {
            FontStyle selectFontStyle = getSelectionFontStyle(selStart, selEnd);
            ParaStyle selectParaStyle = getSelectionParaStyle(selStart, selEnd);

            if (null != mSelectionChangeListener) {
                EmailLog.e(LOG_TAG, "onSelectionChanged onFontStyleSelected fontStyle:" + selectFontStyle);
                mSelectionChangeListener.onFontStyleSelected(selectFontStyle);
                mSelectionChangeListener.onParagraphStyleSelected(selectParaStyle);
            }
        }

        // A collapsed selection with no panel open re-enables the context menu and suggestions.
        if (0 == mPanelState && selStart == selEnd) {
            setCanShowContextMenu(true);
        }
        // Cleared on every call, so the flag covers only one selection change.
        mIsUserInsert = false;
    }

    /**
     * The toolbox controller sees the start of every event and, through finally, its end as well,
     * even when an exception occurs; an exception is logged and the event reported unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (DEBUG) EmailLog.e(LOG_TAG, "onTouchEvent action:" + event.getAction());
            if (mEditToolboxController != null) {
                mEditToolboxController.onTouchBegin(RichEditor.this, event);
            }
            // Maps the touch point to a text offset and returns the image spans covering it, or
            // null past the end of the text.
            EmailImageSpan[] spans = eventSpanGet((int) event.getX(), (int) event.getY());
            // An image span that claims the event consumes it, and the editor runs its own tap and
            // long-press tracking for that image.
            if (spans != null && spans.length > 0 && spans[0].handleTouchEvent(event.getAction(), (int) event.getX(), (int) event.getY(), this)) {
                EmailLog.e(LOG_TAG, "emailImageSpanOnTouch mIsLongPressed:" + mIsLongPressed);
                emailImageSpanOnTouch(event, spans[0]);
                return true;
            }
            if (mHandler != null) {
                // Any touch not taken by an image cancels a pending long-press, so sliding off an
                // image or touching text never fires it.
                removeLongClick();
            }
            return super.onTouchEvent(event);
        } catch (Exception e) {
            EmailLog.e(LOG_TAG, "onTouchEvent eroor:" + e.getMessage());
        } finally {
            if (mEditToolboxController != null) {
                mEditToolboxController.onTouchEnd(RichEditor.this, event);
            }
        }
        return false;
    }

    /**
     * With a blocking panel the long click is reported as handled but nothing happens; an
     * IllegalStateException from the platform is logged and reported as unhandled.
     */
    @Override
    public boolean performLongClick() {
        try {
            if (EmailBaseAIGCView.isPanelBlocking(mPanelState)) {
                return true;
            }
            return super.performLongClick();
        } catch (IllegalStateException e) {
            EmailLog.i(LOG_TAG, "performLongClick " + e.getMessage());
        }
        return false;
    }

    /**
     * Same panel rule as performLongClick: a blocking panel swallows the click.
     */
    @Override
    public boolean performClick() {
        if (EmailBaseAIGCView.isPanelBlocking(mPanelState)) {
            return true;
        }
        return super.performClick();
    }

    /**
     * Passes scroll positions and target-line visibility to the toolbox controller; delta is not
     * forwarded.
     */
    @Override
    public void onScrolled(RichEditorScrollView scrollView, int l, int t, int oldl, int oldt, int delta, boolean isTargetLineVisible) {
        if (mEditToolboxController != null) {
            mEditToolboxController.onScrolled(scrollView, l, t, oldl, oldt, isTargetLineVisible);
        }
    }

    @Override
    public void onScrollStateChanged(RichEditorScrollView scrollView, int scrollState, int newState) {
        if (mEditToolboxController != null) {
            mEditToolboxController.onScrollStateChanged(scrollView, scrollState, newState);
        }
    }

    public boolean isFocusChangeIgnored() {
        return mPanelState != 0;
    }

    /**
     * While a panel is open, window focus changes never reach TextView.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!isFocusChangeIgnored()) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Set by keptFocus; while true, setPressed always passes true to the platform. Only a focus
     * change made with no panel open clears it.
     */
    private boolean mKeptPressedOnUnfocused;

    /**
     * Runs the platform focus change and then forces the pressed state on; with a selection, the
     * change is wrapped in dispatchStartTemporaryDetach and dispatchFinishTemporaryDetach, so the
     * platform handles it as a temporary detach.
     */
    private void keptFocus(boolean isFocused, int direction, Rect previouslyFocusedRect) {
        EmailLog.e(LOG_TAG, "onFocusChanged " + isFocused);
        mKeptPressedOnUnfocused = true;
        if (hasSelection()) {
            dispatchStartTemporaryDetach();
            super.onFocusChanged(isFocused, direction, previouslyFocusedRect);
            setPressed(true);
            dispatchFinishTemporaryDetach();
        } else {
            super.onFocusChanged(isFocused, direction, previouslyFocusedRect);
            setPressed(true);
        }
    }

    @Override
    protected void onFocusChanged(boolean isFocused, int direction, Rect previouslyFocusedRect) {
        if (isFocusChangeIgnored()) {
            keptFocus(isFocused, direction, previouslyFocusedRect);
        } else {
            super.onFocusChanged(isFocused, direction, previouslyFocusedRect);
            // The flag is cleared before setPressed(false), otherwise the override would turn that
            // call into true.
            mKeptPressedOnUnfocused = false;
            setPressed(false);
        }
    }

    /**
     * Calls TextView's setPressed directly, skipping the forced-pressed rule in the override.
     */
    private void setPressedSuper(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setPressed(boolean pressed) {
        EmailLog.e(LOG_TAG, "setPressed " + pressed);
        if (mKeptPressedOnUnfocused) {
            super.setPressed(true);
        } else {
            super.setPressed(pressed);
        }
    }

    /**
     * Tracks one touch gesture on an image: DOWN resets the long-press flag, keeps a copy of the
     * event and schedules the long-press message; UP counts as a tap only if the long-press has
     * not fired; UP and CANCEL both cancel the pending message; MOVE changes nothing.
     */
    public void emailImageSpanOnTouch(MotionEvent event, EmailImageSpan span) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mIsLongPressed = false;
            // MotionEvent.obtain makes a pooled copy, so the previous copy is recycled before it
            // is replaced.
            if (mMotionEvent != null) {
                mMotionEvent.recycle();
            }
            mMotionEvent = MotionEvent.obtain(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (!mIsLongPressed) {
                imageSpanOnClick(span);
            }
            removeLongClick();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            removeLongClick();
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (mHandler != null) {
                removeLongClick();
                // Long-press is scheduled only with no panel open and while the handler still
                // exists, that is, before onDestroy.
                if (mPanelState == 0) {
                    // The span rides in obj, so the handler knows which image was held when the
                    // delay expires.
                    Message message = new Message();
                    message.what = 10010;
                    message.obj = span;
                    mHandler.sendMessageDelayed(message, LONG_CLICK_TIME);
                }
            }
        }
    }

    public void removeLongClick() {
        if (mHandler != null) {
            mHandler.removeMessages(10010);
        }
    }

    /**
     * Marks the gesture as a long-press, then, only when a saved DOWN event exists, plays haptic
     * feedback and shows a copy/delete popup at that DOWN position.
     */
    private void imageSpanOnLongClick(EmailImageSpan span) {
        mIsLongPressed = true;
        EmailLog.e(LOG_TAG, "imageSpanOnLongClick mIsLongPressed set ture");
        if (mMotionEvent != null) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            mImageSpanLongPopWin = new ImageSpanLongClickPopupWindow(getContext());
            mImageSpanLongPopWin.setCopyClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsLongPressed = false;
                    LocaleRequest.getInstance(mContext).t018_7_21_10(1);
                    mImageSpanLongPopWin.dismiss();
                    // Copies the image's URI to the clipboard and shows a toast only when the copy
                    // succeeds; a span without a URI is just logged.
                    Uri spanUri = span.getUri();
                    if (spanUri != null) {
                        if (ClipDataUtil.copyImageUriWithLabel(mContext, spanUri, "copyEmbeddedImageToClipboard")) {
                            Toast.makeText(EmailApplication.INSTANCE, mContext.getString(R.string.emailAddress_copied), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        EmailLog.i(LOG_TAG, "imageSpanOnLongClick span uri get empty");
                    }
                }
            });
            mImageSpanLongPopWin.setDeleteClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsLongPressed = false;
                    LocaleRequest.getInstance(mContext).t018_7_21_10(2);
                    mImageSpanLongPopWin.dismiss();
                    // Deletes the span's characters, puts the cursor where the image started and
                    // asks the scroll view to readjust for the shorter content.
                    final Editable editable = getEditableText();
                    int pos = editable.getSpanStart(span);
                    editable.delete(pos, editable.getSpanEnd(span));
                    setSelection(pos);
                    openIsNeedAdjustScroll();
                }
            });
            mImageSpanLongPopWin.show(this, (int) mMotionEvent.getX(), (int) mMotionEvent.getY());
            LocaleRequest.getInstance(mContext).t018_7_21_7();
        }
    }

    /**
     * Acts only with no panel open and when the context is the compose activity: the attachment
     * whose contentId equals the span's source text gives the gallery index (the last match wins),
     * the keyboard is hidden and the gallery opens at that index.
     */
    private void imageSpanOnClick(EmailImageSpan span) {
        if (0 == mPanelState) {
            if (mContext instanceof EmailComposeActivity) {
                if (null != mEmbeddedImagePresenter) {
                    for (Attachment attachment : getEmbeddedPictures()) {
                        if (TextUtils.equals(attachment.contentId, span.getSourceText())) {
                            mSpanIndex = getEmbeddedPictures().indexOf(attachment);
                        }
                    }
                    InputControl.hideSoftInput((EmailComposeActivity) mContext);
                    AttachmentActionUtil.openInGallery(mContext, mSpanIndex, getEmbeddedPictures(), true);
                }
            }
            EmailLog.e(LOG_TAG, "imageSpanOnClick span:" + span.getSourceText());
            LocaleRequest.getInstance(mContext).t018_7_20_10();
        }
        // Reset on every tap, whether the gallery opened or not.
        mIsLongPressed = false;
    }

    /**
     * Turns view coordinates into text-layout coordinates by removing padding and adding scroll,
     * then maps them to a line and an offset. Example: x 120 with start padding 40 and scrollX 0
     * gives 80 on the layout. An offset at or past the end of the text returns null.
     */
    public EmailImageSpan[] eventSpanGet(int x, int y) {
        // 首先得到点击位置的offset
        x = x - getTotalPaddingStart();
        y = y - getTotalPaddingTop();
        x += getScrollX();
        y += getScrollY();
        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        if (DEBUG) {
            EmailLog.e(LOG_TAG, "eventSpanGet xy1=[" + x + ":" + y + "]");
            EmailLog.e(LOG_TAG, "eventSpanGet line=" + line + " off=" + off);
        }
        // 得到这个offset位置附近的span数据
        Spanned text = getEditableText();
        EmailImageSpan[] spans = null;
        if (getEditableText().length() <= off) {
            return spans;
        }
        if (DEBUG) EmailLog.e(LOG_TAG, "text:" + getEditableText().toString());
        if (DEBUG) EmailLog.e(LOG_TAG, "char=" + getEditableText().charAt(off));
        // An empty range at the offset returns spans that cover that character.
        spans = text.getSpans(off, off, EmailImageSpan.class);
        return spans;
    }

    /**
     * Presenter callback for an image over the size limit; the toast is posted through mHandler
     * and is skipped once onDestroy has cleared the handler.
     */
    @Override
    public void exceedMaxSize(String source) {
        LocaleRequest.getInstance(mContext).t018_7_23_7(source, 2);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), getContext().getString(R.string.rich_editor_in_line_img_max_tips), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The Markable renders AI text in parseMarkdown; without one, AI results become empty text.
     */
    public void bindMarkable(Markable markable) {
        this.mMarkable = markable;
    }

    /**
     * 获取删除的字体样式范围
     *
     * @param allSpans  全部的span集合
     * @param fontStyle 当前的字体样式
     * @param <T>       span枚举
     * @return 删除后，被截断的样式范围集合
     */
    private <T> List<RichStyleScope> getCurrentFontStyles(T[] allSpans, FontStyle fontStyle) {
        // Each matching span is removed from the text, and its range is recorded so
        // setFontStyleSpan can rebuild the parts that lie outside the selection.
        List<RichStyleScope> fontStyleScopeList = new ArrayList<>();
        for (T span : allSpans) {
            // Skip style spans that do not match the target style
            if (span instanceof StyleSpan) {
                int style = ((StyleSpan) span).getStyle();
                boolean isTargetStyle = (fontStyle.isBold && style == Typeface.BOLD)
                        || (fontStyle.isItalic && style == Typeface.ITALIC);
                if (!isTargetStyle) {
                    continue;
                }
            }

            RichStyleScope styleScope =
                    new RichStyleScope(getEditableText().getSpanStart(span), getEditableText().getSpanEnd(span),
                            fontStyle);
            // Set extra information for the scope for when splitting span
            if (span instanceof AbsoluteSizeSpan) {
                ((FontStyle) styleScope.style).fontSize = ((AbsoluteSizeSpan) span).getSize();
            } else if (span instanceof EmailFontColorSpan) {
                ((FontStyle) styleScope.style).color = ((EmailFontColorSpan) span).getForegroundColor();
            }
            fontStyleScopeList.add(styleScope);
            getEditableText().removeSpan(span);
        }
        return fontStyleScopeList;
    }

    /**
     * Spans of the given class that overlap the selection are removed; the parts before and after
     * the selection are rebuilt with their old style; if isSet, one new span covers the selection.
     * Example: bold over 0..10 and selection 3..6 gives bold 0..3 and 6..10, plus bold 3..6 when
     * setting.
     */
    private <T> void setFontStyleSpan(FontStyle targetFontStyle, boolean isSet, Class<T> spanClass) {
        EmailLog.e(LOG_TAG, "setFontStyleSpan: isSet = " + isSet + ", targetFontStyle = " + targetFontStyle);
        final int start = getSelectionStart();
        final int end = getSelectionEnd();
        final boolean isSelectText = start != end;

        // The flag values are Spanned constants: 33 is SPAN_EXCLUSIVE_EXCLUSIVE, 34
        // SPAN_EXCLUSIVE_INCLUSIVE and 18 SPAN_INCLUSIVE_INCLUSIVE.
        int originFlag = 34;
        final T[] allSpans = getEditableText().getSpans(start, end, spanClass);
        List<RichStyleScope> fontStyleScopeList = getCurrentFontStyles(allSpans, targetFontStyle);
        Iterator<RichStyleScope> fontStyleScopeIterator = fontStyleScopeList.iterator();

        while (fontStyleScopeIterator.hasNext()) {
            RichStyleScope styleScope = fontStyleScopeIterator.next();
            if (styleScope.start < start) {
                // At a bare cursor, the left piece gets an exclusive end, so text typed at the
                // split point is not absorbed by the piece being turned off.
                int flag = isSelectText ? 34 : 33;
                originFlag = flag;
                getEditableText().setSpan(buildFontStyleSpan(styleScope.style), styleScope.start, start, flag);
            }
            if (styleScope.end > end) {
                int flag = isSelectText ? 34 : 34;
                originFlag = flag;
                getEditableText().setSpan(buildFontStyleSpan(styleScope.style), end, styleScope.end, flag);
            }
        }

        if (isSet) {
            // With text selected, the new span reuses the flag of the last rebuilt piece (34 when
            // there was none); at a cursor it is a zero-length inclusive span, so typed characters
            // grow it.
            int flag = isSelectText ? originFlag : 18;
            getEditableText().setSpan(buildFontStyleSpan(targetFontStyle), start, end, flag);
        }

        // Re-marks the whole text so it reflows with the changed spans.
        requestSpanLayout();
    }

    /**
     * Only style type 1 is read, as a FontStyle; the first attribute set wins, in the order bold,
     * italic, underline, strikethrough, size (only if above 0), color (only if not 0). Otherwise
     * null.
     */
    private CharacterStyle buildFontStyleSpan(IRichStyle style) {
        if (style.getType() == 1) {
            FontStyle fontStyle = (FontStyle) style;
            EmailLog.e(LOG_TAG, "buildFontStyleSpan, fontStyle = " + fontStyle);
            if (fontStyle.isBold) {
                return new EmailBoldSpan(mContext);
            } else if (fontStyle.isItalic) {
                return new EmailItalicSpan(Typeface.ITALIC);
            } else if (fontStyle.isUnderline) {
                return new EmailUnderlineSpan();
            } else if (fontStyle.isStrikethrough) {
                return new EmailStrikethroughSpan();
            } else if (fontStyle.fontSize > 0) {
                return new EmailAbsoluteSizeSpan(fontStyle.fontSize, true);
            } else if (fontStyle.color != 0) {
                return new EmailFontColorSpan(fontStyle.color);
            }
        } else {
            EmailLog.e(LOG_TAG, "buildParagraphSpan, invalid style = " + style.getType());
        }
        return null;
    }

    /**
     * Only style type 2 is read, as a ParaStyle; right alignment maps to ALIGN_OPPOSITE, and both
     * margin directions build a LeadingMarginSpan from leadingMargin. The first flag set wins;
     * otherwise null.
     */
    private ParagraphStyle buildParagraphSpan(IRichStyle style) {
        if (style.getType() == 2) {
            ParaStyle paraStyle = (ParaStyle) style;
            if (paraStyle.isAlignLeft) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL);
            } else if (paraStyle.isAlignCenter) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
            } else if (paraStyle.isAlignRight) {
                return new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE);
            } else if (paraStyle.isMinusMargin) {
                return new LeadingMarginSpan.Standard(paraStyle.leadingMargin);
            } else if (paraStyle.isAddMargin) {
                return new LeadingMarginSpan.Standard(paraStyle.leadingMargin);
            } else if (paraStyle.isBulletMark) {
                return new DotMarkSpan(mContext);
            } else if (paraStyle.isNumberMark) {
                return new NumberMarkSpan(mContext);
            }
        } else {
            EmailLog.e(LOG_TAG, "buildParagraphSpan, invalid style = " + style.getType());
        }
        return null;
    }

    /**
     * Size and color start from the selector views' defaults and are overridden only by spans
     * found in the range.
     */
    private FontStyle getSelectionFontStyle(int start, int end) {
        FontStyle fontStyle = new FontStyle();
        Editable edit = getEditableText();
        EmailLog.e(LOG_TAG, "getSelectionFontStyle start:" + start + " end:" + end);
        CharacterStyle[] cs = edit.getSpans(start, end, CharacterStyle.class);
        fontStyle.fontSize = FontSizeSelectView.getDefFontSize();
        fontStyle.color = FontColorSelectView.getDefColor();
        if (cs != null && cs.length > 0) {
            // For a bare cursor, every span whose range and flags make it apply at the cursor (per
            // isSpanInterval) turns on its attribute, and the last size or color span seen
            // supplies the value.
            if (start == end) { // cursor
                for (CharacterStyle span : cs) {
                    int[] startEndFlag = RichEditorFontStyleUtils.getSpanRange(edit, span);
                    if (RichEditorFontStyleUtils.isSpanInterval(start, end, startEndFlag[0], startEndFlag[1], startEndFlag[2])) {
                        if (span instanceof StyleSpan) {
                            int style = ((StyleSpan) span).getStyle();
                            if ((style == Typeface.BOLD)) {
                                fontStyle.isBold = true;
                            } else if (style == Typeface.ITALIC) {
                                fontStyle.isItalic = true;
                            }
                        } else if (span instanceof UnderlineSpan) {
                            fontStyle.isUnderline = true;
                        } else if (span instanceof StrikethroughSpan) {
                            fontStyle.isStrikethrough = true;
                        }
                        if (span instanceof AbsoluteSizeSpan) {
                            fontStyle.fontSize = ((AbsoluteSizeSpan) span).getSize();
                        } else if (span instanceof ForegroundColorSpan) {
                            fontStyle.color = ((ForegroundColorSpan) span).getForegroundColor();
                        }
                    }
                }
            } else {
                // For a range, spans are grouped by attribute: a toggle is on only if its spans
                // together cover the whole selection, and size and color are resolved by the
                // utility methods from their own groups.
                List<RichSortSpanData> boldList = new ArrayList<>();
                List<RichSortSpanData> italicList = new ArrayList<>();
                List<RichSortSpanData> underlineList = new ArrayList<>();
                List<RichSortSpanData> strikethroughList = new ArrayList<>();
                List<RichSortSpanData> sizeList = new ArrayList<>();
                List<RichSortSpanData> colorList = new ArrayList<>();
                for (CharacterStyle span : cs) {
                    RichSortSpanData spanData = new RichSortSpanData();
                    spanData.setStyle(span);
                    int[] startEndFlag = RichEditorFontStyleUtils.getSpanRange(edit, span);
                    spanData.setStart(startEndFlag[0]);
                    spanData.setEnd(startEndFlag[1]);
                    spanData.setOrder(startEndFlag[2]);
                    if (span instanceof StyleSpan) {
                        int style = ((StyleSpan) span).getStyle();
                        if ((style == Typeface.BOLD)) {
                            boldList.add(spanData);
                        } else if (style == Typeface.ITALIC) {
                            italicList.add(spanData);
                        }
                    } else if (span instanceof UnderlineSpan) {
                        underlineList.add(spanData);
                    } else if (span instanceof StrikethroughSpan) {
                        strikethroughList.add(spanData);
                    } else if (span instanceof AbsoluteSizeSpan) {
                        sizeList.add(spanData);
                    } else if (span instanceof ForegroundColorSpan) {
                        colorList.add(spanData);
                    }
                }
                fontStyle.isBold = RichEditorFontStyleUtils.isSpanListFullInterval(start, end, boldList);
                fontStyle.isItalic = RichEditorFontStyleUtils.isSpanListFullInterval(start, end, italicList);
                fontStyle.isUnderline = RichEditorFontStyleUtils.isSpanListFullInterval(start, end, underlineList);
                fontStyle.isStrikethrough = RichEditorFontStyleUtils.isSpanListFullInterval(start, end, strikethroughList);
                fontStyle.fontSize = RichEditorFontStyleUtils.getSpanFontSize(start, end, sizeList);
                fontStyle.color = RichEditorFontStyleUtils.getSpanFontColor(start, end, colorList);
            }
        }
        EmailLog.e(LOG_TAG, "getSelectionFontStyle: editText fontStyle = " + fontStyle);
        return fontStyle;
    }

    private ParaStyle getSelectionParaStyle(int start, int end) {
        ParaStyle paraStyle = new ParaStyle();
        // A bare cursor is widened to its whole paragraph, so paragraph spans are found even
        // though they do not sit exactly at the cursor.
        if (start == end) {
            Pair<Integer, Integer> startEndPair =
                    ParagraphStyleUtils.getParagraphRange(getEditableText(), start, end);

            if (startEndPair != null) {
                start = startEndPair.first;
                end = startEndPair.second;
            }
        }
        Editable edit = getEditableText();
        ParagraphStyle[] ps = edit.getSpans(start, end, ParagraphStyle.class);
        for (ParagraphStyle span : ps) {
            if (span instanceof AlignmentSpan) {
                Layout.Alignment alignment = ((AlignmentSpan) span).getAlignment();
                if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                    paraStyle.isAlignLeft = true;
                } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                    paraStyle.isAlignCenter = true;
                } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                    paraStyle.isAlignRight = true;
                }

            } else if (span instanceof DotMarkSpan) {
                paraStyle.isBulletMark = true;
            } else if (span instanceof NumberMarkSpan) {
                paraStyle.isNumberMark = true;
            } else if (span instanceof IndentSpan) {
                // Indents add up across IndentSpans in the range, so nested indents give their
                // total margin.
                paraStyle.leadingMargin += ((IndentSpan) span).getLeadingMargin(true);
            }
        }
        // After the spans are read, margin state, start/end compact states and flag normalization
        // are filled in by ParagraphStyleUtils from the editor's current state.
        ParagraphStyleUtils.fillMarginState(this, paraStyle);
        // 获取字符选择的紧凑情况
        paraStyle.startCompactState = ParagraphStyleUtils.getStartCompactState(RichEditor.this);
        paraStyle.endCompactState = ParagraphStyleUtils.getEndCompactState(RichEditor.this);

        ParagraphStyleUtils.normalizeStyleFlags(this, paraStyle);

        EmailLog.e(LOG_TAG, "getSelectionParaStyle: editText paraStyle = " + paraStyle);

        return paraStyle;
    }

    public void setSelectionType(int textType) {
        this.mSelectionType = textType;
    }

    /**
     * The console monitor records the toolbar state and is marked changed before the text is
     * touched; the same pattern is used by each public style setter below.
     */
    public void setBold(boolean isBold) {
        mFontStyleConsoleMonitor.isBold = isBold;
        mFontStyleConsoleMonitor.markChanged();
        FontStyle targetFontStyle = new FontStyle();
        targetFontStyle.isBold = true;
        setFontStyleSpan(targetFontStyle, isBold, StyleSpan.class);
    }

    public void setItalic(boolean isItalic) {
        mFontStyleConsoleMonitor.isItalic = isItalic;
        mFontStyleConsoleMonitor.markChanged();
        FontStyle targetFontStyle = new FontStyle();
        targetFontStyle.isItalic = true;
        setFontStyleSpan(targetFontStyle, isItalic, StyleSpan.class);
    }

    private void setUnderlineSpan(boolean underline) {
        FontStyle style = new FontStyle();
        style.isUnderline = true;
        setFontStyleSpan(style, underline, UnderlineSpan.class);
    }

    public void setUnderline(boolean isUnderline) {
        mFontStyleConsoleMonitor.isUnderline = isUnderline;
        mFontStyleConsoleMonitor.markChanged();
        setUnderlineSpan(isUnderline);
    }

    private void setStreakSpan(boolean strikethrough) {
        FontStyle style = new FontStyle();
        style.isStrikethrough = true;
        setFontStyleSpan(style, strikethrough, StrikethroughSpan.class);
    }

    public void setStreak(boolean isStreak) {
        mFontStyleConsoleMonitor.isStrikethrough = isStreak;
        mFontStyleConsoleMonitor.markChanged();
        setStreakSpan(isStreak);
    }

    private void setFontSizeSpan(int fontSizeSp) {
        // Zero is replaced by 16 for the span, because buildFontStyleSpan only builds a size span
        // above 0; setFontSize(0) still stores 0 in the console monitor.
        if (fontSizeSp == 0) {
            fontSizeSp = 16;
        }
        FontStyle style = new FontStyle();
        style.fontSize = fontSizeSp;
        setFontStyleSpan(style, true, AbsoluteSizeSpan.class);
    }

    public void setFontSize(int fontSizeSp) {
        mFontStyleConsoleMonitor.fontSize = fontSizeSp;
        mFontStyleConsoleMonitor.markChanged();
        setFontSizeSpan(fontSizeSp);
    }

    private void setFontColorSpan(int color) {
        FontStyle style = new FontStyle();
        style.color = color;
        setFontStyleSpan(style, true, EmailFontColorSpan.class);
    }

    public void setFontColor(int color) {
        mFontStyleConsoleMonitor.color = color;
        mFontStyleConsoleMonitor.markChanged();
        setFontColorSpan(color);
    }

    /**
     * Unlocks auto-scroll before the text changes; any Throwable from the platform is logged and
     * swallowed, leaving the old text in place.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            if (null != mEditToolboxController) {
                mEditToolboxController.setAutoScrollLocked(false);
            }
            super.setText(text, type);
        } catch (Throwable throwable) {
            EmailLog.i(LOG_TAG, "setText error:", throwable.getMessage());
        }
    }

    /**
     * Also unlocks auto-scroll; an out-of-range index is logged instead of thrown, and the
     * selection stays as it was.
     */
    @Override
    public void setSelection(int start) {
        try {
            if (null != mEditToolboxController) {
                mEditToolboxController.setAutoScrollLocked(false);
            }
            super.setSelection(start);
        } catch (Throwable throwable) {
            EmailLog.i(LOG_TAG, "setSelection(1) error:", throwable.getMessage());
        }
    }

    @Override
    public void setSelection(int start, int end) {
        try {
            if (null != mEditToolboxController) {
                mEditToolboxController.setAutoScrollLocked(false);
            }
            super.setSelection(start, end);
        } catch (Throwable throwable) {
            EmailLog.i(LOG_TAG, "setSelection(2) error:", throwable.getMessage());
        }
    }

    /**
     * Contract entry the presenter uses to push a rebuilt body.
     */
    @Override
    public void setRichText(SpannableStringBuilder text) {
        setText(text);
    }

    public void insertImage(final List<Attachment> attachment, long mStartUpdateTime, int mFinalMaxSize, int mInlineScaleRatio, String linkColor) {
        // An empty or null list, or a released presenter, is ignored.
        if (mEmbeddedImagePresenter != null && attachment != null && attachment.size() > 0) {
            this.mEmbeddedImagePresenter.addEmbeddedImages(attachment, mStartUpdateTime, mFinalMaxSize, mInlineScaleRatio, linkColor);
        }
    }

    /**
     * Images are removed by content id, which the span keeps as its source text.
     */
    public void delImageSpan(EmailImageSpan span) {
        if (span != null && null != mEmbeddedImagePresenter) {
            mEmbeddedImagePresenter.removeAttachmentByContentId(span.getSourceText());
        }
    }

    public void deleteAllImageSpan() {
        if (null != mEmbeddedImagePresenter) {
            mEmbeddedImagePresenter.clearAttachments();
        }
    }

    public void delImageSpan(int index) {
        // Negative indexes are ignored before reaching the presenter.
        if (index < 0) {
            return;
        }
        if (null != mEmbeddedImagePresenter) {
            mEmbeddedImagePresenter.removeAttachment(index);
        }
    }

    /**
     * Keeps at most one RefreshSpan: old ones over the whole text are removed first, and setting
     * the new span over start..end reports a span change, which makes the text reflow that range.
     */
    public void requestSpanLayout(int start, int end) {
        final Editable editable = getEditableText();
        RefreshSpan[] refreshSpans = editable.getSpans(0, length(), RefreshSpan.class);
        for (RefreshSpan refreshSpan : refreshSpans) {
            editable.removeSpan(refreshSpan);
        }
        editable.setSpan(new RefreshSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void requestSpanLayout() {
        requestSpanLayout(0, length());
    }

    public void handOffEmbeddedImage(List<Attachment> attachments, int[] imageFlag, SpannableStringBuilder textData) {
        if (null != mEmbeddedImagePresenter && null != attachments && attachments.size() > 0) {
            mEmbeddedImagePresenter.applyImageSpans(attachments, imageFlag, textData);
        }
    }

    /**
     * With focus, inline images go in at the selection start and pasted ones at the selection end.
     * Without focus, the target is the end of an empty text, else just before the last signature
     * occurrence, else the end. Example: body "Hi\n--\nSig" with signature "--\nSig" puts the
     * image at 3.
     */
    @Override
    public void insertImageEditable(SpannableStringBuilder textFromBitmap, boolean isClip) {
        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        // A missing selection reports -1; it is clamped to 0 so insert gets a valid index.
        if (start < 0) {
            start = 0;
        }
        if (end < 0) {
            end = 0;
        }
        boolean hasFocus = isFocused();
        final int length = getEditableText().length();
        if (!hasFocus) {
            final String allText = this.getEditableText().toString();
            final int lastIndex = allText.length();
            if (TextUtils.isEmpty(allText)) {
                start = length;
            } else if (!TextUtils.isEmpty(mTextSignature)) {
                start = allText.lastIndexOf(mTextSignature);
                if (start == -1) {
                    start = lastIndex;
                }
            } else {
                start = lastIndex;
            }
        }
        if (!isClip) {
            this.getEditableText().insert(start, textFromBitmap);
            // Mark styles are refreshed over the inserted characters so list marks around the
            // image redraw.
            MarkStyleUtilsNotesSolution.refreshMarkStyle(this, start + 1, start + textFromBitmap.length());
        } else {
            this.getEditableText().insert(end, textFromBitmap);
        }
        // Only a focused, non-clip insert moves the cursor after the image; a paste instead shows
        // the replace-revoke button.
        if (hasFocus && !isClip) {
            this.setSelection(start + textFromBitmap.length());
        }
        if (isClip) {
            showReplaceRevokeBtn();
        }
    }

    /**
     * Each getter returns a copy, so callers cannot change the cached points.
     */
    public Point getVisibleBounds() {
        return new Point(mVisibleBounds);
    }

    public Point getVisibleLines() {
        return new Point(mVisibleLines);
    }

    public Point getFullVisibleLines() {
        return new Point(mFullyVisibleLines);
    }

    public Point getRawVisibleBounds() {
        return new Point(mRawVisibleBounds);
    }

    public void updateHandleVisibility() {
        if (null != mEditToolboxController) {
            mEditToolboxController.refreshHandleVisibility();
        }
    }

    public void updateSelectionByScroll() {
        if (null != mEditToolboxController) {
            mEditToolboxController.syncSelectionWithScroll();
        }
    }

    /**
     * Computes the vertical window of the editor that is not covered. The top is the title's
     * bottom (or the status bar height when the title is hidden or transparent); the bottom is the
     * panel top plus a 12dp offset (plus the navigation bar on phones), or the bottom sheet's top.
     */
    public void updateVisibleBounds() {
        // The editor's own location is refreshed before the early return, so callers see a current
        // value even without title or bottom views.
        getLocationOnScreen(mThisLocation);
        if (mBottomView == null || mTitleView == null) {
            return;
        }
        final View lastView = (mPanelView != null && mPanelView.getVisibility() == VISIBLE
                && mPanelView.getAlpha() != 0.0f) ? mPanelView : mBottomView;
        lastView.getLocationOnScreen(mBottomViewLocation);
        final int oldTopBound = mVisibleBounds.x;
        final int oldBottomBound = mVisibleBounds.y;
        int topOffset;
        mTitleView.getLocationOnScreen(mTitleViewLocation);
        if (mTitleView.getVisibility() == VISIBLE && mTitleView.getAlpha() != 0) {
            // Example: editor top at 200 on screen and title bottom at 260 gives a top bound of 60
            // in editor coordinates; a bottom sheet at 1800 gives 1600, and the raw bounds become
            // 260 and 1800.
            topOffset = mTitleViewLocation[1] + mTitleView.getMeasuredHeight() - mThisLocation[1];
        } else {
            topOffset = SpaceSystemHelper.INSTANCE.getStatusBarHeight() - mThisLocation[1];
        }
        int bottomOffset = 0;
        if (lastView == mPanelView) {
            bottomOffset = mBottomViewLocation[1] + mPanelTopOffset;
            if (!OsProperties.isTabletDevice()) {
                bottomOffset += SpaceSystemHelper.INSTANCE
                        .getNavigationBarHeightForActivity((Activity) getContext());
            }
            bottomOffset -= mThisLocation[1];
        } else {
            bottomOffset = mBottomViewLocation[1] - mThisLocation[1];
        }
        mVisibleBounds.x = topOffset;
        mVisibleBounds.y = bottomOffset;
        mRawVisibleBounds.x = topOffset + mThisLocation[1];
        mRawVisibleBounds.y = bottomOffset + mThisLocation[1];
        final Layout layout = getLayoutEx();
        if (layout == null) {
            EmailLog.e(LOG_TAG, "Inner layout need to be initialized");
            return;
        }
        // Lines touching each bound count as visible, even if only partly inside the window.
        mVisibleLines.x = layout.getLineForVertical(mVisibleBounds.x);
        mVisibleLines.y = layout.getLineForVertical(mVisibleBounds.y);
        int startLine = layout.getLineForVertical(mVisibleBounds.x);
        // A first line whose top lies above the window is partly hidden, so the first fully
        // visible line is the next one, clamped into the valid line range.
        if (layout.getLineTop(startLine) < mVisibleBounds.x) {
            startLine++;
            startLine = Math.min(Math.max(0, startLine), layout.getLineCount() - 1);
        }
        mFullyVisibleLines.x = startLine;
        int endLine = layout.getLineForVertical(mVisibleBounds.y);
        // Likewise, a last line whose bottom crosses the bottom bound is dropped, and the result
        // is clamped to a valid line.
        if (layout.getLineBottom(endLine) > mVisibleBounds.y) {
            endLine--;
            endLine = Math.min(Math.max(0, endLine), layout.getLineCount() - 1);
        }
        mFullyVisibleLines.y = endLine;

        // Handles are refreshed only when a bound actually moved, not on every pre-draw.
        if (oldTopBound != mVisibleBounds.x || oldBottomBound != mVisibleBounds.y) {
            updateHandleVisibility();
        }

        if (mScrollView != null) {
            // A deferred scroll is run once the soft keyboard is no longer shown.
            if (mScrollView.isScrollPending() && !InputManager.INSTANCE.getSoftKeyBoardShown()) {
                mScrollView.runPendingScroll();
            }
        }
    }

    public void setBottomView(View bottomView) {
        mBottomView = bottomView;
    }

    public void setTitleView(View titleView) {
        mTitleView = titleView;
    }

    private int mSelectionType;
    private View mPanelView;

    public void setPanelView(View v) {
        mPanelView = v;
    }

    public void setTextSignature(String signatureText) {
        mTextSignature = signatureText;
    }

    /** The selection closes its action mode and collapses to its end. */
    public void cancelSelection() {
        stopTextActionMode();
        setSelection(getSelEnd());
    }

    public void stopTextActionModeWithPreservingSelection() {
        if (null != mEditToolboxController) {
            mEditToolboxController.stopActionModePreservingSelection();
        }
    }

    public void addDraftEmbeddedImage(List<Attachment> embeddedImage) {
        if (null != mEmbeddedImagePresenter) {
            mEmbeddedImagePresenter.setAttachments(embeddedImage);
        }
    }

    public long getEmbeddedPictureTotalSize() {
        if (mEmbeddedImagePresenter != null) {
            return mEmbeddedImagePresenter.getTotalSize();
        }
        return 0;
    }

    public List<Attachment> getEmbeddedPictures() {
        if (mEmbeddedImagePresenter != null) {
            return mEmbeddedImagePresenter.getAttachments();
        }
        return null;
    }

    public int getSelectionType() {
        return mSelectionType;
    }

    /**
     * A backward selection has its start after its end, so min and max give the ordered range.
     */
    public int getSelStart() {
        return Math.min(getSelectionStart(), getSelectionEnd());
    }

    public int getSelEnd() {
        return Math.max(getSelectionStart(), getSelectionEnd());
    }

    /**
     * True only for a collapsed cursor at the start of its paragraph or at offset 0.
     */
    public boolean isCursorAtStart() {
        final int selStart = getSelStart();
        final int selEnd = getSelEnd();
        if (selStart != selEnd) {
            return false;
        }
        final Pair<Integer, Integer> lineStartEnd = ParagraphStyleUtils.getParagraphRange(getEditableText(),
                selStart, selEnd);
        return selStart == lineStartEnd.first || selStart == 0;
    }

    /**
     * Widens start..end to the paragraph range and reports true when that text is empty or every
     * character counts as blank for ParagraphStyleUtils; it returns false when no editable exists.
     */
    public boolean isNullOrBlankLine(int start, int end) {
        final Editable editable = getEditableText();
        if (editable == null) {
            return false;
        }

        final Pair<Integer, Integer> lineStartEnd = ParagraphStyleUtils.getParagraphRange(editable, start, end);
        final CharSequence lineSequence = editable.subSequence(lineStartEnd.first, lineStartEnd.second);
        if (TextUtils.isEmpty(lineSequence)) {
            return true;
        }

        for (int i = 0, N = lineSequence.length(); i < N; i++) {
            char c = lineSequence.charAt(i);
            if (!ParagraphStyleUtils.isBlankChar(c)) {
                return false;
            }
        }

        return true;
    }

    public boolean hasSelectionNullOrBlank() {
        return (!hasSelection())
                || (isNullOrBlankLine(getSelStart(), getSelEnd()));
    }

    /**
     * A real, non-blank selection is kept as it is. Otherwise, on a blank paragraph, the next
     * paragraph is picked when everything before is blank too, else the paragraph range computed
     * for 0..selStart; on a non-blank one, its own paragraph. The pick is trimmed and selected,
     * then action mode starts and a scroll to its end is queued.
     */
    public void selectTextForCmdAction() {
        final int selStart = getSelStart();
        final int selEnd = getSelEnd();

        if (!hasSelectionNullOrBlank()) {
            EmailLog.e(LOG_TAG, "selectTextForCmdAction | hasSelectionNullOrBlank = " + hasSelectionNullOrBlank()
            + ", isNullOrBlankLine = " + isNullOrBlankLine(selStart, selEnd));
            startSelectionActionMode(false);
            postScrollToSelectionEnd(null);
            return;
        }
        Pair<Integer, Integer> startEndPair = null;
        if (isNullOrBlankLine(selStart, selEnd)) {
            if (isNullOrBlankLine(0, selStart)) {
                startEndPair = ParagraphStyleUtils.getNextParagraph(this, selStart);
            } else {
                startEndPair =
                        ParagraphStyleUtils.getParagraphRange(getEditableText(), 0, selStart);
            }
        } else {
            startEndPair =
                    ParagraphStyleUtils.getParagraphRange(getEditableText(), selStart, selEnd);
        }
        startEndPair = ParagraphStyleUtils.trimSelectionPair(this, startEndPair);
        setSelection(startEndPair.first, startEndPair.second);
        startSelectionActionMode(false);
        postScrollToSelectionEnd(null);
    }

    /**
     * Empty text leaves everything alone; an existing selection sets type 1. A cursor inside a
     * non-blank paragraph, not at its start, selects the trimmed paragraph; then type 2 is set if
     * something is selected, else 0.
     */
    public void selectTextForAICreation() {
        if (TextUtils.isEmpty(getText().toString())) {
            return;
        }

        final Editable editable = getEditableText();
        final int selStart = getSelStart();
        final int selEnd = getSelEnd();
        if (selStart != selEnd) {
            setSelectionType(1);
            return;
        }

        Pair<Integer, Integer> startEndPair = ParagraphStyleUtils.getParagraphRange(
                editable, selStart, selEnd);
        // 判断是否是空行
        if (!isNullOrBlankLine(startEndPair.first, startEndPair.second)) {
            if (!isCursorAtStart()) {
                startEndPair = ParagraphStyleUtils.trimSelectionPair(this, startEndPair);
                setSelection(startEndPair.first, startEndPair.second);
            }
        }

        setSelectionType(hasSelection()
                ? 2
                : 0);

    }

    /**
     * Disabling also locks the controller's context menu; isSuggestionsEnabled reports the same
     * flag, so suggestions follow it.
     */
    public void setCanShowContextMenu(boolean enable) {
        mCanShowContextMenu = enable;
        lockContextMenu(!enable);
    }

    private boolean mCanShowContextMenu;

    @Override
    public boolean isSuggestionsEnabled() {
        return mCanShowContextMenu;
    }

    public boolean isEnableBringPoint() {
        return mEnableBringPoint;
    }

    /**
     * True by default; when false, both bringPointIntoView overloads return false without
     * scrolling.
     */
    private boolean mEnableBringPoint = true;

    public void enableBringPoint(boolean enabled) {
        mEnableBringPoint = enabled;
    }

    public void setAutoScrollLock(boolean autoScrollLocked) {
        if (null != mEditToolboxController) {
            mEditToolboxController.setAutoScrollLocked(autoScrollLocked);
        }
    }

    public void setHandleRefreshVisibilityEnabled(boolean enabled) {
        if (null != mEditToolboxController) {
            mEditToolboxController.setHandleRefreshVisible(enabled);
        }
    }

    /**
     * The one runnable is cancelled before each post, so repeated calls collapse into a single
     * scroll 300 ms after the last call; an earlier callback that has not run yet is replaced and
     * never runs.
     */
    public void postScrollToSelectionEnd(Runnable callback) {
        if (null == mDelayScrollToSelectionEnd) {
            mDelayScrollToSelectionEnd = new DelayScrollToCursorEnd();
        }
        MainDispatcher.cancelCallbacks(mDelayScrollToSelectionEnd);
        mDelayScrollToSelectionEnd.scrollEndCallback = callback;
        MainDispatcher.postDelayed(300L, mDelayScrollToSelectionEnd);
    }

    private void lockContextMenu(boolean locked) {
        if (null != mEditToolboxController) {
            mEditToolboxController.setContextMenuLocked(locked);
        }
    }

    public boolean isTouchingHandle() {
        if (null != mEditToolboxController) {
            return mEditToolboxController.isHandleTouching();
        }
        return false;
    }

    public boolean isInDragAndDrop() {
        return mInDragAndDrop;
    }

    /**
     * Usable image width is the container width minus horizontal padding and one cursor width per
     * side; example: 1080 with 48 padding each side and a 4px cursor gives 976. Tablets cap it at
     * the embedded-image maximum, and all image spans are rescaled only when the value changed.
     */
    protected void updateSpanMaxWidth(int containerWidth) {
        int oldMaxWidth = mMaxWidth;
        mMaxWidth = containerWidth - getPaddingLeft() - getPaddingRight() - mCursorWidth - mCursorWidth;
        if (oldMaxWidth == mMaxWidth) {
            return;
        }
        if (OsProperties.isTabletDevice()) {
            int maxWidth = EmbeddedImageTool.getMaxEmbeddedImageWidth();
            if (mMaxWidth > maxWidth) {
                mMaxWidth = maxWidth;
            }
        }

        Spanned text = getEditableText();
        EmailImageSpan[] imageSpans = text
                .getSpans(0, getEditableText().length(), EmailImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            for (EmailImageSpan span : imageSpans) {
                span.scaleTo(mMaxWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Images are sized from the offered width before the platform measures the text, then
        // again from the measured width, which can be smaller than the spec size.
        updateSpanMaxWidth(MeasureSpec.getSize(widthMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateSpanMaxWidth(getMeasuredWidth());
    }

    /** The platform's pre-draw, run by EditToolboxController.handlePreDraw. */
    public boolean onPreDrawDefault() {
        return super.onPreDraw();
    }

    @Override
    public boolean onPreDraw() {
        if (mEditToolboxController != null) {
            // Pre-draw goes through the controller, which decides whether the platform pass runs;
            // the platform pass runs directly only without a controller.
            return mEditToolboxController.handlePreDraw();
        } else {
            return super.onPreDraw();
        }
    }

    @Override
    public void onDragStateChanged(View v, DragEvent event) {
        final int action = event.getAction();
        // Any other drag action, such as exit, drop or end, clears the drag flag.
        if (action == DragEvent.ACTION_DRAG_STARTED ||
                action == DragEvent.ACTION_DRAG_LOCATION ||
                action == DragEvent.ACTION_DRAG_ENTERED) {
            mInDragAndDrop = true;
        } else {
            mInDragAndDrop = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are registered on each attach, together with the controller hook and the 12dp
        // gap used for the panel's bottom bound.
        initLayoutChangeListener();
        if (mEditToolboxController != null) {
            mEditToolboxController.onAttached();
        }
        mPanelTopOffset = DensityUtilKt.dpToPx(getContext(), 12f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both tree listeners and cancels a queued selection-end scroll, so nothing runs
        // against a detached view.
        getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        if (mEditToolboxController != null) {
            mEditToolboxController.onDetached();
        }
        if (mDelayScrollToSelectionEnd != null) {
            MainDispatcher.cancelCallbacks(mDelayScrollToSelectionEnd);
        }
    }

    public void dismissMagnifierByEditor() {
        if (mEditToolboxController != null) {
            mEditToolboxController.dismissMagnifier();
        }
    }

    private int mPanelTopOffset;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the selection collapses to its later end.
        setSelection(getSelEnd());
    }

    public void setOnSelectChangeListener(ISelectionChangeListener listener) {
        mSelectionChangeListener = listener;
    }

    @Override
    public int getLineAtCoordinate(float y) {
        // y is clamped into the content area before scroll is added, so taps on the padding map to
        // the first or last visible line. Example: y 5 with a top padding of 20 becomes 0. A
        // layout must exist.
        y = Math.max(0, y - getTotalPaddingTop());
        y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
        y += getScrollY();
        return getLayout().getLineForVertical((int) y);
    }

    public void setOnEditorTouchListener(EditToolboxController.OnEditorTouchListener listener) {
        if (mEditToolboxController != null) {
            mEditToolboxController.setEditorTouchListener(listener);
        }
    }

    public void bindScrollView(RichEditorScrollView scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Needs a bound scroll view; it sets the offset directly and redraws.
     */
    public void setScrollViewScrollYOffset(int offset) {
        mScrollView.setScrollY(offset);
        mScrollView.invalidate();
    }

    public int getScrollViewScrollY() {
        return mScrollView.getScrollY();
    }

    /**
     * Held weakly, so the editor does not keep the button alive.
     */
    public void setAIRevokeBtn(View view) {
        mRefAIRevokeBtn = new WeakReference<>(view);
    }

    public void openIsNeedAdjustScroll() {
        if (mScrollView != null) {
            mScrollView.triggerScrollAdjust(true);
        }
    }

    public void setMarkStyle(int markStyle, boolean isSet) {
        // Style 0 is a bullet mark and 1 a number mark; other values are logged and ignored.
        ParaStyle targetParaStyle = new ParaStyle();
        if (0 == markStyle) {
            targetParaStyle.isBulletMark = true;
            setParagraphSpan(targetParaStyle, isSet);
        } else if (1 == markStyle) {
            targetParaStyle.isNumberMark = true;
            setParagraphSpan(targetParaStyle, isSet);
        } else {
            EmailLog.e(LOG_TAG, "setMarkStyle, invalid style = " + markStyle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EmailLog.e(LOG_TAG, "onKeyDown: keyCode = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter and Delete go first to the paragraph manager; if it handles the key, the
            // listener gets the new paragraph style and the key is consumed without default
            // handling.
            if (mParagraphStyleManager.onKeyEnter(getSelStart(), getSelEnd())) {
                //更新底部控制台样式
                if (mSelectionChangeListener != null) {
                    mSelectionChangeListener.onParagraphStyleSelected(getSelectionParaStyle(getSelectionStart(), getSelectionEnd()));
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mParagraphStyleManager.onKeyDelete(getSelStart(), getSelEnd())) {
                //更新底部控制台样式
                if (mSelectionChangeListener != null) {
                    mSelectionChangeListener.onParagraphStyleSelected(getSelectionParaStyle(getSelectionStart(), getSelectionEnd()));
                }
                return true;
            }
        }

        // Captured before super.onKeyDown, which inserts the newline and moves the cursor; both
        // values are the selection start.
        final int start = getSelectionStart();
        final int preEnd = getSelectionStart();
        final boolean result = super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // After a default Enter, styles from the line that was split are copied onto the new
            // line.
            ParagraphStyleUtils.cloneStylesOnNewLine(this, start, preEnd);
        }

        return result;
    }

    public void setParagraphAlignment(int alignment) {
        setAlignment(alignment);
    }

    private void setAlignment(int alignment) {
        ParaStyle targetParaStyle = new ParaStyle();
        // 0, 1 and 2 map to left, center and right; any other value returns without changing the
        // text.
        switch (alignment) {
            case 0:
                targetParaStyle.isAlignLeft = true;
                break;
            case 1:
                targetParaStyle.isAlignCenter = true;
                break;
            case 2:
                targetParaStyle.isAlignRight = true;
                break;
            default:
                return;
        }

        setParagraphSpan(targetParaStyle, true);
    }

    /**
     * Marks toggle on or off through MarkStyleUtilsNotesSolution, and isSet matters only there;
     * alignment and indent requests are always applied over the ordered selection range.
     */
    private <T> void setParagraphSpan(ParaStyle paraStyle, boolean isSet) {
        EmailLog.e(LOG_TAG, "setParagraphSpan: isSet = " + isSet + ", targetParaStyle = " + paraStyle);
        final int start = getSelStart();
        final int end = getSelEnd();
        if (paraStyle.isBulletMark || paraStyle.isNumberMark) {
            MarkStyleUtilsNotesSolution.clickStyleButtonBulletOrNumber(this, isSet, paraStyle);
        } else if (paraStyle.isAlignLeft || paraStyle.isAlignCenter || paraStyle.isAlignRight ) {
            ParagraphStyleUtils.applyParaStyle(this, start, end, paraStyle);
        } else if (paraStyle.isMinusMargin || paraStyle.isAddMargin) {
            ParagraphStyleUtils.applyIndentStyle(this, start, end, paraStyle);
        }
    }

    private void setLeadingMargin(int marginStyle) {
        ParaStyle paraStyle = new ParaStyle();
        // 0 decreases the margin and 1 increases it; anything else is ignored.
        switch (marginStyle) {
            case 0:
                paraStyle.isMinusMargin = true;
                break;
            case 1:
                paraStyle.isAddMargin = true;
                break;
            default:
                return;
        }

        setParagraphSpan(paraStyle, true);
    }

    public void setParagraphLeadingMargin(int marginStyle) {
        setLeadingMargin(marginStyle);
    }

    /**
     * Relabels the revoke button for a replace and shows it; the button is expected to contain an
     * ai_revoke_tv text view, and nothing happens once the weak reference is cleared.
     */
    private void showReplaceRevokeBtn() {
        if (mRefAIRevokeBtn != null) {
            View v = mRefAIRevokeBtn.get();
            if (v != null) {
                v.setContentDescription(mContext.getString(R.string.ai_write_revoke_replace));
                ((TextView) v.findViewById(R.id.ai_revoke_tv)).setText(R.string.ai_write_revoke_replace);
                v.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Drops all snapshots and the saved range, and clears the presenter's saved image state, so
     * revokeAI no longer has anything to restore.
     */
    public void releaseAICache() {
        oldBodyText = null;
        mSelectionStart = 0;
        mSelectionEnd = 0;
        mEmbeddedImagePresenter.clearSavedState();
    }

    private void replaceEditableOnInsert(Editable dest, int start, int end, Editable source) {
        // 不在文首时，先在AI结果前加一个换行，使结果另起一行
        int lineStartEnd = ParagraphStyleUtils.findLineEnd(dest, end);
        int newStart = lineStartEnd;
        if (lineStartEnd != 0) {
            newStart = newStart + 1;
            source = source.insert(0, "\n");
        }

        String showAIText = TAG_VACUUM;
        // 删除原格式前做Hack
        ParagraphStyleUtils.insertTextKeepingSpans(dest, lineStartEnd, showAIText, IListStyle.class);
        // 此时再删除格式
        replaceTagToAIResult(dest, lineStartEnd, lineStartEnd + showAIText.length(), source);

        int newEnd = lineStartEnd + source.length();

        setSelection(newStart, newEnd);
    }

    private void replaceEditableOnReplace(Editable dest, int start, int end, Editable source) {
        // AI结果插入的时候删除掉所有有序列表样式
        ParagraphStyleUtils.removeSpansWithinRange(dest, start, end, new Class[]{BaseStyle.class});
        // 重新设置字体样式
        ParagraphStyleUtils.splitDuplicableSpans(dest, start, end, BaseStyle.class);
        int destInlistSize = dest.getSpans(start, end, IListStyle.class).length;
        int sourceInlistSize = source.getSpans(0, source.length(), IListStyle.class).length;
        // 如果原来处在有序列表且源文本处在有序列表
        boolean sourceInList = sourceInlistSize > 0;
        boolean destInList = destInlistSize > 0;

        // If the range sits in a list and the result is a list or has more than one line, the
        // replace keeps list spans; otherwise a plain replace is followed by merging list spans
        // around the result.
        if (destInList && (sourceInList || ParagraphStyleUtils.countLines(source) > 1)) {
            ParagraphStyleUtils.replaceWithSpanPreservation(dest, start, end, source, 0, source.length(), IListStyle.class);
        } else {
            dest.replace(start, end, source);
            ParagraphStyleUtils.mergeListSpans(dest,start, start + source.length());
        }

        // Selects the inserted result so it can be revoked or acted on.
        setSelection(start, start + source.length());
    }

    /**
     * 仅仅将TAG替换为AI结果，不对格式重新赋值
     */
    private void replaceTagToAIResult(Editable dest, int start, int end, Editable source) {
        // Base style spans on the placeholder are removed and those crossing its edges are split
        // before the placeholder text is swapped for the result.
        ParagraphStyleUtils.removeSpansWithinRange(dest, start, end, new Class[]{BaseStyle.class});
        // 重新设置字体样式
        ParagraphStyleUtils.splitDuplicableSpans(dest, start, end, BaseStyle.class);
        dest.replace(start, end, source);
    }

    private Editable parseMarkdown(String text) {
        // Empty text or a missing Markable gives an empty builder rather than null.
        if (!TextUtils.isEmpty(text) && mMarkable != null) {
            return mMarkable.render(mMarkable.parse(text));
        }

        return new SpannableStringBuilder("");
    }

    public void insertAIResult(String text) {
        // The snapshot comes first because it records the selection range that the insert uses
        // next.
        saveOldBodyData();
        Editable ai_text = parseMarkdown(text);
        // 首先删除掉AI结果LIST的格式
        ParagraphStyleUtils.removeListStyles(ai_text);

        // 调用插入编辑文本
        replaceEditableOnInsert(getText(), mSelectionStart, mSelectionEnd, ai_text);
    }

    public void replaceAIResult(String text) {
        EmailLog.e(LOG_TAG, "replaceAIResult");
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // 文档中无选择就是插入文本
        if (start != end) {
            saveOldBodyData();
            Editable ai_text = parseMarkdown(text);
            ParagraphStyleUtils.removeListStyles(ai_text);

            // 看看是否有图，有图就走图片的替换逻辑
            EmailImageSpan[] imageSpans = getText().getSpans(mSelectionStart, mSelectionEnd, EmailImageSpan.class);
            // Images inside the saved range are handed to the presenter before the replace and
            // restored after it; only the image-free path shows the revoke button.
            if (imageSpans != null && imageSpans.length > 0) {
                mEmbeddedImagePresenter.saveSelectionImages(imageSpans);
                replaceEditableOnReplace(getText(), mSelectionStart, mSelectionEnd, ai_text);
                mEmbeddedImagePresenter.replaceSelectionImages();
            } else {
                EmailLog.e(LOG_TAG, "replaceAIResult no img");
                replaceEditableOnReplace(getText(), mSelectionStart, mSelectionEnd, ai_text);
                showReplaceRevokeBtn();
            }
        } else {
            EmailLog.e(LOG_TAG, "replaceAIResult start=end=" + end);
            insertAIResult(text);
        }
    }

    public void revokeAI() {
        int start = mSelectionStart;
        int end = mSelectionEnd;
        // Restores the presenter's image state, then the most recent snapshot if one exists, then
        // the saved selection, or a cursor at its end when the range was empty.
        mEmbeddedImagePresenter.restoreOldBodyData();
        if (oldBodyText != null && !oldBodyText.isEmpty()) {
            setText(oldBodyText.pop());
        }
        if (start != end) {
            setSelection(start, end);
        } else {
            setSelection(end);
        }
    }

    private void saveOldBodyData() {
        if (oldBodyText == null) {
            oldBodyText = new Stack<>();
        }
        // A SpannableString copy keeps the spans as they are now; stacking snapshots allows more
        // than one revoke in a row.
        oldBodyText.push(new SpannableString(getText()));
        mSelectionStart = getSelectionStart();
        mSelectionEnd = getSelectionEnd();
        mEmbeddedImagePresenter.saveOldBodyData();
        EmailLog.e(LOG_TAG, "saveOldBodyData mSelectionStart:" + mSelectionStart + " mSelectionEnd:" + mSelectionEnd);
    }

    @Override
    public int getEmbeddedImageWidth() {
        // Same width rule as updateSpanMaxWidth, computed from the current view width.
        return getWidth() - (getPaddingStart() + getPaddingEnd() + mCursorWidth * 2);
    }

    public int getCursorWidth() {
        return mCursorWidth;
    }

    public void startFlexibleScroll(int startDuration, float friction) {
        // Both flexible-scroll calls do nothing until a scroll view is bound.
        if (mScrollView == null) {
            return;
        }
        mScrollView.startSpeedScroll(startDuration, friction);
    }

    public void stopFlexibleScroll() {
        if (mScrollView == null) {
            return;
        }
        mScrollView.stopSpeedScroll();
    }

    public void startSelectionActionMode(boolean force) {
        if (mEditToolboxController != null) {
            mEditToolboxController.startActionMode(force);
        }
    }

    @Override
    public void stopTextActionMode() {
        if (mEditToolboxController != null) {
            mEditToolboxController.stopActionMode();
        }
    }

    public boolean getCanShowContextMenu() {
        return mCanShowContextMenu;
    }
}
