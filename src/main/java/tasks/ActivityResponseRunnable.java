/*
 * Sends the second answer through the same parsing and refresh as AppsResponseRunnable.addApps.
 * Unlike that class, it holds no dialog and dismisses nothing.
 */
package tasks;

import com.s9h.royalstore.MainActivity;

import handlers.AppsResponseRunnable;

import okhttp3.Response;

// Run on the UI thread with the answer to the store's second request: fills the same shared list.
public class ActivityResponseRunnable implements Runnable {
    private final Response response;
    private final MainActivity activity;
    private final int type;

    public ActivityResponseRunnable(Response response, MainActivity activity, int type) {
        this.response = response;
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        // addApps appends rather than replaces, so this answer's apps end up next to the first
        // answer's in activity.apps.
        AppsResponseRunnable.addApps(this.response, this.activity);
    }
}
