/*
 * Converts float and short arrays into direct NIO buffers in native byte order, rewound to
 * position zero so a reader starts at the first element, and converts degrees to radians.
 */
package com.jalvivo.minecraft.modsandmaps.skins.render;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Utils {
    static FloatBuffer toFloatBuffer(float[] input) {
        // Four bytes per float, so 3 floats need a 12-byte buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(input.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer output = bb.asFloatBuffer();
        output.put(input);
        ((Buffer) output).position(0);

        return output;
    }

    static ShortBuffer toShortBuffer(short[] input) {
        ByteBuffer bb = ByteBuffer.allocateDirect(input.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer output = bb.asShortBuffer();
        output.put(input);
        ((Buffer) output).position(0);

        return output;
    }

    public static float d2r(float x) {
        // Example: 90 gives about 1.5708.
        return x * (float) Math.PI / 180;
    }
}
