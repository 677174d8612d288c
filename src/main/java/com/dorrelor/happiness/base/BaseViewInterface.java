/*
 * Two setup hooks for a screen: building its views and loading its data.
 */
package com.dorrelor.happiness.base;

/**
 * @作用: 提供了UI初始化的基类，即View和data的初始化
 */

public interface BaseViewInterface {
    void initView();
    void initData();
}
