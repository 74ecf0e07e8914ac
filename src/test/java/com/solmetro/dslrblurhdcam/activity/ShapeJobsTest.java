/*
 * Checks the shape jobs of ShapeActivity through its static fields: the startup blur and the two
 * lists, choosing a category, laying a sharp shape over the blurred photo and swapping inside and
 * outside, moving, sizing and turning the shape with touches on TouchImageView, re-blurring from
 * the seek bar, and drawing the shape's border.
 */
package com.solmetro.dslrblurhdcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.solmetro.dslrblurhdcam.R;

import org.junit.Test;

public class ShapeJobsTest extends AppTestBase {

    @Test
    public void startShowsTheDefaultPhotoBlurredAndFillsBothLists() {
        Bitmap shown = ((BitmapDrawable) ShapeActivity.imageView.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(ShapeActivity.blurredBitmap));
        assertFalse(shown.sameAs(ShapeActivity.sourceBitmap));
        // The startup blur is the source blurred at radius 25.
        assertTrue(ShapeActivity.blurBitmap(activity, ShapeActivity.sourceBitmap, 25).sameAs(shown));
        // Two category icons, and nine shapes in the default category 0.
        assertEquals(2, ShapeActivity.categoryList.getChildCount());
        assertEquals(9, ShapeActivity.shapeAdapter.getItemCount());
        assertTrue(ShapeActivity.shapeList.getChildCount() > 0);
    }

    @Test
    public void tappingACategoryIconSelectsItAndShowsItsShapes() {
        // The reverse layout puts category 1 (complex) at position 0.
        assertEquals(R.drawable.complex, iconRes(0));
        // Position 1 holds category 0, the default selection, so it shows its selected icon.
        assertEquals(R.drawable.simple_selected, iconRes(1));

        item(ShapeActivity.categoryList, 0).performClick();
        idle();
        assertEquals(1, ShapeActivity.selectedCategory);
        // Category 1 holds sixteen shapes.
        assertEquals(16, ShapeActivity.shapeAdapter.getItemCount());
        assertEquals(R.drawable.complex_selected, iconRes(0));
        assertEquals(R.drawable.simple, iconRes(1));

        item(ShapeActivity.categoryList, 1).performClick();
        idle();
        assertEquals(9, ShapeActivity.shapeAdapter.getItemCount());
        assertEquals(R.drawable.simple_selected, iconRes(1));
    }

    @Test
    public void tappingAShapeLaysItSharpInsideAndASecondTapSwapsTheTwo() {
        tapShape(0);
        // The tapped item's image becomes a LayerDrawable.
        assertTrue(item(ShapeActivity.shapeList, 0).getDrawable() instanceof LayerDrawable);
        // The photo's disc has an edge at the centre and another one far to the left of it.
        int x = ShapeActivity.imageWidth / 2, y = ShapeActivity.imageHeight / 2, outsideX = x * 30 / 100;
        Bitmap composed = ShapeActivity.composeBlurredImage(activity);
        assertEquals(ShapeActivity.sourceBitmap.getPixel(x, y), composed.getPixel(x, y));
        // The not-equal checks make sure blurred and sharp differ at both points, so the equal
        // checks prove which one was taken.
        assertNotEquals(ShapeActivity.blurredBitmap.getPixel(x, y), composed.getPixel(x, y));
        assertEquals(ShapeActivity.blurredBitmap.getPixel(outsideX, y), composed.getPixel(outsideX, y));
        assertNotEquals(ShapeActivity.sourceBitmap.getPixel(outsideX, y), composed.getPixel(outsideX, y));

        // A second tap on the same shape swaps them: the centre becomes blurred and the area
        // outside sharp.
        tapShape(0);
        composed = ShapeActivity.composeBlurredImage(activity);
        assertEquals(ShapeActivity.blurredBitmap.getPixel(x, y), composed.getPixel(x, y));
        assertEquals(ShapeActivity.sourceBitmap.getPixel(outsideX, y), composed.getPixel(outsideX, y));
    }

    @Test
    public void dragPinchAndTwistMoveResizeAndTurnTheShape() {
        tapShape(0);
        TouchImageView view = ShapeActivity.imageView;
        float startX = view.panOffset.x, startY = view.panOffset.y;
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 130, 120);
        touch(view, MotionEvent.ACTION_UP, 130, 120);
        // A drag of (30, 20) moves panOffset by the same amounts.
        assertEquals(startX + 30, view.panOffset.x, 0.01);
        assertEquals(startY + 20, view.panOffset.y, 0.01);

        int size = view.bitmapSize;
        pinch(view, 200, 300);
        assertTrue(view.bitmapSize > size);
        for (int i = 0; i < 3; i++) {
            pinch(view, 200, 800);
        }
        // The size stops at 1200 going up and at 100 going down, however many pinches follow.
        assertEquals(1200, view.bitmapSize);
        for (int i = 0; i < 3; i++) {
            pinch(view, 800, 200);
        }
        assertEquals(100, view.bitmapSize);
        // scaledBitmap is resized along with bitmapSize.
        assertEquals(100, view.scaledBitmap.getWidth());

        // The second finger turns 30 degrees clockwise around the first, in steps.
        assertEquals(0, view.rotation, 0.01);
        touch(view, MotionEvent.ACTION_DOWN, 160, 200);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 200, 260, 200);
        for (int degrees = 10; degrees <= 30; degrees += 10) {
            double a = Math.toRadians(degrees);
            // A positive sine raises y, which on screen is downwards; the three 10-degree steps
            // add up to 30.
            touch(view, MotionEvent.ACTION_MOVE, 160, 200, 160 + (float) (100 * Math.cos(a)), 200 + (float) (100 * Math.sin(a)));
        }
        assertEquals(30, view.rotation, 0.1);

        // Across the left-pointing line the angle jumps from 180 to -180: the turn stays small.
        touch(view, MotionEvent.ACTION_MOVE, 160, 200, 60, 195);
        float before = view.rotation;
        touch(view, MotionEvent.ACTION_MOVE, 160, 200, 60, 205);
        assertEquals(before - 5.7, view.rotation, 0.1);
    }

    @Test
    public void releasingTheSeekBarReblursAtItsRadiusBehindTheLoader() {
        View loader = activity.findViewById(R.id.loader);
        Bitmap strongest = ShapeActivity.blurredBitmap;
        // 20 px into the track from the left padding, far from its end, so the new radius is below
        // 25.
        float x = ShapeActivity.blurSeekBar.getPaddingLeft() + 20;
        touch(ShapeActivity.blurSeekBar, MotionEvent.ACTION_DOWN, x, 10);
        touch(ShapeActivity.blurSeekBar, MotionEvent.ACTION_MOVE, x + 1, 10);
        touch(ShapeActivity.blurSeekBar, MotionEvent.ACTION_UP, x + 1, 10);
        // The radius is one more than the progress, so progress 0 still blurs.
        int radius = ShapeActivity.blurSeekBar.getProgress() + 1;
        assertTrue(radius < 25);
        assertEquals(radius, ShapeActivity.imageView.blurRadius);
        // The loader shows right after release and is hidden once the blur ends.
        assertEquals(View.VISIBLE, loader.getVisibility());
        waitFor(() -> loader.getVisibility() == View.INVISIBLE);
        assertTrue(ShapeActivity.blurBitmap(activity, ShapeActivity.sourceBitmap, radius).sameAs(ShapeActivity.blurredBitmap));
        // A smaller radius strays less from the sharp photo than the radius-25 blur.
        assertTrue(distance(ShapeActivity.blurredBitmap) < distance(strongest));
    }

    @Test
    public void checkedBorderDrawsTheShapeOutlineOnScreenAndOnTheSavedPicture() {
        tapShape(0);
        Bitmap plain = ShapeActivity.composeBlurredImage(activity);
        ShapeActivity.borderCheckBox.performClick();
        // Over 500 newly white pixels is taken as a drawn outline.
        assertTrue(outline(plain, ShapeActivity.composeBlurredImage(activity)) > 500);
        // The photo view shows the outline too, from the frame it draws next.
        TouchImageView view = ShapeActivity.imageView;
        // The bitmap drawn into is thrown away; the drawing only lets the view refresh its
        // drawable.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(outline(plain, ((BitmapDrawable) view.getDrawable()).getBitmap()) > 500);

        ShapeActivity.borderCheckBox.performClick();
        // Unchecking gives back exactly the plain picture.
        assertTrue(ShapeActivity.composeBlurredImage(activity).sameAs(plain));
    }

    // White pixels that are not in the plain picture.
    private static int outline(Bitmap plain, Bitmap bordered) {
        int count = 0;
        for (int x = 0; x < plain.getWidth(); x++) {
            for (int y = 0; y < plain.getHeight(); y++) {
                // Only pixels that changed to pure white count, so white already in the plain
                // picture adds nothing.
                if (plain.getPixel(x, y) != bordered.getPixel(x, y) && bordered.getPixel(x, y) == Color.WHITE) {
                    count++;
                }
            }
        }
        return count;
    }

    private void tapShape(int position) {
        item(ShapeActivity.shapeList, position).performClick();
        // Idles so the work the click posts runs before the caller checks.
        idle();
    }

    private static int iconRes(int position) {
        // Robolectric's drawable shadow records the resource id it was created from.
        return shadowOf(item(ShapeActivity.categoryList, position).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pointer 0 stays at (0, 300) and pointer 1 slides along that row, so the span is pointer 1's
     * x: 200 to 800 passes 350, 500, 650 and 800.
     */
    private static void pinch(TouchImageView view, float fromSpan, float toSpan) {
        touch(view, MotionEvent.ACTION_DOWN, 0, 300);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300, fromSpan, 300);
        for (int step = 1; step <= 4; step++) {
            touch(view, MotionEvent.ACTION_MOVE, 0, 300, fromSpan + (toSpan - fromSpan) * step / 4, 300);
        }
        touch(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300, toSpan, 300);
        touch(view, MotionEvent.ACTION_UP, 0, 300);
    }

    // How far a blurred picture strays from the sharp one, summed over the red channel.
    private static long distance(Bitmap blurred) {
        // A long keeps large pictures from overflowing the sum, up to 255 per pixel.
        long sum = 0;
        for (int x = 0; x < blurred.getWidth(); x++) {
            for (int y = 0; y < blurred.getHeight(); y++) {
                sum += Math.abs(Color.red(blurred.getPixel(x, y)) - Color.red(ShapeActivity.sourceBitmap.getPixel(x, y)));
            }
        }
        return sum;
    }
}
