/*
 * Lists score responses, one row each, from a list it keeps by reference, so the owner adds items
 * and then notifies the adapter. A response without a message shows its activity, gender and F0
 * average; a response with a message shows the activity and the message.
 */
package io.intrepid.sonde.screens.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.models.GetScoreResponseBody;
import io.sonde.R;

import java.util.ArrayList;

class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> {
    private ArrayList<GetScoreResponseBody> results;

    public ResultsAdapter(Context context, ArrayList<GetScoreResponseBody> results) {
        this.results = results;
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        GetScoreResponseBody result = results.get(position);
        // A null message marks a scored result. Underscores in activity names become spaces, so
        // "free_speech" reads "free speech".
        if (result.getMessage() == null) {
            holder.activityTitle.setText(result.getActivity().replace("_", " "));
            holder.genderText.setText("Gender: " + result.getGender());
            holder.genderText.setVisibility(View.VISIBLE);
            holder.frequencyText.setText("F0 Average: " + result.getFrequency());
        } else {
            holder.activityTitle.setText(result.getActivity().replace("_", " "));
            // INVISIBLE rather than GONE keeps the gender line's space, and the message goes in
            // the frequency line. Recycled rows rely on the other branch setting the gender line
            // back to VISIBLE.
            holder.genderText.setVisibility(View.INVISIBLE);
            holder.frequencyText.setText(result.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_list_item, parent, false);
        return new ResultViewHolder(view);
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView activityTitle;
        TextView genderText;
        TextView frequencyText;

        ResultViewHolder(View itemView) {
            super(itemView);
            activityTitle = (TextView) itemView.findViewById(R.id.activity_title);
            genderText = (TextView) itemView.findViewById(R.id.gender_text);
            frequencyText = (TextView) itemView.findViewById(R.id.frequency_text);
        }
    }

}
