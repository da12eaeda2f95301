/*
 * Draws a vertical strip of section keys as a bitmap beside a ListView. Touching the strip jumps
 * the list to the entry whose key is under the finger and shows that key in a popup bubble. A
 * global-layout listener records the measured height, pins it into the layout params, renders the
 * key bitmap and then unregisters itself. Touch handling maps the touch y onto equal-height slots,
 * one per entry in showingDatas, the same slots used for drawing. The bubble is shown and hidden
 * through a Handler, so a new touch can cancel a pending hide.
 */
package com.vivo.email.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mail.utils.EmailLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

public class IndexSlipView extends ImageButton {
    private static final String LOG_TAG = "IndexSlipView";

    /**
     * Strip width in dp. The constructor converts it to pixels with rounding and uses it as both
     * the minimum and the maximum width.
     */
    private final int indexWidthDp = 30;
    private final int minHeightDp = 45;
    /**
     * Key text size in dp, scaled by density when the bitmap is drawn.
     */
    private final int textSizeDp = 15;
    private final int paddingDp = 25;
    private final Context context;
    private final String packageName;
    private ListView listView;
    private OnSlipTouchListener slipTouchListener;

    private final int screenWidth;
    private final float density;

    /**
     * Last measured height in pixels. Each key slot is viewHeight divided by the number of shown
     * entries, in integer arithmetic.
     */
    private int viewHeight = 0;
    /**
     * Height seen at the previous layout pass, so the layout listener does work only when the
     * height changes.
     */
    private int lastViewHeight = 0;

    private int backgroundColor = 0x00000000;
    private int touchBackgroundColor = 0xd0ffffff;
    private int indexTextColor = 0xaf6f6f6f;
    private PopupWindow toastPopup;
    private TextView toastTextView;
    // 为 null 时使用按包名取得的默认颜色
    private Integer toastBackgroundColor = null;
    /**
     * Must be non-null and non-empty for touches to be consumed and for the bitmap to be rendered.
     */
    private LinkedHashMap<String, Integer> indexKeyMaps;
    private Bitmap indexBitmap;

    private ToastPopHandler toastHandler = new ToastPopHandler();

    /**
     * List row of the touched entry, including header rows.
     */
    private int selectedPosition = 0;
    /**
     * -1 means nothing is selected yet, so the next touch always scrolls the list.
     */
    private int lastPosition = -1;
    // 总数据条数
    private int itemCount = 0;
    private LinkedList<Data> allDatas = new LinkedList<Data>();
    /**
     * Order of this list is the top-to-bottom order of the slots in the bitmap and in
     * getPositionForY.
     */
    private LinkedList<Data> showingDatas = new LinkedList<Data>();
    /**
     * Time of the last ACTION_DOWN, used to choose how long the bubble stays after release.
     */
    private long lastTouchTime = 0;

    /**
     * Whether visibility is computed from the list (true) or set by the caller; updateVisibility
     * re-applies this mode.
     */
    private boolean autoVisible = true;
    private boolean dirty = false;
    /**
     * Guards the layout-param update and bitmap refresh in the layout listener.
     */
    private final Object layoutLock = new Object();


    public IndexSlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.packageName = context.getPackageName();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.density = dm.density;
        // Adding 0.5f before the int cast rounds to the nearest pixel, e.g. 30 dp at density 1.5
        // gives 45 px and at density 3 gives 90 px.
        int indexWidthPixel = (int) (indexWidthDp * density + 0.5f);
        setMinimumWidth(indexWidthPixel);
        setMaxWidth(indexWidthPixel);
        setBackgroundColor(backgroundColor);

        setPaddingRelative(0, 0, 0, 0);

        setVisibility(View.VISIBLE);
        // Registered here so that the first non-zero measured height triggers rendering.
        addLayoutListener();
    }

    /**
     * Once this is set, the layout listener no longer applies the package default, because it does
     * so only while toastBackgroundColor is null.
     */
    public void setToastBackgroundColor(int color) {
        this.toastBackgroundColor = color;
        setToastBackground(color);
    }

    public void setOnSlipTouchListener(OnSlipTouchListener listener) {
        this.slipTouchListener = listener;
    }

    /**
     * In auto mode the strip is shown only when a ListView is attached and there are more than
     * seven items, more than the visible span. Otherwise it is GONE. The mode flag is stored last
     * in both branches.
     */
    public void setAutoVisibility(boolean auto, int visibility) {
        if (auto) {
            int visibilityTemp = View.GONE;
            if (listView != null) {
                // This is last minus first, one less than the visible row count. E.g. rows 0..9
                // with 20 items gives 9, and 20 > 9 shows the strip. Rows 0..9 with 8 items gives
                // 9 > 8, so outScreenMax becomes 0 and 8 > 0 also shows it.
                final int visibleArea = listView.getLastVisiblePosition() -
                        listView.getFirstVisiblePosition();
                final int outScreenMax = visibleArea > itemCount ? 0 : visibleArea;
                if (itemCount > 7 && itemCount > outScreenMax) {
                    visibilityTemp = View.VISIBLE;
                }
            }
            logDebug("setVisibility & auto is true ; visible = ", visibilityTemp);
            setVisibility(visibilityTemp);
        } else {
            logDebug("setVisibility & auto is false ; visible = ", visibility);
            // Any value other than the three View constants is ignored, but autoVisible is still
            // stored.
            if (visibility == View.GONE || visibility == View.INVISIBLE
                    || visibility == View.VISIBLE) {
                setVisibility(visibility);
            }
        }
        autoVisible = auto;
    }

    /**
     * Re-applies the current mode. Manual mode passes the current visibility back unchanged, and
     * the -1 is never read because auto mode ignores it.
     */
    private void updateVisibility() {
        setAutoVisibility(autoVisible, autoVisible ? -1 : getVisibility());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final boolean isIndexKeyNotNull = !(indexKeyMaps == null || indexKeyMaps.isEmpty());
        logDebug("Event & y=", ev.getY(), "mIndexKeyMaps.isEmpty()=",
                !isIndexKeyNotNull, "mShowingDatas.isEmpty()=", showingDatas.isEmpty());
        if (getVisibility() == View.VISIBLE && isIndexKeyNotNull && !allDatas.isEmpty() &&
                !showingDatas.isEmpty()) {
            if (slipTouchListener != null) {
                slipTouchListener.onSlipTouch(ev);
            }
            int index = getPositionForY(ev.getY());
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN falls through into the MOVE handling, so a plain tap also
                    // selects, scrolls and shows the bubble.
                    lastTouchTime = System.currentTimeMillis();
                case MotionEvent.ACTION_MOVE:
                    setBackgroundColor(touchBackgroundColor);
                    Data info = showingDatas.get(index);
                    String key = info.getSortKey();
                    int position = info.getPosition();
                    // Header rows shift list positions. E.g. data position 4 with 2 headers
                    // selects list row 6.
                    selectedPosition = position + listView.getHeaderViewsCount();

                    // While the finger stays on the same entry, no scroll is repeated; the bubble
                    // text is still refreshed.
                    if (selectedPosition != lastPosition) {
                        scrollListTo(selectedPosition);
                    }

                    lastPosition = selectedPosition;
                    showToast(key);
                    break;

                case MotionEvent.ACTION_UP:
                    // UP restores the idle background and falls through to CANCEL, so both
                    // schedule the hide and reset lastPosition.
                    setBackgroundColor(backgroundColor);
                case MotionEvent.ACTION_CANCEL:
                    // A gesture lasting at most 500 ms since ACTION_DOWN keeps the bubble for 500
                    // ms. A longer one hides it after 100 ms.
                    boolean quick = System.currentTimeMillis() - lastTouchTime <= 500;
                    scheduleToastHide(quick);
                    lastPosition = -1;//防止重新选择同一项不能触发的情况
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Divides y by the integer slot height, then clamps the result to a valid index. E.g.
     * viewHeight 900 with 26 entries gives 34 px slots, and y = 500 gives 14. Negative y or y past
     * the last slot becomes 0 or 25.
     */
    private int getPositionForY(float y) {
        final int size = showingDatas.size();
        int index = (int) (y / (viewHeight / size));
        if (index < 0) {
            index = 0;
        } else if (index > size - 1) {
            index = size - 1;
        }

        return index;
    }

    /**
     * Negative positions become 0. Positions at or beyond itemCount plus the header count are
     * dropped instead of clamped.
     */
    private void scrollListTo(int selectedPosition) {
        int position = selectedPosition;
        if (position < 0) {
            position = 0;
        }
        if (listView != null) {
            if (position >= itemCount + listView.getHeaderViewsCount()) {
                return;
            }
            listView.setSelection(position);
        }
    }

    private void addLayoutListener() {
        final IndexSlipView self = this;

        self.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        viewHeight = getMeasuredHeight();
                        // Zero means not measured yet, and an unchanged height needs no redraw.
                        // Both return early and keep the listener registered.
                        if (viewHeight == 0 || viewHeight == lastViewHeight) {
                            return;
                        }

                        lastViewHeight = viewHeight;

                        if (toastBackgroundColor == null) {
                            setToastBackground(getTouchToastBackgroundColor());
                        }

                        updateVisibility();
                        // Only a visible strip is pinned and rendered. A hidden one keeps the
                        // listener and retries on a later height change.
                        if (getVisibility() == View.VISIBLE) {
                            synchronized (layoutLock) {
                                ViewGroup.LayoutParams params = self.getLayoutParams();
                                params.height = viewHeight;
                                self.setLayoutParams(params);
                                refreshIndex();
                                // After the first successful render, later height changes are no
                                // longer handled by this listener.
                                self.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }

                });
    }

    /**
     * Redraws only when a height, keys and entries are all present; visibility is recomputed in
     * every case.
     */
    private void refreshIndex() {
        if (viewHeight > 0 && indexKeyMaps != null && !indexKeyMaps.isEmpty() &&
                !showingDatas.isEmpty()) {
            final Bitmap bitmap = createIndexBitmap();
            setImageBitmap(bitmap);
        }
        updateVisibility();
    }

    private Bitmap createIndexBitmap() {
        logDebug("createIndexTextBitmap");
        // E.g. 15 dp at density 3 gives 45.5 px.
        float scaledTextSize = density * textSizeDp + 0.5f;
        Paint paint = new Paint();
        paint.setTextSize(scaledTextSize);
        paint.setColor(indexTextColor);

        // The bitmap is as wide as the widest key, but never narrower than the text size.
        final int width = measureMaxTextWidth(paint);
        indexBitmap = Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(indexBitmap);
        int key = 0;
        int size = showingDatas.size();
        // The same integer division as getPositionForY, so drawn keys line up with touch slots.
        int perKeyWidth = viewHeight / size;
        logDebug("mShowingDatas::size=", showingDatas.size(), "\n", showingDatas);
        for (Data data : showingDatas) {
            String sortKey = data.getSortKey();
            // The key is centred horizontally by its measured width. Its baseline sits at the slot
            // centre plus half the text size: with 34 px slots and 45.5 px text, key 2 goes at 68
            // + 17 + 22.75 = 107.75.
            float w = paint.measureText(sortKey);
            // Note:绘制文本时文本的坐标是文本左下角的坐标
            canvas.drawText(sortKey, (indexBitmap.getWidth() - w) / 2,
                    perKeyWidth * key + perKeyWidth / 2 + scaledTextSize / 2, paint);
            key++;
        }

        return indexBitmap;
    }

    /**
     * Starts from the text size rounded up, then grows to the widest measured key, rounded up.
     */
    private int measureMaxTextWidth(Paint paint) {
        int maxWidth = (int) Math.ceil(paint.getTextSize());
        for (Data data : showingDatas) {
            float w = paint.measureText(data.getSortKey());
            if (w > maxWidth) {
                maxWidth = (int) Math.ceil(w);
            }
        }
        return maxWidth;
    }

    /**
     * Does nothing until the bubble TextView exists.
     */
    private void setToastBackground(int color) {
        if (toastTextView == null) {
            return;
        }

        toastTextView.setBackground(createToastBackground(color));
    }

    /**
     * Looks up this app's package in packageColors and falls back to the same color the map uses
     * for its default entries.
     */
    private int getTouchToastBackgroundColor() {
        Integer color = packageColors.get(packageName);
        if (color == null) {
            color = 0xff1cc156;
        }
        return color;
    }

    /**
     * Cancels any pending hide so a quick re-touch keeps the bubble. It updates the text and posts
     * SHOW only when the bubble is not already showing, so moves just change the text.
     */
    private void showToast(String text) {
        if (toastPopup == null || toastTextView == null) {
            return;
        }
            if (toastHandler.hasMessages(ToastPopHandler.HIDE)) {
                toastHandler.removeMessages(ToastPopHandler.HIDE);
            }

            toastTextView.setText(text);
            if (!toastPopup.isShowing()) {
                toastHandler.sendEmptyMessage(ToastPopHandler.SHOW);
            }
    }

    private void scheduleToastHide(boolean quick) {
        if (toastPopup == null || toastTextView == null) {
            return;
        }
        // Posted with a delay, so a touch arriving before it fires can remove it in showToast.
        toastHandler.sendEmptyMessageDelayed(ToastPopHandler.HIDE, quick ? 500 : 100);
    }

    private Drawable createToastBackground(int color) {
        // 3 dp, rounded. RoundRectShape takes an x and y radius for each of the four corners,
        // eight values, so every corner gets the same rounding.
        float radius = density * 3 + 0.5f;
        float[] arrayOfFloat = new float[] { radius, radius, radius, radius, radius, radius,
                radius, radius };
        RoundRectShape localRoundRectShape = new RoundRectShape(arrayOfFloat, null, null);
        ShapeDrawable localShapeDrawable = new ShapeDrawable(localRoundRectShape);
        localShapeDrawable.getPaint().setColor(color);
        localShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return localShapeDrawable;
    }

    /**
     * Concatenates the arguments with no separator, so callers write their own labels and spacing.
     */
    private void logDebug(Object... objs) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : objs) {
            sb.append(obj);
        }
        EmailLog.debug(LOG_TAG, sb.toString());
    }

    /**
     * Created with the no-argument Handler constructor while the view is built, so messages run on
     * the looper of that thread.
     */
    private final class ToastPopHandler extends Handler {
        public static final int SHOW = 0;
        public static final int HIDE = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    try {
                        int[] loc = new int[2];
                        IndexSlipView.this.getLocationOnScreen(loc);
                        // In left-to-right locales the bubble is placed from the right edge,
                        // otherwise from the left; both are inset by a fifth of the screen width.
                        // y is a tenth of the strip height below the strip's top on screen.
                        final int gravity = TextUtils.
                                getLayoutDirectionFromLocale(Locale.getDefault())
                                == View.LAYOUT_DIRECTION_LTR ? Gravity.RIGHT | Gravity.TOP :
                                Gravity.LEFT | Gravity.TOP;
                        final int x = screenWidth / 5;
                        final int y = loc[1] + viewHeight / 10;
                        toastPopup.showAtLocation(IndexSlipView.this, gravity, x, y);
                    } catch (Exception e) {
                        EmailLog.e(LOG_TAG,
                                "ToastPopHandler toast pop show exception," + e.getMessage());
                    }
                    break;
                case HIDE:
                    if (toastPopup.isShowing()) {
                        try {
                            toastPopup.dismiss();
                        } catch (Exception e) {
                            EmailLog.e(LOG_TAG,
                                    "ToastPopHandler toast pop hide exception," + e.getMessage());
                        }
                        // Clears the text only after a dismiss, so a later SHOW starts from an
                        // empty label until showToast sets it.
                        toastTextView.setText(null);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives every event the strip consumes, before the strip handles it.
     */
    public interface OnSlipTouchListener {

        void onSlipTouch(MotionEvent event);

    }

    /**
     * Returns a fixed constant that does not depend on any instance.
     */
    public static int getVersionCode() {
        return 2016012502;
    }

    /**
     * One strip entry. sortKey is drawn and shown in the bubble; position is the data index before
     * header rows are added.
     */
    private class Data {

        @SuppressWarnings("unused")
        int index;
        String sortKey;
        int position;
        @SuppressWarnings("unused")
        int count;

        public String getSortKey() {
            return sortKey;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public String toString() {
            return "<index=" + index + ",sortKey=" + sortKey + ",position=" + position
                    + ",count=" + count + ">";
        }

    }

    /**
     * Package name to bubble color, read only by getTouchToastBackgroundColor.
     */
    private static LinkedHashMap<String, Integer> packageColors = new LinkedHashMap<String, Integer>();

    static {
        Integer touchBackground = 0xff912ef7;
        Integer defaultBackground = 0xff1cc156;
        packageColors.put("com.android.email", defaultBackground);
        packageColors.put("com.android.contacts", defaultBackground);
        packageColors.put("com.android.mms", defaultBackground);
        packageColors.put("com.android.settings", touchBackground);
        packageColors.put("com.android.bbkmusic", touchBackground);
    }
}
