/*
 * Animation interpolator whose output swings around 1 and settles there.
 */
package com.pelnelia;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private double amplitude;
    private double frequency;

    public ElasticInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // At time 0 this is -1·1·cos(0)+1 = 0. The larger the amplitude, the slower the swing dies
        // out; frequency sets how fast it oscillates.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
