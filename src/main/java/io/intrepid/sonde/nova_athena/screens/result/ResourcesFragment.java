/*
 * Shows resource cards for one measure, or for several at once, in a two-column staggered grid,
 * plus a list of providers. onViewCreated reads the arguments written by newInstance or
 * loadMeasures and asks the presenter to load. The presenter answers with showResources, which
 * stores the items and builds both lists. The provider list first shows one entry, and the
 * show-all button swaps in the full list; it is offered only when there are more than three
 * providers. openUrl starts a viewer for a link and shows an error dialog when that fails.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import io.intrepid.sonde.base.BaseFragment2;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.base.Validatable;
import io.intrepid.sonde.nova_athena.models.DialogComponent;
import io.intrepid.sonde.nova_athena.screens.alertdialog.DialogActivity;
import io.sonde.R;

import java.util.ArrayList;

public class ResourcesFragment extends
    BaseFragment2<ResourcesPresenter> implements ResourcesView, Validatable,
    ResourceAdapter.ResourceClickListener {

  /**
   * Bound fields are not private because the binding class in the same package assigns them
   * directly.
   */
  @BindView(R.id.results_recycler_view)
  RecyclerView resultsRecyclerView;
  @BindView(R.id.provider_recycler_view)
  RecyclerView providerRecyclerView;
  @BindView(R.id.show_all)
  public TextView showAll;
  @BindView(R.id.scroll_view)
  ScrollView scrollView;
  private String measureName;
  RecyclerView.Adapter resultsAdapter;
  RecyclerView.LayoutManager resultsLayoutManager;
  /**
   * Full provider list from the last showResources call; the visible list may hold only its first
   * entry.
   */
  public ArrayList<ProviderItem> providerItems = new ArrayList<>();
  private ProviderAdapter providerAdapter;
  private ResourceItem[] resources;
  RecyclerView.LayoutManager providerLayoutManager;

  /**
   * Arguments carrying only a measure name lead onViewCreated to load that single measure.
   */
  public static ResourcesFragment newInstance(String measureName) {
    Bundle args = new Bundle();
    args.putString("extra_measure_name", measureName);
    ResourcesFragment fragment = new ResourcesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public ResourcesPresenter createPresenter(PresenterDependencies dependencies) {
    return new ResultResourcePresenter(this, dependencies);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_all_resources;
  }

  /**
   * Adding the measure list makes onViewCreated call the presenter's multi-measure load instead.
   */
  public static ResourcesFragment loadMeasures(String measureName, String measuresArray[]) {
    Bundle args = new Bundle();
    args.putString("extra_measure_name", measureName);
    args.putStringArray("extra_measure_list", measuresArray);
    ResourcesFragment fragment = new ResourcesFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments the presenter is not asked to load anything here.
    if (bundle != null) {
      measureName = bundle.getString("extra_measure_name");
      // The list's presence, not its content, chooses between the two loads, so an empty array
      // still goes to loadMeasures.
      if (bundle.getStringArray("extra_measure_list") != null) {
        String[] measures = bundle.getStringArray("extra_measure_list");
        presenter.loadMeasures(measureName, measures);
      } else {
        presenter.loadMeasure(measureName);
      }
    }
  }

  /**
   * Pads every item left, right and bottom but not top, so neighbouring grid cells are two
   * spacings apart horizontally. With spacing 8px, columns are 16px apart and 8px from the edges,
   * and rows are 8px apart.
   */
  public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * Constructor to take a spacing value to add
     *
     * @param spacing space between elements
     */
    public SpacingDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
      outRect.left = spacing;
      outRect.right = spacing;
      outRect.bottom = spacing;
    }
  }

  /**
   * Opens DialogActivity with an OK button, the alert icon and the given string resource as its
   * message; zero transition animations make it appear without a transition.
   */
  private void showErrorDialog(int errorMessage) {
    DialogComponent dialogComponent = new DialogComponent();
    dialogComponent.setButtonText(getString(R.string.common_ok));
    dialogComponent.setButtonVisible(true);
    dialogComponent.setTextViewVisible(false);
    dialogComponent.setImageId(R.drawable.ic_alert_dialog);
    dialogComponent.setMessageText(getString(errorMessage));
    requireActivity().startActivity(DialogActivity.createIntent(getContext(), dialogComponent));
    requireActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void onItemClick(ResourceItem resourceItem) {
    presenter.onItemClick(resourceItem);
  }

  /**
   * The fields are assigned before the setup calls because updateShowAllButton and
   * setupProviderList read them.
   */
  @Override public void showResources(ResourceItem[] items, ArrayList<ProviderItem> providerItems) {
    resultsRecyclerView.setHasFixedSize(true);
    providerRecyclerView.setHasFixedSize(true);
    scrollView.setFocusableInTouchMode(true);
    scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    this.providerItems = providerItems;
    resources = items;
    setupResultsList();
    updateShowAllButton();
    setupProviderList();
  }

  /**
   * Shows only the first provider, so the list must hold at least one item; get(0) throws on an
   * empty list.
   */
  public void setupProviderList() {
    ArrayList<ProviderItem> providerItems = new ArrayList<>();
    int itemListSize = 1;
    for (int i = 0; i < itemListSize; i++) {
      providerItems.add(this.providerItems.get(i));
    }
    providerAdapter = new ProviderAdapter(providerItems);

    providerRecyclerView.setAdapter(providerAdapter);
    providerLayoutManager = new LinearLayoutManager(requireActivity());
    providerRecyclerView.setLayoutManager(providerLayoutManager);
  }

  public void setupResultsList() {
    // Two columns with items stacked vertically, each column only as tall as its own cards.
    resultsLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    resultsRecyclerView.setLayoutManager(resultsLayoutManager);
    // Nested scrolling is off so the grid moves with the enclosing scroll view.
    resultsRecyclerView.setNestedScrollingEnabled(false);
    resultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
    int spacing = getResources().getDimensionPixelSize(R.dimen.resources_card_spacing);
    resultsRecyclerView.addItemDecoration(new SpacingDecoration(spacing));
    resultsAdapter = new ResourceAdapter(resources, this);
    resultsRecyclerView.setAdapter(resultsAdapter);
  }

  /**
   * Replaces the one-item adapter with one over the full provider list, along with a fresh layout
   * manager.
   */
  public void resetProviderList() {
    providerAdapter = new ProviderAdapter(providerItems);

    providerRecyclerView.setAdapter(providerAdapter);
    providerLayoutManager = new LinearLayoutManager(requireActivity());
    providerRecyclerView.setLayoutManager(providerLayoutManager);
  }

  /**
   * Always reports the fragment as not valid.
   */
  @Override public boolean isValid() {
    return false;
  }

  @OnClick(R.id.show_all)
  public void onViewClicked() {
    // Hiding the button first means the full list is offered only once.
    showAll.setVisibility(View.GONE);
    resetProviderList();
    providerAdapter.notifyDataSetChanged();
  }

  /**
   * Five providers give the text "Show all (5)". With two or three providers the button stays
   * hidden while only the first one is listed.
   */
  public void updateShowAllButton() {
    if (providerItems.size() > 3) {
      showAll.setText("Show all (" + providerItems.size() + ")");
      showAll.setVisibility(View.VISIBLE);
    } else {
      showAll.setVisibility(View.GONE);
    }
  }

  /**
   * Starts with the generic load-failure message, and a successful start returns before any
   * dialog. A missing handler switches to the no-browser message, while any other exception keeps
   * the generic one.
   */
  @Override public void openUrl(String url) {
    int message = R.string.not_able_load_url;
    try {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      return;
    } catch (ActivityNotFoundException e) {
      message = R.string.no_browser_found;
    } catch (Exception e) {
    }
    showErrorDialog(message);
  }
}
