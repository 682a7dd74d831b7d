/*
 * Every click calls loadApps on the given activity, whatever view was clicked.
 */
package handlers;

import android.view.View;

import com.s9h.royalstore.MainActivity;

// The reload image's listener: a click loads the store list again.
public class ClickHandler implements View.OnClickListener {
    private final MainActivity activity;
    private final int type;

    public ClickHandler(MainActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadApps();
    }
}
