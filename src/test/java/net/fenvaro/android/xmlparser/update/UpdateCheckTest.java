/*
 * Runs DialogHelper.checkUpdate against a JDK HttpServer on a free local port, which serves the
 * update list under /updatelistV2/ for this package. The server's address is stored as
 * update_server in default preferences. Each test sets body first, then calls check, which asserts
 * exactly one request was made and returns the latest dialog shown. The installed version code
 * comes from the package manager, so the served versionCode can be one above it or equal to it.
 */
package net.fenvaro.android.xmlparser.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;

import net.fenvaro.android.xmlparser.activity.LaunchTest;
import net.fenvaro.android.xmlparser.widget.dialog.DialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** The update check against an update list served on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LaunchTest.TestApp.class)
public class UpdateCheckTest {

    private HttpServer server;
    /**
     * The handler runs on the server's own thread, so hits are counted atomically.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * volatile because the test thread writes the body and the server thread reads it.
     */
    private volatile String body;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // The override replaces Robolectric's AsyncTask executor for every task, and it is in
        // place before the activity or any check starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Port 0 picks a free port, read back later through getAddress; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/updatelistV2/" + activity.getPackageName() + ".json", exchange -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Every response carries the same Last-Modified value, which lets a later check see
            // the list as unchanged.
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 01 Jul 2025 10:00:00 GMT");
            // The length is the UTF-8 byte count, not body.length(); the two differ once the body
            // holds non-ASCII text.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("update_server", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    private Dialog check() throws Exception {
        int before = requests.get();
        // The task's background work runs on this thread (setUp), then its result on the main looper.
        DialogHelper.checkUpdate(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request per check, even when the list turns out to be cached.
        assertEquals(before + 1, requests.get());
        // Null when no dialog was shown in this test, which the tests with nothing to show rely
        // on.
        return ShadowDialog.getLatestDialog();
    }

    private long installed() throws Exception {
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        // One above the installed code: an installed 1 gives versionCode 2, which counts as newer.
        body = "{\"versionCode\":" + (installed() + 1) + ",\"message\":\"Version 2 is out\",\"newPackageName\":null}";
        Dialog dialog = check();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void listWithoutAVersionCodeShowsNothing() throws Exception {
        body = "{\"versionCode\":null,\"message\":\"Version 2 is out\"}";
        // A null versionCode counts as no update, so no dialog appears.
        assertNull(check());
    }

    @Test
    public void sameVersionShowsNothingAndTheListIsCached() throws Exception {
        body = "{\"versionCode\":" + installed() + ",\"message\":\"Up to date\"}";
        assertNull(check());
        // The server's date matches the stored one: the cached list is read, not the new body.
        body = "{\"versionCode\":" + (installed() + 1) + ",\"message\":\"Version 2 is out\"}";
        // The second request is still made, as check asserts, but the higher version in its body
        // is never seen, so nothing shows.
        assertNull(check());
        // A check with nothing to show leaves the activity running.
        assertFalse(activity.isFinishing());
    }
}
