/*
 * Presenter that fetches notifications and turns them into labelled groups for the notification
 * screen. loadNotifications checks the network first, then requests the list through sondeApi and
 * reports one outcome to the view: no internet, empty, error or grouped list. groupByPeriod sorts
 * the list and puts each item in a band using the h() values of three objects built from its
 * parsed sentAt value. It then builds labels such as "Today" or "2 Weeks Ago", in day, week, month
 * order.
 */
package io.intrepid.sonde.nova_athena.screens.notification;

import f.b.b0.b;

import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.nova_athena.models.notification.NotificationModel;
import io.intrepid.sonde.util.ApiHelper;
import io.intrepid.sonde.util.RxLoadingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import k.b.a.a0;
import k.b.a.g_2;
import k.b.a.n;
import k.b.a.o;

import m.a.a;

public class NotificationPresenterImpl extends BasePresenter<NotificationView> implements NotificationPresenter {

    public NotificationPresenterImpl(NotificationView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    private Map<String, ArrayList<NotificationModel>> groupByPeriod(List<NotificationModel> notifications) {

        // Sorts the caller's list in place, comparing sentAt strings with item2 first, so the
        // order is reversed.
        Collections.sort(notifications, (item1, item2) -> item2.getSentAt().compareTo(item1.getSentAt()));

        Map<String, ArrayList<NotificationModel>> grouped = new LinkedHashMap<>();
        // TreeMaps keep each band's counts ascending, so smaller counts are labelled first within
        // days, weeks and months.
        Map<Integer, ArrayList<NotificationModel>> days = new TreeMap<>();
        Map<Integer, ArrayList<NotificationModel>> weeks = new TreeMap<>();
        Map<Integer, ArrayList<NotificationModel>> months = new TreeMap<>();

        for (NotificationModel notification : notifications) {
            ArrayList<NotificationModel> items = new ArrayList<>();

            // sentAt must parse as a long; a non-numeric value throws NumberFormatException out of
            // this method.
            Long time = Long.parseLong(notification.getSentAt());
            n sendAt = n.a(new Date(time));
            n now = n.d();
            g_2 timeInDays = g_2.a(sendAt, now);
            a0 timeInWeeks = a0.a(sendAt, now);
            o timeInMonths = o.a(sendAt, now);

            // Bands are tested in month, week, day order and each item lands in at most one; an
            // item whose values pass none of the three tests is left out of every group.
            if (timeInMonths.h() > 0) {
                // Reuses the list already stored for this count or starts a new one; the empty
                // list made at the top of the loop is discarded.
                items = months.get(timeInMonths.h()) == null ? new ArrayList<NotificationModel>() : months.get(timeInMonths.h());
                items.add(notification);
                months.put(timeInMonths.h(), items);

            } else if (timeInWeeks.h() > 0) {
                items = weeks.get(timeInWeeks.h()) == null ? new ArrayList<NotificationModel>() : weeks.get(timeInWeeks.h());
                items.add(notification);
                weeks.put(timeInWeeks.h(), items);
            } else if (timeInDays.h() >= 0) {
                items = days.get(timeInDays.h()) == null ? new ArrayList<NotificationModel>() : days.get(timeInDays.h());
                items.add(notification);
                days.put(timeInDays.h(), items);
            }
        }

        Map<String, ArrayList<NotificationModel>> daysGroup = new LinkedHashMap<>();

        for (Map.Entry pair : days.entrySet()) {
            ArrayList notificationList;
            String key;

            // Example: day counts 0, 1 and 4 give the labels "Today", "Yesterday" and "4 Days
            // Ago".
            switch ((Integer) pair.getKey()) {
                case 0:
                    notificationList = (ArrayList<NotificationModel>) pair.getValue();
                    key = "Today";
                    break;
                case 1:
                    notificationList = (ArrayList<NotificationModel>) pair.getValue();
                    key = "Yesterday";
                    break;
                default:
                    notificationList = (ArrayList<NotificationModel>) pair.getValue();
                    key = pair.getKey() + " Days Ago";
            }
            daysGroup.put(key, notificationList);
        }

        Map<String, ArrayList<NotificationModel>> weeksGruop = new LinkedHashMap<>();
        for (Map.Entry pair : weeks.entrySet()) {
            ArrayList<NotificationModel> notificationList;
            String key;
            // Only a count of 1 gets the singular label; 3 becomes "3 Weeks Ago".
            if ((Integer) pair.getKey() == 1) {
                notificationList = (ArrayList<NotificationModel>) pair.getValue();
                key = "1 Week Ago";
            } else {
                notificationList = (ArrayList<NotificationModel>) pair.getValue();
                key = pair.getKey() + " Weeks Ago";
            }
            weeksGruop.put(key, notificationList);
        }

        Map<String, ArrayList<NotificationModel>> monthsGruop = new LinkedHashMap<>();
        for (Map.Entry pair : months.entrySet()) {
            ArrayList<NotificationModel> notificationList;
            String key;
            // Same singular/plural split as weeks: 1 gives "1 Month Ago" and 2 gives "2 Months
            // Ago".
            if ((Integer) pair.getKey() == 1) {
                notificationList = (ArrayList<NotificationModel>) pair.getValue();
                key = "1 Month Ago";
            } else {
                notificationList = (ArrayList<NotificationModel>) pair.getValue();
                key = pair.getKey() + " Months Ago";
            }
            monthsGruop.put(key, notificationList);
        }

        // grouped is a LinkedHashMap, so day labels come before week labels, which come before
        // month labels; no two labels are equal, so no entry overwrites another.
        if (daysGroup.size() > 0) {
            grouped.putAll(daysGroup);
        }
        if (weeksGruop.size() > 0) {
            grouped.putAll(weeksGruop);
        }
        if (monthsGruop.size() > 0) {
            grouped.putAll(monthsGruop);
        }
        return grouped;
    }


    @Override
    public void loadNotifications() {


        // Without a network, only the no-internet layout is shown and no request is made.
        if (!ApiHelper.isNetworkAvailable(view.getContext())) {
            view.showNoInternet();

        } else {
            // The view is handed to RxLoadingUtils.loadingIndicatorObservable; as a
            // BooleanListener, its onChanged toggles the loading overlay.
            b disposable = sondeApi.getNotifications()
                    .a(applySchedulersFlowable())
                    .a(RxLoadingUtils.loadingIndicatorObservable(view))
                    .a(
                            notifications -> {
                                // An empty list shows the empty layout instead of an empty set of
                                // sections.
                                if (notifications.size() == 0) {
                                    view.showEmptyState();
                                } else {
                                    Map<String, ArrayList<NotificationModel>> groups = groupByPeriod(notifications);
                                    view.showGroupedNotifications(groups);
                                }

                            }
                            , throwable -> {
                                // The second callback passes its argument to a.a and then shows
                                // the error layout.
                                a.a(throwable);
                                view.showErrorState();
                            }

                    );
            // The result is passed to the inherited disposables field.
            disposables.b(disposable);
        }
    }
}
