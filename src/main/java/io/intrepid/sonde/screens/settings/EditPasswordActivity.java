/*
 * Hosts EditPasswordFragment and gives the action bar the edit-password title and an up arrow.
 */
package io.intrepid.sonde.screens.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import io.intrepid.sonde.base.BaseSondeActivity;
import io.sonde.R;

public class EditPasswordActivity extends BaseSondeActivity {

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the title and
        // up arrow are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(R.string.edit_password);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Adding only on a fresh start keeps a restored fragment from being joined by a duplicate.
        if (savedInstanceState == null) {
            EditPasswordFragment editPasswordFragment = new EditPasswordFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, editPasswordFragment);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_password;
    }

    @Override
    protected int[] getFrameIds() {
        return new int[]{R.color.heather, R.color.dark_lavender};
    }
}
