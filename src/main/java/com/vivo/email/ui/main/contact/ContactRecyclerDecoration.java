/*
 * Draws letter section headers for a contact RecyclerView. getItemOffsets leaves a gap above the
 * first item of each index group, and onDrawOver paints a header band in that gap, along with a
 * sticky copy pinned to the top of the list for the first visible item. Both methods skip views
 * not tagged "IsContactView" and map adapter positions into a list of items that was copied when
 * the decoration was built. drawSectionHeader does the painting for both kinds of header: a
 * background band, a theme-coloured square and the centred index letter.
 */
package com.vivo.email.ui.main.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.email.mail.utils.AppThemeUtil;
import com.android.email.mail.utils.Rom13FontWeightManager;
import com.android.email.utils.EmailOsProperties;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ContactItem;
import com.vivo.email.data.bean.item.ContactListItem;
import com.vivo.email.data.bean.item.ContactSelectItem;
import com.vivo.email.util.ViewProperties;
import com.vivo.email.utils.DensityUtilKt;

import java.util.ArrayList;
import java.util.List;

public class ContactRecyclerDecoration extends RecyclerView.ItemDecoration{

    private Context context;
    private int sectionHeight;
    private Paint indexBoxPaint ;
    private Paint textPaint ;
    private TextView textView;
    private Paint headerPaint;
    private int indexBoxWidth;
    private int indexLeftMargin;
    private int indexTopPadding;
    private int indexBottomPadding;
    private Rect indexRect;
    private int headerCount;
    private int itemCount;
    /**
     * Filled once in the constructor with the caller's items; itemCount is fixed at that size, so
     * any later change to the adapter's data needs a new decoration.
     */
    private List<ContactListItem> items = new ArrayList<>();

    public ContactRecyclerDecoration(Context context, List<ContactListItem> items) {
        this(context, items, 0);
    }

    public ContactRecyclerDecoration(Context context, List<ContactListItem> items, int headerCount) {
        this.items.clear();
        this.context = context;
        this.items.addAll(items);
        this.headerCount = headerCount;
        this.itemCount = this.items.size();
        indexBoxWidth = DensityUtilKt.dp2px(context, 34f);
        indexLeftMargin = DensityUtilKt.dp2px(context, 24f);
        indexTopPadding = DensityUtilKt.dp2px(context, 24f);
        indexBottomPadding = DensityUtilKt.dp2px(context, 12f);
        // The band height is the box plus its top and bottom padding: 34dp + 24dp + 12dp = 70dp.
        // drawSectionHeader removes 36dp of padding from that, so the box comes out 34dp square.
        sectionHeight = indexBoxWidth + indexTopPadding + indexBottomPadding;
        indexBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indexBoxPaint.setStyle(Paint.Style.FILL);
        indexBoxPaint.setColor(AppThemeUtil.getThemeColor());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtilKt.dp2px(context, 21f));
        // The TextView is only used to get a typeface with the configured weight; textPaint keeps
        // its own 21dp size and ignores the TextView's 32dp.
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32f);
        Rom13FontWeightManager.getInstance().setFontWeight(textView, this.context.getResources().getInteger(R.integer.os_2_0_text_weight_60));
        textPaint.setTypeface(textView.getTypeface());

        headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getColor(R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The header background follows night mode as it is when the decoration is built, not when
        // it is drawn.
        headerPaint.setColor(ContextCompat.getColor(this.context, EmailOsProperties.isNightMode() ? R.color.black : R.color.white));
        indexRect = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(!TextUtils.equals("IsContactView", (String)view.getTag())){
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Adapter positions from headerCount onward are shifted down by headerCount to index into
        // items.
        position = position < headerCount ? position : position-headerCount;
        // A view that is not bound reports -1, and a position past the copied list has no item, so
        // neither gets an offset.
        if(position >= itemCount || position == -1){
            return;
        }
        boolean isFirst = true;
        // Only ContactItem and ContactSelectItem can open a section; any other item type gets no
        // gap.
        if (items.get(position) instanceof ContactItem) {
            isFirst = ((ContactItem) items.get(position)).isFirstIndex();
        } else if (items.get(position) instanceof ContactSelectItem) {
            isFirst = ((ContactSelectItem) items.get(position)).isFirstIndex();
        }else {
            outRect.top = 0;
            return ;
        }

        if(isFirst){
            // This gap is the space onDrawOver fills with the section header for this item.
            outRect.top = sectionHeight;
        }else{
            outRect.top = 0;
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int count = parent.getChildCount();
        if(EmailOsProperties.isNightMode()){
            ViewProperties.setCanvasNightMode(0, c);
        }
        for (int i = 0; i < count; i++) {
            final View view = parent.getChildAt(i);
            if(!TextUtils.equals("IsContactView", (String)view.getTag())){
                continue;
            }

            int position = parent.getChildAdapterPosition(view);
            position = position < headerCount ? position : position-headerCount;
            // A view that is being removed reports -1; it is skipped and the remaining children
            // are still drawn.
            if(position >= itemCount || position == -1){
                continue;
            }
            boolean isFirst = false;
            boolean isEnd = false;
            String firstIndex = "";
            if (items.get(position) instanceof ContactItem) {
                ContactItem item = (ContactItem) items.get(position);
                isFirst = item.isFirstIndex();
                isEnd = item.isEndIndex();
                firstIndex = item.getIndex();
            } else if (items.get(position) instanceof ContactSelectItem){
                ContactSelectItem item = (ContactSelectItem) items.get(position);
                isFirst = item.isFirstIndex();
                isEnd = item.isEndIndex();
                firstIndex = item.getIndex();
            }

            if(isFirst){
                // The header fills exactly the gap that getItemOffsets reserved, from
                // sectionHeight above the view's top down to its top.
                drawSectionHeader(c, parent.getLeft(), view.getTop()-sectionHeight, parent.getWidth(), (view.getTop()), firstIndex);
            }

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // The cast requires the RecyclerView to use a LinearLayoutManager.
            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

            // headerCount is added back because findFirstVisibleItemPosition returns an adapter
            // position, while position indexes items.
            if(position+headerCount == firstVisiblePosition){
                if(isEnd){
                    // This gives the push-up effect when the last item of a group is leaving the
                    // top. With sectionHeight 70px and the view's bottom at 30px, the sticky
                    // header is drawn from -40 to 30 (plus top padding), so it slides off together
                    // with the item.
                    if(view.getBottom() < sectionHeight){
                        drawSectionHeader(c, parent.getLeft(), 0-(sectionHeight-view.getBottom())
                                +layoutManager.getPaddingTop(), parent.getWidth(), (0+sectionHeight-(sectionHeight-view.getBottom())+layoutManager.getPaddingTop()),
                                firstIndex);
                    }else{
                        drawSectionHeader(c, parent.getLeft(), 0+layoutManager.getPaddingTop(), parent.getWidth(), (0+sectionHeight+layoutManager.getPaddingTop()),
                                firstIndex);
                    }
                    continue;
                }
                drawSectionHeader(c, parent.getLeft(), 0+layoutManager.getPaddingTop(), parent.getWidth(), (0+sectionHeight+layoutManager.getPaddingTop()),
                        firstIndex);
                continue;
            }

        }
    }

    /**
     * Every caller passes a band exactly sectionHeight tall, so the index box drawn inside it is
     * always square.
     */
    private void drawSectionHeader(Canvas canvas, float left, float top, float right, float bottom, String index){
        canvas.drawRect(left, top, right, bottom, headerPaint);
        int boxLeft;
        int boxRight;
        // In right-to-left layouts the box is mirrored so that it sits indexLeftMargin in from the
        // right edge.
        if(ViewProperties.isRtl(context)){
            boxLeft = (int) (right-(indexLeftMargin+indexBoxWidth));
            boxRight = boxLeft+indexBoxWidth;
        }else{
            boxLeft = (int) (left+indexLeftMargin);
            boxRight = boxLeft+indexBoxWidth;
        }
        int boxTop = (int) top+indexTopPadding;
        int boxBottom = (int) bottom-indexBottomPadding;
        indexRect.set(boxLeft, boxTop, boxRight, boxBottom);
        // The theme colour is read again on each draw, so a colour change shows up without
        // rebuilding the decoration.
        indexBoxPaint.setColor(AppThemeUtil.getThemeColor());
        canvas.drawRect(indexRect, indexBoxPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the font height minus fontMetrics.bottom gives the offset from the box centre to a
        // baseline that centres the glyphs vertically; the extra 2dp moves the letter up slightly.
        float baseline = indexRect.centerY() + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom - DensityUtilKt.dp2px(context, 2f));
        canvas.drawText(index, indexRect.centerX(), baseline, textPaint);
    }

    public int getSectionHeight(){
        return sectionHeight;
    }

}
