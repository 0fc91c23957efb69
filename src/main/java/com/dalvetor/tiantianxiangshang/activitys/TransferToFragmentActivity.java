/*
 * Hosts one fragment page chosen by the integer extra "index" of the launching intent. initParams
 * reads the extras that page needs, then initShowPage adds or re-shows the fragment in one
 * transaction opened in onCreate. Index 0 reads company_id and shows no fragment; index 1 reads
 * url and shows a WebFragment tagged "commweb" inside fl_content_transfer.
 */
package com.dalvetor.tiantianxiangshang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalvetor.tiantianxiangshang.R;
import com.dalvetor.tiantianxiangshang.tabFragment.WebFragment;

public class TransferToFragmentActivity extends FragmentActivity {

    private static final int YUNJOB_INDEX = 0;
    private static final int COMM_WEB = 1;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Intent intent;
    private int index;
    private int company_id;
    private int is_owner;
    private String url;
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_to_fragment);
        fragmentManager = getSupportFragmentManager();
        // One transaction is shared by initParams and initShowPage and committed once at the end
        // of initShowPage.
        transaction = fragmentManager.beginTransaction();

        intent = getIntent();
        if(intent != null){
            // A missing "index" extra defaults to 0, the company page.
            index = intent.getIntExtra("index",0);
            initParams();
            initShowPage();
        }
    }

    private void initParams(){
        // Any other index reads no extras, and initShowPage then commits an empty transaction.
        switch(index) {
            case YUNJOB_INDEX:
                company_id = intent.getIntExtra("company_id",0);
                break;
            case COMM_WEB:
                url = intent.getStringExtra("url");
                break;
        }
    }

    private void initShowPage() {
        switch (index) {
            case YUNJOB_INDEX:
                break;
            case COMM_WEB:
                // After recreation the restored fragment is shown, not stacked under a new one.
                webFragment = (WebFragment) fragmentManager.findFragmentByTag("commweb");
                if (webFragment == null) {
                    webFragment = new WebFragment();
                    Bundle bundle = new Bundle();
                    // The URL reaches the fragment only through its arguments, under the key
                    // "url"; it may be null if the extra was absent.
                    bundle.putString("url",url);
                    webFragment.setArguments(bundle);
                    transaction.add(R.id.fl_content_transfer, webFragment, "commweb");
                } else {
                    transaction.show(webFragment);
                }
                break;
        }
        // Allowing state loss lets the commit go through even after the activity has saved its
        // state, at the cost that such a commit may not be restored later.
        transaction.commitAllowingStateLoss();
    }
}
