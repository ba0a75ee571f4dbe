package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class PackageResolver {
    /**
     * The first package with a Custom Tabs service: the default browser first unless ignoreDefault,
     * then the packages in order; null when none has one.
     */
    public static String resolve(Context context, List packages, boolean ignoreDefault) {
        PackageManager manager = context.getPackageManager();
        List<Object> candidates = new ArrayList<>();
        if (!ignoreDefault) {
            ResolveInfo browser = manager.resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0);
            if (browser != null) {
                candidates.add(browser.activityInfo.packageName);
            }
        }
        candidates.addAll(packages);
        for (Object candidate : candidates) {
            Intent service = new Intent("android.support.customtabs.action.CustomTabsService").setPackage((String) candidate);
            if (manager.resolveService(service, 0) != null) {
                return (String) candidate;
            }
        }
        return null;
    }
}
