/*
 * Sets up a screen that lists apps, picks a background for TV or other devices, and loads app data
 * over HTTP. The static initializer builds a string table once per class load. onCreate reads the
 * base URL from it and calls loadApps, which clears the shared apps list and sends two
 * asynchronous requests. Each response is posted to the UI thread as a runnable that receives this
 * activity. Because onCreate itself runs on the UI thread, those runnables cannot run until it
 * returns, and by then the adapter over the same list is attached.
 */
package com.s9h.royalstore;

import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.s9h.royalstore.Adapter.AppsAdapter;
import com.s9h.royalstore.Model.Apps;
import com.supremekustomzstore.deluxe.R;

import handlers.AppsResponseRunnable;
import handlers.ClickHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stringguard.runtime.codec.text.secure.util.StringDecoder;

import tasks.ActivityResponseRunnable;

public final class MainActivity extends AppCompatActivity {

    public static final int ZERO = 0;
    /**
     * Filled once at class load. This class reads entry 0 for the service name, 2 to 7 for
     * decryption, 9 for the base URL, 10 and 11 for permission names, 13 for the dialog message,
     * and 14 and 15 for URL suffixes.
     */
    private static String[] lookupStrings;
    public AppsAdapter adapter;
    /**
     * Keyed by view id and holding only successful lookups, so an id that is not found is searched
     * again on every call.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    /**
     * The same list instance is given to AppsAdapter, so clearing or filling it here changes what
     * the adapter shows.
     */
    public ArrayList<Apps> apps = new ArrayList<>();
    /**
     * Stays empty until onCreate sets it. If loadApps ran earlier, each request URL would be just
     * a suffix.
     */
    public String baseUrl = "";

    // Decodes the protected string table used throughout this activity.
    static {
        String[] encoded = {"ScKit-fdb6bf09939e718bcd262279708b446c",
                "ScKit-9e4667b6135fcb9c60aef71434213aada58b1ef0958130080e2c007bd614c97a7f028d7a28928bb9ecd29a2da0adb29b7db59ec144d4c33c9665406bb8e3ef31",
                "ScKit-b9b18b8e4ab0a7dba5ea28a1e3350834d881a243000e61570528573f978c0d74b1641ed44729839720592f087490bbe0",
                "ScKit-b5f88139d1756ed521d4b0de134b9346",
                "ScKit-f8430ab0cb2de753d83c70fa661753bf7cf41b734b71cc317c3a369c286f74df",
                "ScKit-2b41c7b0cfcfd6d56df40cae867638277cf41b734b71cc317c3a369c286f74df",
                "ScKit-b86c8129b8712b19de0b56c477d0bf07",
                "ScKit-5dfcbe86b01d6d18d10801a02c8b5e4abcbb117f4946dc3d86150bf5f02c81fe",
                "ScKit-0083a69aeabe2d57d8b4e9ed5b782d00eb2638dcde7539e31cc42e9c8d1edefacf4d1755dd224dac36c2cfcbdb9b8921",
                "ScKit-0ec376fc295ae0f77ed0d1d0aec3e5fc716503a0e410a8235522f865f4afa724fe09a25c1a79d23755d1d3c9be914131",
                "ScKit-9884c5bdc103f1be901c43ab4a5d77eff35d5cab35992a078c1615bd73bcfcb57fc86045989ff6efe8cf7889bd05c1c4",
                "ScKit-9884c5bdc103f1be901c43ab4a5d77ef51f3eba6a031b3c1416c4a67b26ec952812c60630eda36bdc50342592c7de810",
                "ScKit-7aa4730e04ab7c05b570b4a6d490a3af",
                "ScKit-4d3a45b98c4f144f3ea6b6fbe9f3d067a75dc5f57ba4723bd7855d84be4725eb",
                "ScKit-13f434d06fed4847233ab5dda1f02604", "ScKit-7f012de249af3857bdbecf858791927d"};
        // Sized to the 16 encoded entries. Each index is decoded on its own, so the order of the
        // calls below does not affect the result.
        String[] decoded = new String[16];
        decoded[4] = StringDecoder.decode(encoded[4]);
        decoded[13] = StringDecoder.decode(encoded[13]);
        decoded[14] = StringDecoder.decode(encoded[14]);
        decoded[6] = StringDecoder.decode(encoded[6]);
        decoded[12] = StringDecoder.decode(encoded[12]);
        decoded[8] = StringDecoder.decode(encoded[8]);
        decoded[3] = StringDecoder.decode(encoded[3]);
        decoded[2] = StringDecoder.decode(encoded[2]);
        decoded[5] = StringDecoder.decode(encoded[5]);
        decoded[9] = StringDecoder.decode(encoded[9]);
        decoded[15] = StringDecoder.decode(encoded[15]);
        decoded[10] = StringDecoder.decode(encoded[10]);
        decoded[0] = StringDecoder.decode(encoded[0]);
        decoded[1] = StringDecoder.decode(encoded[1]);
        decoded[7] = StringDecoder.decode(encoded[7]);
        decoded[11] = StringDecoder.decode(encoded[11]);
        lookupStrings = decoded;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ConstraintLayout constraintLayout;
        int background;
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Turns off StrictMode thread checks for the calling thread, so blocking work on the main
        // thread is not reported.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Entry 0 must name a service that returns a UiModeManager, otherwise the cast below
        // throws ClassCastException.
        Object systemService = getSystemService(lookupStrings[0]);
        // TV devices get the newbg background and every other device gets newmobile.
        if (((UiModeManager) systemService).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            constraintLayout = (ConstraintLayout) findView(R.id.root);
            background = R.drawable.newbg;

        } else {
            constraintLayout = (ConstraintLayout) findView(R.id.root);
            background = R.drawable.newmobile;
        }

        constraintLayout.setBackgroundDrawable(getDrawable(background));
        String encrypted = lookupStrings[2];
        String charsetName = lookupStrings[3];
        String decrypted = null;
        // Decrypts an embedded value with the stored key and IV.
        try {
            // The IV and key are the raw bytes of table strings in the charset named by entry 3.
            // The IV length must match the cipher's block size and the key length must suit the
            // algorithm, or init throws and decrypted stays null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(lookupStrings[4].getBytes(charsetName));
            SecretKeySpec secretKeySpec = new SecretKeySpec(lookupStrings[5].getBytes(charsetName), lookupStrings[6]);
            Cipher cipher = Cipher.getInstance(lookupStrings[7]);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // A malformed Base64 string throws IllegalArgumentException. The outer catch handles
            // it and decrypted stays null.
            byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
            try {
                // Decodes the plaintext with the platform default charset, not charsetName. A
                // padding or key mismatch in doFinal is caught here.
                decrypted = new String(cipher.doFinal(bytes));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e2) {
            e2.printStackTrace();

        }
        // Must be set before loadApps, which builds both request URLs from it.
        this.baseUrl = lookupStrings[9];
        loadApps();
        ((ImageView) findView(R.id.reload)).setOnClickListener(new ClickHandler(this, 1));
        ((RecyclerView) findView(R.id.todoRV)).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Built after loadApps has started, but the response runnables are queued behind this
        // onCreate call, so the adapter exists when they run.
        this.adapter = new AppsAdapter(this, this.apps);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.todoRV);
        recyclerView.setAdapter(this.adapter);
        // requestPermissions exists on Activity only from API 23. Request code 4 tags the result
        // delivered to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{lookupStrings[10], lookupStrings[11]}, 4);
        }
    }

    // Looks up a view by id, caching hits.
    public View findView(int id) {
        // On a first call for R.id.root this misses, the delegate finds the view, and it is
        // stored. Later calls for that id return the cached view.
        View view = this.viewCache.get(id);
        if (view == null) {
            View found = getDelegate().findViewById(id);
            if (found == null) {
                return null;

            }
            this.viewCache.put(id, found);
            view = found;

        }
        return view;
    }

    /**
     * Both requests use GET, the Request.Builder default, each on its own OkHttpClient. Only the
     * first success path receives the dialog; the second gets the activity and the value 1.
     */
    public final void loadApps() {
        // With indeterminate set to true the dialog shows a spinner rather than a progress amount,
        // and show() already displays it.
        final ProgressDialog dialog = ProgressDialog.show(this, "", lookupStrings[13], true);
        dialog.show();
        // Clears the list before the requests are sent, so each reload starts from an empty list
        // rather than adding to the old entries.
        this.apps.clear();
        Request.Builder firstBuilder = new Request.Builder();
        firstBuilder.url(this.baseUrl + lookupStrings[14]);
        Request firstRequest = firstBuilder.build();
        OkHttpClient firstClient = new OkHttpClient();
        Request.Builder secondBuilder = new Request.Builder();
        secondBuilder.url(this.baseUrl + lookupStrings[15]);
        Request secondRequest = secondBuilder.build();
        OkHttpClient secondClient = new OkHttpClient();
        firstClient.newCall(firstRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                // Runs on an OkHttp background thread. A failure of either request dismisses the
                // shared dialog.
                dialog.dismiss();

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissing the dialog after a successful response is left to
                // AppsResponseRunnable, which receives it.
                MainActivity.this.runOnUiThread(new AppsResponseRunnable(response, MainActivity.this, dialog));

            }
        });
        secondClient.newCall(secondRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                dialog.dismiss();

            }

            @Override
            public void onResponse(Call call, Response response) {
                // This runnable gets no dialog, so if the first request is still pending the
                // dialog stays open until that request completes.
                MainActivity.this.runOnUiThread(new ActivityResponseRunnable(response, MainActivity.this, 1));

            }
        });
    }

}
