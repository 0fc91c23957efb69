/*
 * Holds the current user's ads in one shared, mutable static list that starts empty.
 */
package com.dalvetor.tiantianxiangshang.bottomAD;

import com.dalvetor.tiantianxiangshang.bean.AdsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部广告：当前用户的广告列表，由 MainActivity.loadUserAds 填充
 */
public class BottomAD {
    public static List<AdsBean.Ads> adData = new ArrayList<>();
}
