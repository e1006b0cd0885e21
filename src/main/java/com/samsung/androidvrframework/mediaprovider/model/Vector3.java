/*
 * Mutable three-component float vector with getters and setters only; it has no arithmetic and
 * does not override equals or hashCode, so two vectors with equal components are still unequal
 * objects.
 */
package com.samsung.androidvrframework.mediaprovider.model;

public class Vector3 {
    private float x;

    private float y;

    private float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }
}
