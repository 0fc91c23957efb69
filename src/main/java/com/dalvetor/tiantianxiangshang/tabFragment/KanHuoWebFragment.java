package com.dalvetor.tiantianxiangshang.tabFragment;

/**
 * 看货网页
 */
public class KanHuoWebFragment extends WebFragment {
}
