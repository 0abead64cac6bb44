package com.welvinor.bsocr.ui.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvinor.bsocr.paparecipes.R;
import com.welvinor.bsocr.util.CropRectUtils;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as corner guide marks.
 * 
 */
public class ViewFinderView extends View {

	/**
	 * clearPaint cuts the frame out of the dimmed background, borderPaint outlines it, and
	 * guidePaint draws the faint corner marks.
	 */
	private Paint borderPaint;
	private Paint clearPaint;
	private Paint guidePaint;

	private int width;
	private int height;
	private int extraWidth;
	private int extraHeight;
	private Rect frameRect = null;

	private int inset;
	private int cornerLength;
	
	private Context context = null;

	public ViewFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Initialize these once for performance rather than calling them every
		// time in onDraw().

		initPaints();
	}

	public ViewFinderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Initialize these once for performance rather than calling them every
		// time in onDraw().

		initPaints();
	}
	
	public ViewFinderView(Context context) {
		super(context);
		this.context = context;
		// Initialize these once for performance rather than calling them every
		// time in onDraw().

		initPaints();
	}

	private void initPaints() {
		clearPaint = new Paint();
		// CLEAR erases what is already drawn, so the area it covers shows whatever lies behind the
		// view.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		borderPaint = new Paint();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1.0f);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setAntiAlias(true);

		guidePaint = new Paint();
		guidePaint.setStyle(Paint.Style.STROKE);
		guidePaint.setStrokeWidth(4.0f);
		guidePaint.setColor(Color.WHITE);
		// Alpha 70 out of 255 keeps the guide marks faint.
		guidePaint.setAlpha(70);
		guidePaint.setAntiAlias(true);
		
		this.invalidate();
	}

	public void redraw() {
		this.invalidate();
	}

	/**
	 * Picks the frame for a view of this size. Below 1080x1920 the crop rect comes from
	 * CropRectUtils with 500x500; otherwise a square 47.41% of the width is centred. Example:
	 * 1080x1920 gives a 512 px square from (284, 704) to (796, 1216).
	 */
	public void updateFrame(int i_width, int i_height) {
		width = i_width;
		height = i_height;

		if (width < 1080 || height < 1920) {
			this.frameRect = CropRectUtils.computeCropRect(context, width,
					height, 500, 500);
		} else {
			int pictureframeSize = (int) (width * 0.4741);
			this.frameRect = new Rect(width / 2 - pictureframeSize / 2, height
					/ 2 - pictureframeSize / 2, width / 2 - pictureframeSize
					/ 2 + pictureframeSize, pictureframeSize
					+ (height / 2 - pictureframeSize / 2));
		}

		// The inset and corner length scale with the frame: a 512 px frame gives 51 and 46.
		inset = (int) (frameRect.width() * 0.1);
		cornerLength = (int) (frameRect.width() * 0.09);
	}

	/**
	 * Same as the two-argument form, except the large branch needs extraWidth of at least 1920 and
	 * extraHeight of at least 1080; the frame is still sized from width and height.
	 */
	public void updateFrame(int i_width, int i_height, int i_extraWidth,
			int i_extraHeight) {
		width = i_width;
		height = i_height;
		extraWidth = i_extraWidth;
		extraHeight = i_extraHeight;

		if (extraHeight < 1080 || extraWidth < 1920) {
			this.frameRect = CropRectUtils.computeCropRect(context, width,
					height, 500, 500);
		} else {
			int pictureframeSize = (int) (width * 0.4741);
			this.frameRect = new Rect(width / 2 - pictureframeSize / 2, height
					/ 2 - pictureframeSize / 2, width / 2 - pictureframeSize
					/ 2 + pictureframeSize, pictureframeSize
					+ (height / 2 - pictureframeSize / 2));
		}

		inset = (int) (frameRect.width() * 0.1);
		cornerLength = (int) (frameRect.width() * 0.09);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until updateFrame has set a frame.
		if (frameRect == null)
			return;

		// The dim fill must come first, because the CLEAR round rect then removes it inside the
		// frame.
		canvas.drawColor(Color.parseColor(context.getString(R.color.translate_bg_60)));
		canvas.drawRoundRect(new RectF(frameRect), 30, 30, clearPaint);
		
		// The border is drawn after the clear so it stays visible on the edge of the hole.
		canvas.drawRoundRect(new RectF(frameRect), 30, 30, borderPaint);

		// Four squares, cornerLength wide, sit inset from the frame corners. Example: a 512 px
		// frame puts the first square 51 px right of the left edge and 51 px below the top.
		canvas.drawRect(
				new RectF(
						new Rect(
								(int) frameRect.left + inset,
								(int) frameRect.top + inset,
								(int) frameRect.left + inset + cornerLength,
								(int) frameRect.top + (inset + cornerLength))),
				guidePaint);
		canvas.drawRect(
				new RectF(
						new Rect((int) frameRect.left + inset, (int) frameRect.bottom
								- (inset + cornerLength), (int) frameRect.left + inset
								+ cornerLength, (int) frameRect.bottom - inset)),
				guidePaint);
		canvas.drawRect(
				new RectF(
						new Rect((int) frameRect.right - (inset + cornerLength),
								(int) frameRect.top + inset,
								(int) frameRect.right - inset,
								(int) frameRect.top + (inset + cornerLength))),
				guidePaint);
		canvas.drawRect(
				new RectF(
						new Rect((int) frameRect.right - (inset + cornerLength),
								(int) frameRect.bottom - (inset + cornerLength),
								(int) frameRect.right - inset,
								(int) frameRect.bottom - inset)), guidePaint);
	}
}
