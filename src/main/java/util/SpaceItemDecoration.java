/*
 * Reserves a gap of mSpace pixels after each RecyclerView item and paints it. getItemOffsets adds
 * the gap below each item in the vertical orientation, or to its right otherwise. onDraw fills
 * that same strip with the paint's colour. Any orientation value other than
 * LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 条目间隔，间隔涂成指定颜色
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSpace;
    private Paint mPaint = new Paint();

    public SpaceItemDecoration(Context context, int orientation, int space, int colorId) {
        mOrientation = orientation;
        mSpace = space;
        // colorId is a colour resource id, resolved once here into the paint.
        mPaint.setColor(context.getResources().getColor(colorId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom edge gets space, and the last item gets it too, so the list ends
            // with a gap.
            outRect.set(0, 0, 0, mSpace);
        } else {
            outRect.set(0, 0, mSpace, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so strips are painted only for items currently on
        // screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the child's width directly under its bottom edge, matching the
                // space reserved in getItemOffsets.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mSpace, mPaint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mSpace, child.getBottom(), mPaint);
            }
        }
    }
}
