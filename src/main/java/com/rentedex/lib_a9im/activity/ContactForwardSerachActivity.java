/*
 * Hosts a ContactForwardSearchFragment. Each creation inflates the shared content layout and
 * commits a new fragment into ll_common_content, replacing whatever the container holds, including
 * a fragment restored after recreation.
 */
package com.rentedex.lib_a9im.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rentedex.a9common.A9BaseActivity;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.fragment.ContactForwardSearchFragment;

public class ContactForwardSerachActivity extends A9BaseActivity {
    private ContactForwardSearchFragment firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        firstFragment = new ContactForwardSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_common_content, firstFragment);
        transaction.commit();
    }
}
