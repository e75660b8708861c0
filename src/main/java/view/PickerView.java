/*
 * Vertical wheel picker that draws strings centred in rows one fifth of the view's height.
 * mSelected is the index at the centre and mOffset is the drag displacement. A drag moves the
 * offset and steps mSelected each time the offset passes half a row. Release calls setSelected,
 * which snaps the offset to 0 and notifies the listener. Rows shrink and fade with their distance
 * from the centre.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动，停在中间的一项为选中项
 */
public class PickerView extends View {

    private static final int SHOW = 5;
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mOffset;
    private float mLastY;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.DKGRAY);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<String> data) {
        mData = data;
        // Starts on the middle item, e.g. index 3 of 7, without notifying the listener.
        mSelected = data.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        mSelected = selected;
        mOffset = 0;
        invalidate();
        performSelect();
    }

    private void performSelect() {
        // An index past the end of the list does not notify.
        if (mSelectListener != null && mSelected < mData.size()) {
            mSelectListener.onSelect(mData.get(mSelected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = getHeight() / (float) SHOW;
        // Runs i from -3 to 3, drawing one row beyond each visible edge, so rows sliding in during
        // a drag are already drawn.
        for (int i = -SHOW / 2 - 1; i <= SHOW / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float y = getHeight() / 2f + i * item + mOffset;
            // scale is 1 at the centre and 0 at or beyond the top or bottom edge. With height 500
            // (rows of 100) and i = 1 at zero offset, y = 350 and scale = 0.6. That gives a text
            // size of 48 and an alpha of 185.
            float scale = Math.max(0f, 1 - Math.abs(y - getHeight() / 2f) / (getHeight() / 2f));
            mPaint.setTextSize(item * (0.3f + 0.3f * scale));
            mPaint.setAlpha((int) (80 + 175 * scale));
            // Shifting the baseline by half of descent plus ascent centres the glyphs vertically
            // on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float item = getHeight() / (float) SHOW;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Past half a row, the selection moves one item and a row is taken off the offset.
                // For example, offset 60 with rows of 100 becomes the previous index and offset
                // -40. At either end of the list the offset keeps growing until release resets it.
                while (mOffset > item / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= item;
                }
                while (mOffset < -item / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += item;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps the offset back to 0 and reports the item now at the centre.
                setSelected(mSelected);
                break;
        }
        return true;
    }
}
