package com.alveno.qzmy.listener;

/**
 * 展示或隐藏View时触发的方法
 */
public interface IVisibleStateListener {

    /**
     * View展示出来时触发
     */
    void onShowView();

    /**
     * View被隐藏起来时触发
     */
    void onHideView();
}
