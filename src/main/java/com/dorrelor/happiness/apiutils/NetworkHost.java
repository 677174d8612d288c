/*
 * Two environments, and RT.HOST fixes the app on PUBLISH.
 */
package com.dorrelor.happiness.apiutils;

/**
 * json请求的环境的选择
 *
 */
public enum NetworkHost {
    DEBUG,
    PUBLISH;
}
