package resources;

import android.content.Context;

public class ResourceResolver {
    /** The id of the named resource of that type in the app's package, or 0 when there is none. */
    public static int getIdentifier(Context context, String type, String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
