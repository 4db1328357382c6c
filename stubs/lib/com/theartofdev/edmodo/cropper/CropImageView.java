// Replacement for the crop view of an outside library that no registry serves, written from its
// callers (CropActivity and its layout); stubs/lib is compiled with the main code. It shows a
// bitmap fitted in the view under a crop window that the user drags to move and by its corners to
// resize; in fixed-ratio mode a corner drag keeps the window's ratio.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private static final float TOUCH_RADIUS = 40f;
    private static final float MIN_SIZE = 20f;

    private Bitmap bitmap;
    /** The crop window, in image pixels. */
    private final RectF window = new RectF();
    private boolean fixedAspectRatio;
    private float ratio = 1f;
    /** -1 none, 0..3 the corners left-top, right-top, left-bottom, right-bottom, 4 moving. */
    private int dragging = -1;
    private float lastX;
    private float lastY;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setImageBitmap(Bitmap b) {
        bitmap = b;
        if (b != null) {
            window.set(0, 0, b.getWidth(), b.getHeight());
            ratio = window.width() / window.height();
        }
        invalidate();
    }

    public void setImageUriAsync(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Applies no EXIF rotation and reports no completion, unlike the library's
                    // setImageUriAsync, which rotates by EXIF and calls its completion listener.
                    final Bitmap b = BitmapFactory.decodeStream(getContext().getContentResolver().openInputStream(uri));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(b);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setFixedAspectRatio(boolean fixed) {
        // Keeps the window's current ratio, whereas the library fixes the ratio last set by
        // setAspectRatio, which is 1:1 by default.
        fixedAspectRatio = fixed;
        ratio = window.width() / window.height();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(window.left);
        int top = Math.round(window.top);
        return Bitmap.createBitmap(bitmap, left, top, Math.min(Math.round(window.width()), bitmap.getWidth() - left),
                Math.min(Math.round(window.height()), bitmap.getHeight() - top));
    }

    /**
     * The cropped part as framed now, scaled to fit inside reqWidth x reqHeight with its
     * proportions kept.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        Bitmap cropped = getCroppedImage();
        if (cropped == null) {
            return null;
        }
        // Also scales a smaller crop up, whereas the library's default resize only shrinks.
        float s = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
        return Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * s)),
                Math.max(1, Math.round(cropped.getHeight() * s)), true);
    }

    /** Makes the window the largest one of ratio aspectRatioX : aspectRatioY inside it, centred. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // Unlike the library, this does not turn fixed-ratio mode on.
        ratio = aspectRatioX / (float) aspectRatioY;
        float width = Math.min(window.width(), window.height() * ratio);
        float height = width / ratio;
        window.inset((window.width() - width) / 2, (window.height() - height) / 2);
        invalidate();
    }

    private float scale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float s = scale();
        canvas.translate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawRect(0, 0, bitmap.getWidth(), window.top, dimPaint);
        canvas.drawRect(0, window.bottom, bitmap.getWidth(), bitmap.getHeight(), dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, bitmap.getWidth(), window.bottom, dimPaint);
        borderPaint.setStrokeWidth(3f / s);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float s = scale();
        // The touch point in image pixels.
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * s) / 2) / s;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * s) / 2) / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = -1;
                // Only the four corners and the inside take a drag, whereas the library also lets
                // the sides be dragged.
                float[] cx = {window.left, window.right, window.left, window.right};
                float[] cy = {window.top, window.top, window.bottom, window.bottom};
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cx[i], y - cy[i]) * s < TOUCH_RADIUS) {
                        dragging = i;
                    }
                }
                if (dragging < 0 && window.contains(x, y)) {
                    dragging = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                RectF moved = new RectF(window);
                if (dragging == 4) {
                    moved.offset(Math.max(-window.left, Math.min(x - lastX, bitmap.getWidth() - window.right)),
                            Math.max(-window.top, Math.min(y - lastY, bitmap.getHeight() - window.bottom)));
                } else if (dragging >= 0) {
                    if (dragging % 2 == 0) {
                        moved.left = x;
                    } else {
                        moved.right = x;
                    }
                    if (fixedAspectRatio) {
                        y = dragging < 2 ? moved.bottom - moved.width() / ratio : moved.top + moved.width() / ratio;
                    }
                    if (dragging < 2) {
                        moved.top = y;
                    } else {
                        moved.bottom = y;
                    }
                }
                // A resize that leaves the image or shrinks the window below the minimum is dropped.
                if (moved.left >= 0 && moved.top >= 0 && moved.right <= bitmap.getWidth() && moved.bottom <= bitmap.getHeight()
                        && moved.width() >= MIN_SIZE && moved.height() >= MIN_SIZE) {
                    window.set(moved);
                    invalidate();
                }
                break;
            default:
                dragging = -1;
        }
        lastX = x;
        lastY = y;
        return dragging >= 0;
    }
}
