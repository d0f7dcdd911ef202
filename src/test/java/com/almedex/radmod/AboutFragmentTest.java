/*
 * Drives the details screen through the Screens helpers, from a fresh launch in each test.
 * openInstall reaches the state where the install button shows by tapping download and letting
 * time pass. installGame registers the game's package with the shadow package manager, and answer
 * replays a permission result. Outcomes are read from Robolectric's shadows: the started intents,
 * the last permission request, toasts and the log.
 */
package com.almedex.radmod;

import static com.almedex.radmod.Screens.card;
import static com.almedex.radmod.Screens.launch;
import static com.almedex.radmod.Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The details screen: download, install into the game or open its store page, and the storage
 * permission.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * The package the details screen checks for; it is also the id in the store link and the
     * target of the import intent.
     */
    private static final String GAME = "com.mojang.minecraftpe";

    @Test
    public void downloadShowsInstallTwoSecondsLater() throws Exception {
        MainActivity activity = launch();
        tap(card(activity, 0));
        tap(activity, R.id.buttonDownload);
        // Right after the tap, the downloading indicator replaces the download button and install
        // stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDownload).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonDownloading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonInstall).getVisibility());

        // The tap let one second pass; one more makes two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two seconds after the tap, install replaces the downloading indicator.
        assertEquals(View.GONE, activity.findViewById(R.id.buttonDownloading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonInstall).getVisibility());
    }

    @Test
    public void installCopiesTheAddOnAndHandsItToTheGame() throws Exception {
        // Storage is mounted and write permission is granted, so the add-on copy can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installGame();
        MainActivity activity = openInstall();
        tap(activity, R.id.buttonInstall);

        // The copy is expected at the root of external storage under the asset's own name, byte
        // for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "castle.mcaddon");
        try (InputStream asset = activity.getAssets().open("castle.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GAME, started.getComponent().getPackageName());
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("minecraft://?=import=" + copy), started.getData());
    }

    @Test
    public void installWithoutTheGameOpensItsStorePage() throws Exception {
        // installGame is not called, so the package manager does not know the game.
        MainActivity activity = openInstall();
        tap(activity, R.id.buttonInstall);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + GAME), started.getData());
    }

    @Test
    public void installThatCannotReadTheAddOnLogsAndAsksForThePermission() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installGame();
        // Renames the first entry's file to one that is not in the assets, so reading it fails.
        // The application's onCreate assigns data afresh from data.json.
        Application.getData().get(0).setFile("missing.mcaddon");
        MainActivity activity = openInstall();
        // The details request the permission when they open. A different request object after the
        // tap shows that install asked again.
        PermissionsRequest onOpening = shadowOf(activity).getLastRequestedPermission();
        tap(activity, R.id.buttonInstall);

        assertNotSame(onOpening, shadowOf(activity).getLastRequestedPermission());
        // Drains every started intent: neither the import nor the store page may have been opened.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
        // The first entry under the log tag "tag" must name the file that could not be read.
        assertTrue(ShadowLog.getLogsForTag("tag").get(0).msg.contains("missing.mcaddon"));
    }

    @Test
    public void permissionAnswerReachesTheDetails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("Разрешения получены", answer(PackageManager.PERMISSION_GRANTED));
        assertEquals("Необходимо дать разрешения", answer(PackageManager.PERMISSION_DENIED));
        // An empty grants array, as Android delivers when a request is cancelled, gets the same
        // text as a denial.
        assertEquals("Необходимо дать разрешения", answer());
    }

    @Test
    public void detailsWithoutMountedStorageSayItIsNotAvailable() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity activity = launch();
        tap(card(activity, 0));
        assertEquals("Внешнее хранилище не доступно", ShadowToast.getTextOfLatestToast());
        // With storage unmounted the details only show a toast and make no permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** Opens the first add-on's details in a new start of the app and answers the permission request they make. */
    private static String answer(int... grants) throws InterruptedException {
        MainActivity activity = launch();
        tap(card(activity, 0));
        // Clears the toast from opening, so the returned text comes only from the answer.
        ShadowToast.reset();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Feeds the request's own code and permissions back to the activity, as the system would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The game, as another app on the device that the launcher can start. */
    private static void installGame() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        packages.installPackage(game);
        ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes this activity the package's launchable entry, not just a
        // registered class.
        packages.addIntentFilterForActivity(main, launcher);
    }

    private static MainActivity openInstall() throws InterruptedException {
        MainActivity activity = launch();
        tap(card(activity, 0));
        tap(activity, R.id.buttonDownload);
        // The tap already ran one second, so three pass in all, past the two-second switch to
        // install.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }
}
