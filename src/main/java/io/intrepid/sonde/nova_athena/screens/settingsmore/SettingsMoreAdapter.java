/*
 * Binds a list of SettingsItem to rows and turns a row tap into that row's title string id.
 * onBindViewHolder stores the id as the container's tag and sets this adapter as the click
 * listener shared by all rows. onClick reads the tag back and hands it to the OnItemClickListener.
 */
package io.intrepid.sonde.nova_athena.screens.settingsmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.sonde.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsMoreAdapter
    extends RecyclerView.Adapter<SettingsMoreAdapter.ViewHolder>
    implements View.OnClickListener {
  private List<SettingsItem> items;
  private OnItemClickListener listener;

  public SettingsMoreAdapter(ArrayList<SettingsItem> listItems, OnItemClickListener listener) {
    this.items = listItems;
    this.listener = listener;
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    SettingsItem item = items.get(position);
    holder.title.setText(item.getTitle());
    holder.image.setImageResource(item.getIcon());
    // The int is boxed into the tag, so two items with the same title id would report the same
    // click.
    holder.view.setTag(item.getTitle());
    holder.view.setOnClickListener(this);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.activity_settings_list_data_layout, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onClick(View view) {
    if (view.getTag() != null) {
      // Unboxes the tag stored in onBindViewHolder; the check above ignores untagged views.
      listener.onItemClick((int) view.getTag());
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.settings_title_textview) TextView title;
    @BindView(R.id.settings_imageview) ImageView image;
    @BindView(R.id.parent) View view;

    public ViewHolder(View v) {
      super(v);
      // Binding in the constructor means each holder looks up its views once, not on every rebind.
      ButterKnife.bind(this, v);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int titleRes);
  }
}
