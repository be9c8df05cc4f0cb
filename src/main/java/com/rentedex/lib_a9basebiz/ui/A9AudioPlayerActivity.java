/*
 * Plays audio through the shared media screen. It supplies the MP3 player view, the MP3 default
 * artwork and the audio/mp3 type, and hides the fullscreen button after the base setup.
 */
package com.rentedex.lib_a9basebiz.ui;

import android.os.Bundle;
import android.view.View;

import cn.jzvd.JzvdStd;
import cn.jzvd.custom.CustomJzvd.JzvdStdMp3;

public class A9AudioPlayerActivity extends A9BaseMediaPlayerActivity {

    @Override
    public JzvdStd getPlayer() {
        return new JzvdStdMp3(this);
    }

    @Override
    public int getDefaultImageResourceId() {
        return cn.jzvd.R.drawable.jz_mp3_default;
    }

    @Override
    public String getMineType() {
        return "audio/mp3";
    }


    @Override
    public boolean handleLongClick() {
        // Turns off saving before the base builds the menu, so the long-press menu here never
        // offers save.
        canSave = false;
        return super.handleLongClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer.fullscreenButton.setVisibility(View.GONE);
    }
}
