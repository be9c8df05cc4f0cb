/*
 * Supplies IM file data to the chooser as FlowAble results: every downloaded IM file, the download
 * path of one file, and the files for a given app id.
 */
package com.rentedex.lib_filechooser;

import com.rentedex.common.utils.FlowAble;

import java.util.ArrayList;

public interface IMFileGetInterface {
    /**
     * 获取全部的 IM 下载文件
     */
    public FlowAble<ArrayList<FileChoiceFragment.FileData>> getImDownloadFile();

    /**
     * 获取文件的下载路径
     */
    public FlowAble<FileChoiceFragment.FileData> getImgDownloadFilePath(FileChoiceFragment.FileData fileNameOrId);

    /**
     * 获取当前选中的appId的文件
     */
    public FlowAble<ArrayList<FileChoiceFragment.FileData>> getRequestsDownloadFile(String appid);
}
