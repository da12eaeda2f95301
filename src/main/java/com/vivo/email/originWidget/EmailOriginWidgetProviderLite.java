/*
 * Reuses the 4x4 provider for the 4x2 widget: only the static layout getters and the widget type
 * (1) differ.
 */
package com.vivo.email.originWidget;

import com.vivo.email.R;

public class EmailOriginWidgetProviderLite extends EmailOriginWidgetProvider {


    public static int getLayoutResId() {
        return R.layout.email_origin_widget_4_2_layout;
    }

    public static int getOsLayoutResId() {
        return R.layout.email_origin_widget_4_2_layout_os_4_0;
    }

    @Override
    protected int getWidgetType() {
        return 1;
    }
}
