package com.vivo.email.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.email.utils.CardHelper;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.email.R;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.DensityUtilKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the account suggestion list, using a single layout for both item and dropdown views
 * and filtered by DropdownAccountsFilter.
 */
public class DropdownAccountsArrayAdapter<T> extends BaseAdapter implements Filterable {
    private int dropDownLayoutRes;
    private int itemLayoutRes;
    private Context context;
    private LayoutInflater inflater;

    private List<T> items;
    private Filter filter;
    private ListPopupWindowsScrollListener scrollListener;


    /**
     * Lock shared with the filter when it copies {@link #items} and queries
     * new ones.
     */
    private final Object lock = new Object();

    /**
     * Copy of the original items, made by the filter before its first query.
     */
    private ArrayList<T> sourceItems;

    /**
     * Set to true whenever {@link #notifyDataSetChanged()} is called.
     */
    private boolean dataSetDirty = true;

    private int itemHeight = 0;

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dataSetDirty = true;
    }


    String userPrefix;

    /**
     * Constructor
     *
     * @param context          The current context.
     * @param resource         The resource ID for a layout file containing a TextView to use when
     *                         instantiating views.
     */
    public DropdownAccountsArrayAdapter(Context context,
                                             int resource) {
        // Starts with an empty list; items are replaced wholesale by the filter through setItems.
        init(context, resource, 0, new ArrayList<T>());
    }


    public Context getContext() {
        return this.context;
    }

    public Object getLock() {
        return this.lock;
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    public List<T> getItems() {
        return this.items;
    }

    public ArrayList<T> getSourceItems() {
        return this.sourceItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, dropDownLayoutRes);
    }

    @Override
    public Filter getFilter() {
        if(filter == null) {
            // The unchecked cast assumes T is String; the filter stores String results in the item
            // list.
            filter = new DropdownAccountsFilter((DropdownAccountsArrayAdapter<String>) this);
        }

        return this.filter;
    }

    /**
     * Returns the item associated with the specified position in the
     * list.
     *
     * @param position The position of the item within the adapter's data set
     *
     * @return The item at the specified position.
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Resets the parent background on every getView call, so the popup always shows the
        // rounded background.
        parent.setBackground(getContext().getDrawable(R.drawable.vigour_dialog_17dp));
        View view = getItemView(position, convertView, parent, itemLayoutRes);

        // Records the view's last measured height; this can be 0 if the view has not been measured
        // yet.
        this.itemHeight = view.getMeasuredHeight();

        return view;
    }

    public String getUserPrefix() {
        return this.userPrefix;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setScrollListener(ListPopupWindowsScrollListener l) {
        this.scrollListener = l;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setSourceItems(ArrayList<T> sourceItems) {
        this.sourceItems = sourceItems;
    }

    public void setUserPrefix(String userPrefix) {
        this.userPrefix = userPrefix;
    }

    private View getItemView(int position, View convertView, ViewGroup parent, int resource) {
        final View view;

        if(convertView == null) {
            view = inflater.inflate(resource, parent, false);
        }else {
            view = convertView;
        }
        VDivider divider = (VDivider) view.findViewById(R.id.popup_vDivider);

        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // Uses toString() of the item, so a null item would throw here.
        text.setText(getItem(position).toString());

        int pdStart = DensityUtilKt.dp2px(context, 20f);
        int pvStart = DensityUtilKt.dp2px(context, 15f);

        if (OsProperties.isOs15OrLater()) {
            // In card style, the divider is hidden on the last row (8 is View.GONE) and shown on
            // the others (0 is View.VISIBLE).
            CardHelper.setViewVisibility(context,
                    position == getCount() - 1 ? 8 : 0, divider);
            text.setPadding(pdStart, pvStart, pdStart, pvStart);
        } else {
            // Outside card style, the first and last rows get 32dp of outer padding in place of
            // 15dp. With one item, only the first-row branch runs.
            if (position == 0) {
                int pStart = DensityUtilKt.dp2px(context, 32f);
                text.setPadding(pdStart, pStart, pdStart, pvStart);
            } else if (position == getCount() - 1) {
                int pStart = DensityUtilKt.dp2px(context, 32f);
                text.setPadding(pdStart, pvStart, pdStart, pStart);
            } else {
                text.setPadding(pdStart, pvStart, pdStart, pvStart);
            }

        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (info == null) {
                    return;
                }
                // Never reported as selected, so accessibility services do not announce the rows
                // as selected.
                info.setSelected(false);
            }
        });

        text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scrollListener != null) {

                    scrollListener.onTouchScroll(true);
                }

                // Returns false so the touch still reaches the normal click and scroll handling
                // after the listener is told.
                return false;
            }
        });

        return view;
    }

    /**
     * Initializes the adapter (local values and the layouts to be used).
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a TextView
     *            to use when instantiating views.
     * @param textViewResId Not used.
     * @param objects The objects to represent in the ListView.
     */
    private void init(Context context, int resource,
                      int textViewResId, List<T> objects) {
        this.context = context;
        // Uses the application context's inflater, so inflation does not depend on the activity
        // theme.
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayoutRes = resource;
        dropDownLayoutRes = resource;
        items = objects;
    }

    public interface ListPopupWindowsScrollListener {
        void onTouchScroll(boolean v);
    }

}
