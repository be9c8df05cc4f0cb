/*
 * Builds a horizontal row holding an EditText that takes the free width, a clear button, and an
 * eye button that toggles visible text for password input types only. init sets up the editor and
 * applies the attributes from the ClearAbleEditText styleable before it builds the buttons,
 * because whether they exist depends on the show-clear flag and the resolved input type. Both
 * buttons are shown only while the editor has focus and holds text. A TextWatcher and the editor's
 * focus listener apply that rule, and the focus listener also forwards each event to listeners
 * added through addOnFocusChangeListener. Where the AndroidKt device check passes at API O_MR1 or
 * above, passwords are masked with a transformation method and the isPwd flag instead of the
 * password input type. The private getInputType and setInputType hide that difference from the eye
 * button.
 */
package com.rentedex.collie.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentedex.collie.R;
import com.rentedex.collie.util.DPUtil;
import com.rentedex.comi.common.android.AndroidKt;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClearAbleEditText extends LinearLayout {

    /**
     * True when masking is done through the transformation method rather than the input type; it
     * is only read on the device-specific path.
     */
    boolean isPwd = false;
    private EditText edit;

    private ImageView eye;

    /**
     * Callers' focus listeners; the editor's own focus listener is taken by this class, so callers
     * register here instead.
     */
    private ArrayList<OnFocusChangeListener> onFocusChangeListeners = new ArrayList<>();

    /**
     * Mirrors setEnabled; the clear and eye buttons ignore clicks while it is false.
     */
    private boolean enabled = true;
    private boolean isShowClearButton = true;

    public ClearAbleEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public ClearAbleEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    void init(AttributeSet attrs, int defStyle) {

        setLayoutParams(new LayoutParams(getMeasuredWidth(), getMeasuredHeight()));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);

        //Editor Text
        edit = new EditText(getContext());
        // Width 0 with weight 1 makes the editor fill whatever space the buttons leave; its height
        // is fixed at 40dp.
        LayoutParams layoutParams = new LayoutParams(
                0, DPUtil.dip2px(40));
        layoutParams.weight = 1;
        layoutParams.leftMargin = DPUtil.dip2px(8);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        edit.setLayoutParams(layoutParams);
        edit.setPadding(0, 0, 0, 0);
        addView(edit);

        edit.setMaxLines(1);
        edit.setSingleLine();
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setTextColor(getResources().getColor(R.color.black));
        edit.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        edit.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        edit.setBackground(null);
        edit.setHintTextColor(getContext().getColor(R.color.black_overlay));


        // 获取定义好了的属性
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ClearAbleEditText, defStyle, 0);
        // getIndexCount covers only attributes that actually carry a value, so unset ones keep the
        // defaults applied above.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.ClearAbleEditText_ce_textSize) {
                float textSize = ta.getDimension(attr, 0);
                // A size of 0 or less is ignored and the default text size stays; the value is
                // applied in pixels, as already resolved by getDimension.
                if (textSize > 0) {
                    edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            } else if (attr == R.styleable.ClearAbleEditText_ce_hint) {
                String hint = ta.getString(attr);
                edit.setHint(hint);
            } else if (attr == R.styleable.ClearAbleEditText_ce_maxLength) {
                int maxLength = ta.getInt(attr, 0);
                // Replaces all filters with one length filter; a later setFilterChinese call
                // replaces this array in turn.
                if (maxLength > 0) {
                    InputFilter[] fArray = new InputFilter[1];
                    fArray[0] = new InputFilter.LengthFilter(maxLength); // 设定edittext长度
                    edit.setFilters(fArray);
                }
            } else if (attr == R.styleable.ClearAbleEditText_ce_background) {
                Integer isShowBack = ta.getResourceId(attr, 0);
                // A resource id of 0 means no background was given, which leaves the null
                // background set earlier.
                if (isShowBack != 0) {
                    edit.setBackgroundResource(isShowBack);
                }
            } else if (attr == R.styleable.ClearAbleEditText_ce_inputType) {
                String inputType = ta.getString(attr);
                if (inputType != null) {
                    // Accepts either the numeric codes or the names; any other string leaves the
                    // input type unchanged.
                    switch (inputType) {
                        case "2":
                        case "number":
                            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "3":
                        case "textPassword":
                            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            // On the device-specific path the field stays plain text masked by the
                            // transformation method, and isPwd marks it as a password for the eye
                            // button.
                            if (AndroidKt.isHUAWEI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                isPwd = true;
                                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                                edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            }
                            break;
                        case "1":
                        case "text":
                            edit.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        default:
                            break;
                    }
                }
            } else if (attr == R.styleable.ClearAbleEditText_ce_textColorHint) {
                int textColorHint = ta.getInt(attr, 0);
                // A value of 0 is treated as unset, so the hint keeps the black_overlay color.
                if (textColorHint != 0) {
                    edit.setHintTextColor(textColorHint);
                }
            } else if (attr == R.styleable.ClearAbleEditText_ce_show_clear_btn) {
                isShowClearButton = ta.getBoolean(attr, true);
            }
        }

        // Clear Button
        ImageView delete = new ImageView(getContext());
        LayoutParams layoutParams2 = new LayoutParams(DPUtil.dip2px(32), DPUtil.dip2px(32));
        layoutParams2.setMarginStart(DPUtil.dip2px(5));
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        delete.setLayoutParams(layoutParams2);
        int padding = DPUtil.dip2px(8);
        delete.setPadding(padding, padding, padding, padding);
        delete.setImageResource(R.drawable.clear_edittext);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) {
                    return;
                }
                setText("");
            }
        });
        delete.setVisibility(GONE);
        // The button is created either way, and the watcher and focus listener still set its
        // visibility when it is not attached.
        if (isShowClearButton) {
            addView(delete);
        }

        // The bitwise tests match any input type whose variation shares a bit with either password
        // variation. isPwd covers the device-specific path, where the input type is plain text.
        if (isPwd || (edit.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) > 0 || (edit.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) > 0) {
            // Eye Btn
            eye = new ImageView(getContext());
            LayoutParams layoutParams3 = new LayoutParams(DPUtil.dip2px(28), DPUtil.dip2px(36));
            layoutParams3.gravity = Gravity.CENTER_VERTICAL;
            eye.setLayoutParams(layoutParams3);
            padding = DPUtil.dip2px(8);
            eye.setPadding(0, padding, padding, padding);
            eye.setImageResource(R.drawable.browse_off);
            final ImageView finalEye = eye;
            eye.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enabled) {
                        return;
                    }
                    // The caret position is saved here and restored after the switch, so toggling
                    // does not move it.
                    int selectionStart = edit.getSelectionStart();
                    // Hidden password switches to visible and shows browse_on; any other state,
                    // including visible password, switches back to hidden.
                    if (getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        finalEye.setImageResource(R.drawable.browse_on);
                    } else {
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        finalEye.setImageResource(R.drawable.browse_off);
                    }
                    edit.setSelection(selectionStart);
                }
            });
            eye.setVisibility(GONE);
            addView(eye);
        }

        // TextWatcher
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the buttons when the editor lacks focus or is empty; typing into a focused
                // field shows them, and clearing it hides them again.
                if (!edit.isFocused() || s == null || TextUtils.isEmpty(s)) {
                    delete.setVisibility(GONE);
                    if (eye != null) {
                        eye.setVisibility(GONE);
                    }
                } else {
                    delete.setVisibility(VISIBLE);
                    if (eye != null) {
                        eye.setVisibility(VISIBLE);
                    }
                }
            }
        };
        edit.addTextChangedListener(textWatcher);
        edit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Applies the same visibility rule as the watcher, using the focus value passed
                // in. Then every registered listener gets the event in the order added, duplicates
                // included.
                if (!hasFocus || TextUtils.isEmpty(getEditableText())) {
                    delete.setVisibility(GONE);
                    if (eye != null) {
                        eye.setVisibility(GONE);
                    }
                } else {
                    delete.setVisibility(VISIBLE);
                    if (eye != null) {
                        eye.setVisibility(VISIBLE);
                    }
                }
                for (OnFocusChangeListener listener : onFocusChangeListeners) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        // Init State
        textWatcher.afterTextChanged(getEditableText());
    }

    /**
     * Returns a color resource id, not a resolved color, so callers must resolve it against a
     * context.
     */
    public static int getDefaultTextColorId() {
        return R.color.full_input_bg_color;
    }

    private Editable getEditableText() {
        return edit.getEditableText();
    }

    /**
     * On the device-specific path the input type itself never changes; only the transformation
     * method and isPwd flip, and the visible-password type removes the mask.
     */
    private void setInputType(int type) {
        if (AndroidKt.isHUAWEI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                edit.setTransformationMethod(null);
                isPwd = false;
            } else {
                edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isPwd = true;
            }
        } else {
            edit.setInputType(type);
        }

    }

    /**
     * On the device-specific path the value is derived from isPwd, so it is always one of the two
     * combinations the eye button compares against.
     */
    private int getInputType() {
        if (AndroidKt.isHUAWEI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (isPwd) {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            } else {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            }
        } else {
            return edit.getInputType();
        }
    }

    /**
     * Null is ignored. The caret moves to the end of the new text and the editor requests focus,
     * so non-empty text ends with both buttons shown once the editor holds focus.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            return;
        }
        edit.setText(text);
        edit.setSelection(edit.getText().toString().length());
        edit.requestFocus();
    }

    public void setHint(String hint) {
        edit.setHint(hint);
    }

    /**
     * A listener added twice is called twice per focus change.
     */
    public void addOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        onFocusChangeListeners.add(focusChangeListener);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        edit.addTextChangedListener(textWatcher);
    }

    public Editable getText() {
        return edit.getText();
    }

    public void setSelection(int length) {
        edit.setSelection(length);
    }

    public void setTextColor(int color) {
        edit.setTextColor(color);
    }

    public void removeTextChangedListener(TextWatcher textWatcher) {
        edit.removeTextChangedListener(textWatcher);
    }

    public int getSelectionStart() {
        return edit.getSelectionStart();
    }

    /**
     * Disables only the inner editor and gates the button clicks; the layout's own enabled state
     * is left unchanged.
     */
    @Override
    public void setEnabled(boolean enable) {
        edit.setEnabled(enable);
        this.enabled = enable;
    }

    public EditText getEdit() {
        return edit;
    }

    /**
     * Replaces every existing filter, including any length limit set from ce_maxLength.
     */
    public void setFilterChinese() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int destart, int dend) {
                // If any inserted character falls in the checked range, returning "" rejects the
                // whole insertion, so a paste of two Latin letters and one ideograph inserts
                // nothing; returning null keeps the input as typed.
                for (int i = start; i < end; i++) {
                    char charAt = s.charAt(i);
                    if (isChinese(charAt)) {
                        return "";
                    }
                }
                return null;
            }
        };
        edit.setFilters(new InputFilter[]{inputFilter});
    }

    private boolean isChinese(char c) {
        // Matches a single character against the range U+4E00 to U+9FA5.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(String.valueOf(c));
        return m.matches();
    }
}
