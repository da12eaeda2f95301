/*
 * For each given widget id it deletes the stored widget config row and then makes two
 * LocaleRequest calls for that id, first with the value 1 and then with the task's widget type.
 * The ids are processed one after another in array order.
 */
package com.vivo.email.originWidget.task;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.common.request.LocaleRequest;
import com.vivo.email.dataProxy.AppDataFactory;

public class WidgetDeleteTask implements Runnable {
    private int[] widgetIds;
    private int widgetType;

    public WidgetDeleteTask(int[] widgetIds, int widgetType) {
        this.widgetIds = widgetIds;
        this.widgetType = widgetType;
    }

    @Override
    public void run() {
        // 删除配置表中对应的内容
        for (int i = 0; i < widgetIds.length; i++) {
            // The row is deleted before the requests for the same id are made.
            AppDataFactory.getWidgetConfigDatabase()
                    .deleteById(widgetIds[i]);
            EmailLog.e("Email_Widget_WDTask", "onDeleted: id = " + widgetIds[i]);
            // Both calls are made once per id, in this order, after that id's row has been
            // deleted.
            LocaleRequest.getInstance(EmailApplication.getINSTANCE()).s018_10010(widgetIds[i], 1);
            LocaleRequest.getInstance(EmailApplication.getINSTANCE()).s018_10005(widgetIds[i], widgetType);
        }
    }
}
