package com.seltavia.myoxygen.util;

import android.annotation.SuppressLint;
import android.util.FloatMath;

/**
 * A simple damped spring animation
 */
public class SpringAnimator {
    /**
     * The target
     */
    private float target;

    /**
     * The current position
     */
    private float position;

    /**
     * The velocity
     */
    private float velocity;

    /**
     * The timestamp of the last update
     */
    private long lastUpdate;

    /**
     * The stiffness factor
     */
    private float stiffness;

    /**
     * The damping factor
     */
    private float damping;

    /**
     * Constructor. Computes the damping factor from the stiffness and damping ratio.
     *
     * @param stiffness    The stiffness factor
     * @param dampingRatio The damping ratio
     */
    @SuppressLint("FloatMath")
    public SpringAnimator(float stiffness, float dampingRatio) {
        this.stiffness = stiffness;
        // Twice the ratio times the root of stiffness is the critical damping for unit mass:
        // stiffness 100 with ratio 1 gives 20, and ratios below 1 overshoot.
        damping = 2 * dampingRatio * FloatMath.sqrt(stiffness);
    }

    /**
     * Sets current position
     *
     * @param position  The position
     * @param timestamp The timestamp
     */
    public void setPosition(float position, long timestamp) {
        // Each setter also resets lastUpdate, so the next update measures elapsed time from this
        // call.
        this.position = position;
        lastUpdate = timestamp;
    }

    /**
     * Sets current velocity
     *
     * @param velocity  The velocity
     * @param timestamp The timestamp
     */
    public void setVelocity(float velocity, long timestamp) {
        this.velocity = velocity;
        lastUpdate = timestamp;
    }

    /**
     * Sets current target
     *
     * @param target    The target
     * @param timestamp The timestamp
     */
    public void setTarget(float target, long timestamp) {
        this.target = target;
        lastUpdate = timestamp;
    }

    /**
     * Updates internal state
     *
     * @param timestamp The current timestamp
     */
    public void update(long timestamp) {
        final long MAX_STEP = 50;
        // Timestamps are milliseconds. Steps over 50 ms are clamped so a long pause cannot blow up
        // the integration; a timestamp earlier than lastUpdate gives a negative step.
        long timeStep = Math.min(timestamp - lastUpdate, MAX_STEP);
        float deltaTime = timeStep / 1000.0f;
        float springForce = -stiffness * (position - target);
        float dampingForce = -damping * velocity;
        float acceleration = springForce + dampingForce;

        // Velocity is updated first and position uses the new value, which keeps the step stable.
        velocity += acceleration * deltaTime;
        position += velocity * deltaTime;
        lastUpdate = timestamp;
    }

    /**
     * Checks if the spring has settled
     *
     * @return true if velocity and distance to target are below the threshold
     */
    public boolean isAtRest() {
        final float threshold = 0.01f;
        final float targetMinusPosition = target - position;
        boolean velocitySettled = Math.abs(velocity) < threshold;
        boolean positionSettled = Math.abs(targetMinusPosition) < threshold;

        return velocitySettled && positionSettled;
    }

    /**
     * Gets the current position
     *
     * @return The current position
     */
    public float getPosition() {
        return position;
    }
}
