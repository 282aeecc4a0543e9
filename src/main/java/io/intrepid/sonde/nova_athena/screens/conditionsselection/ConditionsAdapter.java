/*
 * Shows a list of MeasureList items as tappable rows, each with a label, an icon picked from the
 * measure's name, and a selected or normal style. Tapping a row flips that item's own selected
 * flag, reports the new state to the ConditionSelectionListener and redraws every row. Taps are
 * ignored once setSelectionEnabled(false) is called. The adapter keeps the reference to the list
 * it was given, so flags changed here are seen by the list's owner, and hasSelectedMeasure reads
 * them back.
 */
package io.intrepid.sonde.nova_athena.screens.conditionsselection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.nova_athena.models.MeasureList;
import io.sonde.R;

import java.util.List;

public class ConditionsAdapter extends RecyclerView.Adapter<ConditionsAdapter.ConditionViewHolder> {

    /**
     * The caller's list. Its order sets row positions, and the selection flags live on these same
     * objects.
     */
    private List<MeasureList> measures;
    private Context context;
    private ConditionSelectionListener selectionListener;
    /**
     * Read when a row is tapped, not when it is bound, so changing it affects rows already on
     * screen without a rebind.
     */
    private boolean selectionEnabled = true;

    public ConditionsAdapter(Context context, List<MeasureList> measures,
                             ConditionSelectionListener selectionListener) {
        this.context = context;
        this.measures = measures;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return measures.size();
    }

    @Override
    public ConditionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout params but not attached to it, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_textview, viewGroup, false);
        return new ConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ConditionViewHolder holder, int position) {
        final MeasureList measure = measures.get(position);
        // Uses the raw name when no label is set.
        holder.labelView.setText(
                measure.getLabel() != null ? measure.getLabel() : measure.getName()
        );

        // Both branches set the text colour and the background, because a recycled holder keeps
        // the styling of the row it showed before.
        if(!measure.isSelected()) {
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
            holder.itemLayout.setBackgroundResource(R.drawable.drawable_conditions_normal);
        } else {
            holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.itemLayout.setBackgroundResource(R.drawable.drawable_conditions_selected);
        }
        // The name is lowercased, so icon matching ignores case. getName() must be non-null here,
        // even though the label may be null.
        bindConditionIcon(measure.getName().toLowerCase(), holder.iconView, measure.isSelected());

        // The lambda captures this row's measure object. notifyDataSetChanged rebinds all rows, so
        // the new flag's colours and icon tint show at once.
        holder.itemLayout.setOnClickListener(v -> {
            if(selectionEnabled) {
                measure.setSelected(!measure.isSelected());
                selectionListener.onSelectionChanged(measure, measure.isSelected());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Keywords are tested in the order written and the first substring match wins, so
     * "sleep_speech" gets the sleep icon. A name matching none gets the default icon. The tint
     * follows the label colour: white when selected, light grey otherwise.
     */
    private void bindConditionIcon(String measureName, ImageView holder, boolean selected) {
        // Drawable resource ids of the condition icons
        int icon;

        if(measureName.contains("sleep")) {
            icon = R.drawable.ic_condition_sleep;
        } else if(measureName.contains("speech")) {
            icon = R.drawable.ic_condition_speech;
        } else if(measureName.contains("sinus") || measureName.contains("nasality")) {
            icon = R.drawable.ic_condition_sinus;
        } else if(measureName.contains("depression")) {
            icon = R.drawable.ic_condition_depression;
        } else if(measureName.contains("respiratory")) {
            icon = R.drawable.ic_respiratory;
        } else {
            icon = R.drawable.ic_condition_default;
        }

        holder.setImageResource(icon);
        holder.setColorFilter(ContextCompat.getColor(holder.getContext(), selected ? R.color.white : R.color.light_grey));
    }

    public static class ConditionViewHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private ImageView iconView;
        private RelativeLayout itemLayout;

        /**
         * Finds the three child views once per inflated row. The ids must exist in
         * layout_textview, or the casts and later calls fail.
         */
        public ConditionViewHolder(View v){
            super(v);
            labelView = (TextView) v.findViewById(R.id.conditions_text_view);
            iconView = (ImageView) v.findViewById(R.id.icon);
            itemLayout = (RelativeLayout) v.findViewById(R.id.condition_item_layout);
        }
    }

    public interface ConditionSelectionListener {
        void onSelectionChanged(MeasureList measure, boolean selected);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Stops at the first selected measure. An empty list returns false.
     */
    boolean hasSelectedMeasure() {
        for(MeasureList measure : measures) {
            if(measure.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
