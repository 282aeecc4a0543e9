/*
 * Renders one card per measure, with the scored measures first and the measures that could not be
 * scored after them. Each card shows an icon, a label, a score bar, a number, a status label taken
 * from score ranges, and an optional risk-range line and info button. getItemCount adds the two
 * list sizes. bindScoredMeasure sends any position past the scored list to bindUnscoredMeasure.
 * Substring tests on the lowercased measure name, together with the number of resource links,
 * decide whether the info button and the risk line appear and which dialog a tap opens.
 */
package io.intrepid.sonde.nova_athena.screens.measures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.models.ResourceLink;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.intrepid.sonde.ui.MeasureView;
import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class MeasuresAdapter extends RecyclerView.Adapter {

  private ArrayList<InferenceMeasure> scoredMeasures; // scored measures
  private ArrayList<InferenceMeasure> unscoredMeasures; // measures that could not be scored

  private OnMeasureClickListener listener;

  /**
   * Both lists are kept by reference. Scored items always fill positions 0 to
   * scoredMeasures.size() - 1, and unscored items fill the positions after them.
   */
  public MeasuresAdapter(ArrayList<InferenceMeasure> scoredMeasures, ArrayList<InferenceMeasure> unScoredMeasures, OnMeasureClickListener listener) {
    this.scoredMeasures = scoredMeasures;
    this.listener = listener;
    this.unscoredMeasures = unScoredMeasures;
  }

  // returns drawable resource ids by category
  private int getIconForCategory(String category) {
    // The keys are tested in order as case-sensitive substrings, so the first match wins. "sleep
    // speech" gets the sleep icon, and "Sleep" falls through to the default because only lowercase
    // keys are tested.
    final int defaultIcon = R.drawable.ic_measure_default;
    if (category != null) {
      if (category.contains("sleep")) {
        return R.drawable.ic_measure_sleep;
      } else if (category.contains("speech")) {
        return R.drawable.ic_measure_speech;
      } else if (category.contains("sinus") || category.contains("nasality")) {
        return R.drawable.ic_measure_sinus;
      } else if (category.contains("respiratory")) {
        return R.drawable.ic_respiratory;
      } else {
        return defaultIcon; // set default image icon
      }
    } else {
      return defaultIcon;
    }
  }

  public static class MeasureViewHolder extends RecyclerView.ViewHolder {
    AppCompatTextView titleText;
    AppCompatTextView riskRangeText;
    private ImageView typeIcon;
    private MeasureView measureProgress;
    private TextView resultText;
    private TextView statusText;
    private RelativeLayout parentLayout;
    private ImageView infoIcon;

    public MeasureViewHolder(View itemView) {
      super(itemView);
      titleText = (AppCompatTextView) itemView.findViewById(R.id.measure_title);
      riskRangeText = (AppCompatTextView) itemView.findViewById(R.id.riskRangeMessage);
      typeIcon = (ImageView) itemView.findViewById(R.id.measureType);
      measureProgress = (MeasureView) itemView.findViewById(R.id.measureProgress);
      resultText = (TextView) itemView.findViewById(R.id.measureResult);
      parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
      statusText = (TextView) itemView.findViewById(R.id.status_text);
      infoIcon = (ImageView) itemView.findViewById(R.id.info);
    }
  }

  /**
   * Opens DialogActivity from the given context with one OK button, a left-aligned HTML message
   * and no image.
   */
  private void showInfoDialog(Context mContext, String title, String msg) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(mContext.getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setAlignLeft(true);
    dialogComponent.setImageId(0);
    dialogComponent.setMessageText(msg);
    dialogComponent.setTitle(title);
    dialogComponent.setShowMessageInHtmlFormat(true);
    mContext.startActivity(DialogActivity.createIntent(mContext, dialogComponent));
    // overridePendingTransition exists only on Activity, so any other context still opens the
    // dialog, but with the default transition.
    if (mContext instanceof Activity) {
      //no animation
      ((Activity) mContext).overridePendingTransition(0,0);
    }
  }

  /**
   * Fills the risk line from the link bounds: two links give low/high text and three give
   * low/mid/high. Callers must have checked the link count, because get(1) or get(2) on a shorter
   * list throws. For any other category the line stays hidden, as the caller left it.
   */
  private void bindRiskRangeMessage(final MeasureViewHolder holder, String category, List<ResourceLink> resourceLinks) {
    if (category.toLowerCase().contains("respiratory symptom risk")) {
      // Example: links [0–30, 31–100] fill the three placeholders with 0, 30 and 31.
      holder.riskRangeText.setText(String.format(holder.riskRangeText.getContext().getString(R.string.low_high_risk_range_msg),
              resourceLinks.get(0).getLowerBound(),
              resourceLinks.get(0).getUpperBound(),
              resourceLinks.get(1).getLowerBound()));
      holder.riskRangeText.setVisibility(View.VISIBLE);
      holder.riskRangeText.setSelected(true);
    } else if (category.toLowerCase().contains("relative depression risk")) {
      holder.riskRangeText.setText(String.format(holder.riskRangeText.getContext().getString(R.string.low_mid_high_risk_range_msg),
              resourceLinks.get(0).getLowerBound(),
              resourceLinks.get(0).getUpperBound(),
              resourceLinks.get(1).getLowerBound(),
              resourceLinks.get(1).getUpperBound(),
              resourceLinks.get(2).getLowerBound()));
      holder.riskRangeText.setVisibility(View.VISIBLE);
      holder.riskRangeText.setSelected(true);
    }
  }

  /**
   * Builds the message from the lower bounds of the medium and high links, and shows nothing
   * unless there are exactly three links. Any exception is caught and passed to m.a.a.a, so the
   * tap shows nothing.
   */
  private void showDepressionRiskInterpretation(final MeasureViewHolder holder, List<ResourceLink> resourceLinks) {
    try {
      if (resourceLinks != null && resourceLinks.size() == 3) {
        final int mediumLowerBound = resourceLinks.get(1).getLowerBound();
        final int highLowerBound = resourceLinks.get(2).getLowerBound();
        final String interpretationMsg = String.format(holder.infoIcon.getContext().getString(R.string.relative_depression_risk_interpretation_msg),
                mediumLowerBound, highLowerBound);
        showInfoDialog(holder.infoIcon.getContext(), holder.infoIcon.getContext().getString(R.string.interpretations), interpretationMsg);
      }
    } catch (Exception e) {
      m.a.a.a(e);
    }
  }

  /**
   * This size check matches the one in showDepressionRiskInterpretation, so the icon appears only
   * when that method will open a dialog.
   */
  private boolean hasDepressionRiskRanges(String category, List<ResourceLink> resourceLinks) {
    return category.toLowerCase().contains("relative depression risk") && resourceLinks != null && resourceLinks.size() == 3;
  }

  /**
   * The symptom and depression branches re-check their link counts. Respiratory fitness shows a
   * fixed message that needs no links.
   */
  private void handleInfoClick(final MeasureViewHolder holder, String category, List<ResourceLink> resourceLinks) {
    if (category.toLowerCase().contains("respiratory symptom risk")) {
      showRespiratorySymptomInterpretation(holder, resourceLinks);
    } else if (category.toLowerCase().contains("respiratory fitness")) {
      showInfoDialog(holder.infoIcon.getContext(), holder.infoIcon.getContext().getString(R.string.interpretations), holder.infoIcon.getContext().getString(R.string.respiratory_fitness_interpretation_msg));
    } else if (category.toLowerCase().contains("relative depression risk")) {
      showDepressionRiskInterpretation(holder, resourceLinks);
    }
  }

  private void showRespiratorySymptomInterpretation(final MeasureViewHolder holder, List<ResourceLink> resourceLinks) {
    try {
      // Exactly two links are required, and only the medium link's lower bound is used. For
      // example, links [0–30, 31–100] give 31.
      if (resourceLinks != null && resourceLinks.size() == 2) {
        final int mediumLowerBound = resourceLinks.get(1).getLowerBound();
        final String interpretationMsg = String.format(holder.infoIcon.getContext().getString(R.string.respiratory_symptom_risk_interpretation_msg),
                mediumLowerBound);
        showInfoDialog(holder.infoIcon.getContext(), holder.infoIcon.getContext().getString(R.string.interpretations), interpretationMsg);
      }
    } catch (Exception e) {
      m.a.a.a(e);
    }
  }

  /**
   * Respiratory fitness qualifies no matter what links it has. Respiratory symptom risk needs
   * exactly two links, which are the two that bindRiskRangeMessage indexes.
   */
  private boolean hasInfoInterpretation(String category, List<ResourceLink> resourceLinks) {
    return category.toLowerCase().contains("respiratory fitness") ||
            (category.toLowerCase().contains("respiratory symptom risk") && resourceLinks != null && resourceLinks.size() == 2);
  }

  private boolean shouldShowInfo(String category, List<ResourceLink> resourceLinks) {
    return hasInfoInterpretation(category, resourceLinks) ||
    hasDepressionRiskRanges(category, resourceLinks);
  }

  /**
   * onBindViewHolder sends every position here. Because cards are recycled, this method sets the
   * bar and result back to visible, since an earlier unscored bind may have hidden them.
   */
  public void bindScoredMeasure(final MeasureViewHolder holder, int position) {
    if (position < scoredMeasures.size()) {

      final InferenceMeasure measure = scoredMeasures.get(position);
      String category;

      holder.titleText.setText(measure.getLabel());
      holder.titleText.setSelected(true);

      // Lowercasing here makes the icon lookup and every info check case-insensitive for scored
      // cards.
      category = measure.getName().toLowerCase();
      final String finalCategory = category;
      holder.typeIcon.setImageResource(getIconForCategory(category));
      holder.typeIcon.setColorFilter(ContextCompat.getColor(holder.typeIcon.getContext(), R.color.nova_app_bg_color));

      int selfReportedScore; // assign either Inference value or the explicit self reported value based on available data
      // A progress above -1 that differs from the inference score counts as self-reported. The bar
      // and number show the progress, and a thumb marks the inference score. Example: progress 70
      // with inference 55.9 shows 70 with the thumb at 55, because intValue truncates. Otherwise
      // the truncated inference score is shown alone.
      if (measure.getProgress() > -1 && (measure.getProgress() != measure.getInferenceScore())) {
        selfReportedScore = Float.valueOf(measure.getProgress()).intValue();
        int selfReportedInferenceScore;
        selfReportedInferenceScore = Float.valueOf(measure.getInferenceScore()).intValue();
        holder.measureProgress.setProgress(selfReportedScore);
        holder.resultText.setText(String.valueOf(selfReportedScore));
        holder.measureProgress.showThumb(selfReportedInferenceScore, Color.parseColor(measure.getCategory()));
      } else {
        selfReportedScore = Float.valueOf(measure.getInferenceScore()).intValue();
        holder.measureProgress.setProgress(selfReportedScore);
        holder.resultText.setText(String.valueOf(selfReportedScore));
      }
      // The category holds the stored measure's color string, so Color.parseColor throws
      // IllegalArgumentException for any text that is not a valid color.
      holder.measureProgress.setProgressBarColor(Color.parseColor(measure.getCategory()));
      holder.measureProgress.setVisibility(View.VISIBLE);
      holder.resultText.setVisibility(View.VISIBLE);

      List<ResourceLink> resourceLinks = scoredMeasures.get(holder.getAdapterPosition()).getResourceLinks();
      // The line is hidden first because bindRiskRangeMessage only ever shows it, and a recycled
      // card may still hold the previous measure's text.
      holder.riskRangeText.setVisibility(View.GONE);
      if (shouldShowInfo(finalCategory, resourceLinks)) {
        holder.infoIcon.setVisibility(View.VISIBLE);
        bindRiskRangeMessage(holder, finalCategory, resourceLinks);
      } else {
        holder.infoIcon.setVisibility(View.GONE);
      }

      // Cleared first, so a score outside every range leaves the status blank. Ranges include both
      // ends and the first match wins: score 30 with links [0–30 Low, 30–60 Medium] shows Low.
      holder.statusText.setText("");
      for (int j = 0; j < measure.getResourceLinks().size(); j++) {
        ResourceLink link = measure.getResourceLinks().get(j); // check if score is between the defined ranges of resource links
        if (selfReportedScore >= link.getLowerBound() && selfReportedScore <= link.getUpperBound()) {
          holder.statusText.setText(link.getLabel()); // set score status text according to defined range
          break; // no need to iterate after status is found
        }
      }
      holder.statusText.setTextColor(Color.parseColor(measure.getCategory()));
      holder.parentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cards without a questionnaire still get a listener, but taps on them are ignored.
          if (measure.getQuestionnaire() != null) {
            listener.onMeasureClick(measure);
          }
        }
      });

      // The lambda captures this bind's category and links. Replacing it on every bind keeps a
      // recycled card from opening the previous measure's dialog.
      holder.infoIcon.setOnClickListener(infoIcon ->
        handleInfoClick(holder, finalCategory, resourceLinks)
      );

    } else { // measure is not scored by algorithm, bind un-scored measures
      bindUnscoredMeasure(holder, position);
    }
  }

  @Override
  public int getItemCount() {
    // Example: 3 scored and 2 unscored measures give 5 cards, and positions 3 and 4 are the
    // unscored ones.
    return scoredMeasures.size() + unscoredMeasures.size();
  }

  @Override
  public MeasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_measures_card, parent, false);
    MeasureViewHolder holder = new MeasureViewHolder(v);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindScoredMeasure((MeasureViewHolder) holder, position);
  }

  private void bindUnscoredMeasure(final MeasureViewHolder holder, int position) {
    // Subtracting the scored count maps a position into the unscored list: with 3 scored measures,
    // position 4 reads index 1. The name is passed without lowercasing, so capitalized names get
    // the default icon.
    final InferenceMeasure measure = unscoredMeasures.get(position - scoredMeasures.size());
    holder.typeIcon.setImageResource(getIconForCategory(measure.getName()));
    holder.titleText.setText(measure.getLabel());
    holder.statusText.setText(holder.statusText.getContext().getString(R.string.not_able_to_calculate_score));
    holder.statusText.setTextColor(ContextCompat.getColor(holder.statusText.getContext(), R.color.deep_rose));
    // The bar is removed from the layout, while the result keeps its space because it is only
    // INVISIBLE.
    holder.measureProgress.setVisibility(View.GONE);
    holder.resultText.setVisibility(View.INVISIBLE);
    holder.infoIcon.setVisibility(View.GONE);
    holder.riskRangeText.setVisibility(View.GONE);
    // Clearing the listener stops a recycled card from still sending taps for the scored measure
    // it showed before.
    holder.parentLayout.setOnClickListener(null);
  }

  /**
   * The adapter calls this only for scored measures whose questionnaire is non-null.
   */
  public interface OnMeasureClickListener {
    void onMeasureClick(InferenceMeasure measure);
  }
}
