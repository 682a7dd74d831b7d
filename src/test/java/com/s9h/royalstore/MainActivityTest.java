/*
 * Robolectric tests of MainActivity against a MockWebServer. onCreate throws before it reaches the
 * store, so joinedTo sets baseUrl and wires the RecyclerView and adapter by hand. Each test then
 * calls loadApps and pumps the main looper until the list and the dialog settle. The tests check
 * the parsed apps, the rows that are drawn, a reload, and a server that cannot be reached.
 */
package com.s9h.royalstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.s9h.royalstore.Adapter.AppsAdapter;
import com.supremekustomzstore.deluxe.R;

import handlers.ClickHandler;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * stopServer shuts the server down after every test, including tests that never started it.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    // A started activity joined to the store as the rest of onCreate would join it.
    private MainActivity joinedToStore() throws Exception {
        // Each answer names the path asked for, so the two requests give two distinct apps.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each body is a one-element array, so each request adds exactly one app, and two
                // requests give the expected size of 2.
                return new MockResponse().setBody("[{\"name\":\"" + request.getPath() + "\"}]");
            }
        });
        server.start();
        return joinedTo(server.url("/").toString());
    }

    private static MainActivity joinedTo(String baseUrl) {
        // The order follows the wiring onCreate would do: baseUrl, then the layout manager, then
        // an adapter over the activity's own list. Because the adapter is attached, addApps'
        // notify reaches a live RecyclerView.
        MainActivity activity = started();
        activity.baseUrl = baseUrl;
        RecyclerView list = (RecyclerView) activity.findView(R.id.todoRV);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter wraps activity.apps itself, so what addApps appends is what the list shows.
        activity.adapter = new AppsAdapter(activity, activity.apps);
        list.setAdapter(activity.adapter);
        return activity;
    }

    // Starts MainActivity as Robolectric does; onCreate stops at the hidden service name.
    private static MainActivity started() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // create must throw NullPointerException here. If onCreate ever ran to the end, this
        // assertion would fail, showing that the helper's hand wiring no longer matches.
        assertThrows(NullPointerException.class, controller::create);
        // get returns the activity even though create threw, holding whatever onCreate set before
        // the throw.
        return controller.get();
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper each pass so that the response
     * runnables posted from the network threads actually run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startSetsLayoutThenStopsAtHiddenServiceName() {
        MainActivity activity = started();
        // These views exist, so the layout was set before the throw.
        assertNotNull(activity.findView(R.id.root));
        assertNotNull(activity.findView(R.id.reload));
        assertNotNull(activity.findView(R.id.todoRV));
        // Nothing after the service lookup ran.
        assertEquals("", activity.baseUrl);
        assertNull(activity.adapter);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void loadFillsListFromBothAnswersAndDismissesDialog() throws Exception {
        MainActivity activity = joinedToStore();
        activity.loadApps();
        // Read right after loadApps, so this is the dialog that this load showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both conditions are awaited because the two answers and the dismissal arrive in separate
        // runnables.
        await(() -> activity.apps.size() >= 2 && !dialog.isShowing());
        assertEquals(2, activity.apps.size());
        // Distinct names show that one app came from each request path.
        assertNotEquals(activity.apps.get(0).name, activity.apps.get(1).name);

        RecyclerView list = (RecyclerView) activity.findView(R.id.todoRV);
        // A RecyclerView creates no child rows until it is measured and laid out. At an exact 480
        // by 800 the test expects both rows to fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        assertEquals(activity.apps.get(0).name, ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void reloadClickRefillsListInsteadOfAppending() throws Exception {
        MainActivity activity = joinedToStore();
        View reload = activity.findView(R.id.reload);
        // The same listener the reload image uses, so the click goes through loadApps.
        reload.setOnClickListener(new ClickHandler(activity, 1));
        activity.loadApps();
        Dialog first = ShadowDialog.getLatestDialog();
        await(() -> activity.apps.size() >= 2 && !first.isShowing());

        reload.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // A different object shows that the reload showed a new dialog instead of reusing the
        // dismissed one.
        assertNotEquals(first, second);
        await(() -> activity.apps.size() >= 2 && !second.isShowing());
        // Two apps after four requests (two per load) means the reload replaced the first load's
        // entries; appending would have left 4.
        assertEquals(2, activity.apps.size());
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void unreachableStoreLeavesListEmptyAndDismissesDialog() throws Exception {
        // Starting and then shutting down gives a URL whose port has nothing listening, so both
        // requests fail to connect.
        server.start();
        String baseUrl = server.url("/").toString();
        server.shutdown();
        MainActivity activity = joinedTo(baseUrl);
        activity.loadApps();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the dismissal is awaited. A failed connection must still close the dialog and add
        // no app.
        await(() -> !dialog.isShowing());
        assertTrue(activity.apps.isEmpty());
    }
}
