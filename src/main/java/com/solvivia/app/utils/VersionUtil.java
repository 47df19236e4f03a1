package com.solvivia.app.utils;

/**
 * 版本控制类
 */
public class VersionUtil {
}
