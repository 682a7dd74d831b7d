/*
 * A Robolectric test that runs InfaValidateLoginTask for a user whose portal lookup cannot be
 * made. It checks that exactly one report arrives: onLoginFailed, delivered on the main looper.
 */
package com.gardario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfaValidateLoginTaskTest {

    @Test
    public void loginFailsOnMainThreadWhenPortalLookupCannotBeMade() throws Exception {
        // Each callback adds a tag. The expected result is exactly one tag, so a success or a
        // second report fails the final assertion.
        ArrayList<String> reports = new ArrayList<>();
        UserAccountModel user = new UserAccountModel();
        user.username = "user";
        user.password = "secret";
        InfaValidateLoginTask task = new InfaValidateLoginTask();
        task.init(RuntimeEnvironment.getApplication(), new LoginTaskResponse() {
            @Override
            public void onLoginSuccess(ArrayList<UserAccountModel> validAccounts) {
                reports.add("success");
            }

            @Override
            public void onLoginFailed(String message) {
                // The tag records which looper delivered the failure, so one assertion checks both
                // the outcome and the thread.
                reports.add(Looper.myLooper() == Looper.getMainLooper() ? "failed on main" : "failed elsewhere");
            }
        }, user);
        task.execute();

        // The loop polls for up to ten seconds. Each pass idles the main looper so that anything
        // the task posted there runs; without that, a main-thread callback would never fire under
        // Robolectric's paused looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (reports.isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A one-element list prints as [failed on main], so this also rules out extra reports.
        assertEquals("[failed on main]", reports.toString());
    }
}
