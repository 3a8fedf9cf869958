/*
 * Runs StateMixer.apply once on a state with four words preset. The words it only reads must keep
 * their values, the words it derives must follow fixed bitwise formulas, and both byte arrays
 * passed in must come back unchanged.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class StateMixerTest {

    @Test
    public void j29_mixesTheWordsOfTheStateAndLeavesTheBytesUntouched() {
        CipherState state = new CipherState();
        state.w19 = 0x0F0F1234;
        state.w27 = 0x00FF00FF;
        state.w35 = 0x33335555;
        state.w107 = 0x12345678;
        byte[] input = {1, 2, 3, 4};
        byte[] output = {5, 6, 7, 8};

        new StateMixer(state).apply(input, output);

        // w19 and w27 are only read; the last steps set w97, w107, w112 and w164 from them and w35
        assertEquals(0x0F0F1234, state.w19);
        assertEquals(0x00FF00FF, state.w27);
        // The formulas use each word's value after apply, so w35 may itself have changed; only w19
        // and w27 are pinned to their presets.
        assertEquals(state.w19 & ~state.w35, state.w97);
        assertEquals(state.w35 ^ state.w19, state.w107);
        assertEquals(state.w35 & ~state.w19, state.w112);
        assertEquals(~state.w27 & state.w112, state.w164);
        // w107 must not keep its preset. If w35 were left at 0x33335555, then 0x33335555 ^
        // 0x0F0F1234 = 0x3C3C4761.
        assertNotEquals(0x12345678, state.w107);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, input);
        assertArrayEquals(new byte[] {5, 6, 7, 8}, output);
    }
}
