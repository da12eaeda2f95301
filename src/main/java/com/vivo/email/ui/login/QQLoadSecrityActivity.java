/*
 * Shows a screen whose setup button first tries to launch an installed app package, then to open a
 * store details page for that package, and opens a web page in a browser if any attempt throws.
 * The stateSaved flag is set when instance state is saved and cleared on restore and on resume;
 * while it is set, the toolbar back arrow does nothing. A scroll listener flags the toolbar as
 * scrolled once the body has scrolled past 10.
 */
package com.vivo.email.ui.login;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vivo.email.R;
import com.vivo.email.app.OsProperties;
import com.vivo.email.ui.BaseActivity;
import com.vivo.email.view.MyScrollView;
import com.vivo.email.widget.AnimButton;
import com.vivo.email.widget.CustomToolbar;

public class QQLoadSecrityActivity extends BaseActivity {

    @BindView(R.id.bt_to_set)
    AnimButton setUp;
    private boolean stateSaved = false;

    @BindView(R.id.myScrollView)
    MyScrollView myScrollView;

    @Override
    protected void setupExtras() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qq_load_security_activity);
        // Must follow setContentView, because binding looks up the views in the layout just set.
        // setupToolbar dereferences myScrollView, which stays null until this call has bound it.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupToolbar() {
        final CustomToolbar toolbar = getCustomToolbar();
        if (toolbar != null) {
            toolbar.setTitle(R.string.close_qq_login_protection);
            toolbar.setLeftIconButtonBackArrow(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore back presses once the instance state has been saved
                    if (QQLoadSecrityActivity.this.stateSaved) {
                        return;
                    }
                    // When the monkey test tool is running, the screen is finished directly
                    // instead of going through onBackPressed.
                    if (ActivityManager.isUserAMonkey()) {
                        QQLoadSecrityActivity.this.finish();
                    } else {
                        QQLoadSecrityActivity.this.onBackPressed();
                    }
                }
            });
            toolbar.updateLayout();
            toolbar.setAdjustTextview(true);
            this.myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int scrollY) {
                    // Example: a scrollY of 11 sets the scrolled state, while 10, or a return to
                    // 0, clears it.
                    toolbar.setScrolled(scrollY > 10);
                }
            });
        }
    }

    @OnClick(R.id.bt_to_set)
    public void onOpenService() {
        Intent intent = null;
        try {
            intent = getPackageManager().getLaunchIntentForPackage("com.tencent.token");
            if (intent != null) {
                startActivity(intent);
                return;
            }
            // Reached when the package has no launch intent. A details URI carrying the package
            // name as its id parameter is started in a new task; this mixed-case scheme is used
            // only when OsProperties reports support.
            if (OsProperties.supportsMarketViewIntent()) {
                Uri.Builder builder = new Uri.Builder();
                Uri uri = builder.scheme("vivoMarket").authority("details").appendQueryParameter("id", "com.tencent.token").build();
                Intent appintent = new Intent("android.intent.action.VIEW", uri);
                appintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appintent);
                return;
            }
            // Otherwise the lowercase scheme is sent explicitly to one store package via
            // setPackage, so no chooser appears. If that package is absent, startActivity throws
            // and control passes to the browser fallback below.
            Uri.Builder builder2 = new Uri.Builder();
            Uri uri2 = builder2.scheme("vivomarket").authority("details").appendQueryParameter("id", "com.tencent.token").build();
            Intent intent2 = new Intent();
            intent2.setPackage("com.evmerel.appstore");
            intent2.setData(uri2);
            startActivity(intent2);
        } catch (Exception e) {
            e.printStackTrace();
            Uri uri3 = Uri.parse("https://aq.qq.com");
            Intent browser = new Intent("android.intent.action.VIEW", uri3);
            startActivity(browser);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        this.stateSaved = false;
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
