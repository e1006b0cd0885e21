/*
 * Mutable pair of a color key and its pixel count, used as a heap node. CollectColorSort swaps
 * nodes by copying these two fields, so array slots keep their node objects.
 */
package com.samsung.androidvrframework.utils.color;

public class CollectColorNode {
    private int key;
    private int value;
    /**
     * Color and its count, used as one node of the heap
     */
    public CollectColorNode() {
    }

    protected void setKey(int key) {
        this.key = key;
    }

    protected void setValue(int value) {
        this.value = value;
    }

    protected void setNode(int key, int value) {
        this.key = key;
        this.value = value;
    }

    protected int getKey() {
        return this.key;
    }

    protected int getValue() {
        return this.value;
    }
}
