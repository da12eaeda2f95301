package com.android.email.utils.bean

/**
 * Holds the values of one drag step of the bottom sheet; only criticalValue stays fixed once
 * built.
 */
data class CalculateInfo(
    var offset: Float,                  //bar值
    var moveType: String,               //当前滑动的状态
    var childViewBottomPadding: Int,    //当前子view距离底部的距离
    val criticalValue: Float,           //临界值
    var topPercent: Float,              //滑动之前 恢复bottomSheet容器高度 所需要上滑的距离比例
    var bottomPercent: Float            //滑动后展开DragBottomSheet 所需要准备数据
)
