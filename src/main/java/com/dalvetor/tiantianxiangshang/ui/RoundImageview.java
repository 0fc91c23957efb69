/*
 * Clips each draw to a rounded rectangle covering the whole view, with the corner radius taken
 * from getRadius, which subclasses override. Path and RectF are fields that are reset each frame,
 * so onDraw allocates nothing.
 */
package com.dalvetor.tiantianxiangshang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：绘制前按圆角矩形裁剪画布
 */
public class RoundImageview extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4.3 以前硬件加速不支持 clipPath
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 圆角半径（像素），默认 6dp
     */
    protected float getRadius() {
        // Example: at density 2.0 this is 12 px.
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getRadius();
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to what super.onDraw draws.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
