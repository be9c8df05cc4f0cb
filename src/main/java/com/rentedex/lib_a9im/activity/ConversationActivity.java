/*
 * Pad-style screen that wraps a ConversationHolder fragment and routes the physical back key to
 * that fragment.
 */
package com.rentedex.lib_a9im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rentedex.a9common.PadBaseActivity;
import com.rentedex.a9common.PadBaseFragment;
import com.rentedex.im.msg.Msg;

public class ConversationActivity extends PadBaseActivity {
    private ConversationHolder fragmentt;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // The back press is consumed on key down and acted on only at key up, where the
            // fragment's handlePhysicalBack reports whether it was handled. getPadFragment must
            // have created fragmentt by then.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //覆盖掉默认实现
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                //实际调用的是相关fragment的公共函数
                return fragmentt.handlePhysicalBack();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public PadBaseFragment getPadFragment() {
        fragmentt = new ConversationHolder();
        // Only the "msg" extra is copied into a fresh intent for the fragment; other extras of
        // this activity are not passed on.
        Msg msg = (Msg) this.getIntent().getSerializableExtra("msg");
        Intent intent = new Intent();
        if (msg!=null){
            intent.putExtra("msg", msg);
        }
        fragmentt.setIntent(intent);
        return fragmentt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate, so it is already in the intent while the base
        // activity is being created.
        getIntent().putExtra("clearDetailPad", true);
        super.onCreate(savedInstanceState);
    }

}
