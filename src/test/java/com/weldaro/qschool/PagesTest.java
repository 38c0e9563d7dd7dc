/*
 * Checks how a stored student's dashboard tiles and drawer items load the school's pages into the
 * WebView, and how that WebView's clients treat links, errors, downloads, file inputs and a lost
 * connection. The before-hook stores a student with member id, student id and token, builds
 * MainActivity and clears the activities it started, so each test reads only the intents it
 * caused. Page URLs end with the stored values as the query in QUERY, and assertPage checks the
 * title, that URL and that the web content replaced the dashboard.
 */
package com.weldaro.qschool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/** The school's pages in the WebView, opened from a student's dashboard and drawer. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Must match the member id, student id and token the before-hook stores.
     */
    private static final String QUERY = "?memid=M1&idstud=7&token=tok";
    MainActivity activity;
    WebView web;

    @Before
    public void student() {
        RuntimeEnvironment.getApplication().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE).edit()
                .putString("type", "S").putInt("idstud", 7).putString("memid", "M1").putString("token", "tok").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.ThisIsWeb);
        // Drops intents started during setup, so getNextStartedActivity returns only this test's.
        shadowOf(activity).clearNextStartedActivities();
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Only the position counts here, so no clicked view is passed.
     */
    private void tile(int position) {
        ((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, position, 0);
    }

    private void drawer(int id) {
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private void assertPage(String title, String page) {
        assertEquals(title, activity.getTitle().toString());
        assertEquals("https://school.vendor.example/appdata/" + page + QUERY, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_webview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_main).getVisibility());
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirPage() {
        tile(0);
        assertPage("Attendance", "att.php");
        // The attendance page shows the ad WebView.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adWebView).getVisibility());
        tile(2);
        assertPage("Homework", "task.php");
        drawer(R.id.nav_fee);
        assertPage("Fee Detail", "fee.php");
        // Fee detail shows the floating button; the assignment page below hides both it and the
        // ad.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        drawer(R.id.nav_ots);
        assertPage("Assignment", "testlist.php");
        assertEquals(View.GONE, activity.findViewById(R.id.adWebView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void offlineLoadsTheOfflinePage() {
        offline();
        tile(0);
        // Offline, the page comes from the app's assets and a toast says so.
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksStayInTheAppOnlyForTheSchoolsSite() {
        tile(0);
        ShadowActivity shadow = shadowOf(activity);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is taken over by the app, which starts a dial intent with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:12345"));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());

        // Returning false lets the WebView load pages of the school's own site itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://school.vendor.example/appdata/next.php"));
        // This host only resembles the school's, so it counts as outside and opens in another app.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://xvendor.example/page"));
        assertEquals("https://xvendor.example/page", shadow.getNextStartedActivity().getDataString());

        // A load error replaces the page with the offline page.
        client.onReceivedError(web, -2, "failed", "https://school.vendor.example/appdata/att.php");
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());

        // Downloads go to another app as a view intent for the file's URL.
        shadowOf(web).getDownloadListener().onDownloadStart("https://school.vendor.example/files/a.pdf", "", "", "application/pdf", 10);
        Intent download = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://school.vendor.example/files/a.pdf", download.getDataString());

        offline();
        // Offline, even the school's own link is stopped: true is returned, nothing is started,
        // and a toast appears.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://school.vendor.example/appdata/next.php"));
        assertNull(shadow.getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileInputGetsTheChosenImageOrNull() throws Exception {
        tile(0);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // openFileChooser isn't part of WebChromeClient's public API, so it is found by reflection
        // on the client's class with the two-argument signature.
        Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
        open.setAccessible(true);
        // Starts at Uri.EMPTY so that a later null proves the cancel passed null on.
        AtomicReference<Uri> received = new AtomicReference<>(Uri.EMPTY);
        ValueCallback<Uri> callback = received::set;

        open.invoke(chrome, callback, "image/*");
        // The file pick is started through a chooser for a result.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri image = Uri.parse("content://media/images/1");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, received.get());

        open.invoke(chrome, callback, "image/*");
        // A cancel with no data gives the callback null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received.get());

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        // The newer callback returns true to take the request, then receives an array holding the
        // one chosen image.
        assertTrue(chrome.onShowFileChooser(web, chosen::set, null));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen.get());
    }
}
