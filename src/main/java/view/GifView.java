/*
 * Plays a GIF from a raw resource with Movie. onDraw picks the frame from the time elapsed since
 * the first draw, taken modulo the duration. Unless the view is paused, it invalidates itself to
 * keep redrawing.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 用Movie播放GIF
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;
    private boolean mPaused;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        invalidate();
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // 0 means not started, so the clock starts on the first draw. It is not reset when a new
        // movie is set, so a later movie continues the old clock.
        if (mStart == 0) {
            mStart = now;
        }
        int duration = mMovie.duration();
        // For a 1000 ms GIF with 2500 ms elapsed, the frame shown is the one at 500 ms; a zero
        // duration always shows time 0.
        mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
        mMovie.draw(canvas, 0, 0);
        // Pausing stops the redraw loop but not the clock, so resuming jumps ahead instead of
        // continuing from the paused frame.
        if (!mPaused) {
            invalidate();
        }
    }
}
