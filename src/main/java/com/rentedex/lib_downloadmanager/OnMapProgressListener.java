/*
 * Callback that receives the current list of Status values whenever progress changes.
 */
package com.rentedex.lib_downloadmanager;

import java.util.ArrayList;

public interface OnMapProgressListener {
    void onProgressChanged(ArrayList<Status> arrayStatus);
}
