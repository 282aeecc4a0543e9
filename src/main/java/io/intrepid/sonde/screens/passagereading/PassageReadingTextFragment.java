/*
 * Displays one page of passage text inside the recording screen's pager. The page string is
 * carried in the fragment arguments, so it survives recreation of the fragment.
 */
package io.intrepid.sonde.screens.passagereading;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import io.intrepid.sonde.base.BaseFragment;
import io.sonde.R;

public class PassageReadingTextFragment extends BaseFragment {
    @BindView
    TextView passageReadingTextView;


    public static PassageReadingTextFragment newInstance(String passage) {
        final PassageReadingTextFragment fragment = new PassageReadingTextFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("passage", passage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.passage_reading_text_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads back the "passage" key written by newInstance, so the two keys must stay in step.
        final String passage = getArguments().getString("passage");
        passageReadingTextView.setText(passage);
    }
}
