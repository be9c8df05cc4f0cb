// Stand-in for MNMLKitScanner's camera scan page (com.maning.mlkitscanner), which no registry serves
// here. There is no camera: the page shows the hint and waits; leaving it reports a cancel.
package com.maning.mlkitscanner.scan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;
import com.maning.mlkitscanner.scan.MNScanManager;

public class ScanPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNScanManager.opened(this);
        TextView hint = new TextView(this);
        hint.setText(MNScanManager.hint());
        setContentView(hint);
    }

    public void finishCancle() {
        MNScanManager.cancelled();
        finish();
    }

    public void showDialogPop(String text) {
        new AlertDialog.Builder(this).setMessage(text).show();
    }

    @Override
    public void onBackPressed() {
        finishCancle();
    }
}
