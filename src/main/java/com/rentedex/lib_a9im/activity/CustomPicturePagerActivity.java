/*
 * Picture pager that shows the single image of one message passed in as the "msg" extra. Paging is
 * disabled, and the download, edit and history controls are hidden.
 */
package com.rentedex.lib_a9im.activity;

import android.os.Bundle;
import android.view.View;

import com.rentedex.common.utils.FlowAble;
import com.rentedex.im.msg.Content;
import com.rentedex.im.msg.Msg;
import com.rentedex.touchgallery.ImageData;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CustomPicturePagerActivity extends PicturePagerActivity {

    private Msg<Content> message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Serializable msg = getIntent().getSerializableExtra("msg");
        // An extra that isn't a Msg leaves message null, and onInitData then returns an empty
        // FlowAble.
        message = msg instanceof Msg ? (Msg) msg : null;
        // The dialog type is set before super.onCreate; editing is turned off and the controls are
        // hidden after it.
        setDialogType(true);
        super.onCreate(savedInstanceState);
        setEdit(false);
        getBindView().download.setVisibility(View.GONE);
        getBindView().edit.setVisibility(View.GONE);
        getBindView().history.setVisibility(View.GONE);
    }

    @Override
    public FlowAble<List<ImageData>> onInitData() {
        if (message != null) {
            // The message is converted by mapToImageData into a one-item list.
            return FlowAble.Companion.next(CollectionsKt.arrayListOf(mapToImageData(message)));
        }
        return new FlowAble<>();
    }

    /**
     * Loading in either direction returns an empty FlowAble, so only the initial item is supplied.
     */
    @Override
    public FlowAble<List<ImageData>> onLoadMore() {
        return new FlowAble<>();
    }

    @Override
    public FlowAble<List<ImageData>> onLoadPre() {
        return new FlowAble<>();
    }
}
