/*
 * Runs the app's API-backed screens under Robolectric against the local server that Api.serve
 * starts over a folder of sample data, checking home rows, package lists, package detail, login
 * and the version check. Each test builds real activities, triggers a click or a lifecycle step,
 * then polls with Api.await, which idles the main looper until a condition holds or 20 seconds
 * pass, because the answers arrive on other threads. The before-hook serves the sample folder for
 * every test, and the one test that serves a changed copy puts the sample back in a finally block.
 * The preference file decides whether the app acts as a visitor or as a stored student.
 */
package com.weldaro.qschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The jobs that go through the school's API, served by its replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    /**
     * Runs before each test, so every test starts with the sample folder served even if an earlier
     * one swapped it.
     */
    @Before
    public void serve() throws Exception {
        Api.serve(Api.SAMPLE);
    }

    private static SharedPreferences settings() {
        // Same preference file and mode the app reads, so values written here are what the
        // activities see on start.
        return RuntimeEnvironment.getApplication().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
    }

    /** A visitor's home once every row has its answer. */
    private static View visitorHome(MainActivity activity) throws Exception {
        // Looked up by its "Home" tag; the view exists only because setup() has already run the
        // activity to resumed.
        View view = activity.getSupportFragmentManager().findFragmentByTag("Home").getView();
        // Polls until StartTest.count gives zero or more for all four rows, so no assertion reads
        // a row before its request has come back.
        Api.await(() -> StartTest.count(view, R.id.moctest) >= 0 && StartTest.count(view, R.id.rvclass) >= 0
                && StartTest.count(view, R.id.onlineclasses) >= 0 && StartTest.count(view, R.id.videoclasses) >= 0);
        return view;
    }

    /** The packages that a package list shows once its answer came, as "id type" each. */
    private static List<String> listed(FragmentSubject list) throws Exception {
        // The list hides its progress bar when its request ends, so GONE means mList holds the
        // answer; "id type" strings let a whole list be compared with one equals.
        Api.await(() -> list.progressBar.getVisibility() == View.GONE);
        return list.mList.stream().map(p -> p.getIdpack() + " " + p.getpack_type()).collect(Collectors.toList());
    }

    private static List<String> listedBy(Intent intent) throws Exception {
        // Builds the list screen from the intent the app started, so the extras the click put in
        // decide which packages it asks for.
        FragmentActivity all = Robolectric.buildActivity(AllClassesActivity.class, intent).setup().get();
        return listed((FragmentSubject) all.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aTypeWithNoPackagesHidesItsSection() throws Exception {
        // A fresh temporary copy leaves the sample folder unchanged for the other tests.
        Path folder = Files.createTempDirectory("api");
        for (Path file : Files.newDirectoryStream(Api.SAMPLE)) {
            Files.copy(file, folder.resolve(file.getFileName()));
        }
        List<String> noVideo = new ArrayList<>();
        for (String line : Files.readAllLines(folder.resolve("packages.tsv"))) {
            // Lines are tab-separated, so a tab-bounded V matches the type column and drops every
            // video row while keeping all others.
            if (!line.contains("\tV\t")) {
                noVideo.add(line);
            }
        }
        Files.write(folder.resolve("packages.tsv"), noVideo);
        Api.serve(folder);
        try {
            View home = visitorHome(Robolectric.buildActivity(MainActivity.class).setup().get());
            // With no video packages the whole video section is hidden, while online classes still
            // have rows and stay shown.
            assertEquals(View.GONE, home.findViewById(R.id.lytvideoclasses).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.lytonlineclasses).getVisibility());
        } finally {
            // Restores the sample even when an assertion fails, since later tests expect its data.
            Api.serve(Api.SAMPLE);
        }
    }

    private static long volleyThreads() {
        // Volley's worker threads have classes in its package, so counting live ones shows whether
        // a request queue is still running.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.isAlive() && thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void aRestartWhileLoadingListsEachPackageOnceAndLeavesNoQueueRunning() throws Exception {
        // Threads already alive from earlier tests form the baseline the end of the test must
        // return to.
        long before = volleyThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Home");
        // Two restarts in a row: the second comes while the first one's requests are out.
        home.setUserVisibleHint(true);
        // The second call comes before the first call's answers, so both sets of requests are out
        // at once.
        home.setUserVisibleHint(true);
        Api.await(() -> home.mTestList.size() >= 3 && home.mOnlineClassesList.size() >= 2);
        // One more second lets any duplicate answers from the first restart land; exact counts of
        // 3 and 2 after that show each package was added once, not once per restart.
        long settled = System.currentTimeMillis() + 1000;
        Api.await(() -> System.currentTimeMillis() > settled);
        assertEquals(3, home.mTestList.size());
        assertEquals(2, home.mOnlineClassesList.size());

        // Destroying the activity must stop its queue, so the thread count falls back to the
        // baseline; a queue left running would make this wait time out.
        controller.pause().stop().destroy();
        Api.await(() -> volleyThreads() == before);
    }

    @Test
    public void moreListsThatTypeAndAClassTileListsThatClass() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = visitorHome(activity);
        // The "more" link of the online classes starts the list screen for that type; only the two
        // L packages come back.
        home.findViewById(R.id.moreonlineclasses).performClick();
        assertEquals(List.of("201 L", "202 L"), listedBy(shadowOf(activity).getNextStartedActivity()));

        // Api.child lays the row list out so it has children; the first class tile lists packages
        // of every type in that class.
        Api.child(home.findViewById(R.id.rvclass), 0).performClick();
        assertEquals(List.of("101 T", "201 L", "301 V"), listedBy(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void videoAndLiveTilesListTheirPackages() throws Exception {
        // A stored student type and id make the main screen show the dashboard grid.
        settings().edit().putString("type", "S").putInt("idstud", 7).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        // Positions 14 and 15 are the video and live tiles; only the position is used, so the
        // clicked view can be null.
        grid.performItemClick(null, 14, 0);
        // Idling runs the fragment transaction the click posted, so the lowercase "home" tag holds
        // the new fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("301 V", "302 V"), listed((FragmentSubject) activity.getSupportFragmentManager().findFragmentByTag("home")));

        grid.performItemClick(null, 15, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentSubject live = (FragmentSubject) activity.getSupportFragmentManager().findFragmentByTag("home");
        // The live tile puts a FragmentLiveClass under the same tag, replacing the video list.
        assertTrue(live instanceof FragmentLiveClass);
        assertEquals(List.of("201 L", "202 L"), listed(live));
    }

    private static CourseDetailActivity detail(Intent intent) throws Exception {
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.packname);
        // The name is filled from the detail answer, so a non-empty name is the ready signal.
        Api.await(() -> name.length() > 0);
        return detail;
    }

    @Test
    public void aPackageOpensItsDetailAndAnUnknownOneShowsItsMessage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = visitorHome(activity);
        Api.child(home.findViewById(R.id.videoclasses), 1).performClick();
        CourseDetailActivity video = detail(shadowOf(activity).getNextStartedActivity());
        assertEquals("History Videos", video.getTitle().toString());
        assertEquals("Video", ((TextView) video.findViewById(R.id.packtype)).getText().toString());
        assertEquals("Recorded history lessons", ((TextView) video.findViewById(R.id.description)).getText().toString());

        ((HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("Home")).onSliderClick(null);
        Intent banner = shadowOf(activity).getNextStartedActivity();
        // A visitor has no stored student, so the banner intent carries student id 0.
        assertEquals(0, banner.getIntExtra("idstud", -1));
        assertEquals("Algebra Test Series", ((TextView) detail(banner).findViewById(R.id.packname)).getText().toString());

        // A package id the server doesn't know; the screen shows a toast with this message instead
        // of a filled page.
        Intent unknown = new Intent().putExtra("idpack", "999").putExtra("packname", "Gone").putExtra("idstud", "0");
        Robolectric.buildActivity(CourseDetailActivity.class, unknown).setup();
        Api.await(() -> "Package not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheStudentsOrShowsTheServersMessage() throws Exception {
        // An empty password is refused before any request, so the toast is there at once without
        // waiting.
        login("parent1", "");
        assertEquals("Enter user name and password", ShadowToast.getTextOfLatestToast());

        login("parent1", "wrong");
        Api.await(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login stores nothing; memid is one of the values a success writes.
        assertFalse(settings().contains("memid"));

        LoginActivity activity = login("parent1", "secret1");
        // On success the screen starts MainActivity and finishes itself, so finishing marks that
        // the answer was handled.
        Api.await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences settings = settings();
        assertEquals("M1001", settings.getString("memid", ""));
        // Config.memid, a static, is set to the same value as the stored preference.
        assertEquals("M1001", Config.memid);
        assertEquals("Green Valley School", settings.getString("school_name", ""));
        assertEquals("55", settings.getString("senderid", ""));
        assertEquals("S", settings.getString("type", ""));
        assertEquals(7, settings.getInt("idstud", 0));
        assertEquals("Asha", settings.getString("sname", ""));
        // Second student's fields use keys with a 2 suffix; with two students answered no third
        // slot is written.
        assertEquals(8, settings.getInt("idstud2", 0));
        assertEquals("M", settings.getString("gender2", ""));
        assertFalse(settings.contains("idstud3"));
        assertTrue(settings.getBoolean("login_success", false));
    }

    @Test
    public void versionCheckerOffersTheUpdateOnlyWhenTheNewestDiffers() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Same as the newest version served by the sample, so no dialog may appear.
        Config.versionname = "1.1";
        AsyncTask<?, ?, ?> same = new VersionChecker(activity).execute();
        // Waits for the task itself to finish, since the absence of a dialog can't be waited for.
        Api.await(() -> same.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(ShadowDialog.getLatestDialog());

        // Older than the served newest, so the checker offers the update and its positive button
        // opens this app's store page.
        Config.versionname = "1.0";
        new VersionChecker(activity).execute();
        Api.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.weldaro.qschool", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
