/*
 * Reuses RoundImageview's clip with half the shorter side as radius. A 100 x 100 px view becomes a
 * circle, and a 100 x 60 px view gets radius 30.
 */
package com.dalvetor.tiantianxiangshang.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形图片：圆角半径取宽高较小者的一半
 */
public class CircleImageView extends RoundImageview {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
