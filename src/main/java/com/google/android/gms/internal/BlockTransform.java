/*
 * Contract for a transform that fills an output byte array from an input array.
 */
package com.google.android.gms.internal;

interface BlockTransform {
    void apply(byte[] input, byte[] output);
}
