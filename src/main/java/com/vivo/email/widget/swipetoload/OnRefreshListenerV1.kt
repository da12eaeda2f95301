package com.vivo.email.widget.swipetoload

import com.torviria.widget.smartrefresh.listener.OnRefreshListener

/**
 * 功能：二次封装二方库的刷新监听接口。
 */
interface OnRefreshListenerV1 : OnRefreshListener {}
