/*
 * Adapts a list of CountryInfo items for a widget with a dropdown, using one item layout. The
 * dropdown rows show each country's code and name, while the collapsed view shows only the code.
 * Both methods reuse convertView when one is given and inflate the layout otherwise.
 */
package io.intrepid.sonde.chart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.intrepid.sonde.models.CountryInfo;
import io.sonde.R;

import java.util.ArrayList;

public class CountryCodeAdapter extends ArrayAdapter<CountryInfo> {

    /**
     * Created once from the constructor's context and reused for every inflation.
     */
    private final LayoutInflater mInflater;

    public CountryCodeAdapter(Context context, ArrayList<CountryInfo> countries) {
        super(context, R.layout.layout_country_code_list_item, countries);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching to parent, because the returned view is attached by the
            // caller.
            convertView = mInflater.inflate(R.layout.layout_country_code_list_item, parent, false);
        }

        final TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

        // getItem(position) is read per text view, so the row reflects the list's current
        // contents.
        tvCode.setText(getItem(position).getCode());
        tvName.setText(getItem(position).getName());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_country_code_list_item, parent, false);
        }

        final TextView tvCode = (TextView) convertView.findViewById(R.id.tv_code);
        final TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);

        tvCode.setText(getItem(position).getCode());
        // GONE rather than INVISIBLE, so the hidden name takes no space in the collapsed view.
        tvName.setVisibility(View.GONE);

        return convertView;
    }
}
