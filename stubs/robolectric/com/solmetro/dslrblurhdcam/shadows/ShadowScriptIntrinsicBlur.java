/*
 * Stand-in for RenderScript's blur, which does nothing under Robolectric: a Robolectric shadow,
 * registered in src/test/resources/robolectric.properties, that blurs the input allocation's
 * pixels into the output's with a Gaussian of the radius given.
 */
package com.solmetro.dslrblurhdcam.shadows;

import android.renderscript.Allocation;
import android.renderscript.RSIllegalArgumentException;
import android.renderscript.ScriptIntrinsicBlur;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius = 5f;
    private ShadowAllocation input;

    @Implementation
    protected void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new RSIllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation allocation) {
        input = Shadow.extract(allocation);
    }

    @Implementation
    protected void forEach(Allocation output) {
        ShadowAllocation target = Shadow.extract(output);
        int width = input.bitmap.getWidth();
        int height = input.bitmap.getHeight();
        byte[] pixels = input.pixels().array();
        int r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) {
            weights[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            sum += weights[i + r];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        byte[] rows = pass(pixels, width, height, weights, 4, 4 * width);
        byte[] blurred = pass(rows, height, width, weights, 4 * width, 4);
        // Written straight into the pixels, as the shared allocation does, even into an immutable bitmap.
        target.bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(blurred));
    }

    // One direction of the separable blur: along each line of `length` pixels `step` bytes apart,
    // the lines being `lineStep` bytes apart; edge pixels repeat beyond the border.
    private static byte[] pass(byte[] source, int length, int lines, float[] weights, int step, int lineStep) {
        byte[] result = new byte[source.length];
        int r = weights.length / 2;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                for (int channel = 0; channel < 4; channel++) {
                    float value = 0;
                    for (int k = -r; k <= r; k++) {
                        int j = Math.min(length - 1, Math.max(0, i + k));
                        value += weights[k + r] * (source[line * lineStep + j * step + channel] & 0xFF);
                    }
                    result[line * lineStep + i * step + channel] = (byte) Math.round(value);
                }
            }
        }
        return result;
    }
}
