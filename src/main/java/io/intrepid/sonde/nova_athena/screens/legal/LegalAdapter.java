/*
 * Lists a fixed array of titles in a RecyclerView and turns row taps into one of three listener
 * calls. Each bound row stores its title as the view tag and uses the adapter itself as the click
 * handler. onClick reads that tag back and compares it with the known titles to pick the callback.
 */
package io.intrepid.sonde.nova_athena.screens.legal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Stored without copying; the item count and each row's text come straight from this array.
     */
    private String[] items;
    private ClickListener listener;

    public LegalAdapter(String[] items, ClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(items[position]);
        // onClick matches on this tag, so it must be the exact title text; when a row view is
        // recycled, its old tag is overwritten here.
        holder.view.setTag(items[position]);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.legal_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // The item title is stored as the tag and decides which document to open.
        String tag = (String) view.getTag();
        // The first title comes from a string resource and the other two are literal strings; a
        // tag equal to none of them falls through, and the tap does nothing.
        if (view.getResources().getString(R.string.title_terms_of_service).equals(tag)) {
            listener.onTermsAndConditionsClicked();
        } else if ("Privacy Policy".equals(tag)) {
            listener.onPrivacyPolicyClicked();
        } else if ("Software Licenses".equals(tag)) {
            listener.onSoftwareLicensesClicked();
        }
    }

    /**
     * Holds the title text and the parent view whose click the adapter handles; ButterKnife fills
     * both fields from the row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.parent)
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ClickListener {
        void onPrivacyPolicyClicked();
        void onTermsAndConditionsClicked();
        void onSoftwareLicensesClicked();
    }
}
