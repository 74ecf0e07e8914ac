/*
 * A custom ImageView that cuts a movable, scalable and rotatable shape out of one image and draws
 * it over the other. On each draw it copies the blurred or the source bitmap from ShapeActivity as
 * the background, draws the shape mask into an alpha-only bitmap centred at panOffset, and paints
 * that mask onto the background with a BitmapShader of the other image, adding an SVG outline when
 * the border box is checked. One-finger drags move panOffset, pinches resample the mask from
 * originalBitmap between 100 and 1200 pixels, and a rotation gesture changes rotation. initShapes
 * must run once ShapeActivity's bitmaps exist, and onMeasure must fit the image first, since
 * onDraw reads the matrix values it stores.
 */
package com.solmetro.dslrblurhdcam.activity;

import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.blurredBitmap;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.borderCheckBox;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.imageHeight;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.imageWidth;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.shapeThumbs;
import static com.solmetro.dslrblurhdcam.activity.ShapeActivity.sourceBitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import com.solmetro.dslrblurhdcam.R;
import com.solmetro.dslrblurhdcam.gesture.RotationDetector;

@SuppressLint("AppCompatCustomView")
public class TouchImageView extends ImageView {
    /**
     * Size of the fitted image inside the view, set in onMeasure and used to clamp translation.
     */
    protected float contentHeight;
    protected float contentWidth;
    /**
     * Image-sized ALPHA_8 mask, recreated on each draw, into which the shape is drawn.
     */
    public Bitmap alphaBitmap;
    ScaleGestureDetector scaleDetector;
    /**
     * Mask at the current bitmapSize; each pinch step rebuilds it from originalBitmap so repeated
     * rescaling does not compound quality loss.
     */
    public Bitmap scaledBitmap;
    Matrix baseMatrix;
    /**
     * Image pixels per view pixel, computed in initShapes and used to size the mask and outline in
     * image coordinates.
     */
    float scale;
    /**
     * True gives a blurred background with the source inside the shape; false inverts it.
     */
    public boolean shapeFlipped;
    public boolean selected;
    public Shader altShader;
    public Canvas bufferCanvas;
    public Shader shader;
    Matrix drawMatrix;
    public Canvas outputCanvas;
    public Bitmap outputBitmap;
    public Paint paint;
    /**
     * View centre from onMeasure, where a newly chosen shape is placed.
     */
    public PointF touchPoint;
    /**
     * Previous single-finger position; null makes the next move start a drag without a jump.
     */
    PointF lastTouch;
    Context context;
    /**
     * With itemIndex, the selected category and item; itemIndex -1 makes initShapes fall back to
     * the category's first shape.
     */
    public int groupIndex;
    public int itemIndex;
    public float rotation;
    /**
     * Last measured height; the refit runs when width or height differs from it.
     */
    int lastSize;
    float density;
    public int bitmapSize;
    /**
     * Copy of baseMatrix that onDraw uses to map view coordinates to image coordinates.
     */
    float[] matrixValues;
    public Bitmap originalBitmap;
    public Canvas alphaCanvas;
    public int shapeResId;
    public  int frameIndex;
    public  Bitmap overlayBitmap;
    // Set from the seek bar, which starts at radius 25 like the first blur.
    public int blurRadius = 25;
    /**
     * Shape centre in view coordinates; starts at -5000, -5000, away from the image, until
     * syncTouchPoint copies touchPoint into it.
     */
    public PointF panOffset;
    int viewWidth;
    int viewHeight;
    /**
     * onMeasure refits the image only while zoom is 1.
     */
    float zoom;
    RotationDetector rotationDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default selection that initShapes loads before the user taps a shape.
        this.shapeFlipped = true;
        this.selected = false;
        this.touchPoint = new PointF(-5000.0f, -5000.0f);
        this.panOffset = new PointF(-5000.0f, -5000.0f);
        this.groupIndex = 0;
        this.itemIndex = 6;
        this.rotation = 0.0f;
        this.zoom = 1.0f;

        this.shapeResId = R.raw.b_7;
        init(context);
        setDrawingCacheEnabled(true);
    }

    private void init(Context context) {
        setClickable(true);
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.rotationDetector = new RotationDetector(context, new RotationGestureListener());
        this.matrixValues = new float[9];
        this.baseMatrix = new Matrix();
        setImageMatrix(this.baseMatrix);
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
    }

    private class RotationGestureListener extends RotationDetector.RotationCallback {
        @Override
        public boolean onRotate(RotationDetector rotationDetector) {
            // Accumulates without bounds; the value is used as degrees by postRotate and
            // Canvas.rotate.
            TouchImageView.this.rotation = TouchImageView.this.rotation - rotationDetector.getAngleDelta();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            // The int cast truncates: size 400 at factor 1.1 gives 440, while 110 at 0.8 gives 88
            // and is raised to 100.
            TouchImageView.this.bitmapSize = (int) (TouchImageView.this.bitmapSize * scaleFactor);
            if (TouchImageView.this.bitmapSize < 100) {
                TouchImageView.this.bitmapSize = 100;
            } else if (TouchImageView.this.bitmapSize > 1200) {
                TouchImageView.this.bitmapSize = 1200;
            }
            TouchImageView.this.scaledBitmap = Bitmap.createScaledBitmap(TouchImageView.this.originalBitmap, TouchImageView.this.bitmapSize, TouchImageView.this.bitmapSize, true);
            return true;
        }


        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }


    /**
     * Keeps the fitted image placed inside the view: content smaller than the view stays within
     * it, and larger content cannot pull its edges inside.
     */
    void clampTranslation() {
        this.baseMatrix.getValues(this.matrixValues);
        float transX = this.matrixValues[Matrix.MTRANS_X];
        float transY = this.matrixValues[Matrix.MTRANS_Y];
        float deltaX = computeClampOffset(transX, this.viewWidth, this.contentWidth * this.zoom);
        float deltaY = computeClampOffset(transY, this.viewHeight, this.contentHeight * this.zoom);
        if (deltaX != 0.0f || deltaY != 0.0f) {
            this.baseMatrix.postTranslate(deltaX, deltaY);
        }
    }

    // Offset needed to bring the translation back into the allowed range
    float computeClampOffset(float current, float view, float scaled) {
        float maxOffset;
        float minOffset;
        if (scaled <= view) {
            minOffset = 0.0f;
            maxOffset = view - scaled;
        } else {
            minOffset = view - scaled;
            maxOffset = 0.0f;
        }
        if (current < minOffset) {
            return (-current) + minOffset;
        }
        if (current > maxOffset) {
            return (-current) + maxOffset;
        }
        return 0.0f;
    }

    /**
     * Builds shaders from both bitmaps, decodes the selected mask twice so scaledBitmap and
     * originalBitmap are separate bitmaps, and computes scale. It needs sourceBitmap,
     * blurredBitmap and the image sizes already set, and may read imageView's laid-out height.
     */
    public void initShapes() {
        this.shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.altShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(this.shader);
        if (this.itemIndex != -1) {
            this.scaledBitmap = BitmapFactory.decodeResource(getResources(), shapeThumbs[this.groupIndex][this.itemIndex]).copy(Bitmap.Config.ALPHA_8, true);
            this.originalBitmap = BitmapFactory.decodeResource(getResources(), shapeThumbs[this.groupIndex][this.itemIndex]).copy(Bitmap.Config.ALPHA_8, true);
        } else {
            this.scaledBitmap = BitmapFactory.decodeResource(getResources(), shapeThumbs[this.groupIndex][0]).copy(Bitmap.Config.ALPHA_8, true);
            this.originalBitmap = BitmapFactory.decodeResource(getResources(), shapeThumbs[this.groupIndex][0]).copy(Bitmap.Config.ALPHA_8, true);
        }
        this.bitmapSize = this.scaledBitmap.getWidth();
        this.rotation = 0.0f;
        this.shapeFlipped = true;
        this.outputCanvas = new Canvas();
        this.bufferCanvas = new Canvas();
        this.drawMatrix = new Matrix();

        // Wider images map to screen width, others to the view height. A 3000-pixel-wide image on
        // a 1080 screen gives about 2.78, so a 300-pixel mask covers about 833 image pixels.
        this.scale = imageWidth > imageHeight ? imageWidth / (float) ShapeActivity.screenWidth : imageHeight / (float) ShapeActivity.imageView.getHeight();



    }

    /**
     * PointF.set copies the coordinates, so later drags change panOffset without touching
     * touchPoint.
     */
    public void syncTouchPoint() {
        this.panOffset.set(this.touchPoint);
    }


    /**
     * Renders the SVG outline into a square ARGB bitmap of size times density, rotated by the same
     * angle as the mask. It returns null if the resource cannot be loaded or memory runs out, and
     * onDraw then skips the outline.
     */
    public Bitmap createShapeBitmap(Resources res, int resId, int size) {
        Bitmap bitmap;
        try {
            size = (int) (size * this.density);
            SVG svg = SVG.getFromResource(this.context, resId);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.rotate(this.rotation, (size / 2.0f) / this.density, (size / 2.0f) / this.density);
            // size already includes density, so at size 300 and density 2 the factor is 600 / 740,
            // about 0.81.
            canvas.scale(size / (this.density * 370.0f), size / (this.density * 370.0f));

            svg.renderToCanvas(canvas);
            canvas.restore();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (Exception e2) {
            bitmap = null;
        }
        return bitmap;

    }

    /**
     * The background comes from the bitmap the view shows at the moment, then the mask is painted
     * with the shader of the other image.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap != null) {
            try {

                // A fresh mutable copy is needed because outputCanvas draws into it.
                this.outputBitmap = this.shapeFlipped ? blurredBitmap.copy(Bitmap.Config.ARGB_8888, true) : sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                this.outputCanvas.setBitmap(this.outputBitmap);

                // The mask matches the image size so it lines up pixel for pixel with the
                // background and the shader.
                this.alphaBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
                this.bufferCanvas.setBitmap(this.alphaBitmap);
            } catch (Exception e) {
            }
            this.drawMatrix = new Matrix();

            // Scale to image pixels, rotate about the mask's own centre, then move its centre onto
            // panOffset mapped into image coordinates.
            this.drawMatrix.setScale(this.scale, this.scale);
            this.drawMatrix.postRotate(this.rotation, (this.bitmapSize * this.scale) / 2.0f, (this.bitmapSize * this.scale) / 2.0f);

            this.drawMatrix.postTranslate((this.panOffset.x - this.matrixValues[Matrix.MTRANS_X]) / this.matrixValues[Matrix.MSCALE_X] - (this.scale * bitmapSize) / 2.f, (this.panOffset.y - this.matrixValues[Matrix.MTRANS_Y]) / this.matrixValues[Matrix.MSCALE_Y] - (this.scale * bitmapSize) / 2.f);

            // Only the alpha of scaledBitmap is kept in the ALPHA_8 buffer.
            this.bufferCanvas.drawBitmap(this.scaledBitmap, this.drawMatrix, null);
            // Drawing an alpha bitmap with a shader paint fills its opaque pixels with the
            // shader's image.
            this.outputCanvas.drawBitmap(this.alphaBitmap, 0.0f, 0.0f, this.paint);
            if (this.outputBitmap != null) {
                setImageBitmap(this.outputBitmap);
            }
        }
        // The outline gets no rotation from drawMatrix; createShapeBitmap applies the rotation
        // itself.
        if (borderCheckBox.isChecked()) {
            try {

                this.overlayBitmap = createShapeBitmap(context.getResources(), this.shapeResId, (int) (this.bitmapSize * this.scale));
                if (overlayBitmap == null)
                    return;

                drawMatrix = new Matrix();

                // Maps panOffset from view to image coordinates by undoing the base matrix
                // translation and scale. It then subtracts half the shape size to centre the
                // shape. matrixValues is refreshed only in onMeasure.
                drawMatrix.postTranslate((this.panOffset.x - this.matrixValues[Matrix.MTRANS_X]) / this.matrixValues[Matrix.MSCALE_X] - (this.scale * bitmapSize / 2), (this.panOffset.y - this.matrixValues[Matrix.MTRANS_Y]) / this.matrixValues[Matrix.MSCALE_Y] - (this.scale * bitmapSize / 2));

                this.outputCanvas.drawBitmap(this.overlayBitmap, this.drawMatrix, null);
            } catch (OutOfMemoryError ex) {

                return;
            }
        }
    }

    /**
     * Fits the drawable, centred, inside the view and stores the content size, touchPoint and
     * matrixValues that clamping and onDraw rely on.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Zero sizes are skipped because the scale factors would be zero.
        if ((this.lastSize != this.viewWidth || this.lastSize != this.viewHeight) && this.viewWidth != 0 && this.viewHeight != 0) {
            this.lastSize = this.viewHeight;
            if (this.zoom == 1.0f) {
                float widthScale;
                float heightScale;
                float scaleX;
                float scaleY;
                Drawable drawable = getDrawable();
                if (drawable != null && drawable.getIntrinsicWidth() != 0 && drawable.getIntrinsicHeight() != 0) {
                    int bmWidth = drawable.getIntrinsicWidth();
                    int bmHeight = drawable.getIntrinsicHeight();
                    widthScale = this.viewWidth / (float) bmWidth;
                    heightScale = this.viewHeight / (float) bmHeight;
                    // The smaller factor keeps the whole image visible. View 1080x1920 with a
                    // 3000x2000 image gives 0.36 and 0.96; 0.36 yields content 1080x720 with 600
                    // pixels free above and below.
                    if (widthScale <= heightScale) {
                        scaleX = widthScale;
                        scaleY = widthScale;
                    } else {
                        scaleY = heightScale;
                        scaleX = heightScale;
                    }
                    this.baseMatrix.setScale(scaleX, scaleY);
                    float redundantXSpace = (this.viewWidth - bmWidth * scaleX) / 2.0f;
                    float redundantYSpace = (this.viewHeight - bmHeight * scaleY) / 2.0f;
                    this.baseMatrix.postTranslate(redundantXSpace, redundantYSpace);
                    this.contentWidth = this.viewWidth - (2.0f * redundantXSpace);
                    this.contentHeight = this.viewHeight - (2.0f * redundantYSpace);
                    this.touchPoint = new PointF(this.viewWidth / 2, this.viewHeight / 2);
                    setImageMatrix(this.baseMatrix);
                } else {
                    // Without a drawable nothing is fitted and matrixValues keeps its old values.
                    return;
                }
            }
            clampTranslation();
            this.baseMatrix.getValues(this.matrixValues);
        }
    }



    /**
     * Feeds every event to both gesture detectors, then pans with one finger; multi-finger events
     * clear lastTouch so the finger left after a pinch does not jump the shape.
     */
    class TouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {
            int touchCount = event.getPointerCount();
            TouchImageView.this.scaleDetector.onTouchEvent(event);

            TouchImageView.this.rotationDetector.onTouchEvent(event);
            PointF curr = new PointF(event.getX(), event.getY());
            if (touchCount == 1) {
                if (TouchImageView.this.lastTouch != null) {
                    // The shape moves by the finger's change since the last event: from 100 to 130
                    // in x adds 30 to panOffset.x.
                    TouchImageView.this.panOffset.x = TouchImageView.this.panOffset.x + (curr.x - TouchImageView.this.lastTouch.x);
                    TouchImageView.this.panOffset.y = TouchImageView.this.panOffset.y + (curr.y - TouchImageView.this.lastTouch.y);
                }
                TouchImageView.this.lastTouch = new PointF(curr.x, curr.y);
            } else {
                TouchImageView.this.lastTouch = null;
            }
            // The next touch starts a new drag.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                TouchImageView.this.lastTouch = null;
            }
            TouchImageView.this.invalidate();
            // Returning true consumes the event, so the rest of the gesture keeps arriving here.
            return true;
        }
    }
}
