package io.intrepid.sonde.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.intrepid.sonde.SondeApplication;

/**
 * Root of every activity: inflates the subclass's layout, binds its views and then calls
 * onCreate2. The bindings are released on destroy.
 */
public abstract class BaseActivity2 extends AppCompatActivity {

    private Unbinder unbinder;

    /**
     * Gives the dependencies a presenter is built from.
     */
    public interface Component {
        PresenterDependencies getDependencies();
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        onCreate2(savedInstanceState);
    }

    protected void onCreate2(Bundle savedInstanceState) {
    }

    protected Component getComponent() {
        return () -> ((SondeApplication) getApplication()).createDependencies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
