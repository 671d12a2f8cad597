/*
 * Draws an ImageView clipped to a rounded rectangle that covers the whole view. Each constructor
 * that receives attributes reads the corner radius from the RoundedImageView styleable, falling
 * back to 6 dp. Every constructor then calls init to create the Path. onDraw rebuilds that path
 * from the current width and height and clips the canvas before the image draws, so the image only
 * appears inside the rounded shape.
 */
package com.github.welsalix.agendacalendarview.agenda;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.welsalix.agendacalendarview.R;
import com.github.welsalix.agendacalendarview.utils.Utils;

public class RoundedImageView extends ImageView {
	private Path path;
	private RectF rect;

	/**
	 * Corner radius in pixels; the single-argument constructor leaves it at 0, which gives square
	 * corners.
	 */
	private float radius;

	public RoundedImageView(Context context) {
		super(context);
		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		// dpToPx scales by xdpi over 160, so on a 320 xdpi screen the 6 dp fallback becomes 12 px.
		radius = a.getDimension(R.styleable.RoundedImageView_radius, Utils.dpToPx(context, 6));
		// The TypedArray is recycled once the one value it is needed for has been read.
		a.recycle();

		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView,
				defStyle, 0);
		radius = a.getDimension(R.styleable.RoundedImageView_radius, Utils.dpToPx(context, 6));
		a.recycle();

		init();
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView,
				defStyleAttr, defStyleRes);
		radius = a.getDimension(R.styleable.RoundedImageView_radius, Utils.dpToPx(context, 6));
		a.recycle();

		init();
	}

	private void init() {
		path = new Path();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The rectangle is rebuilt on every draw so the clip follows the view's size after a
		// layout change.
		rect = new RectF(0, 0, this.getWidth(), this.getHeight());
		// start from an empty path so shapes from earlier draws don't pile up
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip is set before super.onDraw, so pixels outside the rounded corners are not
		// painted.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
