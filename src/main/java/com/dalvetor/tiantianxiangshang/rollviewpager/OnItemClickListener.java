/*
 * Callback receiving the zero-based index of a tapped carousel page.
 */
package com.dalvetor.tiantianxiangshang.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
