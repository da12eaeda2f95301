/*
 * Restyles the platform SearchView's inner views right after construction. It finds the edit
 * frame, magnifier icon, close button and text field by their framework ids. It then replaces
 * their drawables, sizes, margins, padding and text colors with the app's resources. Text colors
 * depend on whether night mode is in use at construction time. getEditText hands out the same text
 * field and reapplies a hint color on each call.
 */
package com.vivo.email.widget.searchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.app.ViewProperties;

public class MySearchView extends SearchView {

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle);
    }

    @SuppressLint("RestrictedApi")
    public MySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These child ids belong to the android package rather than the app's R class, so they are
        // resolved by name at run time.
        @SuppressLint("ResourceType")
        LinearLayout searchEditFrame = findViewById(getContext().getResources()
                .getIdentifier("android:id/search_edit_frame", null, null));

        ViewProperties.resetNightModeForView(this);
        //搜索框输入区域的背景
        searchEditFrame.setBackgroundResource(R.drawable.search_bg);

        LinearLayout.LayoutParams searchEditFrameLayoutParams = (LinearLayout.LayoutParams) searchEditFrame.getLayoutParams();
        // Zero side margins let the edit frame fill the row, and its height comes from an app
        // dimension instead of the framework layout's value.
        searchEditFrameLayoutParams.setMarginStart(0);
        searchEditFrameLayoutParams.setMarginEnd(0);
        searchEditFrameLayoutParams.height = getResources().getDimensionPixelSize((R.dimen.search_edit_text_layout));
        searchEditFrame.setLayoutParams(searchEditFrameLayoutParams);

        @SuppressLint("ResourceType")
        ImageView searchMagIcon = findViewById(getContext().getResources()
                .getIdentifier("android:id/search_mag_icon", null, null));
        searchMagIcon.setImageResource(R.drawable.vivo_ic_title_search_search);
        LinearLayout.LayoutParams searchMagIconLayoutParams = (LinearLayout.LayoutParams) searchMagIcon.getLayoutParams();
        // One size is shared by the magnifier and close icons, so both render as the same square;
        // CENTER_CROP fills that square.
        int searchMagIconSize = getResources().getDimensionPixelOffset(R.dimen.search_icon_size);
        searchMagIconLayoutParams.width = searchMagIconSize;
        searchMagIconLayoutParams.height = searchMagIconSize;
        searchMagIconLayoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.search_icon_margin_left));
        searchMagIconLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.search_icon_margin_right));
        searchMagIcon.setLayoutParams(searchMagIconLayoutParams);
        searchMagIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        @SuppressLint("ResourceType")
        ImageView searchCloseIcon = findViewById(getContext().getResources()
                .getIdentifier("android:id/search_close_btn", null, null));
        searchCloseIcon.setImageResource(R.drawable.vivo_ic_search_delete);
        LinearLayout.LayoutParams searchCloseIconLayoutParams = (LinearLayout.LayoutParams) searchCloseIcon.getLayoutParams();
        // Reuses the magnifier size so the two icons match.
        searchCloseIconLayoutParams.width = searchMagIconSize;
        searchCloseIconLayoutParams.height = searchMagIconSize;
        searchCloseIconLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.search_close_icon_margin_right));
        searchCloseIcon.setLayoutParams(searchCloseIconLayoutParams);
        searchCloseIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        @SuppressLint("ResourceType")
        EditText searchTextView = findViewById(getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null));
        // The hint color set here only lasts in night mode; the day-mode branch replaces it with a
        // different color.
        searchTextView.setHintTextColor(getResources().getColor(R.color.search_hint_text_color)); // 设置输入栏提示文字颜色
        if (OsProperties.isNightModeUsed()) {
            searchTextView.setTextColor(getResources().getColor(R.color.search_view_text_color_dark_mode));
        } else {
            searchTextView.setTextColor(getResources().getColor(R.color.search_input_text_color)); // 设置输入文字颜色
            searchTextView.setHintTextColor(getResources().getColor(R.color.search_box_text_hint_color));
        }

        // getDimensionPixelSize already returns pixels, so the size is applied in COMPLEX_UNIT_PX
        // to avoid scaling it a second time as sp.
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.search_title_text_size));
        // All padding is cleared first, then only the end side gets space before the close button.
        // Using relative padding keeps that space on the correct side in RTL.
        searchTextView.setPadding(0, 0, 0, 0);
        searchTextView.setPaddingRelative(0, 0,
                getResources().getDimensionPixelSize(R.dimen.search_close_icon_margin_left),
                0);
        // Direction follows any RTL character in the text, and alignment follows the view's start
        // side, so mixed-script input lines up consistently.
        searchTextView.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
        searchTextView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        searchTextView.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams searchTextViewLayoutParams = (LinearLayout.LayoutParams) searchTextView.getLayoutParams();
        searchTextViewLayoutParams.setMarginStart(0);
        searchTextViewLayoutParams.setMarginEnd(0);
        // Centers the field within the frame's height, in addition to centering its text within
        // itself.
        searchTextViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        searchTextView.setLayoutParams(searchTextViewLayoutParams);
    }

    /**
     * Looks the field up again on each call and sets the day-mode hint color, which also overrides
     * the night hint color set in the constructor.
     */
    public EditText getEditText(){
        @SuppressLint("ResourceType")
        EditText searchTextView = (findViewById(getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null)));
        searchTextView.setHintTextColor(getResources().getColor(R.color.search_box_text_hint_color));
        return searchTextView;
    }

}
