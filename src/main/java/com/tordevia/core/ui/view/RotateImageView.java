/*
 * Draws the image turned by mDegree degrees about the view's centre; setDegree stores the angle
 * and requests a redraw.
 */
package com.tordevia.core.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn turned by a number of degrees around its centre.
 */
public class RotateImageView extends ImageView {

	private int mDegree;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegree(int degree) {
		mDegree = degree;
		// Requests a redraw, so onDraw runs again with the new angle.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// save and restore around the rotation keep it from affecting anything drawn on the canvas
		// after this view.
		canvas.save();
		// The pivot is the view's centre, for example (100, 50) for a 200 by 100 view.
		canvas.rotate(mDegree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
