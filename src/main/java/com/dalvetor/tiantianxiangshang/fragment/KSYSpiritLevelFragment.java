/*
 * Spirit level ad page: bind creates the text view that shows two angles, onResume registers the
 * accelerometer, and onPause unregisters it. Each sensor event computes the angles again and
 * writes them into that view. On a device without an accelerometer the text stays at 0 and 0.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

/**
 * 水平仪广告：标题和描述下面按重力感应显示左右、前后的倾斜角度
 */
public class KSYSpiritLevelFragment extends KSYAdFragment implements SensorEventListener {
    private TextView level;

    public static KSYSpiritLevelFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYSpiritLevelFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_level;
    }

    @Override
    protected void bind(View v, AdsBean.Ads ad) {
        // Starts at 0 and 0, in the same format the sensor updates use.
        level = extra(v, getString(R.string.ksy_ad_level, 0f, 0f));
        level.setTextSize(22);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SensorManager sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sm != null) {
            // Unregisters every sensor this listener holds, so no check for a missing
            // accelerometer is needed here.
            sm.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 重力在 x、y 方向的分量换成倾斜角度
        float[] g = event.values;
        // atan2 of x against z gives the left-right tilt: a phone lying flat, (0, 0, 9.8), reads 0
        // degrees, and a tilt where x equals z reads 45.
        double x = Math.toDegrees(Math.atan2(g[0], g[2]));
        double y = Math.toDegrees(Math.atan2(g[1], g[2]));
        if (level != null) {
            level.setText(getString(R.string.ksy_ad_level, x, y));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
