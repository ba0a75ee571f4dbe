package app.bridge;

import com.it_nomads.fluttersecurestorage.ciphers.e_2;

import io.sentry.android.core.performance.a_2;

import java.util.ArrayDeque;

/** The buffer of settled camera frames: X its lock, y the frames newest first, Y the marker that frames are closed. */
public class CaptureBufferControl {
    public final e_2 buffer = new e_2();

    public CaptureBufferControl() {
        buffer.X = new Object();
        buffer.y = new ArrayDeque<>();
        buffer.Y = new a_2();
    }
}
