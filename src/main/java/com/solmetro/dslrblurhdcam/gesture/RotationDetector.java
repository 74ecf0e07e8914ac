package com.solmetro.dslrblurhdcam.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line between the first two pointers. Angles are in degrees, counted
 * counter-clockwise as seen on the screen, and each move hands its change to the callback.
 */
public class RotationDetector {
    private final RotationCallback callback;
    private float lastAngle;
    private float angleDelta;
    private boolean rotating;

    public RotationDetector(Context context, RotationCallback callback) {
        this.callback = callback;
    }

    public float getAngleDelta() {
        return angleDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastAngle = angle(event);
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    // Keeps the change within -180..180 when the line crosses the +-180 boundary.
                    angleDelta = (angle - lastAngle + 540f) % 360f - 180f;
                    lastAngle = angle;
                    callback.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                break;
        }
        return true;
    }

    // Screen y grows downwards, so it is negated to count counter-clockwise.
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(1) - event.getX(0)));
    }

    public static abstract class RotationCallback {
        public abstract boolean onRotate(RotationDetector rotationDetector);
    }
}
