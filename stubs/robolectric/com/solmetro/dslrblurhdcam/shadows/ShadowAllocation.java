/*
 * Stand-in for RenderScript's bitmap allocations, which do nothing under Robolectric: a Robolectric
 * shadow, registered in src/test/resources/robolectric.properties, that keeps the bitmap it was
 * made from, so that ShadowScriptIntrinsicBlur can read and write its pixels.
 */
package com.solmetro.dslrblurhdcam.shadows;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(Allocation.class)
public class ShadowAllocation {
    Bitmap bitmap;

    @Implementation
    protected static Allocation createFromBitmap(RenderScript renderScript, Bitmap bitmap) {
        Allocation allocation = Shadow.newInstanceOf(Allocation.class);
        ((ShadowAllocation) Shadow.extract(allocation)).bitmap = bitmap;
        return allocation;
    }

    // The allocation shares its bitmap's pixels, so copying to that same bitmap changes nothing.
    @Implementation
    protected void copyTo(Bitmap target) {
        if (target != bitmap) {
            target.copyPixelsFromBuffer(pixels());
        }
    }

    // The allocation holds no memory of its own: destroying it lets go of the bitmap.
    @Implementation
    protected void destroy() {
        bitmap = null;
    }

    ByteBuffer pixels() {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        buffer.rewind();
        return buffer;
    }
}
