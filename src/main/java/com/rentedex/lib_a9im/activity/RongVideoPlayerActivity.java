/*
 * Video player for a Rong IM video message passed in as the "message" extra. initData fills the
 * base player's URI, HTTP URI and image-path extras from the VideoMessage before handing the
 * intent to the base class. It wires the operate button to open MultiPictureActivity for the
 * message's conversation. It wires the more button to a picture long-click dialog that carries an
 * extra locate-message option. Locating looks up the message whose id is held in the video's extra
 * and opens that message's conversation.
 */
package com.rentedex.lib_a9im.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.im.conversation.ConversationOperator;
import com.rentedex.lib_a9basebiz.ui.A9VideoPlayerActivity;
import com.rentedex.lib_a9basebiz.util.PictureLongClickUtil;
import com.rentedex.lib_a9im.R;
import com.rentedex.lib_a9im.message.VideoMessage;
import com.rentedex.lib_view_style.view.dialog.OptionDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

public class RongVideoPlayerActivity extends A9VideoPlayerActivity {

    private Message mCurrentMessage;

    @Override
    public void initData(Intent intent) {
        mCurrentMessage = intent.getParcelableExtra("message");

        // The operate button is shown with the more_video icon; its click reads the conversation
        // type and target id from the current message.
        mPlayer.findViewById(com.rentedex.lib_a9im.R.id.operate).setVisibility(View.VISIBLE);
        ((ImageView) mPlayer.findViewById(R.id.operate)).setImageResource(R.drawable.more_video);
        mPlayer.findViewById(com.rentedex.lib_a9im.R.id.operate).setOnClickListener(view -> {
            Intent intent2 = new Intent(getBaseContext(), MultiPictureActivity.class);
            intent2.putExtra("mConversationType", mCurrentMessage.getConversationType());
            intent2.putExtra("mTargetId", mCurrentMessage.getTargetId());
            startActivity(intent2);
        });

        // Base initialization and the more-button dialog run only when a message with content
        // arrived, and that content must be a VideoMessage.
        if (mCurrentMessage != null && mCurrentMessage.getContent() != null) {
            VideoMessage mediaMessage = (VideoMessage) mCurrentMessage.getContent();
            // These extras are written into the same intent before it goes to super.initData.
            intent.putExtra(PARAMS_URI, mediaMessage.getLocalPath());
            intent.putExtra(PARAMS_HTTPURI, mediaMessage.getMediaUrl());
            intent.putExtra(PARAMS_IMAGEURL, mediaMessage.getLocalImagePath().getPath());
            super.initData(intent);

            ArrayList<OptionDialog.Option> otherAction = new ArrayList<>();
            otherAction.add(new OptionDialog.Option(getString(R.string.locate_message), null, null, () -> {
                // The video's extra must hold a decimal message id, since parseInt throws
                // otherwise; a null lookup result is ignored.
                int messageId = Integer.parseInt(mediaMessage.getExtra());
                RongIMClient.getInstance().getMessage(messageId, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        if (message == null) {
                            return;
                        }
                        ConversationOperator conversation = ConversationOperator.Companion.getConversation(message.getTargetId(), message.getConversationType().getName());
                        conversation.startConversation("", null);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                return null;
            }));
            findViewById(R.id.more).setOnClickListener(view -> {
                Log.d("tag", "---------------------");
                PictureLongClickUtil.showPictureLongClickDialog(RongVideoPlayerActivity.this, true, true, true,
                        false, false, true, mediaMessage.getLocalPath().getPath(), mediaMessage.getMediaUrl().toString(), otherAction);
            });
        }


    }
}
