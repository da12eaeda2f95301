package com.vivo.email.widget.swipetoload

import com.torviria.widget.smartrefresh.listener.OnLoadMoreListener

/**
 * 功能：二次封装二方库的加载更多监听接口。
 */
interface OnLoadMoreListenerV1 : OnLoadMoreListener {}
