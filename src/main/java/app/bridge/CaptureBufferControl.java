package app.bridge;

import com.it_nomads.fluttersecurestorage.ciphers.SlotHolder;

import io.sentry.android.core.performance.Marker;

import java.util.ArrayDeque;

/** The buffer of settled camera frames: first its lock, third the frames newest first, second the marker that frames are closed. */
public class CaptureBufferControl {
    public final SlotHolder buffer = new SlotHolder();

    public CaptureBufferControl() {
        buffer.first = new Object();
        buffer.third = new ArrayDeque<>();
        buffer.second = new Marker();
    }
}
