/*
 * Shows a titled dialog whose radio buttons are built from a list of Option objects, laid out in
 * one row. setOptions turns each Option into a button whose view id is the Option id and whose tag
 * is the Option itself. The confirm button reads the checked id back, fetches that tag and hands
 * it to the callback. The cancel button and the back key report onCancle when a callback is set,
 * and both buttons then close the dialog. The default index is only read inside setOptions, so
 * setDefalutChecked must be called before it.
 */
package com.rentedex.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentedex.common.R;
import com.rentedex.common.android.AndroidKt;

import java.util.List;

/**
 * 简单的单选框/双选框
 * 点击其他地方或物理返回都是只是取消弹窗
 */
public class CommonSelectDialog extends Dialog {
    private Context context;

    private OnSelectOptionCallback callback;

    private TextView title, cancle, sure;
    private RadioGroup optionsLayout;

    /**
     * Position in the options list, not an Option id, of the button checked when setOptions runs;
     * 0 checks the first, and a value outside the list checks none.
     */
    private int defalutChecked = 0;

    public CommonSelectDialog(Context context) {
        super(context);
        init(context);
    }


    public CommonSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public CommonSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_select);

        title = findViewById(R.id.dialog_select_title);
        optionsLayout = findViewById(R.id.dialog_select_options_rg);
        cancle = findViewById(R.id.dialog_select_cancel);
        sure = findViewById(R.id.dialog_select_sure);

        cancle.setOnClickListener(view -> {
            if (null != callback) {
                callback.onCancle();
            }
            dismiss();
        });

        sure.setOnClickListener(view -> {
            // Does nothing until a button is checked; each button carries an Option tag set in
            // setOptions.
            RadioButton rbutton = optionsLayout.findViewById(optionsLayout.getCheckedRadioButtonId());
            if (null == rbutton) {
                return;
            }
            Option op = (Option) rbutton.getTag();
            if (null != callback) {
                callback.onSelect(op);
            }
            dismiss();
        });
    }

    /**
     * The base class handles the key first (cancelling when the dialog is cancelable), then
     * onCancle is reported, so a back press reports the same way as the cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (null != callback) {
            callback.onCancle();
        }
    }

    public void setDefalutChecked(int defalutChecked) {
        this.defalutChecked = defalutChecked;
    }

    public void setOnSelectOptionCallback(OnSelectOptionCallback callback) {
        this.callback = callback;
    }

    public void setOptions(List<Option> options) {
        optionsLayout.removeAllViews();
        // With no options the group stays empty, so the confirm button finds no checked button and
        // does nothing.
        if (null == options || options.size() == 0) {
            return;
        }
        optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < options.size(); i++) {
            Option o = options.get(i);
            RadioButton radioButton = new RadioButton(context);

            radioButton.setId(o.id);
            radioButton.setText(o.name);
            radioButton.setTextSize(16);
            // The stock radio circle is removed and a 16dp selector drawable is put left of the
            // text instead; setCompoundDrawables uses the bounds exactly as set, hence setBounds
            // first.
            radioButton.setButtonDrawable(null);
            Drawable drawable = context.getResources().getDrawable(R.drawable.selector_dialog_select);
            drawable.setBounds(0, 0, AndroidKt.dpToPx(16), AndroidKt.dpToPx(16));
            radioButton.setCompoundDrawables(drawable, null, null, null);
            radioButton.setCompoundDrawablePadding(AndroidKt.dpToPx(3));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Each button but the first gets a 30dp left gap.
            if (i != 0) {
                params.leftMargin = AndroidKt.dpToPx(30);
            }
            // Example: three options with defalutChecked 1 leave the middle button checked.
            if (i == defalutChecked) {
                radioButton.setChecked(true);
            }
            radioButton.setTag(o);
            optionsLayout.addView(radioButton, params);

        }
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public interface OnSelectOptionCallback {
        void onCancle();

        void onSelect(Option option);
    }

    public static class Option {

        public int id;
        public String name;
        public String data;

        public Option(int id, String name, String data) {
            this.id = id;
            this.name = name;
            this.data = data;
        }

    }
}
