/*
 * A View with only a Context constructor; it adds no drawing or input handling.
 */
package com.dalvetor.tiantianxiangshang.ImageEdit;

import android.content.Context;
import android.view.View;

/**
 * 图片编辑画布（段子页只声明了字段，暂无功能）
 */
public class OperateView extends View {

    public OperateView(Context context) {
        super(context);
    }
}
