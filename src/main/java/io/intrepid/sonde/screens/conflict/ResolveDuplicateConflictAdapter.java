/*
 * Shows duplicate conflicts as rows with the patient id, the site display name and three actions:
 * change, approve and more details. Each action reports its row's PatientSiteInfo to a
 * ConflictActionListener, such as ResolveDuplicateConflictFragment. The adapter decides only
 * whether approve is visible; what each action does is left to the listener.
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
import io.sonde.R;

import java.util.List;

public class ResolveDuplicateConflictAdapter extends RecyclerView.Adapter<ResolveDuplicateConflictAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.subject_id_textView)
        TextView subjectIdTextView;

        @BindView(R.id.site_id_textView)
        TextView siteIdTextView;

        @BindView(R.id.change_button)
        TextView changeButton;

        @BindView(R.id.approve_button)
        TextView approveButton;

        @BindView(R.id.tv_more_details)
        TextView tvMoreDetails;

        @BindView(R.id.parent)
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks for the three row actions. Each receives the conflict of the tapped row as it was
     * at bind time.
     */
    public interface ConflictActionListener {

        void onChangeRequested(PatientSiteInfo conflict);

        void onApproveRequested(PatientSiteInfo conflict);

        void onDetailsRequested(PatientSiteInfo conflict);
    }

    private List<PatientSiteInfo> conflicts;
    /**
     * Must be non-null, because every click listener calls it without a check.
     */
    private ConflictActionListener listener;

    public ResolveDuplicateConflictAdapter(List<PatientSiteInfo> conflicts, ConflictActionListener listener) {
        this.conflicts = conflicts;
        this.listener = listener;
    }

    @Override
    public ResolveDuplicateConflictAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_duplicate_conflict_layout, parent, false);
        return new ResolveDuplicateConflictAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResolveDuplicateConflictAdapter.ViewHolder holder, int position) {
        final PatientSiteInfo conflict = conflicts.get(position);
        holder.subjectIdTextView.setText(conflict.getPatient().getPatientId());
        // String.valueOf turns a null display name into the text null rather than an empty field.
        holder.siteIdTextView.setText(String.valueOf(conflict.getDisplayName()));

        // approval is only offered when the id is 101
        holder.approveButton.setVisibility(conflict.getSiteId() == 101
                ? View.VISIBLE
                : View.GONE);

        // Listeners are replaced on every bind, so a recycled row never reports the conflict it
        // showed before.
        holder.approveButton.setOnClickListener(createApproveListener(conflict));
        holder.changeButton.setOnClickListener(createChangeListener(conflict));
        holder.tvMoreDetails.setOnClickListener(v -> listener.onDetailsRequested(conflict));
    }

    /**
     * Both factories capture the conflict object, not its position, so a click reports the bound
     * object even if the list shifts before the next rebind.
     */
    private View.OnClickListener createApproveListener(PatientSiteInfo conflict) {
        return v -> listener.onApproveRequested(conflict);
    }

    private View.OnClickListener createChangeListener(PatientSiteInfo conflict) {
        return v -> listener.onChangeRequested(conflict);
    }

    @Override
    public int getItemCount() {
        return conflicts.size();
    }
}
