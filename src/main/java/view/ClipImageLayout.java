/*
 * View that draws a bitmap through a Matrix under a centred square frame whose side is 4/5 of the
 * smaller view dimension. fit sets the matrix so the image covers the frame and is centred. A
 * one-finger drag then pans the image and a pinch scales it about the fingers. clip renders
 * through the same matrix into a frame-sized bitmap, so the output matches what shows inside the
 * frame. fit runs both on size change and in setImageBitmap, so either may come first.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * 头像裁剪：图片可拖动、双指缩放，clip()取出中间方框内的图
 */
public class ClipImageLayout extends View {

    private Bitmap mBitmap;
    private Matrix mMatrix = new Matrix();
    private Rect mFrame = new Rect();
    private Paint mPaint = new Paint();
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For a 1080×1920 view, side is 864 and the frame is (108,528)-(972,1392).
        int side = Math.min(w, h) * 4 / 5;
        mFrame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    // 图片缩放到铺满方框并居中
    private void fit() {
        // Before the first layout the frame is empty, so scaling waits until onSizeChanged calls
        // fit again.
        if (mBitmap != null && mFrame.width() > 0) {
            // Taking the larger ratio makes the image cover the frame. For a 864 px frame and a
            // 2000×1000 bitmap, scale = max(0.432, 0.864) = 0.864, giving a 1728×864 image that
            // fills the height and overflows the width.
            float scale = Math.max(mFrame.width() / (float) mBitmap.getWidth(), mFrame.height() / (float) mBitmap.getHeight());
            mMatrix.setScale(scale, scale);
            // Shifts the scaled bitmap so its centre lands on the frame's centre.
            mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2, mFrame.centerY() - mBitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        canvas.drawRect(mFrame, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Only single-pointer moves pan, so a pinch does not also drag the image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            invalidate();
        }
        // The last position updates on every event, including down, so the first move's delta is
        // measured from the touch-down point.
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }

    public Bitmap clip() {
        // Call only after layout, because before onSizeChanged the frame is empty and createBitmap
        // rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(mFrame.width(), mFrame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's top-left corner maps the frame onto the output bitmap's origin.
        canvas.translate(-mFrame.left, -mFrame.top);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }
        return bitmap;
    }
}
