package com.common.dev.animation;

import android.view.animation.Interpolator;

/**
 * Interpolator following a normalized arctangent curve of time raised to an exponent.
 */
public class ArcTangentInterpolator implements Interpolator {

    private float exponent = 2.0f;
    private float scale = 10.0f;
    private double normalizer;

    public ArcTangentInterpolator() {
        // Dividing by atan(scale) makes getInterpolation(1) equal 1, and getInterpolation(0) is 0.
        normalizer = 1.0 / Math.atan(scale);
    }

    @Override
    public float getInterpolation(float time) {
        // Example: t = 0.5 gives atan(0.25 * 10) / atan(10) ≈ 1.190 / 1.471 ≈ 0.81.
        return (float) (Math.atan(Math.pow(time, exponent) * scale) * normalizer);
    }
}
