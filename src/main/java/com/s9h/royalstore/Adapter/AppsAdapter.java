/*
 * RecyclerView adapter that inflates an item_app row for each entry and writes the name of the
 * Apps at that position into the row. It keeps the caller's list by reference, so whatever the
 * owner adds or removes changes getItemCount directly, and rows refresh only after the owner calls
 * notifyDataSetChanged.
 */
package com.s9h.royalstore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.s9h.royalstore.Model.Apps;
import com.supremekustomzstore.deluxe.R;

import java.util.ArrayList;

// Shows the store list, one row per app; the list is shared with MainActivity, which refills it.
public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Apps> apps;

    public AppsAdapter(Context context, ArrayList<Apps> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is bound, and a recycled holder is overwritten on each bind, so no state
        // from an earlier row remains.
        holder.name.setText(this.apps.get(position).name);
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
        }
    }
}
