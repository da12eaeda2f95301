package com.vivo.email.widget.search.anim

import android.view.View

/**
 * 搜索页面动画抽象实现类
 * 封装了监听和动画获取的行为，具体的动画在具体场景中定制
 * @param animView 需要执行动画的视图
 */
abstract class EmailSearchAnimator(private val animView: View) : ISearchAnimListener, ISearchAnimFactory
