package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store listings, web pages and other apps.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /** This app's own store listing. */
    public static void openStore(Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    /** The store app's listing of the package, or its web page when no store app answers. */
    public static void openStore(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Starts the installed app, else opens its store listing. */
    public static void openApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            start(context, launch);
        } else {
            openStore(context, packageName);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
