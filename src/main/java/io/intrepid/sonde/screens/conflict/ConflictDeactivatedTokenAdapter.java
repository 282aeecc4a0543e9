/*
 * Shows a list of PatientEntry tokens as checkbox rows, each with its patient id and identifier.
 * Every checkbox change is written straight back into that entry's selected flag. The adapter
 * keeps no selection state of its own, so the caller reads the user's choices from the same
 * entries it passed in.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.patient.PatientEntry;
import io.sonde.R;

import java.util.List;

public class ConflictDeactivatedTokenAdapter extends RecyclerView.Adapter<ConflictDeactivatedTokenAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.checkbox)
        CheckBox checkbox;

        @BindView(R.id.tv_subject_id)
        TextView tvSubjectId;

        @BindView(R.id.tv_token)
        TextView tv_token;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The list is kept by reference. Item count and positions follow it, so changes made to it
     * later appear only after a notify call.
     */
    private List<PatientEntry> tokens;

    public ConflictDeactivatedTokenAdapter(List<PatientEntry> tokens) {
        this.tokens = tokens;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PatientEntry entry = tokens.get(position);
        holder.tvSubjectId.setText(entry.getPatient().getPatientId());
        holder.tv_token.setText(entry.getIdentifier());
        // drop the listener of a recycled row so restoring the state does not change its old entry
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(entry.isSelected());
        // The lambda captures this row's entry. When the holder is bound again, this listener is
        // replaced by one for the new entry.
        holder.checkbox.setOnCheckedChangeListener(((buttonView, isChecked) -> entry.setSelected(isChecked)));
    }

    @Override
    public int getItemCount() {
        return tokens.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_token_deactivate_conflict_layout, parent, false);
        return new ViewHolder(view);
    }
}
