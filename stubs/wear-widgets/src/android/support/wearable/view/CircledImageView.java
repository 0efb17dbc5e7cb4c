// Stand-in for the Wear support library's CircledImageView (not served by the registries): an image on a filled
// circle.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed fill; the circle_color attribute is ignored.
        paint.setColor(0xFF1565C0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
