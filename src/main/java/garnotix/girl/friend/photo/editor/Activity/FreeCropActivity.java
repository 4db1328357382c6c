/*
 * Lets the user outline part of a photo by finger and keeps only the outlined pixels. TraceView
 * fits the shared bitmap to its size with one matrix and maps every touch back through its
 * inverse, so the path is stored in bitmap pixels. done() reuses that path unchanged to clip a new
 * bitmap, which replaces AppSettings.photoBitmap for the next screen.
 */
package garnotix.girl.friend.photo.editor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppSettings;
import garnotix.girl.friend.photo.editor.R;

/**
 * Manual cut-out: the user traces round the subject of AppSettings.photoBitmap; done keeps only
 * the inside of the closed trace, cropped to its bounds, and opens EditImage_activity.
 */
public class FreeCropActivity extends AppCompatActivity {
    TraceView traceView;

    /**
     * Shows the bitmap fitted in the view and the line traced over it. The path is kept in image
     * pixels and closed when the finger lifts.
     */
    class TraceView extends View {
        Path path = new Path();
        /**
         * True only after a finger-up that left at least three corners; reset and each new
         * touch-down clear it.
         */
        boolean closed;
        /**
         * Counts lineTo calls since the last reset: one per move and one for the finger-up.
         */
        private int points;
        private Matrix matrix = new Matrix();
        private Paint paint = new Paint();

        TraceView(Context context) {
            super(context);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // AppSettings.photoBitmap must be set before this view is laid out.
            Bitmap b = AppSettings.photoBitmap;
            // Fit scale: a 2000x1000 bitmap in a 1000x1000 view gives s = 0.5, so it is drawn
            // 1000x500 and moved down 250 to centre it.
            float s = Math.min(w / (float) b.getWidth(), h / (float) b.getHeight());
            matrix.setScale(s, s);
            matrix.postTranslate((w - b.getWidth() * s) / 2, (h - b.getHeight() * s) / 2);
            // The width is in bitmap pixels and is scaled by s when drawn, so the line always
            // shows 4 screen pixels thick.
            paint.setStrokeWidth(4 / s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.concat(matrix);
            canvas.drawBitmap(AppSettings.photoBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With the example scale, a touch at (500, 500) loses the 250 offset and is divided by
            // 0.5, giving bitmap point (1000, 500).
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] p = {event.getX(), event.getY()};
            inverse.mapPoints(p);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch-down starts a fresh outline, so only the last gesture counts.
                    reset();
                    path.moveTo(p[0], p[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(p[0], p[1]);
                    points++;
                    break;
                case MotionEvent.ACTION_UP:
                    // One move then the finger-up leave points at 2: the start and two line ends,
                    // which make three corners.
                    path.lineTo(p[0], p[1]);
                    path.close();
                    // A closed region needs at least three corners.
                    closed = ++points >= 2;
                    break;
            }
            invalidate();
            return true;
        }

        void reset() {
            path.reset();
            points = 0;
            closed = false;
            invalidate();
        }
    }

    private void done() {
        if (!traceView.closed) {
            return;
        }
        Bitmap b = AppSettings.photoBitmap;
        RectF bounds = new RectF();
        traceView.path.computeBounds(bounds, true);
        Rect r = new Rect();
        bounds.round(r);
        // Clamps the outline's rounded bounds to the bitmap; an outline wholly outside it yields
        // nothing, and the screen stays open.
        if (!r.intersect(0, 0, b.getWidth(), b.getHeight())) {
            return;
        }
        // Only what the closed path clips is drawn, so everything outside it stays transparent.
        Bitmap cut = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cut);
        // Shifting by the bounds' top-left lets the path and the bitmap keep their image
        // coordinates while landing inside the smaller cut.
        canvas.translate(-r.left, -r.top);
        canvas.clipPath(traceView.path);
        canvas.drawBitmap(b, 0, 0, null);
        AppSettings.photoBitmap = cut;
        startActivity(new Intent(this, EditImage_activity.class));
        // Finishing here takes this screen off the stack, so going back from the compose screen
        // skips it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        traceView = new TraceView(this);
        ((FrameLayout) findViewById(R.id.trace_frame)).addView(traceView);
        ((ImageView) findViewById(R.id.reset)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                traceView.reset();
            }
        });
        ((ImageView) findViewById(R.id.done)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                done();
            }
        });
    }
}
