package com.torviria.widget.spinner;

import android.text.Spannable;

/**
 * 格式化 VSpinner 列表项文本的接口。
 * 该接口用于将适配器中的原始数据对象转换为要在Spinner中显示的 Spannable 文本。
 * 实现类可以根据需要自定义文本的样式或格式，例如添加颜色、加粗、斜体等。
 *
 * @param <T> 适配器中数据对象的类型
 */
public interface SpinnerTextFormatter<T> {

    /**
     * 格式化指定数据对象的文本，将其转换为 Spannable 对象。
     *
     * @param item 适配器中要格式化的数据对象，类型为 T
     * @return 格式化后的 Spannable 对象，用于在Spinner中显示
     */
    Spannable format(T item);
}
