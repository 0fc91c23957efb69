package com.dalvetor.tiantianxiangshang.bean;

/**
 * 红包雨
 */
public class RedRainBean {
}
