package com.vivo.email.ui.compose.rich.data;

import android.text.style.UpdateLayout;

/**
 * 用于页面重新渲染的span
 */
public class RefreshSpan implements UpdateLayout {
}
