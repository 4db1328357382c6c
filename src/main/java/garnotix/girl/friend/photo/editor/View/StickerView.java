/*
 * Keeps one bitmap and a Matrix that maps its pixels onto the view. onLayout gives the matrix its
 * first centred fit, onDraw draws through it, and onTouchEvent changes it from touches. corners()
 * and onImage() map between image and view coordinates through that same matrix, so hit tests
 * always follow the last move, scale or rotation. A touch's mode is chosen on ACTION_DOWN and used
 * by the ACTION_MOVE events that follow, with lastX/lastY carrying the previous point between
 * events. The listener gets delete, raise and select calls and has to be set before a touch lands
 * on the image.
 */
package garnotix.girl.friend.photo.editor.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size view drawing one image through a matrix, centred at first. Dragging the image moves
 * it. In edit mode a border and three handles are drawn at its corners: delete (top left), bring to
 * top (top right) and scale/rotate about the centre (bottom right). Touches outside the image (and
 * its handles in edit mode) are not taken, so the views beneath get them.
 */
public class StickerView extends View {
    /**
     * Touch modes set on ACTION_DOWN; NONE after an up or cancel makes later moves do nothing
     * until the next down.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int SCALE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until onLayout has given the matrix its first centred fit; setBitmap clears it so a
     * new image is fitted again on the next layout.
     */
    private boolean placed;
    /**
     * Whether the border and handles are drawn and whether the handles answer touches.
     */
    private boolean inEdit;
    private int mode = NONE;
    /**
     * Previous touch point, used by the next move for its translation, scale ratio and angle.
     */
    private float lastX;
    private float lastY;
    /**
     * Handle radius in pixels, 12 dp; it is also the touch distance for the handles and the
     * smallest distance from the centre that a scale drag may reach.
     */
    private final float handleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OperationListener operationListener;

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        // 12 dp scaled by the screen density, e.g. 36 px at density 3.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Layout is requested so that onLayout runs again and, with placed cleared, fits the new
        // bitmap.
        requestLayout();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // getWidth() > 0 waits for a real layout so the fit uses the view's actual size; once
        // placed, later layouts leave the user's moves alone.
        if (!placed && bitmap != null && getWidth() > 0) {
            // Centred, and shrunk to fit when larger than the view
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                    (float) getHeight() / bitmap.getHeight()));
            // E.g. a 200x100 image in a 100x400 view: scale = min(1, min(0.5, 4)) = 0.5, giving
            // 100x50 translated by (0, 175).
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                    (getHeight() - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /** The image's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Corners in image pixels are mapped through the current matrix, so they follow a rotated
        // image; callers read corner i as x at 2i and y at 2i+1.
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private boolean near(float[] points, int corner, float x, float y) {
        // Handle hit test: within handleRadius of corner index corner (0 to 3) of the corners()
        // array.
        return Math.hypot(x - points[corner * 2], y - points[corner * 2 + 1]) <= handleRadius;
    }

    private boolean onImage(float x, float y) {
        // Maps the touch back into image pixels through the inverse matrix and checks it against
        // the bitmap bounds, which works at any rotation where a box test in view space would not.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth()
                && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        // j wraps 3 back to 0 so the fourth edge closes the outline.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], paint);
        }
        paint.setColor(Color.RED);
        // Handles follow the corners() order: corner 0 delete, corner 1 raise, corner 2 scale and
        // rotate.
        canvas.drawCircle(p[0], p[1], handleRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[2], p[3], handleRadius, paint);
        paint.setColor(Color.GREEN);
        canvas.drawCircle(p[4], p[5], handleRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false with no bitmap, or on a miss below, lets the touch go to the views
            // beneath.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Corners are taken before this event changes anything, so a scale step uses the centre as
        // it was at the previous point.
        float[] p = corners();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the image body and only in edit mode; delete and raise
                // act at once on the down and return before mode or lastX/lastY are set.
                if (inEdit && near(p, 0, x, y)) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && near(p, 1, x, y)) {
                    operationListener.onTop(this);
                    return true;
                }
                if (inEdit && near(p, 2, x, y)) {
                    mode = SCALE;
                } else if (onImage(x, y)) {
                    // A press on the image outside edit mode asks the listener to select it, and
                    // the same press still starts a move.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    mode = MOVE;
                } else {
                    // Missing both the handles and the image declines the down, so Android sends
                    // this view none of the gesture's later events.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the change since the previous point; postTranslate applies it in
                    // view space, after any scale and rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // The centre is the midpoint of the top-left to bottom-right diagonal, which
                    // holds at any rotation.
                    float cx = (p[0] + p[4]) / 2;
                    float cy = (p[1] + p[5]) / 2;
                    float from = (float) Math.hypot(lastX - cx, lastY - cy);
                    float to = (float) Math.hypot(x - cx, y - cy);
                    // Not shrunk below the handle's size, so the image never collapses to a point
                    if (to < handleRadius) {
                        // The step is dropped and lastX/lastY keep the last accepted point, so the
                        // next move is measured from there.
                        return true;
                    }
                    // Scales by the ratio of distances from the centre and rotates by the change
                    // of angle, both about the centre. E.g. a point at (48, 48) from the centre
                    // dragged to (96, 96) gives ratio 2 and no turn; dragged on to (-96, 96) it
                    // gives ratio 1 and +90 degrees.
                    matrix.postScale(to / from, to / from, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                }
                invalidate();
                break;
            default:
                // Up, cancel and other actions end the gesture; returning here skips the
                // lastX/lastY update.
                mode = NONE;
                return true;
        }
        // Stored only after a handled down or move, as the base for the next move.
        lastX = x;
        lastY = y;
        return true;
    }
}
