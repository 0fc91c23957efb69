/*
 * Voice ad page: a button reads the title and description aloud through TextToSpeech, which is
 * created on the first tap and shut down along with the view.
 */
package com.dalvetor.tiantianxiangshang.fragment;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;

import java.util.Locale;

/**
 * 语音广告：按钮把标题和描述朗读出来
 */
public class KSYVoiceAudioFragment extends KSYAdFragment {
    private TextToSpeech tts;
    /**
     * True only after onInit has reported success; taps that come before that are dropped.
     */
    private boolean ready;

    public static KSYVoiceAudioFragment newInstance(String param1, String param2, AdsBean.Ads ad, Context context) {
        return with(new KSYVoiceAudioFragment(), ad);
    }

    @Override
    protected int formName() {
        return R.string.ksy_form_voice;
    }

    @Override
    protected void bind(View v, final AdsBean.Ads ad) {
        button(v, R.string.ksy_ad_speak, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and description are joined with a full-width comma, and a missing part
                // becomes empty.
                speak(s(ad.getTitle()) + "，" + s(ad.getDescription()));
            }
        });
    }

    private void speak(final String text) {
        if (tts == null) {
            // 第一次朗读时才创建，初始化完成后再读
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        tts.setLanguage(Locale.CHINA);
                        // The first text is spoken from the init callback, and later taps speak
                        // directly below; QUEUE_FLUSH drops anything still being read.
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });
        } else if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tts != null) {
            // shutdown releases the engine; clearing tts and ready makes the next tap on a
            // recreated view build a new engine.
            tts.shutdown();
            tts = null;
            ready = false;
        }
    }
}
