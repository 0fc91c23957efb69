package com.dalvetor.tiantianxiangshang.ImageEdit;

/**
 * 图片编辑工具（段子页只声明了字段，暂无功能）
 */
public class OperateUtils {
}
