/*
 * Feeds a fragment-state ViewPager with one ad page per AdsBean.Ads entry, plus one trailing
 * KSYAddadFragment page. Each ad's advertising_type picks the fragment class in getItemFragment,
 * and the ad list is given either to the constructor or to setAdData, both of which build the new
 * fragment list and hand it to setFragments. setFragments removes the previous fragments from the
 * FragmentManager and then signals a change. getItemPosition always answers POSITION_NONE, so
 * after each change the pager discards every page and fetches all of them again from getItem. Page
 * icons come from a fixed table that repeats.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.bean.AdsBean;
import com.dalvetor.tiantianxiangshang.fragment.KSYAddadFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYCarAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYCardAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYCouponAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYImageTextAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYMarqueeAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYNotiAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYQRCodeAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYSlideUnlockAdFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYSpiritLevelFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYTalkFragment;
import com.dalvetor.tiantianxiangshang.fragment.KSYVoiceAudioFragment;

import java.util.ArrayList;

class TestFragmentAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
    /**
     * Ten entries; getIconResId wraps with modulo, so page 10 gets the first icon again and page
     * 11 the second.
     */
    protected static final int[] ICONS = new int[]{
            R.drawable.perm_group_calendar,
            R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms,
            R.drawable.perm_group_calendar,
            R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms,
            R.drawable.perm_group_calendar,
            R.drawable.perm_group_camera,
            R.drawable.perm_group_device_alarms,
            R.drawable.perm_group_location
    };
    private Context context;

    /**
     * Ad source data; its size plus one is the number of pages built from it.
     */
    private ArrayList<AdsBean.Ads> adData = new ArrayList<>();

    private ArrayList<Fragment> fragments;
    private int position;

    private int mCount = 0;
    private FragmentManager manager;
    private FragmentManager fm;
    private long systemTime;

    /**
     * 初始化构造方法
     */
    public TestFragmentAdapter(FragmentManager fm) {
        // This constructor leaves the fragment list unset until setFragments or setAdData is
        // called.
        super(fm);
        this.fm = fm;
    }

    public TestFragmentAdapter(FragmentManager fm, ArrayList<AdsBean.Ads> list, long serverTime) {
        super(fm);
        adData = list;
        manager = fm;
        this.fm = fm;
        systemTime = serverTime;
        // 添加Fragment到集合中
        ArrayList<Fragment> newFragments = new ArrayList<>();

        for (int i = 0; i < adData.size(); i++) {
            newFragments.add(getItemFragment(i));
        }

        // The add page always comes last, so n ads give n + 1 pages, with index n being this
        // fragment.
        newFragments.add(KSYAddadFragment.newInstance("str", "str1", context));
        setFragments(newFragments);

    }

    /**
     * Types 1 to 11 each select a fragment class; 6, 12 and every other value fall back to the
     * marquee fragment. The context passed is whatever setContext last stored, so setContext
     * affects only fragments built after it.
     */
    public Fragment getItemFragment(int pos) {

        AdsBean.Ads ad = adData.get(pos);
        // Records the index of the most recently built ad page.
        position = pos;
        if (ad.getAdvertising_type() == 1) {
            return KSYImageTextAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 2) {
            return KSYNotiAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 3) {
            return KSYCardAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 4) {
            return KSYQRCodeAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 5) {
            return KSYCouponAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 6) {
            return KSYMarqueeAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 7) {
            return KSYSlideUnlockAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 8) {
            return KSYCarAdFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 9) {
            return KSYSpiritLevelFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 10) {
            return KSYVoiceAudioFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 11) {
            return KSYTalkFragment.newInstance("str", "str1", ad, context);
        } else if (ad.getAdvertising_type() == 12) {
            return KSYMarqueeAdFragment.newInstance("str", "str1", ad, context);
        } else {
            return KSYMarqueeAdFragment.newInstance("str", "str1", ad, context);
        }


    }

    /**
     * ViewPager与Fragment绑定，设置Fragment
     *
     * @param fragments
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        Log.e("setFragments", "setFragments");
        // On the first call there are no old fragments to remove.
        if (this.fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removals at once, so the old fragments are gone from the manager before the
            // pager asks for the new ones.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }


    @Override
    public int getItemPosition(Object object) {//notifyDataSetChanged，就会回调这个方法。

        // POSITION_NONE makes the pager treat each existing page as removed, so a new fragment
        // list replaces all pages rather than only the changed ones.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Counts the built fragments, including the trailing add page.
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {

        return "dd";
    }

    @Override
    public int getIconResId(int index) {
        // index 13 gives ICONS[3] because 13 % 10 is 3.
        return ICONS[index % ICONS.length];
    }

    public void setCount(int count) {
        // Zero or negative counts are ignored and trigger no change notice.
        if (count > 0) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    public ArrayList<AdsBean.Ads> getAdData() {
        return adData;
    }

    public void setAdData(ArrayList<AdsBean.Ads> adData, long serverTime) {
        this.adData = adData;
        // One more than the ad count, matching the trailing add page: 3 ads give 4.
        mCount = adData.size() + 1;
        systemTime = serverTime;
        manager = fm;
        // 添加Fragment到集合中
        ArrayList<Fragment> newFragments = new ArrayList<>();

        for (int i = 0; i < adData.size(); i++) {
            newFragments.add(getItemFragment(i));
        }

        newFragments.add(KSYAddadFragment.newInstance("str", "str1", context));
        setFragments(newFragments);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
