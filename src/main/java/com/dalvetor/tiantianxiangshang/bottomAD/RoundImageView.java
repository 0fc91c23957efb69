/*
 * Adds no behavior to ui.RoundImageview and only offers the same class under this package through
 * the constructor that layout inflation uses.
 */
package com.dalvetor.tiantianxiangshang.bottomAD;

import android.content.Context;
import android.util.AttributeSet;

import com.dalvetor.tiantianxiangshang.ui.RoundImageview;

/**
 * 圆角图片，同 ui.RoundImageview
 */
public class RoundImageView extends RoundImageview {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
