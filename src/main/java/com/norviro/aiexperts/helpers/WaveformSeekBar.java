/*
 * Custom view that draws an int amplitude array as rounded bars and lets the user drag to set a
 * float progress between 0 and maxProgress. Attributes read in the three-argument constructor set
 * bar geometry, colours and the starting progress; setters change them later and redraw. onDraw
 * maps the sample onto bars and splits each bar at the progress line. onTouchEvent turns touch
 * position or drag distance into a progress value, which updateProgress clamps, redraws and passes
 * to the listener. Nothing is drawn without a non-empty sample and a positive maxProgress.
 */
package com.norviro.aiexperts.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norviro.aiexperts.R;

/**
 * Seek bar drawn as the bars of an amplitude sample. Bars left of the progress take the progress
 * colour. With a visible progress set, only that span of progress is shown and the waveform scrolls
 * under a fixed centre line.
 */
public class WaveformSeekBar extends View {
    /**
     * Only each value's absolute size relative to the largest one matters; null or empty draws
     * nothing.
     */
    private int[] sample;
    private float progress;
    private float maxProgress;
    /**
     * Span of progress that fits the view width; zero, negative, or at least maxProgress shows the
     * whole waveform instead.
     */
    private float visibleProgress;
    private float waveWidth;
    private float waveGap;
    private float waveMinHeight;
    private float waveCornerRadius;
    private float wavePaddingTop;
    private float wavePaddingBottom;
    private float wavePaddingLeft;
    private float wavePaddingRight;
    private WaveGravity waveGravity;
    private int waveBackgroundColor;
    private int waveProgressColor;
    private SeekBarOnProgressChanged onProgressChanged;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF waveRect = new RectF();
    /**
     * Touch-down position and progress, the fixed reference for a drag in scrolling mode.
     */
    private float touchDownX;
    private float touchDownProgress;

    public WaveformSeekBar(Context context) {
        this(context, null);
    }

    public WaveformSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveformSeekBar, defStyleAttr, 0);
        waveWidth = a.getDimension(R.styleable.WaveformSeekBar_wave_width, Utils.dp(context, 5));
        waveGap = a.getDimension(R.styleable.WaveformSeekBar_wave_gap, Utils.dp(context, 2));
        // By default the minimum bar height equals the bar width, so quiet slices still show a bar
        // as tall as it is wide.
        waveMinHeight = a.getDimension(R.styleable.WaveformSeekBar_wave_min_height, waveWidth);
        waveCornerRadius = a.getDimension(R.styleable.WaveformSeekBar_wave_corner_radius, Utils.dp(context, 2));
        wavePaddingTop = a.getDimension(R.styleable.WaveformSeekBar_wave_padding_top, 0f);
        wavePaddingBottom = a.getDimension(R.styleable.WaveformSeekBar_wave_padding_Bottom, 0f);
        wavePaddingLeft = a.getDimension(R.styleable.WaveformSeekBar_wave_padding_left, 0f);
        wavePaddingRight = a.getDimension(R.styleable.WaveformSeekBar_wave_padding_right, 0f);
        WaveGravity[] gravities = WaveGravity.values();
        int gravity = a.getInt(R.styleable.WaveformSeekBar_wave_gravity, WaveGravity.CENTER.ordinal());
        // Clamped so an out-of-range attribute value picks the first or last gravity instead of
        // throwing.
        waveGravity = gravities[Math.max(0, Math.min(gravities.length - 1, gravity))];
        waveBackgroundColor = a.getColor(R.styleable.WaveformSeekBar_wave_background_color, Color.LTGRAY);
        waveProgressColor = a.getColor(R.styleable.WaveformSeekBar_wave_progress_color, Color.DKGRAY);
        maxProgress = a.getFloat(R.styleable.WaveformSeekBar_wave_max_progress, 100f);
        progress = a.getFloat(R.styleable.WaveformSeekBar_wave_progress, 0f);
        visibleProgress = a.getFloat(R.styleable.WaveformSeekBar_wave_visible_progress, 0f);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sample == null || sample.length == 0 || maxProgress <= 0f) {
            return;
        }
        float left = getPaddingLeft() + wavePaddingLeft;
        float top = getPaddingTop() + wavePaddingTop;
        // Drawing area after both the view padding and the wave padding.
        float width = getWidth() - getPaddingRight() - wavePaddingRight - left;
        float height = getHeight() - getPaddingBottom() - wavePaddingBottom - top;
        if (width <= 0f || height <= 0f) {
            return;
        }
        float ratio = Math.max(0f, Math.min(1f, progress / maxProgress));
        // Whole-waveform width and its offset: the view width, or more when only a span is visible.
        float totalWidth = width;
        float startX = left;
        float progressX = left + width * ratio;
        if (visibleProgress > 0f && visibleProgress < maxProgress) {
            // For example, maxProgress 100, visibleProgress 25 and width 400 give a 1600-wide
            // waveform. At progress 50 the progress line sits at the centre and the waveform
            // starts 800 to the left of it.
            totalWidth = width * maxProgress / visibleProgress;
            progressX = left + width / 2f;
            startX = progressX - totalWidth * ratio;
        }
        // As many bars as fit with a gap between neighbours, at least one. For example, width 400,
        // bar 5 and gap 2 give 402 / 7 = 57 bars. They are spaced 400 / 57 ≈ 7.02 apart, so the
        // last one ends near the right edge.
        int bars = Math.max(1, (int) ((totalWidth + waveGap) / (waveWidth + waveGap)));
        float step = totalWidth / bars;
        // Starts at 1 so an all-zero sample gives zero heights rather than NaN from 0 / 0.
        int maxAmplitude = 1;
        for (int value : sample) {
            maxAmplitude = Math.max(maxAmplitude, Math.abs(value));
        }
        canvas.save();
        // Bars partly past either edge are cut off at the drawing area.
        canvas.clipRect(left, top, left + width, top + height);
        for (int i = 0; i < bars; i++) {
            float barLeft = startX + i * step;
            // Bars lying wholly outside the drawing area are skipped.
            if (barLeft + waveWidth < left || barLeft > left + width) {
                continue;
            }
            // Each bar shows the loudest value of its slice of the sample.
            int from = (int) ((long) i * sample.length / bars);
            // Longs keep i * length from overflowing, and each slice holds at least one value. For
            // example, 10 samples over 4 bars give slices [0,2), [2,5), [5,7) and [7,10). With
            // more bars than samples, neighbouring bars repeat a value.
            int to = Math.max(from + 1, (int) ((long) (i + 1) * sample.length / bars));
            int amplitude = 0;
            for (int j = from; j < to && j < sample.length; j++) {
                amplitude = Math.max(amplitude, Math.abs(sample[j]));
            }
            // Height scales with the slice peak against the overall peak, then is held between
            // waveMinHeight and the full height.
            float barHeight = Math.min(height, Math.max(waveMinHeight, height * amplitude / maxAmplitude));
            float barTop;
            switch (waveGravity) {
                case TOP:
                    barTop = top;
                    break;
                case BOTTOM:
                    barTop = top + height - barHeight;
                    break;
                default:
                    barTop = top + (height - barHeight) / 2f;
            }
            waveRect.set(barLeft, barTop, barLeft + waveWidth, barTop + barHeight);
            wavePaint.setColor(waveBackgroundColor);
            canvas.drawRoundRect(waveRect, waveCornerRadius, waveCornerRadius, wavePaint);
            if (barLeft < progressX) {
                // A bar crossed by the progress is painted over only up to the progress line.
                canvas.save();
                canvas.clipRect(barLeft, barTop, Math.min(progressX, barLeft + waveWidth), barTop + barHeight);
                wavePaint.setColor(waveProgressColor);
                canvas.drawRoundRect(waveRect, waveCornerRadius, waveCornerRadius, wavePaint);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here leaves the touch to other views.
        if (!isEnabled() || maxProgress <= 0f) {
            return false;
        }
        float left = getPaddingLeft() + wavePaddingLeft;
        float width = getWidth() - getPaddingRight() - wavePaddingRight - left;
        if (width <= 0f) {
            return false;
        }
        boolean scrolling = visibleProgress > 0f && visibleProgress < maxProgress;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchDownX = event.getX();
                touchDownProgress = progress;
                if (!scrolling) {
                    // For example, with width 400 and maxProgress 100, a touch 100 past the left
                    // edge sets progress 25. Touches outside the area clamp to 0 or max. In
                    // scrolling mode a tap does not jump.
                    updateProgress(maxProgress * (event.getX() - left) / width, true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrolling) {
                    // Dragging moves the waveform, so a drag to the left moves the progress forward.
                    updateProgress(touchDownProgress - (event.getX() - touchDownX) * visibleProgress / width, true);
                } else {
                    updateProgress(maxProgress * (event.getX() - left) / width, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Counts the release as a click so click listeners and accessibility services see
                // it.
                performClick();
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateProgress(float value, boolean fromUser) {
        // The listener gets the clamped value, and is called even when it equals the old one.
        progress = Math.max(0f, Math.min(maxProgress, value));
        invalidate();
        if (onProgressChanged != null) {
            onProgressChanged.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setSample(@Nullable int[] sample) {
        this.sample = sample;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Changes made in code reach the listener with fromUser false.
        updateProgress(progress, false);
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        // progress is not clamped to the new maximum here; drawing clamps its ratio, and the next
        // update clamps the value.
        this.maxProgress = maxProgress;
        invalidate();
    }

    @Nullable
    public SeekBarOnProgressChanged getOnProgressChanged() {
        return onProgressChanged;
    }

    public void setOnProgressChanged(@Nullable SeekBarOnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    public void setWaveWidth(float waveWidth) {
        this.waveWidth = waveWidth;
        invalidate();
    }

    public void setWaveGap(float waveGap) {
        this.waveGap = waveGap;
        invalidate();
    }

    public void setWaveMinHeight(float waveMinHeight) {
        this.waveMinHeight = waveMinHeight;
        invalidate();
    }

    public void setWaveCornerRadius(float waveCornerRadius) {
        this.waveCornerRadius = waveCornerRadius;
        invalidate();
    }

    public void setWaveGravity(WaveGravity waveGravity) {
        this.waveGravity = waveGravity;
        invalidate();
    }

    public void setWaveBackgroundColor(int waveBackgroundColor) {
        this.waveBackgroundColor = waveBackgroundColor;
        invalidate();
    }

    public void setWaveProgressColor(int waveProgressColor) {
        this.waveProgressColor = waveProgressColor;
        invalidate();
    }
}
