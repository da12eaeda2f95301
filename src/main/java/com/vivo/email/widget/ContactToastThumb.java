/*
 * Shows a side letter index bar for a contact list and, while the user slides on it, a popup with
 * the touched letter as its title and a list of the distinct second-level index values found under
 * that letter. The selector's slide callbacks rebuild secondaryItems from contactItems, refresh
 * the adapter, and report to ThumbCallBack each contact position that has the touched letter and
 * is flagged first of its letter. A delayed message with what 100, carrying the popup view, goes
 * through a static handler shared by every instance. It is cancelled while the user touches the
 * bar or the popup list, and scheduled two seconds out when the touch ends. updateContacts must
 * supply the contact list before slides can select anything.
 */
package com.vivo.email.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.components.indexbar.VThumbSelector;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.SecondaryIndexItem;
import com.vivo.email.ui.main.contact.ContactListUIHelper;
import com.vivo.email.ui.main.contact.ContactSecondaryAdapter;
import com.vivo.email.ui.main.contact.UpdateSecondaryIndexHandler;
import com.vivo.email.util.OsProperties;

import java.util.ArrayList;
import java.util.List;

public class ContactToastThumb extends LinearLayout {
    /**
     * Static, so one handler and its pending messages are shared by all instances; it is created
     * lazily when a dismiss is scheduled and set to null when one is cancelled.
     */
    private static UpdateSecondaryIndexHandler secondaryHandler = null;
    private boolean ready = true;
    private int thumbWidth;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ContactSecondaryAdapter secondaryAdapter;
    private List<SecondaryIndexItem> secondaryItems;
    private RelativeLayout secondaryView;
    private ThumbCallBack callBack;
    private EmailThumbSelector thumbSelector;
    private FrameLayout secondaryFrameLayout;
    private List<ContactListItem> contactItems;
    /**
     * Nonzero only on curved screens; together with topMargin it is applied to the selector by
     * applyThumbMargins.
     */
    private int rightMargin = 0;
    /**
     * Also added to the popup's top margin when the popup first appears, so the popup lines up
     * with the shifted bar.
     */
    private int topMargin = 0;

    public ContactToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        // layout 文件
        LayoutInflater.from(context).inflate(R.layout.contact_toast_thumb_layout, this, true);
        // Views must be bound first, because initComponents attaches adapters and listeners to
        // them.
        bindViews(context);
        initComponents(context);
    }

    /**
     * Makes one pass over the list, and for each item with the given letter and a non-empty first
     * chart value adds one entry per distinct value, keeping the list position of that value's
     * first occurrence. Example: positions 0 to 3 with letter B and first charts Ba, Be, Ba and
     * empty give Ba at 0 and Be at 1. Each duplicate check scans the entries built so far.
     */
    private List<SecondaryIndexItem> buildIndexItems(String letter, List<ContactListItem> list) {
        List<SecondaryIndexItem> arrayList = new ArrayList<SecondaryIndexItem>();
        for (int i = 0; i < list.size(); i++) {
            ContactListItem contactListItem = list.get(i);
            if (TextUtils.equals(letter, contactListItem.getLetter()) && !TextUtils.isEmpty(contactListItem.getFirstChart())) {
                SecondaryIndexItem item = new SecondaryIndexItem();
                Boolean b = false;
                for (int j = 0; j < arrayList.size(); j++) {
                    if (TextUtils.equals(arrayList.get(j).getIndex(), contactListItem.getFirstChart())) {
                        b = true;
                    }
                }
                if (!b) {
                    item.setIndex(contactListItem.getFirstChart());
                    item.setSeceletIndex(i);
                    arrayList.add(item);
                }
            }

        }
        return arrayList;
    }

    /**
     * 初始化组件
     *
     * @param context 上下文
     */
    @SuppressLint("NotifyDataSetChanged")
    private void initComponents(Context context) {
        // The adapter holds this same list object, so the clear and addAll calls made on it later
        // are what the adapter shows after notifyDataSetChanged.
        secondaryItems = new ArrayList<SecondaryIndexItem>();
        contactItems = new ArrayList<ContactListItem>();
        secondaryAdapter = new ContactSecondaryAdapter(context, secondaryItems);
        secondaryAdapter.setItemClickListener(new ContactSecondaryAdapter.OnContactSecondaryItemClickListener() {
            @Override
            public void onItemClick(SecondaryIndexItem item) {
                // Any pending dismiss is cancelled before the callback runs and a fresh one is
                // scheduled after it, so the popup stays two seconds past each tap.
                toggleDismissTimer(false);
                if (callBack != null) {
                    callBack.onSecondaryItemSelected(item);
                }
                toggleDismissTimer(true);
            }

        });
        /**
         * 创建一个从上方滑入的平移动画，参数为自身尺寸的倍数
         */
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(secondaryAdapter);

        // 放置一个recycler 用来获取触摸状态 如果有拖动 就把消失时间重置
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list keep scrolling. Down and move hold the popup open,
                // and up or cancel start the two second countdown again.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        toggleDismissTimer(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        toggleDismissTimer(true);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // 设置一个透明度动画
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                secondaryView, "alpha", 0f, 0f, 0.6f, 1.0f);
        // The repeated 0 keyframe keeps the popup transparent for the first third of the 200 ms
        // fade; it then reaches 0.6 and ends fully opaque.
        alphaAnimator.setDuration(200);


        thumbSelector.setSlideListener(new VThumbSelector.OnSlideListener() {
            @Override
            public void onSlideStart(View v, int position) {
                // 识别位置
                if (secondaryView.getVisibility() != View.VISIBLE) {
                    // Runs only when the popup is not yet visible: it fades in and is placed level
                    // with the bar's first item plus topMargin. The cast needs the popup's parent
                    // to be a LinearLayout.
                    alphaAnimator.start();
                    if ( secondaryView.getLayoutParams() != null) {
                        ((LinearLayout.LayoutParams) secondaryView.getLayoutParams()).topMargin = thumbSelector.getFirstItemY() + topMargin;
                    }
                    secondaryView.setVisibility(VISIBLE);
                }
                toggleDismissTimer(false);
                // position indexes ContactListUIHelper.indexLetters, the same list passed to
                // setAlphabet, so the title and the entries follow the letter under the finger.
                refreshSecondaryItems(ContactListUIHelper.indexLetters.get(position), contactItems);
                titleView.setText(ContactListUIHelper.indexLetters.get(position));
                // With no entries the list area is INVISIBLE rather than GONE, so it keeps its
                // space while only the title shows.
                if (secondaryItems.size() > 0) {
                    secondaryFrameLayout.setVisibility(VISIBLE);
                } else {
                    secondaryFrameLayout.setVisibility(INVISIBLE);
                }
                secondaryAdapter.notifyDataSetChanged();
                // Reports every index whose item has the touched letter and isFirstLetter set.
                // With one such header per letter that is the single position to scroll to. A
                // letter with no contacts reports nothing.
                for (int i = 0; i < contactItems.size(); i++) {
                    ContactListItem info = contactItems.get(i);
                    if ((TextUtils.equals(info.getLetter(), ContactListUIHelper.indexLetters.get(position)) && info.isFirstLetter())) {
                        if(callBack!= null) {
                            callBack.onPositionSelected(i);
                        }
                    }
                }
            }

            // Repeats the onSlideStart refresh without the fade-in and without cancelling the
            // dismiss timer.
            @Override
            public void onSlide(View v, int position) {
                // 识别位置
                refreshSecondaryItems(ContactListUIHelper.indexLetters.get(position), contactItems);
                titleView.setText(ContactListUIHelper.indexLetters.get(position));
                if (secondaryItems.size() > 0) {
                    secondaryFrameLayout.setVisibility(VISIBLE);
                } else {
                    secondaryFrameLayout.setVisibility(INVISIBLE);
                }
                secondaryAdapter.notifyDataSetChanged();
                for (int i = 0; i < contactItems.size(); i++) {
                    ContactListItem info = contactItems.get(i);
                    if ((TextUtils.equals(info.getLetter(), ContactListUIHelper.indexLetters.get(position)) && info.isFirstLetter())) {
                        if(callBack!= null) {
                            callBack.onPositionSelected(i);
                        }
                    }
                }
            }

            @Override
            public void onSlideEnd(View v) {
                // Only the backing list is cleared here; the popup is left to the dismiss message
                // scheduled on the next line.
                secondaryItems.clear();
                toggleDismissTimer(true);
            }
        });
        // The same letter list that the slide callbacks index with position.
        thumbSelector.setAlphabet(ContactListUIHelper.indexLetters);
    }

    private void bindViews(Context context) {
        // 索引item列表
        recyclerView = (RecyclerView) findViewById(R.id.contacts_secondary_recyclerview);
        // 点选indexbar出现的容器（含文字列表容器和文字title）
        secondaryView = (RelativeLayout) findViewById(R.id.contact_secondary_view);
        // 文字列表容器
        secondaryFrameLayout = (FrameLayout) findViewById(R.id.contacts_secondary_framelayout);
        // IndexBar title
        titleView = (TextView) findViewById(R.id.contacts_secondary_title);
        // indexbar
        thumbSelector = (EmailThumbSelector) findViewById(R.id.thumb_selector_view);

        // The bar width that applyThumbMargins later uses.
        thumbWidth = getResources().getDimensionPixelOffset(R.dimen.side_index_bar_width);
        if (OsProperties.isCurvedScreen()) {
            // 有圆角屏的时候
            rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_5dp);
        }

        topMargin = 0;
        // 控件设置
        thumbSelector.setEnableAutoSwitchMode(true);
        thumbSelector.setFollowSystemScaling(false);

        // 颜色
        ContactListUIHelper.applyIndexerStyle(secondaryView, titleView, secondaryFrameLayout);
        // Needs thumbWidth and rightMargin, which are set above.
        applyThumbMargins();
    }

    private void applyThumbMargins() {
        // New params replace the selector's earlier ones each time: thumbWidth wide, full height,
        // with top and right margins from the fields.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(thumbWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(0, topMargin, rightMargin, 0);
        thumbSelector.setLayoutParams(param);
    }


    /**
     * Clears and refills in place instead of assigning a new list, because the adapter keeps a
     * reference to this list object; it shares this instance's lock with updateContacts.
     */
    private synchronized void refreshSecondaryItems(String letter, List<ContactListItem> list) {
        secondaryItems.clear();
        List<SecondaryIndexItem> sl = buildIndexItems(letter, list);
        secondaryItems.addAll(sl);
    }

    /**
     * true 时 2 秒后发送隐藏二级索引的消息，false 时取消该消息并释放 handler
     *
     * @param isDismiss 是否安排隐藏
     */
    @SuppressLint("HandlerLeak")
    private void toggleDismissTimer(boolean isDismiss) {
        // Scheduling never removes older messages, so each true call posts its own message two
        // seconds out. Only the false branch removes pending what 100 messages, and then it drops
        // the handler.
        if (isDismiss) {
            if (secondaryHandler == null) {
                secondaryHandler = new UpdateSecondaryIndexHandler();
            }
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = secondaryView;
            secondaryHandler.sendMessageDelayed(msg, 2 * 1000);
        } else {
            // After this the static reference is null, so the next scheduling call creates a new
            // handler.
            if (secondaryHandler != null) {
                secondaryHandler.removeMessages(100);
                secondaryHandler = null;
            }
        }
    }

    public void setTitleBackgroundColor(int color) {
        // The cast needs the title background to be a GradientDrawable; any other drawable type
        // throws ClassCastException here.
        GradientDrawable drawable = (GradientDrawable) titleView.getBackground();
        drawable.setColor(color);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
            // With the callback gone, later slides and taps no longer reach the owner.
            callBack = null;
    }

    /**
     * 外部有数据变的时候，更新联系人列表
     *
     * @param list 列表
     */
    public synchronized void updateContacts(List<ContactListItem> list) {
        // Keeps the caller's list by reference, empties the entries and hides the popup until the
        // next slide.
        secondaryItems.clear();
        contactItems = list;
        if (secondaryView != null) {
            secondaryView.setVisibility(GONE);
        }
    }

    /**
     * The selector's params are reapplied now; the popup picks up the new offset the next time it
     * appears.
     */
    public void setSmallMarginTop(int topMargin) {
        this.topMargin = topMargin;
        if (thumbSelector != null) {
            applyThumbMargins();
        }
    }


    /**
     * Both methods work in contact list positions: the tapped entry carries the position where its
     * value first occurs, and onPositionSelected gets a header position.
     */
    public interface ThumbCallBack {
        void onSecondaryItemSelected(SecondaryIndexItem item);
        void onPositionSelected(int position);
    }

    public void setThumbCallBack(ThumbCallBack c) {
        callBack = c;
    }
}
