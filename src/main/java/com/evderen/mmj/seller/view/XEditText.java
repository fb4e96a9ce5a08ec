/*
 * An EditText that keeps two text sizes in px, one used while the field is empty (the hint size)
 * and one once it has text, and switches between them on every text change. Both sizes and a font
 * type come from the XEditText styleable, defaulting to 13sp and type 0. Font types 1 and 2 load a
 * typeface from assets once into static fields shared by all instances.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.AppUtils;

/**
 * Description: 带字体大小属性设置的字体类
 */
public class XEditText extends EditText {


    private float hintTextSize;
    private float textSize;
    private int fontType;
    private static Typeface customTypeface;
    private static Typeface sourceHanTypeface;


    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is read as the text size, 1 as the hint size and 2 as the font type.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText);

        //默认大小13sp
        hintTextSize = a.getDimension(1, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                        .getDisplayMetrics()));
        //默认大小13sp
        textSize = a.getDimension(0, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, getResources()
                        .getDisplayMetrics()));


        fontType = a.getInt(2, 0);
        a.recycle();
        // The field starts empty, so the hint size applies first; the px unit keeps the converted
        // value from being scaled again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);

        applyFontType();
    }


    /**
     * Type 1 or 2 sets the matching asset typeface, creating it on first use; any other value
     * leaves the typeface as it is. A load failure is swallowed and leaves the cache null, so a
     * later call tries again.
     */
    private void applyFontType() {
        switch (fontType) {
            case 1:
                try {
                    if (customTypeface == null)
                        customTypeface = Typeface
                                .createFromAsset(getContext().getAssets(),
                                        "font/fzxbsjw.TTF");
                    setTypeface(customTypeface);
                } catch (Exception e) {

                }
                break;
            case 2:
                try {
                    if (sourceHanTypeface == null)
                        sourceHanTypeface = Typeface
                                .createFromAsset(getContext().getAssets(),
                                        "font/SourceHanSansCN_Normal.otf");
                    setTypeface(sourceHanTypeface);
                } catch (Exception e) {

                }

                break;
        }

    }


    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                                 int count) {
        // Empty text uses hintTextSize, otherwise textSize; e.g. typing the first character
        // switches from the hint size to the text size.
        if (1 > XEditText.this.getText().toString().length()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        } else {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }


    public void setFontType(int fontType) {
        // Values outside 0..2 are ignored.
        if (fontType < 0 || fontType > 2) return;
        this.fontType = fontType;
        applyFontType();
        invalidate();
    }

    /**
     * 单位sp
     *
     * @param size
     */
    public void setHintTextSize(float size) {
        // Stores the sp size converted to px, and applies a size at once only while the field is
        // empty; otherwise onTextChanged applies the stored value once the field is cleared.
        hintTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, getResources()
                        .getDisplayMetrics());
        if (1 > XEditText.this.getText().toString().length()) {
            super.setTextSize(size);
        }
    }

    /**
     * 单位sp
     *
     * @param size
     */
    @Override
    public void setTextSize(float size) {

        // Mirror of setHintTextSize: the px value is stored, and a size is applied at once only
        // while the field has text.
        textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, size, getResources()
                        .getDisplayMetrics());
        if (1 <= XEditText.this.getText().toString().length()) {
            super.setTextSize(size);
        }
    }

    /**
     * Sets the text after passing it through AppUtils.toHalfWidth.
     */
    public void setTextToDBC(String s) {
        setText(AppUtils.toHalfWidth(s));
    }

}
