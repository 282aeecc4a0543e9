/*
 * Lists subject-id conflicts as read-only rows, one per PatientSiteInfo. Each row shows the
 * patient's getPatientId in the entered field and getOriginalPatientId in the actual field. No
 * listeners are set, and the adapter only reads from the list it was given.
 */
package io.intrepid.sonde.screens.conflict;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.intrepid.sonde.patient.PatientSiteInfo;
import io.intrepid.sonde.domain.model.Patient;
import io.sonde.R;

import java.util.List;

public class OverriddenSubjectIdConflictAdapter extends RecyclerView.Adapter<OverriddenSubjectIdConflictAdapter.ViewHolder> {

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_entered_subject_id)
        TextView tvEnteredSubjectId;

        @BindView(R.id.tv_actual_subject_id)
        TextView tvActualSubjectId;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<PatientSiteInfo> conflicts;

    public OverriddenSubjectIdConflictAdapter(List<PatientSiteInfo> conflicts) {
        this.conflicts = conflicts;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getPatient() is used without a null check, so every entry must carry a patient. Either
        // id may be null; a TextView given null shows empty text.
        final Patient patient = conflicts.get(position).getPatient();
        holder.tvEnteredSubjectId.setText(patient.getPatientId());
        holder.tvActualSubjectId.setText(patient.getOriginalPatientId());
    }

    @Override
    public int getItemCount() {
        return conflicts.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_overridden_conflict_layout, parent, false);
        return new ViewHolder(view);
    }
}
