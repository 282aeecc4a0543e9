/*
 * Binds an array of resource items to inflated cards in a RecyclerView, showing each item's image
 * and title. A tap on a card passes that item to the click listener, if one was given.
 */
package io.intrepid.sonde.nova_athena.screens.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.sonde.R;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> {

    private ResourceItem[] resources;

    private ResourceClickListener listener;

    public ResourceAdapter(ResourceItem[] resources, ResourceClickListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    public ResourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the card to the parent itself; the
        // parent is still passed so layout params resolve.
        View cardView = inflater.inflate(R.layout.result_card, parent, false);
        ResourceViewHolder viewHolder = new ResourceViewHolder(cardView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ResourceViewHolder holder, int position) {
        holder.image.setImageResource(resources[position].getImageResId());
        holder.description.setText(resources[position].getTitle());
        // The lambda captures the bind-time position; recycled cards are rebound, so each listener
        // matches the item currently shown. A null listener makes taps do nothing.
        holder.cardLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(resources[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resources.length;
    }

    /**
     * Looks up the description, image and card layout views once per inflated card, so binding
     * does no view lookups.
     */
    public static class ResourceViewHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private ImageView image;
        private RelativeLayout cardLayout;

        public ResourceViewHolder(View instanceItem) {
            super(instanceItem);
            description = instanceItem.findViewById(R.id.description);
            image = instanceItem.findViewById(R.id.image);
            cardLayout = instanceItem.findViewById(R.id.card_relative_layout);
        }
    }


    public interface ResourceClickListener {
        void onItemClick(ResourceItem item);
    }
}
