/*
 * Builds the resource list screen from data its presenter pushes in: showResources turns each
 * titled group into a card of clickable rows appended to the section container. Row and
 * crisis-button taps go to the presenter, which calls back openLink, openCrisisCall or
 * openCrisisText to leave the screen. openLink falls back to an error snackbar when no installed
 * app can view the link.
 */
package io.intrepid.sonde.screens.resources;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import io.intrepid.sonde.base.BaseSondeFragment;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.models.Resources;
import io.intrepid.sonde.screens.crisis.CrisisCallActivity;
import io.intrepid.sonde.screens.crisis.CrisisTextActivity;
import io.intrepid.sonde.util.ViewUtils;
import io.sonde.R;

import java.util.List;
import java.util.Map;

public class ResourcesFragment extends BaseSondeFragment<ResourcesPresenter> implements ResourcesView {

    @BindView
    LinearLayout sectionContainer;

    public static ResourcesFragment newInstance() {
        return new ResourcesFragment();
    }

    /**
     * Inflates one row showing the headline and body; a tap passes the row's URL to the presenter,
     * which drops null or empty links. Because it is inflated without a parent, the root's layout_
     * attributes are not applied and addView gives it default parameters.
     */
    private View createResourceView(Resources resource) {
        View resourceView = LayoutInflater.from(getContext()).inflate(R.layout.item_resource, null);
        TextView tvTitle = (TextView) resourceView.findViewById(R.id.tv_resource_title);
        TextView tvInfo = (TextView) resourceView.findViewById(R.id.tv_resource_info);
        tvTitle.setText(resource.getHeadline());
        tvInfo.setText(resource.getBody());
        resourceView.setOnClickListener(v -> {
            presenter.onLinkClicked(resource.getUrl());
        });
        return resourceView;
    }

    /**
     * One card per group: heading text, then a row per resource in list order. The card is
     * appended below earlier cards, so calling this again adds sections rather than replacing
     * them.
     */
    private void addSection(String title, List<Resources> resourceList) {
        View card = LayoutInflater.from(getContext()).inflate(R.layout.item_resource_section, null);
        TextView heading = (TextView) card.findViewById(R.id.tv_resource_heading);
        LinearLayout linearLayout = (LinearLayout) card.findViewById(R.id.resource_container);
        heading.setText(title);
        for (Resources resource : resourceList) {
            linearLayout.addView(createResourceView(resource));
        }
        sectionContainer.addView(card);
    }

    @Override
    public void onFrameDetached() {
        super.onFrameDetached();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_resources;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{
                R.color.nova_recording_background
        };
    }

    @Override
    public void openCrisisCall() {
        startActivity(CrisisCallActivity.createIntent(requireActivity()));
    }

    @Override
    public ResourcesPresenterImpl createPresenter(PresenterDependencies dependencies) {
        return new ResourcesPresenterImpl(this, dependencies);
    }

    @Override
    public void showResources(Map<String, List<Resources>> resources) {
        // Iteration follows the map's own order; with the presenter's LinkedHashMap that is the
        // order in which each title first appeared.
        for (String key : resources.keySet()) {
            addSection(key, resources.get(key));
        }
    }

    @OnClick
    public void onSuicidePreventionClicked() {
        presenter.onButtonClicked(R.id.crisis_center_suicide_prevention);
    }

    @OnClick
    public void onTextLineClicked() {
        presenter.onButtonClicked(R.id.crisis_center_crisis_text_line);
    }

    @Override
    public void openLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        // resolveActivity returns null when no activity can handle the VIEW intent; starting it
        // anyway would throw ActivityNotFoundException.
        if (intent.resolveActivity(getContext().getPackageManager()) != null)
        startActivity(intent);
        else {
            // -1 is Snackbar's short-duration constant.
            Snackbar snackbar = Snackbar.make(getView(), R.string.unable_to_open_link, -1);
            ViewUtils.setSnackbarTextColor(snackbar, R.color.error_bg);
            snackbar.show();
        }
    }

    @Override
    public void openCrisisText() {
        startActivity(CrisisTextActivity.createIntent(requireActivity()));
    }
}
