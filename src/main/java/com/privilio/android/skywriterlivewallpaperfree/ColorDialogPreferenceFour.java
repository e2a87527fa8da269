/*
 * Shows a color ring picker inside a preference dialog and, when the dialog is confirmed, saves
 * the picked color under "color4" in shared preferences and as this preference's own value.
 * onPrepareDialogBuilder resets the static color and builds a ColorPickerView whose center disc
 * starts at the saved color, with blue as the default. Touching the view maps the angle around the
 * ring to a color and previews it in the center disc. Lifting the finger copies that color into
 * the static field, and onDialogClosed reads the field to decide whether to save.
 */
package com.privilio.android.skywriterlivewallpaperfree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorDialogPreferenceFour extends DialogPreference {


    public static interface OnColorChangedListener {

        public void colorChanged(int color);

    }

    // Channels of the most recently interpolated color
    public static int a;
    public static int b;
    public static int g;
    public static int r;

    /**
     * Static, so the dialog, its listener and the view's touch handler all share this one value,
     * and so does every instance of this preference.
     */
    static int color = 0;
    private OnColorChangedListener dialogColorChangedListener = null;

    public ColorDialogPreferenceFour(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(final boolean positiveResult) {

        // A save happens only when color is nonzero. Picked colors always have full alpha, so 0
        // means nothing has been picked since the dialog opened.
        if (positiveResult && (color != 0)) {

            final SharedPreferences pm = getSharedPreferences();

            pm.edit().putInt("color4", color).commit();
            // The color is stored twice: once under the fixed key above and once under this
            // preference's own key.
            persistInt(color);

        }

        super.onDialogClosed(positiveResult);

    }

    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {

        // Reset on each opening so that an OK without any touch does not save a color picked in an
        // earlier session.
        color = 0;

        dialogColorChangedListener = new OnColorChangedListener() {

            @Override
            public void colorChanged(final int c) {
                color = c;
            }
        };

        final SharedPreferences pm = getSharedPreferences();
        final int savedColor = pm.getInt("color4", Color.BLUE);


        builder.setView(new ColorPickerView(getContext(), dialogColorChangedListener, savedColor));
        super.onPrepareDialogBuilder(builder);
    }

    private class ColorPickerView extends View {

        private Paint paint = null;
        private Paint centerPaint = null;
        private final int[] colors = {
                Color.RED, Color.MAGENTA, Color.BLUE, Color.WHITE,
                Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
        };
        /**
         * CENTER_X also serves as the ring's outer radius in onDraw. The horizontal center
         * actually used comes from ringCenterX.
         */
        private static final int CENTER_X = 100;
        private static final int CENTER_Y = 100;
        private static final int CENTER_RADIUS = 32;
        private boolean trackingCenter = false;

        ColorPickerView(final Context c, final OnColorChangedListener l, final int color) {
            super(c);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // The gradient is centered at the origin because onDraw translates the canvas to the
            // ring center. Hue therefore depends only on angle, as it does in onTouchEvent.
            final Shader s = new SweepGradient(0, 0, colors, null);

            paint.setShader(s);
            paint.setStyle(Style.STROKE);
            paint.setStrokeWidth(32);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(color);
            centerPaint.setStrokeWidth(5);
        }

        @Override
        protected void onDraw(final Canvas canvas) {

            final int centerX = ringCenterX();

            // The stroke is centered on r, so 100 - 16 = 84 gives a band from radius 68 out to
            // 100.
            final float r = CENTER_X - paint.getStrokeWidth() * 0.5f;

            canvas.translate(centerX, CENTER_Y);

            canvas.drawOval(new RectF(-r, -r, r, r), paint);
            canvas.drawCircle(0, 0, CENTER_RADIUS, centerPaint);

            if (trackingCenter) {

                final int c = centerPaint.getColor();
                centerPaint.setStyle(Style.STROKE);
                centerPaint.setAlpha(128);

                canvas.drawCircle(0, 0, CENTER_RADIUS + centerPaint.getStrokeWidth(), centerPaint);
                centerPaint.setStyle(Style.FILL);
                centerPaint.setColor(c);

            }
        }

        // The ring is drawn, and touches are measured, from this x.
        private int ringCenterX() {
            // For example, a root width of 480 gives 240 - 16 = 224.
            return getRootView().getWidth() / 2 - (int) (paint.getStrokeWidth() / 2);
        }

        @Override
        protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

            final int w = getRootView().getWidth();

            // 250 is a fallback width for when the root has not been laid out yet. A height of 200
            // is twice CENTER_Y.
            setMeasuredDimension(w == 0 ? 250 : w, 200);
        }


        private int average(final int src, final int dest, final float p) {
            // For example, src 0, dest 255 and p 0.5 give round(127.5) = 128.
            return Math.round((dest - src) * p) + src;
        }


        private int interpColor(final int colors[], float unit) {

            if (unit <= 0) {
                return colors[0];
            }

            if (unit >= 1) {
                return colors[colors.length - 1];
            }

            // With 8 colors and unit 0.5, p = 3.5 and i = 3, so the result is the halfway mix of
            // WHITE and CYAN, which is argb(255, 128, 255, 255). Because unit < 1, i is at most 6
            // and i + 1 stays in range.
            float p = unit * (colors.length - 1);
            final int i = (int) p;

            p -= i;

            final int c0 = colors[i];
            final int c1 = colors[i + 1];

            a = average(Color.alpha(c0), Color.alpha(c1), p);

            r = average(Color.red(c0), Color.red(c1), p);

            g = average(Color.green(c0), Color.green(c1), p);

            b = average(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }


        @Override
        public boolean onTouchEvent(final MotionEvent event) {

            // Coordinates are made relative to the same center onDraw uses, so angles line up with
            // the drawn gradient.
            float x = event.getX() - ringCenterX();
            final float y = event.getY() - CENTER_Y;


            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:

                    // Screen y grows downward, so a touch straight below the center gives PI/2,
                    // unit 0.25, p 1.75 and 75% of the way from MAGENTA to BLUE. Only the angle
                    // matters, so a touch anywhere in the view, on the ring or off it, picks a
                    // color.
                    float angle = (float) Math.atan2(y, x);

                    // need to turn angle [-PI ... PI] into unit [0....1]
                    float unit = (float) (angle / (2 * Math.PI));

                    // A touch straight above gives -PI/2, which becomes -0.25 and then 0.75.
                    if (unit < 0) {
                        unit += 1;
                    }

                    centerPaint.setColor(interpColor(colors, unit));
                    invalidate();


                    break;

                case MotionEvent.ACTION_UP:
                    // Down and move events only update the preview. Only a release sets the color
                    // that onDialogClosed will save.
                    color = centerPaint.getColor();
                    break;
            }

            // Returning true keeps the view receiving the move and up events of the gesture.
            return true;
        }
    }
}
