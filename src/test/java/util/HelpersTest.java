/*
 * Tests small helpers under Robolectric. AngleFormatter rounds angles, turns them into slope
 * percentages and splits lengths into whole inches and fractions. DeviceUtils answers screen-size
 * questions, tried under the default phone configuration and a large tablet configuration.
 * AppLauncher opens the store or an app, with the shadow package manager deciding which intents
 * resolve. PermissionHelper requests permissions, checked together with their request codes. Each
 * test builds its own activity.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void angleFormatterRoundsSplitsInchesAndGivesGrade() {
        // A delta of 0 means the rounded value must equal the float literal exactly; 12.345
        // rounded to 2 places gives 12.35, and 12.34 rounded to 1 place gives 12.3.
        assertEquals(12.35f, AngleFormatter.format(12.345f, 2), 0f);
        assertEquals(12.3f, AngleFormatter.format(12.34f, 1), 0f);
        // At 45° the rise equals the run (tan 45° = 1), so the grade is 100 percent.
        assertEquals(100f, AngleFormatter.toPercentage(45f), 0.001f);
        // The array is filled in place as whole inches, numerator and denominator, and is reused
        // across the calls below.
        int[] parts = new int[3];
        AngleFormatter.toFraction(1.5f, parts);
        // 1.5 must come out reduced as 1 and 1/2 rather than 8/16.
        assertArrayEquals(new int[]{1, 1, 2}, parts);
        AngleFormatter.toFraction(2.0f, parts);
        // A whole number gives numerator 0 over denominator 1, so the denominator is never 0.
        assertArrayEquals(new int[]{2, 0, 1}, parts);
        AngleFormatter.toFraction(0.3125f, parts);
        // 0.3125 is exactly 5/16, the finest step these cases show.
        assertArrayEquals(new int[]{0, 5, 16}, parts);
        // just under one inch stays below it: the ruler shows 15/16, not a whole inch
        AngleFormatter.toFraction(0.98f, parts);
        // 0.98 × 16 = 15.68, yet the expected result is 15/16 rather than 1 and 0/1, so the
        // sixteenths are not rounded up into the next inch.
        assertArrayEquals(new int[]{0, 15, 16}, parts);
    }

    @Test
    public void phoneIsNeitherTabletNorLarge() {
        // The default Robolectric configuration is a normal-size phone screen, so all three
        // answers must be false.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(DeviceUtils.isTablet(activity));
        assertFalse(DeviceUtils.prefersLandscape(activity));
        assertFalse(DeviceUtils.isLargeScreen(activity));
    }

    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-xlarge")
    public void largeTabletAnswersTabletAndExtraLarge() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(DeviceUtils.isTablet(activity));
        assertTrue(DeviceUtils.prefersLandscape(activity));
        assertTrue(DeviceUtils.isLargeScreen(activity));
        assertTrue(DeviceUtils.isExtraLargeScreen(activity));
        // dpToPx must equal 10 dp times the display density, rounded to the nearest pixel.
        assertEquals(Math.round(10 * activity.getResources().getDisplayMetrics().density), DeviceUtils.dpToPx(activity, 10));
    }

    @Test
    public void storeFallsBackToWebAndAppLaunchesWhenInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With checking on, starting an intent that no activity resolves fails, so only resolvable
        // intents can be launched; this makes openStore choose one that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.level");
        // Only the web listing resolves, so openStore has to fall back to the https URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), resolve("browser", "Browser"));
        AppLauncher.openStore(activity, "com.example.level");
        Intent started = shadow.getNextStartedActivity();
        assertEquals(web, started.getData());

        // With a market app present the market listing opens.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.level")), resolve("store", "Store"));
        // The package is not installed yet, so openApp goes to the store; now that the market:
        // listing resolves, that listing is the one opened.
        AppLauncher.openApp(activity, "com.example.level");
        assertEquals("market://details?id=com.example.level", shadow.getNextStartedActivity().getDataString());

        // With checking off, startActivity no longer needs a matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.level";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.level");
        // Once the package is installed and its launcher intent resolves to its main activity,
        // openApp must start that app's component instead of a store page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, resolve("com.example.level", "com.example.level.Main"));
        AppLauncher.openApp(activity, "com.example.level");
        assertEquals("com.example.level", shadow.getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * The package manager shadow hands back this ResolveInfo for the registered intent, naming the
     * package and class of the activity that handles it.
     */
    private static ResolveInfo resolve(String packageName, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void permissionsAskedWithTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The camera request uses the code passed in, here 1, while requestStoragePermission
        // always uses code 3.
        PermissionHelper.request(activity, 1);
        ShadowActivity.PermissionsRequest camera = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, camera.requestedPermissions);
        assertEquals(1, camera.requestCode);
        PermissionHelper.requestStoragePermission(activity);
        ShadowActivity.PermissionsRequest storage = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storage.requestedPermissions);
        assertEquals(3, storage.requestCode);
    }
}
