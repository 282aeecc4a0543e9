/*
 * Supplies spinner rows for a list of strings. The closed view and each drop-down row use the same
 * custom layout, with the item's text written into its text view. A row passed back as convertView
 * is reused, and only its text changes, so rows are not inflated again on every scroll.
 */
package io.intrepid.sonde.nova_athena.screens.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import io.sonde.R;

public class GenderAdapter extends ArrayAdapter<String> {
    private Context context;

    public GenderAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflater comes from the context given to the constructor, and attachToRoot is
            // false because the spinner adds the returned row to parent itself.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_nova_gender, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.spinner_text_view);
        tv.setText(getItem(position));

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_nova_gender, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.spinner_text_view)).setText(getItem(position));
        return convertView;
    }
}
