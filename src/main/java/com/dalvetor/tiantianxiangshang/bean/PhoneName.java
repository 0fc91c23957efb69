/*
 * Holds one contact name in a public field.
 */
package com.dalvetor.tiantianxiangshang.bean;

/**
 * 通讯录中的粉丝姓名
 */
public class PhoneName {
    public String name;
}
