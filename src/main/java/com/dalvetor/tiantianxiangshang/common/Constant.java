/*
 * Static screen width, height and scale; each stays 0 until something writes it.
 */
package com.dalvetor.tiantianxiangshang.common;

/**
 * 屏幕尺寸，首页启动时写入
 */
public class Constant {
    public static int displayWidth;
    public static int displayHeight;
    public static float scale;
}
