/*
 * Lists the device's notification sounds plus two fixed rows, "follow system" and "silent", and
 * lets the user pick one with a radio button. initView reads the sounds from RingtoneManager into
 * ringItems, and the inner adapter renders them. A tap saves the row's URI in VivoPreferences,
 * previews it through playRingtone, refreshes notification settings and redraws the list so the
 * check moves. The fixed rows store the markers "system_uri" and "silent_uri" in place of real
 * URIs. Previewed Ringtone objects are kept by URI so that onDestroy can stop each one.
 */
package com.vivo.email.ui.main.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.email.EmailNotificationController;
import com.android.email.databinding.FragmentHomeSetRingtoneBinding;
import com.vivo.email.EmailBaseFragment;
import com.vivo.email.R;
import com.vivo.email.VivoPreferences;
import com.vivo.email.util.OsProperties;
import com.vivo.email.utils.ListItemBackgroundHelper;
import com.vivo.email.utils.ReflectUtils;
import com.vivo.springkit.nestedScroll.SpringEffectHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

public class RingtoneFragment extends EmailBaseFragment<FragmentHomeSetRingtoneBinding> {

    /**
     * Rows in display order, filled once in initView and read by position in the adapter, so
     * getCount and getItem always agree with it.
     */
    List<RingItem> ringItems = new ArrayList<>();
    VivoPreferences preferences;
    /**
     * URI of the last previewed row, used to find and stop its Ringtone before the next preview
     * starts.
     */
    private String currentRingtoneUri;
    /**
     * Holds one entry per previewed URI; a null value stands for a row with nothing to play, such
     * as the silent row.
     */
    private final HashMap<String, Ringtone> ringtonesByUri = new HashMap<>();
    private EmailNotificationController notificationController;

    public RingtoneFragment() {
        super((Function<LayoutInflater, FragmentHomeSetRingtoneBinding>) FragmentHomeSetRingtoneBinding::inflate);
    }

    @Override
    protected void onPreCreate() {
        preferences = VivoPreferences.getInstance(getContext());
        notificationController = EmailNotificationController.getInstance(getContext());
    }

    @Override
    protected void initView(View view) {
        final FragmentHomeSetRingtoneBinding binding = getBindingOrThrow();
        final ListView listView = binding.listView;

        vToolbar.setTitleWithBack(getString(R.string.home_set_recommend_ring), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vToolbar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.setSelection(0);
            }
        });

        RingtoneManager ringtoneManager = new RingtoneManager(getContext());
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = ringtoneManager.getCursor();
        // With a null or empty cursor nothing is added, not even the two fixed rows, so the list
        // shows no rows.
        if (cursor != null && cursor.getCount() > 0) {
            ringItems.add(new RingItem(getString(R.string.home_set_recommend_follow_system), "system_uri"));
            ringItems.add(new RingItem(getString(R.string.silent_ringtone), "silent_uri"));

            cursor.moveToFirst();
            do {
                // Cursor columns: 0 = id, 1 = title, 2 = base uri
                RingItem item = new RingItem();
                item.title = cursor.getString(1);
                int id = cursor.getInt(0);
                item.uri = cursor.getString(2) + File.separator + id;
                ringItems.add(item);
            } while(cursor.moveToNext());
        }
        listView.setAdapter(new MyAdapter(getContext()));
        // Calls AbsListView.setHoldingModeEnabled(false) on the list by reflection, looking the
        // method up by name at run time.
        ReflectUtils.invokeOneParam(AbsListView.class, "setHoldingModeEnabled",
                boolean.class, Boolean.FALSE, listView);
        SpringEffectHelper.setSpringEffect(getContext(), listView, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops every previewed tone so none keeps sounding after the screen is destroyed; entries
        // can be null for the silent row or when no default sound is found.
        for (Ringtone ringtone : ringtonesByUri.values()) {
            if (ringtone != null) {
                ringtone.stop();
            }
        }
        ringtonesByUri.clear();
    }

    /**
     * Stops the previous preview if it is still playing, then resolves the new URI. The silent
     * marker gives no tone, the system marker resolves the current default notification sound, and
     * any other string is parsed as a content URI.
     */
    private void playRingtone(String uri) {
        if (!TextUtils.isEmpty(currentRingtoneUri)) {
            Ringtone currentRingtone = ringtonesByUri.get(currentRingtoneUri);
            if (currentRingtone != null && currentRingtone.isPlaying()) {
                currentRingtone.stop();
            }
        }

        Ringtone ringtone = null;
        if ("silent_uri".equals(uri) || "system_uri".equals(uri)) {
            if ("system_uri".equals(uri)) {
                Uri systemRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(getContext(), RingtoneManager.TYPE_NOTIFICATION);
                if (systemRingtoneUri != null) {
                    ringtone = RingtoneManager.getRingtone(getContext(), systemRingtoneUri);
                }
            }
        } else {
            ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(uri));
        }

        // Recorded even when ringtone is null; the next call then finds a null entry under this
        // key and skips the stop.
        currentRingtoneUri = uri;
        // A repeat tap on the same row replaces the entry only after the earlier tone under that
        // key has been stopped above.
        ringtonesByUri.put(uri, ringtone);

        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static class RingItem {
        String title;
        String uri;

        public RingItem() {
        }

        public RingItem(String title, String uri) {
            this.title = title;
            this.uri = uri;
        }
    }

    public static final class ViewHolder {
        public TextView titleView;
        public RadioButton selectView;
    }

    public class MyAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public MyAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ringItems.size();
        }

        @Override
        public Object getItem(int i) {
            return ringItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_ringtone, null);
                ListItemBackgroundHelper.INSTANCE.applyListItemBackground(convertView);

                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.selectView = (RadioButton) convertView.findViewById(R.id.iv_select);
                // On newer OS versions the radio button takes a drawable found by name in a
                // platform package; a lookup result of 0 means it was not found, and the default
                // drawable is kept.
                if (OsProperties.isOs13OrLater()) {
                    int resId = getResources().getIdentifier("vigour_btn_radio_light", "drawable",
                            "vivo");
                    if (resId > 0) {
                        viewHolder.selectView.setButtonDrawable(resId);
                    }
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final RingItem item = ringItems.get(position);
            viewHolder.titleView.setText(item.title);
            viewHolder.titleView.setMaxLines(2);
            String ringtoneUri = preferences.getRingtoneUri();
            // An empty stored value counts as follow-system, so with nothing saved the first row
            // is checked; otherwise only the row whose URI equals the saved string is checked.
            viewHolder.selectView.setChecked((TextUtils.isEmpty(ringtoneUri) && "system_uri".equals(item.uri)) || item.uri.equals(ringtoneUri));
            // Set on every bind because a recycled view still carries the previous row's listener;
            // the handler captures this position's item.
            viewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving before notifyDataSetChanged matters, because the redraw reads this
                    // preference to decide which row is checked.
                    preferences.setRingtoneUri(item.uri);
                    playRingtone(item.uri);
                    notificationController.refreshNotificationSettings(getContext());
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
