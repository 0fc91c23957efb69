/*
 * Empty Fragment subclass; with no onCreateView override it provides no view.
 */
package com.dalvetor.tiantianxiangshang.tabFragment;

import android.support.v4.app.Fragment;

public class ShopFragment extends Fragment {
}
