// Stand-in for com.daasuu.bl.BubbleLayout of the BubbleLayout library, not that library. A
// FrameLayout that paints a rounded speech bubble behind its children, with a small arrow on the
// side set by setArrowDirection (none until then). It reads no XML attributes.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Colour, corner radius and arrow size are fixed here (dark grey; 6, 16 and 8 dp), whereas the
 * library's BubbleLayout lets code set each of them.
 */
public class BubbleLayout extends FrameLayout {

    private static final int BUBBLE_COLOR = 0xEE333333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float density;

    private ArrowDirection arrowDirection;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(BUBBLE_COLOR);
        paint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    private float arrowHeight() {
        return 8 * density;
    }

    private float arrowWidth() {
        return 16 * density;
    }

    private float cornerRadius() {
        return 6 * density;
    }

    // Children keep clear of the rounded corners and of the arrow.
    private void applyPadding() {
        int inner = (int) (8 * density);
        int bottom = inner + (arrowDirection == ArrowDirection.BOTTOM ? (int) arrowHeight() : 0);
        setPadding(inner, inner, inner, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float bodyBottom = arrowDirection == ArrowDirection.BOTTOM ? height - arrowHeight() : height;

        path.reset();
        body.set(0, 0, width, bodyBottom);
        path.addRoundRect(body, cornerRadius(), cornerRadius(), Path.Direction.CW);
        if (arrowDirection == ArrowDirection.BOTTOM) {
            float centre = width / 2f;
            path.moveTo(centre - arrowWidth() / 2f, bodyBottom);
            path.lineTo(centre, height);
            path.lineTo(centre + arrowWidth() / 2f, bodyBottom);
            path.close();
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
