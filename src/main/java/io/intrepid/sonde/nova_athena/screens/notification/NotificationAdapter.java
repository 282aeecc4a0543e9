package io.intrepid.sonde.nova_athena.screens.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.intrepid.sonde.firebase.NotificationMode;
import io.intrepid.sonde.nova_athena.models.notification.Data;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.util.DateTimeUtils;
import io.sonde.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import k.b.a.g_2;
import k.b.a.n;

/**
 * Inner list for one period section. Unread tiles are white and clickable. Read tiles use
 * notification_tile_background and get no listener here.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    private ArrayList<NotificationModel> notifications;
    private int backgroundColorRes;
    private OnNotificationClickListener clickListener;

    public NotificationAdapter(ArrayList<NotificationModel> notifications, Context context, OnNotificationClickListener clickListener) {
        this.notifications = notifications;
        this.clickListener = clickListener;
    }

    /**
     * timeinMilis is epoch milliseconds. When h() on the difference is positive, the pattern "MMM
     * dd hh:mm a" is used, which gives month, day and 12-hour time. Otherwise only "hh:mm a" is
     * used. Both format in the device's default time zone.
     */
    public String formatTime(Long timeinMilis) {

        g_2 timeDiff = g_2.a(
                n.a(new Date(timeinMilis)),
                n.d());
        String today = "MMM dd hh:mm a";

        Date date = new Date(timeinMilis);
        DateFormat formatDay = DateTimeUtils.createFormatter(today);
        DateFormat formatTime = DateTimeUtils.createFormatter("hh:mm a");
        formatTime.setTimeZone(TimeZone.getDefault());
        formatDay.setTimeZone(TimeZone.getDefault());

        return timeDiff.h() > 0 ? formatDay.format(date)
                : formatTime.format(date);

    }

    public void setTileBackground(int tileBackGroundColor, NotificationViewHolder viewHolder) {
        // tileBackGroundColor is a color resource id, and it is resolved against the card's
        // context.
        int bgColor = viewHolder.cardView.getContext().getResources().getColor(tileBackGroundColor);
        viewHolder.cardView.setCardBackgroundColor(bgColor);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(NotificationViewHolder viewHolder, int position) {
        // sentAt must be a numeric string of epoch milliseconds. Long.parseLong throws
        // NumberFormatException on anything else, and the row then fails to bind.
        Data data = notifications.get(position).getNotificationContent().getData();

        Long time = Long.parseLong(notifications.get(position).getSentAt());
        boolean isNotificationRead = notifications.get(position).getRead();

        viewHolder.calendarIcon.setImageResource(R.drawable.card_new_study_ic);

        // The type is uppercased before lookup. A null type, or any mode other than STUDY, falls
        // back to the info icon.
        if (data.getNotificationType() != null
                && NotificationMode.getNotificationMod(data.getNotificationType().toUpperCase()) == NotificationMode.STUDY) {
            viewHolder.typeIcon.setImageResource(R.drawable.study_ic);
        } else {
            viewHolder.typeIcon.setImageResource(R.drawable.info_ic);
        }

        viewHolder.titleText.setText(data.getTitle());
        viewHolder.bodyText.setText(data.getBody());
        String showingTime = formatTime(time);
        viewHolder.timeText.setText(showingTime);

        // The tag holds the bound model, so the click handler sends out the item now shown in this
        // card.
        viewHolder.cardView.setTag(notifications.get(position));

        if (isNotificationRead) {
            backgroundColorRes = R.color.notification_tile_background;
            setTileBackground(R.color.notification_tile_background, viewHolder);
        } else {
            backgroundColorRes = R.color.white;
            setTileBackground(R.color.white, viewHolder);
            // Only unread notifications get a click listener, and clicking one marks it read.
            viewHolder.cardView.setOnClickListener(v -> {
                NotificationModel notification = (NotificationModel) v.getTag();
                clickListener.onNotificationClick(notification);
            });
        }
    }


    @Override
    public int getItemCount() {
        return notifications.size();

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View convertView = layoutInflater.inflate(R.layout.notification_card, viewGroup, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(convertView);
        return viewHolder;
    }

    /**
     * Looks up each child view once per inflated card, not on every bind.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;
        private ImageView calendarIcon;
        private TextView titleText;
        private TextView bodyText;
        private TextView timeText;
        private CardView cardView;

        public NotificationViewHolder(View convertView) {
            super(convertView);
            typeIcon = (ImageView) convertView.findViewById(R.id.notification_type_icon);
            calendarIcon = (ImageView) convertView.findViewById(R.id.notification_calender);
            titleText = (TextView) convertView.findViewById(R.id.title);
            bodyText = (TextView) convertView.findViewById(R.id.description);
            timeText = (TextView) convertView.findViewById(R.id.notification_time);
            cardView = (CardView) convertView.findViewById(R.id.notification_card_relative_layout);
        }
    }

    /**
     * The view implements this. Clicks reach it through NotificationSectionAdapter.
     */
    public interface OnNotificationClickListener {
        void onNotificationClick(NotificationModel notification);
    }
}
