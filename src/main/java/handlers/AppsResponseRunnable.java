/*
 * Parses a response body as a JSON array of objects, appends one Apps per object to MainActivity's
 * shared list and then refreshes the adapter; run also closes the dialog afterwards.
 */
package handlers;

import android.app.ProgressDialog;

import com.s9h.royalstore.MainActivity;
import com.s9h.royalstore.Model.Apps;

import okhttp3.Response;

import org.json.JSONArray;

// Run on the UI thread with the answer to the store's first request: fills the shared list,
// then dismisses the loading dialog.
public class AppsResponseRunnable implements Runnable {
    private final Response response;
    private final MainActivity activity;
    private final ProgressDialog dialog;

    public AppsResponseRunnable(Response response, MainActivity activity, ProgressDialog dialog) {
        this.response = response;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        addApps(this.response, this.activity);
        // The dismissal comes after addApps, so the dialog stays up until the list has been
        // updated.
        this.dialog.dismiss();
    }

    // Adds the apps of the response's JSON array to the activity's shared list and tells its adapter.
    public static void addApps(Response response, MainActivity activity) {
        try {
            // string() reads the whole body, so a response can be parsed only once. A body that is
            // missing or is not an array throws, and the exception is caught below.
            JSONArray array = new JSONArray(response.body().string());
            for (int i = 0; i < array.length(); i++) {
                // An element without a name throws partway through; the apps added before it stay
                // in the list and the rest are skipped.
                activity.apps.add(new Apps(array.getJSONObject(i).getString("name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even after a parse failure, so the adapter always shows whatever was appended,
        // or nothing.
        activity.adapter.notifyDataSetChanged();
    }
}
