/*
 * Shows one row per conflict summary, with its title and count, and reports each tap as that
 * summary's conflict type. The adapter itself is the click listener for every row.
 * onBindViewHolder stores the type in the row view's tag, and onClick reads it back and passes it
 * to the OnTypeClickListener given at construction.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.patient.ConflictSummary;
import io.sonde.R;

import java.util.List;

public class SyncConflictAdapter extends RecyclerView.Adapter<SyncConflictAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Held by reference, so getItemCount follows the size of the caller's list.
     */
    private List<ConflictSummary> conflictTypes;
    private OnTypeClickListener listener;

    public SyncConflictAdapter(List<ConflictSummary> conflictTypes, OnTypeClickListener listener) {
        this.conflictTypes = conflictTypes;
        this.listener = listener;
    }

    public interface OnTypeClickListener {

        void onTypeClicked(int conflictType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {

        @BindView(R.id.title_textView) TextView title;
        @BindView(R.id.conflict_count_textView) TextView conflictCount;
        @BindView(R.id.parent) View view;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConflictSummary error = conflictTypes.get(position);
        holder.title.setText(error.getTitle());
        // The count is converted to text first, because setText with an int argument would look up
        // a string resource id instead.
        holder.conflictCount.setText(String.valueOf(error.getCount()));
        // The conflict type travels in the tag to onClick
        holder.view.setTag(error.getType());
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return conflictTypes.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sync_conflict_type, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored. The cast unboxes the value stored by onBindViewHolder,
        // so a tag of any other type would throw ClassCastException.
        if (v.getTag() != null) {
            int conflictType = (int) v.getTag();
            listener.onTypeClicked(conflictType);
        }
    }
}
