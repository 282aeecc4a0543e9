/*
 * Adapts a list of provider items to provider_item rows. onCreateViewHolder inflates a row and
 * ProviderViewHolder looks up its four views once. onBindViewHolder then fills image, name and
 * count and makes the details area open the item's URL in a viewer the system chooses. The adapter
 * keeps the list it is given rather than a copy, so the caller's later edits show after a data-set
 * notification.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.sonde.R;

import java.util.ArrayList;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder> {
  private ArrayList<ProviderItem> providers;

  public ProviderAdapter(ArrayList<ProviderItem> providers) {
    this.providers = providers;
  }

  @Override
  public void onBindViewHolder(ProviderViewHolder holder, final int position) {
    holder.providerImage.setImageResource(providers.get(position).getImageId());
    holder.providerName.setText(providers.get(position).getName());
    // Count is a String, so setText shows it as text rather than reading it as a resource id.
    holder.providerCount.setText(providers.get(position).getCount());

    // The listener captures the position at bind time and rereads the list on each tap, so the URL
    // comes from whatever entry sits at that index then.
    holder.detailsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent browserIntent =
            new Intent(Intent.ACTION_VIEW, Uri.parse(providers.get(position).getUrl()));
        view.getContext().startActivity(browserIntent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return providers.size();
  }

  @Override
  public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View providerView = inflater.inflate(R.layout.provider_item, parent, false);
    ProviderViewHolder viewHolder = new ProviderViewHolder(providerView);
    return viewHolder;
  }

  /**
   * Holds the row's views so binding does not search the view hierarchy again for each item.
   */
  public static class ProviderViewHolder extends RecyclerView.ViewHolder {

    private TextView providerName;
    private TextView providerCount;
    private ImageView providerImage;
    private RelativeLayout detailsLayout;

    public ProviderViewHolder(View itemView) {
      super(itemView);
      providerName = (TextView) itemView.findViewById(R.id.provider_name);
      providerCount = (TextView) itemView.findViewById(R.id.provide_count);
      providerImage = (ImageView) itemView.findViewById(R.id.provider_image);
      detailsLayout = (RelativeLayout) itemView.findViewById(R.id.provider_details_layout);
    }
  }
}
