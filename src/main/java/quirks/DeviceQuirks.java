package quirks;

import core.Quirks;

import java.util.ArrayList;

public final class DeviceQuirks {
    /** The quirks of this device: the quirk classes here match no device, so the list is empty. */
    public static final Quirks quirks = new Quirks(new ArrayList<>());

    public static Quirks get() {
        return quirks;
    }
}
