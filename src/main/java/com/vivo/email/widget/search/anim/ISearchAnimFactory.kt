package com.vivo.email.widget.search.anim

import android.animation.Animator

/*
 * 标识factory接口,实现接口中的工厂方法,可生产对应动画,通常为两个,一个正向,一个反向
 */
interface ISearchAnimFactory {
    /**
     * 正向搜索动画
     */
    fun getPrimaryAnimators(): Collection<Animator>

    /**
     * 反向搜索动画
     */
    fun getSecondaryAnimators(): Collection<Animator>
}
