/*
 * Checks MainActivity's jobs that run without the API: the stored message list and its database,
 * the options menu's student switch and logout, profile photos, back handling, dashboard routing
 * for another member type, messaging start-up and the drawer's outside intents. Each test picks
 * its user by writing the app's preference file first, then builds the activity with start(),
 * which also idles the main looper so posted work and fragment commits have run. The before-hook
 * deletes the message database file at LocalDatabase's fixed path, so tests that count stored
 * messages start from an empty table. drawer() calls the navigation handler with the real menu
 * item and idles, in place of a tap in the drawer.
 */
package com.weldaro.qschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** MainActivity's jobs that need no API: notifications, students, profile, back, start-up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * LocalDatabase opens this absolute file, so deleting it is how a test gets a new database.
     */
    private static final File DATABASE = new File("/data/data/com.weldaro.qschool/database/qschool.db");

    @Before
    public void newDevice() {
        // The device provides the app's folder; LocalDatabase's absolute path lives in it.
        DATABASE.getParentFile().getParentFile().mkdirs();
        // Each test gets an empty msg table, and the first open runs the create step.
        DATABASE.delete();
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE);
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after setup runs what the activity posted during start-up, such as fragment
        // commits.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity student() {
        // Type "S" with a student id makes the activity act for a stored student.
        settings().edit().putString("type", "S").putInt("idstud", 7).putString("memid", "M1").commit();
        return start();
    }

    private static void drawer(MainActivity activity, int id) {
        // The item comes from the NavigationView's own menu, so its id and title are the real
        // ones.
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static void addMsg(String title) {
        ContentValues values = new ContentValues();
        // Both rows share one date, so the newest-first order checked below can't come from the
        // date alone.
        values.put("msgdate", "2026-12-01");
        values.put("msgtitle", title);
        values.put("msgdata", "text of " + title);
        // Writes through LocalDatabase so the table is created the way the app creates it.
        new LocalDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("msg", null, values);
    }

    @Test
    public void notificationListShowsTheStoredMessagesNewestFirst() {
        addMsg("Older");
        addMsg("Newer");
        // Built after the inserts, so the list loads both rows when it opens.
        MainActivity activity = student();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.content_msg));
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Newer", ((NotiMsg) list.getAdapter().getItem(0)).getmsgTitle());

        // Added after the list was filled; the drawer's message item must read the table again for
        // it to appear.
        addMsg("Newest");
        drawer(activity, R.id.nav_msg);
        // The same ListView is refilled, so the adapter fetched earlier already shows the new
        // first row.
        assertEquals("Newest", ((NotiMsg) list.getAdapter().getItem(0)).getmsgTitle());
        assertEquals("Notification", activity.getTitle().toString());
    }

    @Test
    public void localDatabaseCreatesMsgAndAddsPicpathOnUpgradeFromVersionOne() {
        // A fresh install runs the create step, which must already include the picpath column.
        SQLiteDatabase fresh = new LocalDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertTrue(fresh.rawQuery("select * from msg", null).getColumnIndex("picpath") >= 0);
        fresh.close();
        // Closed and deleted so the next open finds no file.
        DATABASE.delete();

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(DATABASE, null);
        // The msg table without picpath, marked as version 1.
        old.execSQL("create table msg (idmsg integer primary key autoincrement,msgdate text null,msgtitle text null,msgdata text null);");
        old.setVersion(1);
        old.close();
        // LocalDatabase sees version 1 and runs its upgrade, which must add picpath and leave the
        // file at version 2.
        SQLiteDatabase upgraded = new LocalDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        assertTrue(upgraded.rawQuery("select * from msg", null).getColumnIndex("picpath") >= 0);
        assertEquals(2, upgraded.getVersion());
    }

    @Test
    public void optionsMenuPicksAStudentHidesNamelessOnesAndLogsOut() {
        // A second student with name, id and gender, and nothing for a third, so the third menu
        // item must hide.
        settings().edit().putString("sname", "Asha").putString("sname2", "Ravi").putInt("idstud2", 8).putString("gender2", "F").commit();
        MainActivity activity = student();
        // PopupMenu supplies an empty Menu to inflate the activity's menu into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.toolbar)).getMenu();
        activity.getMenuInflater().inflate(R.menu.main, menu);
        // Preparing the menu sets the student items' titles from the stored names.
        activity.onPrepareOptionsMenu(menu);
        assertEquals("Ravi", menu.findItem(R.id.action_student2).getTitle().toString());
        assertFalse(menu.findItem(R.id.action_student3).isVisible());

        // Choosing the second student makes it the current one for the header and later pages.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_student2));
        ImageView pic = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imgpic);
        // Drawables are separate instances, so they are compared by constant state; the header
        // picture becomes fnopic.
        assertEquals(activity.getResources().getDrawable(R.drawable.fnopic).getConstantState(), pic.getDrawable().getConstantState());
        drawer(activity, R.id.nav_att);
        // The attendance page URL now carries idstud 8, the chosen student's id.
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.ThisIsWeb)).getLastLoadedUrl().contains("&idstud=8&"));

        // Logout resets the student id to 0, clears the login flag, starts the login screen and
        // finishes this one.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_logout));
        assertEquals(0, settings().getInt("idstud", -1));
        assertFalse(settings().getBoolean("login_success", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void askDoubtWaitsForAStoredStudentElseOpensLogin() {
        // With nothing stored the activity acts as a visitor, and asking a doubt sends it to log
        // in.
        MainActivity visitor = start();
        visitor.findViewById(R.id.askDoubt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        // A stored member with a student id gets a toast instead of the login screen.
        settings().edit().putString("type", "M").putInt("idstud", 7).commit();
        start().findViewById(R.id.askDoubt).performClick();
        assertEquals("Wait for next release", ShadowToast.getTextOfLatestToast());
    }

    private static ProfileFragment openProfile(MainActivity activity) {
        drawer(activity, R.id.nav_prof);
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("Profile");
        // The profile fragment must sit in the public content container, and that container must
        // be shown.
        assertEquals(R.id.content_public_main, ((View) profile.getView().getParent()).getId());
        assertEquals(View.VISIBLE, visibility(activity, R.id.content_public_main));
        return profile;
    }

    @Test
    public void profilePhotosArePickedKeptAndRemoved() {
        MainActivity activity = start();
        ProfileFragment profile = openProfile(activity);
        // The profile view is a RecyclerView; Api.child lays it out so row 0 exists before the
        // click.
        Api.child(profile.getView(), 0).performClick();
        // The pick is started for a result, so the chosen image comes back through the activity.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A returned content URI is stored as a string in the first slot.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/5")));
        assertEquals("content://media/images/5", profile.photos.get(0));
        Api.child(profile.getView(), 1).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/6")));

        // A new activity reads the stored photos, so this list proves both picks were saved,
        // followed by one empty slot.
        ProfileFragment reopened = openProfile(start());
        assertEquals(List.of("content://media/images/5", "content://media/images/6", ""), reopened.photos);
        // A drag moves the second photo first, as the drag list does: the list and the rows move,
        // and the rows are not bound again.
        RecyclerView rows = Api.laidOut((RecyclerView) reopened.getView());
        Collections.swap(reopened.photos, 0, 1);
        reopened.itemProfile.notifyItemMoved(1, 0);
        // The holder now at position 0 was bound at position 1, so its remove button has to act on
        // the row's current place; the result shows the second photo removed.
        Api.laidOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        assertEquals(List.of("content://media/images/5", ""), reopened.photos);
        // Another new activity sees two entries, so the removal was saved too.
        assertEquals(2, openProfile(start()).photos.size());
    }

    @Test
    public void backStepsThroughDrawerPagesListAndHomeThenAsksBeforeExit() {
        settings().edit().putString("type", "S").putInt("idstud", 7).commit();
        // Not laid out, so that the drawer opens and closes without an animation to draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation; back must close the drawer rather than leave the page.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        WebView web = activity.findViewById(R.id.ThisIsWeb);
        drawer(activity, R.id.nav_att);
        // The shadow reports history on the page, so back steps the WebView back once.
        shadowOf(web).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        drawer(activity, R.id.nav_ots);
        // On the assignment page back leaves the WebView's history alone although it could go
        // back, and the floating button is hidden.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.GONE, visibility(activity, R.id.fab));
        shadowOf(web).setCanGoBack(false);
        // With no history left, back returns to the dashboard and hides the web content.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(activity, R.id.content_main));
        assertEquals(View.GONE, visibility(activity, R.id.content_webview));

        activity.findViewById(R.id.fab).performClick();
        // Back from the message list hides it without showing the dashboard; only the next back
        // brings the dashboard.
        activity.onBackPressed();
        assertEquals(View.GONE, visibility(activity, R.id.content_msg));
        assertEquals(View.GONE, visibility(activity, R.id.content_main));
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(activity, R.id.content_main));

        // Back on the dashboard asks first; the dialog's positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemberWhoIsNeitherStudentNorVisitorGetsTheProfileTileAndHomeFromTheDashboard() {
        // A new process starts with no manager; the static keeps one from earlier tests.
        MainActivity.fragmentManager = null;
        // A member type that is neither "S" nor a visitor, with a student id.
        settings().edit().putString("type", "P").putInt("idstud", 21).commit();
        MainActivity activity = start();
        ((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, 5, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.content_public_main, activity.getSupportFragmentManager().findFragmentByTag("Profile").getId());
        assertEquals(View.VISIBLE, visibility(activity, R.id.content_public_main));

        // The dashboard item must put HomeFragment into the same container and keep the activity
        // open.
        drawer(activity, R.id.nav_dashborad);
        assertFalse(activity.isFinishing());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Home") instanceof HomeFragment);
        assertEquals(R.id.content_public_main,
                activity.getSupportFragmentManager().findFragmentByTag("Home").getId());
    }

    @Test
    public void startStoresTheTokenSubscribesAndTheDrawerSendsItsIntents() {
        // The stored sender id becomes the suffix of the second topic.
        settings().edit().putString("senderid", "81").commit();
        MainActivity activity = start();
        // Start-up stores the messaging token in preferences.
        assertFalse(settings().getString("token", "").isEmpty());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("School"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("School_81"));

        drawer(activity, R.id.nav_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.weldaro.qschool", rate.getDataString());
        // NO_HISTORY keeps the store page out of the back stack once the user returns.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        drawer(activity, R.id.nav_math);
        assertEquals("market://details?id=com.weldaro.mathfun", shadowOf(activity).getNextStartedActivity().getDataString());
        drawer(activity, R.id.nav_share);
        // Share starts a chooser; the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.weldaro.qschool"));
    }

    @Test
    public void parseBase64ReturnsWhatFollowsThePrefix() {
        // Only the text after the data-URI header is returned; without the header, or for null,
        // the result is empty.
        assertEquals("AAAA", MainActivity.parseBase64("data:image/png;base64,AAAA"));
        assertEquals("", MainActivity.parseBase64("AAAA"));
        assertEquals("", MainActivity.parseBase64(null));
    }
}
