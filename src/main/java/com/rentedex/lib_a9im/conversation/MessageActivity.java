/*
 * Hosts FragmentMsg. After base creation it sets the status bar text style from the white_bg
 * color, inflates the shared content layout, and commits a new FragmentMsg into ll_common_content,
 * replacing any fragment already there.
 */
package com.rentedex.lib_a9im.conversation;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.rentedex.a9common.A9BaseActivity;
import com.rentedex.common.utils.StatusBarKt;
import com.rentedex.lib_a9im.R;

public class MessageActivity extends A9BaseActivity {
    private FragmentMsg firstFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarKt.setStatusBarTextStyleByColor(getWindow(), getResources().getColor(R.color.white_bg));
        setContentView(R.layout.activity_content);
        firstFragment = new FragmentMsg();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_common_content, firstFragment);
        transaction.commit();
    }
}
