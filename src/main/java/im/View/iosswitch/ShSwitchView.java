/*
 * Draws and toggles an on/off switch as a rounded track with a round white knob. A touch that ends
 * with ACTION_UP goes through performClick, which flips the state, redraws and then notifies the
 * listener with the new value. setOn only redraws, so changing the state from code never calls the
 * listener.
 */
package im.View.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * iOS样式的开关：点击切换并回调，setOn不回调
 */
public class ShSwitchView extends View {
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOn(boolean on) {
        mOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The whole gesture is claimed and any release toggles the switch, even one outside the
        // view's bounds.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips first, so the listener receives the new value.
        setOn(!mOn);
        if (mListener != null) {
            mListener.onSwitchStateChange(mOn);
        }
        // The base call still runs any OnClickListener and the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which gives the track fully round ends; with w 100 and h 40, r is
        // 20.
        float h = getHeight(), w = getWidth(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? Color.rgb(76, 217, 100) : Color.LTGRAY);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob sits r from the left edge when off and r from the right when on, for example at
        // x 20 or x 80. Its radius r - 2 leaves a 2-pixel ring of track colour around it.
        canvas.drawCircle(mOn ? w - r : r, r, r - 2, mPaint);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
