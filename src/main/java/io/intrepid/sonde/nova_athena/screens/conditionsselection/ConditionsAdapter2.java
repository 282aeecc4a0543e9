package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.models.StudyId;
import io.sonde.R;

import java.util.List;

/**
 * Lists studies as items of which at most one is selected. Tapping the selected study clears the
 * selection; tapping another one moves it there. A study is known by its name (its study token),
 * which is what the presenter stores as the configured study.
 */
public class ConditionsAdapter2 extends RecyclerView.Adapter<ConditionsAdapter2.StudyViewHolder> {

    private final List<StudyId> studies;
    private final ConditionSelectionListener selectionListener;
    private String selectedStudyName;
    /**
     * When false, taps are ignored and the selection stays as it is.
     */
    private boolean selectionEnabled = true;

    public ConditionsAdapter2(List<StudyId> studies, ConditionSelectionListener selectionListener) {
        this.studies = studies;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return studies.size();
    }

    @Override
    public StudyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_textview, viewGroup, false);
        return new StudyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StudyViewHolder holder, int position) {
        final StudyId study = studies.get(position);
        final boolean selected = study.getStudyName() != null && study.getStudyName().equals(selectedStudyName);
        holder.labelView.setText(study.getStudyName());
        holder.iconView.setVisibility(View.GONE);
        if (selected) {
            holder.labelView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
            holder.itemLayout.setBackgroundResource(R.drawable.drawable_conditions_selected);
        } else {
            holder.labelView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.light_grey));
            holder.itemLayout.setBackgroundResource(R.drawable.drawable_conditions_normal);
        }

        holder.itemLayout.setOnClickListener(v -> {
            if (selectionEnabled) {
                selectedStudyName = selected ? null : study.getStudyName();
                selectionListener.onStudySelected(selected ? null : study.getStudyId());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Selects the study with this name, or clears the selection when no listed study has it.
     */
    public void selectStudy(String studyName) {
        selectedStudyName = null;
        for (StudyId study : studies) {
            if (study.getStudyName() != null && study.getStudyName().equals(studyName)) {
                selectedStudyName = studyName;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean hasSelection() {
        return selectedStudyName != null;
    }

    /**
     * The selected study's name, or "" when none is selected.
     */
    public String getSelectedStudyName() {
        return selectedStudyName != null ? selectedStudyName : "";
    }

    public static class StudyViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelView;
        private final ImageView iconView;
        private final RelativeLayout itemLayout;

        public StudyViewHolder(View v) {
            super(v);
            labelView = (TextView) v.findViewById(R.id.conditions_text_view);
            iconView = (ImageView) v.findViewById(R.id.icon);
            itemLayout = (RelativeLayout) v.findViewById(R.id.condition_item_layout);
        }
    }

    public interface ConditionSelectionListener {
        void onStudySelected(String studyID);
    }
}
