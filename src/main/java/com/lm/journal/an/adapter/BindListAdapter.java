/*
 * Adapter over a list of BindBean entries. Its item count is the list size, or zero when the list
 * is null, and its holder wraps a row view that has no fields.
 */
package com.lm.journal.an.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lm.journal.an.network.entity.BindEntity;

import java.util.List;

public class BindListAdapter extends RecyclerView.Adapter<BindListAdapter.ViewHolder> {

    /**
     * The list is held as given, not copied, so changes the caller makes to it show up in the
     * count.
     */
    public List<BindEntity.BindBean> data;
    public Context context;

    public BindListAdapter(Context context, List<BindEntity.BindBean> data) {
        this.data = data;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
