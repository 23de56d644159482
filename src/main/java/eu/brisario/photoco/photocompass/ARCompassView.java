/*
 * Draws a compass scale rotated by the projection's display heading, with a tick and label every
 * 10 degrees: letters at the four cardinal points and degree numbers elsewhere. Tick positions and
 * the horizon line come from the projection, which must be set before the first draw.
 */
package eu.brisario.photoco.photocompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class ARCompassView extends View { 

	private CompassProjection projection = null;
	private final Paint fillPaint = new Paint();
	private final Paint outlinePaint = new Paint();
	private final Paint textOutlinePaint = new Paint();
	private float textSize;

	public ARCompassView(Context context) {
		super(context);
		initPaints();
	}

	public ARCompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public void setProjection(CompassProjection projection) {
		this.projection = projection;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Text height is 8 percent of the shorter side, e.g. 86.4 px on a 1080 by 1920 canvas.
		textSize = 0.08f * Math.min(width, height);
		fillPaint.setTextSize(textSize);
		textOutlinePaint.setTextSize(textSize);
		
		float y = projection.toScreenY(height);
		canvas.rotate(projection.getDisplayHeading(), width / 2f, y);
		
		// Runs from -180 to 170 in steps of 10, giving 36 ticks; 180 is covered by -180.
		for (int angle = -180; angle < 180; angle += 10) {
			String label;
			switch(angle) {
				case -180: {
					label = "S"; 
					break;
				}
				case -90: {
					label="W";
					break;
				}
				case 0: {
					label="N";
					break;
				}
				case 90: {
					label="E";
					break;
				}
				default: {
					if(angle < 0) {
						// Negative angles are shown as 0 to 359, e.g. -30 becomes "330°".
						label = Integer.toString(angle + 360) + "\u00b0";
					} else {
						label = Integer.toString(angle) + "\u00b0";
					}
				}
			}
			drawLabel(canvas, projection.toScreenX(width, angle), y, label);
		}
		
	}

	private void drawLabel(Canvas canvas, float x, float y, String label) {
		// Each tick is a 10 by 40 px bar below the line y, filled and then outlined in white. The
		// label sits 60 px plus one text height below y.
		canvas.drawRect(x - 5, y, x + 5, y + 40, fillPaint);
		canvas.drawRect(x - 5, y, x + 5, y + 40, outlinePaint);
		canvas.drawText(label, x, y + 60 + textSize, fillPaint);
		canvas.drawText(label, x, y + 60 + textSize, textOutlinePaint);
	}

	private void initPaints() {

		// setColor resets alpha, so every setAlpha here comes after its setColor.
		fillPaint.setColor(Color.RED);
		fillPaint.setAlpha(200);
		fillPaint.setStrokeWidth(10);
		fillPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		fillPaint.setTextAlign(Paint.Align.CENTER);

		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setAlpha(200);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		
		textOutlinePaint.setColor(Color.WHITE);
		textOutlinePaint.setAlpha(200);
		textOutlinePaint.setStyle(Paint.Style.STROKE);
		textOutlinePaint.setStrokeWidth(2);
		textOutlinePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		textOutlinePaint.setTextAlign(Paint.Align.CENTER);
	}
}
