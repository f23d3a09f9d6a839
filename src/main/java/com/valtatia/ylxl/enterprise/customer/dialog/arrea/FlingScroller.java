/*
 * Computes scroll positions over time for two kinds of motion: a fixed-duration scroll started by
 * startScroll and a slowing fling started by fling. After starting one, the caller calls
 * computeScrollOffset repeatedly and reads getCurrY; it returns false once the motion is finished.
 * A fling's duration and distance come from its starting speed through a log and exp law, and its
 * progress follows a spline table built once in a static block. A plain scroll follows the given
 * interpolator, or a viscous-fluid curve when that is null. With flywheel on, a fling that starts
 * before the last one ends keeps its leftover speed if the directions agree.
 */
package com.valtatia.ylxl.enterprise.customer.dialog.arrea;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {
    private int mode;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private boolean finished;
    private Interpolator interpolator;
    private boolean flywheel;
    private float mCurrVelocity;

    // 每英寸像素数
    private final float physicalCoeff;

    private float friction;

    /**
     * About 2.7305, the ratio ln 0.75 / ln 0.9; fling uses it through DECELERATION_RATE - 1, about
     * 1.7305.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
    private static float VELOCITY_SCALE = 800.0f;
    private static float START_TENSION = 0.4f;
    /**
     * Equals 0.6; the two tensions weight the middle of the time curve in the spline table.
     */
    private static float END_TENSION = 1.0f - START_TENSION;

    private static final int NB_SAMPLES = 100;

    private static final int FLING_MODE = 1;
    /**
     * SPLINE[i] is the share of fling distance covered after a time share of i/100; its 101
     * entries keep index + 1 in range for index up to 99.
     */
    private static final float[] SPLINE = new float[NB_SAMPLES + 1];

    // 预先计算减速样条曲线
    static {
        float x_min = 0.0f;

        // Each sample bisects for the curve parameter x whose time value tx is within 1e-5 of
        // alpha. x_min is not reset between samples, which holds because alpha grows and tx rises
        // with x, so each answer is at or above the one before.
        for (int i = 0; i <= NB_SAMPLES; i++) {
            final float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * START_TENSION + x * END_TENSION) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5)
                    break;
                if (tx > alpha)
                    x_max = x;
                else
                    x_min = x;
            }
            // The distance curve reuses coef but without the tension terms: 3x(1-x) + x^3.
            SPLINE[i] = x * x * x + coef;
        }
        // Forces exactly 1 at the end, so a fling lands on its final position.
        SPLINE[NB_SAMPLES] = 1.0f;
    }
    private static float sViscousFluidScale;
    private static float sViscousFluidNormalize;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        finished = true;
        this.interpolator = interpolator;
        // For example, density 2.0 gives 320.
        physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
        // Kept only for getCurrVelocity; fling duration and distance below do not use it.
        friction = determineDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    private float determineDeceleration(float friction) {
        // 9.80665 m/s^2 * 39.37 inch/m
        return 386.0878f * physicalCoeff * friction;
    }

    public final boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrY() {
        return currY;
    }

    public float getCurrVelocity() {
        // Linear slowdown from the fling's starting speed: friction times elapsed milliseconds
        // divided by 2000 is subtracted.
        return mCurrVelocity - friction * timePassed() / 2000.0f;
    }

    public final int getStartY() {
        return startY;
    }

    public final int getFinalY() {
        return finalY;
    }

    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Elapsed milliseconds since the last startScroll or fling.
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                case FLING_MODE:
                    // This branch runs only while timePassed < duration, so the ratio is below 1,
                    // index is at most 99 and SPLINE[index + 1] exists.
                    final float timePassedRatio = (float) timePassed / duration;
                    final int index = (int) (NB_SAMPLES * timePassedRatio);
                    final float t_inf = (float) index / NB_SAMPLES;
                    final float t_sup = (float) (index + 1) / NB_SAMPLES;
                    final float d_inf = SPLINE[index];
                    final float d_sup = SPLINE[index + 1];
                    // Linear interpolation between table samples: with duration 500 and 123 ms
                    // passed, the ratio is 0.246 and index is 24, so the result is SPLINE[24] +
                    // 0.6 × (SPLINE[25] − SPLINE[24]).
                    float distanceRatio = d_inf + (timePassedRatio - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);

                    currX = startX + Math.round((finalX - startX) * distanceRatio);
                    // Kept inside the bounds given to fling, in the same way the final position
                    // was clamped.
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceRatio * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // A fling can finish early once both axes reach their clamped final values.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }
                    break;
                default:
                    // Mode 0 from startScroll; multiplying by durationReciprocal gives the same
                    // ratio as dividing by duration.
                    final float timePassedRatioD = (float) timePassed * durationReciprocal;
                    float distanceCoef;

                    if (null == interpolator) {
                        distanceCoef = viscousFluid(timePassedRatioD);
                    } else {
                        distanceCoef = interpolator.getInterpolation(timePassedRatioD);
                    }
                    currX = startX + Math.round(deltaX * distanceCoef);
                    currY = startY + Math.round(deltaY * distanceCoef);
                    break;
            }
        } else {
            // Once the time is up, the position snaps to the end and true is still returned once,
            // so the caller applies this last position; the next call returns false.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Mode 0 selects the interpolator branch in computeScrollOffset rather than the spline.
        mode = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY) {

        // 上一次滑动未结束时，同向的速度叠加
        if (flywheel && !finished) {
            // vx is the old fling's remaining speed, split along the direction from its start to
            // its final point.
            float sx, sy;
            float vx = getCurrVelocity();

            sx = (finalX - this.startX);
            sy = (finalY - this.startY);
            // Here "velocity" is the length of the old fling's displacement, used only to turn it
            // into a unit vector.
            float velocity = (float) Math.sqrt(sx * sx + sy * sy);
            float xVel, yVel;

            xVel = (sx / velocity) * vx;
            yVel = (sy / velocity) * vx;

            // Speed is added only when both axis signs match, for example a new downward fling
            // during an unfinished downward one; a reversal starts from its own speed alone.
            if (Math.signum(velocityX) == Math.signum(xVel) &&
                    Math.signum(velocityY) == Math.signum(yVel)) {
                velocityX += xVel;
                velocityY += yVel;
            }
        }

        mode = FLING_MODE;
        finished = false;

        final float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        mCurrVelocity = velocity;

        // For example, speed 4000 gives l = ln(0.4 × 4000 / 800) = ln 2 ≈ 0.693, so duration =
        // 1000 × exp(0.693 / 1.7305) ≈ 1492 ms.
        final double l = Math.log(START_TENSION * velocity / VELOCITY_SCALE);
        duration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // Direction shares of the speed; a zero speed uses 1 to avoid dividing by zero.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        // For the same speed 4000, 800 × exp(2.7305 / 1.7305 × 0.693) ≈ 800 × 2.985 ≈ 2388 pixels
        // along the fling direction.
        int totalDistance =
                (int) (VELOCITY_SCALE * Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l));

        // Kept for computeScrollOffset, which clamps every intermediate position to the same
        // bounds.
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The end point is clamped, so a fling aimed past a bound stops at that bound in the same
        // duration.
        finalX = startX + Math.round(totalDistance * coeffX);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * Turns a time share in [0,1] into a distance share. x is scaled by 8; below 1 the curve rises
     * slowly as x − (1 − e^−x), and above that it approaches 1 exponentially. The constant start
     * is the first branch's value at x = 1, which keeps the curve continuous.
     */
    static float viscousFluid(float x) {
        float out;
        x *= sViscousFluidScale;
        if (x < 1.0f) {
            out = x - (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787945f;

            x = 1.0f - (float) Math.exp(1.0f - x);
            out = start + x * (1.0f - start);
        }
        out *= sViscousFluidNormalize;
        return out;
    }

    static {
        sViscousFluidScale = 8.0f;
        sViscousFluidNormalize = 1.0f;
        // The normalizer is first set to 1 so that viscousFluid(1) returns the raw value; taking
        // its inverse then makes viscousFluid(1) equal exactly 1.
        sViscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Also used by getCurrVelocity to find how far the speed has dropped.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
