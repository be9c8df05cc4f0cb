/*
 * Keeps the files picked in a chooser fragment and turns them into a result. Every select and
 * unSelect overload edits selectedList first. When type is C_iFileSelect_Type_View that is all;
 * otherwise a follow-up runs on the UI thread. With maxSelectCount above 1 the subclass's
 * handleSendSelect reacts, and with 1 sendResult finishes at once. sendResult packs the local
 * paths into an Intent under C_sFileSelect_RESULT_Paths and passes it to result with RESULT_OK.
 */
package com.rentedex.lib_filechooser;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.rentedex.a9common.PadBaseFragment;
import com.rentedex.lib_db.entity.DownloadFileInfo;
import com.rentedex.lib_view_style.view.toast.StyleToastKt;

import java.util.ArrayList;

public abstract class FileSelectFragmentBase extends PadBaseFragment {
    /**
     * 发送方按钮文本
     */
    public static String send_txt = "send_txt";
    /**
     * max size
     */
    public static String C_sFileSelect_MaxSize = "max_size";
    /**
     * file path array
     */
    public static String  C_sFileSelect_RESULT_Paths = "paths";
    /**
     * 日期筛选
     */
    public static String  C_sFileSelect_RESULT_Date = "date";
    /**
     * 选择模式
     */
    public static String  C_sFileSelect_Type = "type";

    public static String C_sFileSelect_Max    = "max";

    /**
     *标题
     */
    public static String C_sFileSelect_Title = "explorer_title";


    public static int   C_iFileSelect_Type_View   = 1;

    public static int   C_iFileSelect_Type_Select = 2;

    /**
     * A value of 1 means single choice, where each selection is sent immediately.
     */
    public int maxSelectCount = 1;

    public int type = C_iFileSelect_Type_View;

    public long maxSelectFileSize = Long.MAX_VALUE;

    public String formattedMaxSize = "";

    protected ArrayList<DownloadFileInfo> selectedList = new ArrayList<>();

    /**
     * 选择单个数据，并且发送结果
     * @param info
     */
    public void select(DownloadFileInfo info){
        // Unlike the list overload, this adds without a count or duplicate check. The UI step is
        // skipped when no activity is attached.
        selectedList.add(info);
        if (type == C_iFileSelect_Type_View) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(()->{
                if (type == C_iFileSelect_Type_Select) {
                    if (maxSelectCount > 1) {
                        handleSendSelect();
                    } else {
                        sendResult();
                    }
                }
            });
        }
    }

    /**
     * 取消选择指定路径的文件
     */
    public void unSelect(String path) {
        // Removes only the first entry with that path. The break also ends the for-each right
        // after remove, before the iterator could throw ConcurrentModificationException.
        for (DownloadFileInfo info : selectedList) {
            if (path.equals(info.getLocalPath())) {
                selectedList.remove(info);
                break;
            }
        }
        if (type == C_iFileSelect_Type_View) {
            return;
        }
        if (getActivity() != null) {
            // Runs handleSendSelect even when maxSelectCount is 1.
            getActivity().runOnUiThread(this::handleSendSelect);
        }
    }

    /**
     * 选择单个数据，并且发送结果
     * @param image
     */
    public void select(String image){
        DownloadFileInfo info =  new DownloadFileInfo();
        info.setLocalPath(image);
        select(info);
    }

    /**
     * 取消选择列表中的文件
     */
    public void unSelect(ArrayList<DownloadFileInfo> pathList) {
        // Each entry of pathList removes at most one match, and its getLocalPath must not be null.
        for (DownloadFileInfo data: pathList) {
            for (DownloadFileInfo info : selectedList
                 ) {
                if (data.getLocalPath().equals(info.getLocalPath())) {
                    selectedList.remove(info);
                    break;
                }
            }
        }
        if (type == C_iFileSelect_Type_View) {
            return;
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::handleSendSelect);
        }
    }

    /**
     * Adds all or none. With maxSelectCount 9, 7 already selected and 3 offered, 10 > 9 shows a
     * toast and returns false with nothing added. View mode skips both the limit and the UI step.
     */
    public boolean select(ArrayList<DownloadFileInfo> infos){
        if (type == C_iFileSelect_Type_View) {
            selectedList.addAll(infos);
            return true;
        }
        int currentCount = selectedList.size() + infos.size();
        if (currentCount > maxSelectCount) {
            StyleToastKt.toast(getString(R.string.file_select_over_max_count, maxSelectCount));
            return false;
        }
        selectedList.addAll(infos);
        if (getActivity() != null) {
            getActivity().runOnUiThread(()->{
                if (type == C_iFileSelect_Type_Select) {
                    if (maxSelectCount > 1) {
                        handleSendSelect();
                    } else {
                        sendResult();
                    }
                }
            });
        }
        return true;
    }

    /**
     * Returns the live list, so changes made by the caller alter the selection.
     */
    public ArrayList<DownloadFileInfo> getSelectedList() {
        return selectedList;
    }

    /**
     * 处理选择文件后的操作
     */
    public abstract void handleSendSelect();

    /**
     * 当前路径是否选中
     */
    public boolean isPathSelect(String path) {
        for (DownloadFileInfo info : selectedList) {
            if (path.equals(info.getLocalPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前文件夹选择的数量
     */
    public int selectedSize() {
        return selectedList.size();
    }

    /**
     * 发送结果
     */
    public void sendResult() {
        // An empty selection shows the no_data toast and sends nothing.
        if (this.selectedList == null || this.selectedList.size() < 1) {
            Toast.makeText(getContext(), getContext().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent mIntent = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        for (DownloadFileInfo downloadFileInfo : this.selectedList
        ) {
            paths.add(downloadFileInfo.getLocalPath().replaceFirst("file://", ""));
        }
        mIntent.putStringArrayListExtra(C_sFileSelect_RESULT_Paths, paths);
        result(Activity.RESULT_OK, mIntent);
    }

    /**
     * 取消所有选中
     */
    public boolean unSelectAll() {
        // Unlike the other methods, this calls handleSendSelect in view mode too.
        selectedList.clear();
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::handleSendSelect);
        }
        return true;
    }
}
