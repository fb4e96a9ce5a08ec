/*
 * A vertical index bar with the letters A to Z and "#". onDraw spreads the letters evenly over the
 * height inside the padding, and dispatchTouchEvent maps the y of a touch onto the same slots. A
 * letter goes to the listener and to the optional hint TextView when a drag reaches a new slot, or
 * when a tap is lifted at the same y where it went down. Lifting or cancelling the touch hides the
 * hint.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evderen.mmj.seller.R;

public final class LetterIndexView extends View {
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint;
    private TextView hintView;
    private OnTouchingLetterChangedListener listener;

    /**
     * Index of the letter last reported, or -1 before any. It stops repeat reports while a drag
     * stays in one slot.
     */
    private int currentIndex = -1;
    private Context context;
    private Rect bounds;
    private boolean touching;
    private int viewWidth;
    private int viewHeight;

    public LetterIndexView(Context context) {
        super(context);
        paint = new Paint();
	    bounds = new Rect();
        this.context = context;
    }

    /**
     * Sizes the bar to span top to bottom and moves it to top. A zero or negative span is ignored.
     */
    public synchronized final void setVerticalBounds(int top, int bottom) {
	    if (bottom - top > 0) {
		    final ViewGroup.LayoutParams layoutParams = getLayoutParams();
		    layoutParams.height = bottom - top;
		    setY(top);
	    }
    }

	private void selectLetter(int index, boolean now) {
        // now forces a report even when the letter has not changed. Indexes outside the array are
        // ignored, such as those from a touch below the bottom padding. A touch just above the top
        // padding truncates toward zero, so -0.5 still gives index 0.
        if ((currentIndex != index || now) && index >= 0 && index < letters.length) {
            if (listener != null) {
                listener.onTouchingLetterChanged(letters[index]);
            }
            if (hintView != null) {
                hintView.setText(letters[index]);
                hintView.setVisibility(VISIBLE);
            }
            currentIndex = index;
        }
	}

    /**
     * y of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    float lastTouchY;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Maps y onto the height inside the padding, where the letters are drawn: with 540 px there
        // and y 100 below the top padding, 100 / 540 * 27 = 5, which gives "F".
        final int index = (int) (((y - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom())) * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting at exactly the down y counts as a tap, and the letter is reported even
                // if it is already the current one.
                if (lastTouchY == y) {
                    selectLetter(index, true);
                }
                touching = false;
                if (hintView != null) {
                    hintView.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                touching = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares with the y of the down event, not the last move, so a move event that
                // lands exactly on the starting y reports nothing.
                if (lastTouchY != y) {
                    selectLetter(index, false);
                }
                break;
            // Covers ACTION_CANCEL and any other action. It hides the hint but does not call
            // invalidate.
            default:
                touching = false;
                if (hintView != null) {
                    hintView.setVisibility(INVISIBLE);
                }
                break;
        }
        // Returning true marks every event as handled, so this view keeps getting the rest of the
        // gesture.
        return true;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Integer division: 540 px over 27 letters gives 20 px per slot, and any remainder stays
        // empty at the bottom.
        final int singleHeight = height / letters.length;
        canvas.save();
        paint.reset();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(getResources().getColor(R.color.black_96));
            Typeface tf = Typeface.DEFAULT;
            paint.setTypeface(tf);
            paint.setAntiAlias(true);
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2 + getPaddingLeft();
            // Each letter's baseline is at the bottom of its slot; with 20 px slots "A" is drawn
            // at paddingTop + 20.
            float yPos = singleHeight * i + singleHeight + getPaddingTop();
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
        canvas.restore();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getWidth();
        viewHeight = getHeight();
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = viewWidth - getPaddingRight();
        bounds.bottom = viewHeight - getPaddingBottom();

    }

    public final void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public final void setTextView(TextView mTextDialog) {
        hintView = mTextDialog;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
