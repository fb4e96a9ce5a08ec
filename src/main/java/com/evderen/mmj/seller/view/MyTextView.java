/*
 * Renders text in one of two bundled asset fonts chosen by a font type: 0 leaves the face as it
 * is, 1 and 2 load a font from the app's assets. The type comes from a constructor argument or the
 * fonttype XML attribute, and each constructor applies it once. Loaded typefaces are cached in
 * static fields after the first successful load and shared by all instances. setFontType changes
 * the type later, and setTextToDBC sets text after converting it with AppUtils.toHalfWidth.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.AppUtils;

public class MyTextView extends TextView {

    public static final int FONT_TYPE_NULL = 0;
    public static final int FONT_TYPE_ONE = 1;
    public static final int FONT_TYPE_TWO = 2;

    private Context context;
    private int fontType;
    private static Typeface typefaceOne;
    private static Typeface typefaceTwo;

    public MyTextView(Context context, int fontType) {
        super(context);
        this.context = context;
        this.fontType = fontType;
        applyFontType();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadFontType(attrs);
        applyFontType();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadFontType(attrs);
        applyFontType();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // loadFontType overwrites this whenever attrs is non-null, so defStyleRes acts as the font
        // type only when attrs is null.
        this.fontType = defStyleRes;
        loadFontType(attrs);
        applyFontType();
    }

    private void applyFontType() {
        Typeface typeface;
        switch (fontType) {
            case FONT_TYPE_ONE:
                // Any exception here, such as a missing asset, is swallowed and the current
                // typeface stays; the cache stays null, so the next call tries again.
                try {
                    if (typefaceOne == null) {
                        typefaceOne = Typeface.createFromAsset(getContext().getAssets(), "font/fzxbsjw.TTF");
                    }
                    typeface = typefaceOne;
                    setTypeface(typeface);
                } catch (Exception e) {
                }
                break;
            case FONT_TYPE_TWO:
                try {
                    if (typefaceTwo == null) {
                        typefaceTwo = Typeface.createFromAsset(getContext().getAssets(), "font/SourceHanSansCN_Normal.otf");
                    }
                    typeface = typefaceTwo;
                    setTypeface(typeface);
                } catch (Exception e) {
                }
                break;
            // Type 0 and unknown values leave the typeface unchanged, so going from 1 back to 0
            // keeps the loaded font.
            default:
        }
    }

    private void loadFontType(AttributeSet attrs) {
        if (attrs != null) {
            int[] set = {com.evderen.mmj.seller.R.attr.fonttype};
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, set);
            // Falls back to FONT_TYPE_NULL when the attribute is not set.
            fontType = typedArray.getInt(0, FONT_TYPE_NULL);
            typedArray.recycle();
        }
    }

    public void setFontType(int fontType) {

        // Values outside 0 to 2 are ignored without error and the current type stays.
        if (fontType >= FONT_TYPE_NULL && fontType <= FONT_TYPE_TWO) {
            this.fontType = fontType;

            applyFontType();
            invalidate();
        }
    }

    public void setTextToDBC(String sbcCase) {

        setText(AppUtils.toHalfWidth(sbcCase));
    }
}
