/*
 * Outer RecyclerView adapter that renders one row per period section: each row shows the section
 * label and hosts its own inner RecyclerView. The inner list is a NotificationAdapter over that
 * section's notifications and gets the same click listener, so a tap on any notification reaches
 * the listener passed in here.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.nova_athena.models.notification.UINotificationModel;
import io.sonde.R;

import java.util.ArrayList;

public class NotificationSectionAdapter extends RecyclerView.Adapter<NotificationSectionAdapter.SectionViewHolder> {
    private ArrayList<UINotificationModel> sections;
    private Context context;
    private NotificationAdapter.OnNotificationClickListener clickListener;

    public NotificationSectionAdapter(ArrayList<UINotificationModel> sections, Context context, NotificationAdapter.OnNotificationClickListener clickListener) {
        this.sections = sections;
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // A new inner adapter and layout manager are built every time a row is bound, including
        // when a recycled holder is rebound to another section.
        NotificationAdapter adapter = new NotificationAdapter(sections.get(position).getNotifications(), context, clickListener);
        holder.notificationsRecyclerView.setAdapter(adapter);
        holder.periodText.setText(String.valueOf(sections.get(position).getLabel()));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        holder.notificationsRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }


    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View convertView = layoutInflater.inflate(R.layout.notification_section, parent, false);
        SectionViewHolder viewHolder = new SectionViewHolder(convertView);
        return viewHolder;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView periodText;
        RecyclerView notificationsRecyclerView;

        public SectionViewHolder(View convertView) {
            super(convertView);

            // Looks up both views once per holder, so later binds reuse them.
            periodText = (TextView) convertView.findViewById(R.id.period);
            notificationsRecyclerView = (RecyclerView) convertView.findViewById(R.id.notification_recycler_view);
        }
    }
}
