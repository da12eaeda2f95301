package com.torviria.widget.vgearseekbar;

/**
 * 类的描述 自定义监听器
 */
public interface CustomLogicListener {

}
