/*
 * Builds a SondeFrame around the fragment's view once it exists and clears its callback in
 * onDestroyView. The frame is therefore tied to the view's lifetime, not the fragment's.
 * Subclasses supply frame ids.
 */
package io.intrepid.sonde.base;

import android.os.Bundle;
import android.view.View;

public abstract class BaseSondeFragment<T extends Presenter> extends BaseFragment2<T> implements SondeFrame.FrameCallback {
    protected SondeFrame sondeFrame;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.sondeFrame = new SondeFrame(view, this, getFrameIds());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.sondeFrame.clearCallback();
    }

    /**
     * Default returns null; read once per view creation in onViewCreated.
     */
    protected int[] getFrameIds(){
        return null;
    }

    @Override
    public void onFrameDetached() {

    }
}
