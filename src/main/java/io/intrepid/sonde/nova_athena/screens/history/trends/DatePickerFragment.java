package io.intrepid.sonde.nova_athena.screens.history.trends;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import io.sonde.R;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Date picker dialog. The three flags choose which spinner columns show. The no-arg constructor
 * leaves all three false, which selects the plain dialog. The fragment that opens it is set as its
 * target, so that it still gets the date after the dialog is rebuilt.
 */
public class DatePickerFragment extends androidx.fragment.app.DialogFragment {

  private DatePickerDialog.OnDateSetListener dateSetListener;
  private boolean showDay, showMonth, showYear;

  public DatePickerFragment() {
  }

  public DatePickerFragment(boolean showDay, boolean showMonth, boolean showYear) {
    this.showDay = showDay;
    this.showMonth = showMonth;
    this.showYear = showYear;
    // Kept in the arguments as well, so a dialog the system rebuilds shows the same columns.
    Bundle arguments = new Bundle();
    arguments.putBooleanArray("shown_fields", new boolean[]{showDay, showMonth, showYear});
    setArguments(arguments);
  }

  /**
   * Holo-style dialog whose day, month or year columns can be hidden. It opens on today's date.
   */
  @NonNull
  private Dialog createThemedDialog() {
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog datePickerDialog =
        new DatePickerDialog(requireActivity(), android.R.style.Theme_Holo_Light_Dialog, dateSetListener, year,
            month, day);

    configurePickers(datePickerDialog.getDatePicker());

    // Dates after the current moment cannot be picked.
    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    datePickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    return datePickerDialog;
  }

  @NonNull
  private Dialog createPlainDialog() {
    // Use the current date as the default date in the picker
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    DatePickerDialog datePickerDialog =
        new DatePickerDialog(requireActivity(), R.style.DialogTheme, dateSetListener, year, month, day);

    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    return datePickerDialog;
  }

  /**
   * Replaces the private selection-divider field by reflection. Any failure is logged and the
   * picker keeps its own divider. A null picker, meaning its id was not found, is ignored.
   */
  private void setDividerColor(NumberPicker picker) {
    if (picker == null) {
      return;
    }

    final int count = picker.getChildCount();
    for (int i = 0; i < count; i++) {
      try {
        Field field = picker.getClass().getDeclaredField("mSelectionDivider");
        field.setAccessible(true);
        ColorDrawable colorDrawable =
            new ColorDrawable(androidx.core.content.ContextCompat.getColor(picker.getContext(), R.color.nova_app_bg_color));
        field.set(picker, colorDrawable);
        picker.invalidate();
      } catch (Exception e) {
        m.a.a.b("setDividerColor", e);
      }
    }
  }

  private void setPickerVisible(boolean visible, final NumberPicker picker) {
    final int visibility = visible ? View.VISIBLE : View.GONE;
    picker.setVisibility(visibility);
  }

  public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
    this.dateSetListener = listener;
  }

  /**
   * Looks up the day, month and year spinners by their platform ids. Any id that isn't found gives
   * a null view.
   */
  public void configurePickers(DatePicker picker) {
    Resources system = Resources.getSystem();
    int dayId = system.getIdentifier("day", "id", "android");
    int monthId = system.getIdentifier("month", "id", "android");
    int yearId = system.getIdentifier("year", "id", "android");

    NumberPicker dayPicker = (NumberPicker) picker.findViewById(dayId);
    NumberPicker monthPicker = (NumberPicker) picker.findViewById(monthId);
    NumberPicker yearPicker = (NumberPicker) picker.findViewById(yearId);

    //setting selection divider color
    setDividerColor(dayPicker);
    setDividerColor(monthPicker);
    setDividerColor(yearPicker);

    setPickerVisible(showDay, dayPicker);
    setPickerVisible(showMonth, monthPicker);
    setPickerVisible(showYear, yearPicker);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    if (getArguments() != null) {
      boolean[] shown = getArguments().getBooleanArray("shown_fields");
      showDay = shown[0];
      showMonth = shown[1];
      showYear = shown[2];
    }
    // A dialog the system rebuilds has lost its listener; the fragment that opened it takes the
    // picked date.
    if (dateSetListener == null && getTargetFragment() instanceof DatePickerDialog.OnDateSetListener) {
      dateSetListener = (DatePickerDialog.OnDateSetListener) getTargetFragment();
    }
    // Any visible field selects the themed dialog. With all three false, the plain DialogTheme
    // dialog shows every field and skips configurePickers.
    boolean createThemed = showDay || showMonth || showYear;
    return createThemed ? createThemedDialog() : createPlainDialog();
  }
}
