/*
 * A stored view and the isLoaded flag gate lazyLoad. When the visibility hint arrives before
 * onCreateView, view is still null, so the gate returns early and this class does not retry.
 * isCanLoadData is protected, so a subclass can call it again once its view exists.
 */
package ai.talbevan.ttcloud.sdk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setContentView() and calls lazyLoad() once the view exists and the page is visible,
 * once per time it becomes visible.
 */
public abstract class LazyLoadFragment extends Fragment {

    private View view;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(setContentView(), container, false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isCanLoadData();
        } else {
            // Clearing the flag on hide is what lets the next show run lazyLoad again.
            isLoaded = false;
        }
    }

    protected void isCanLoadData() {
        if (view == null || !getUserVisibleHint() || isLoaded) {
            return;
        }
        isLoaded = true;
        lazyLoad();
    }

    /**
     * Searches inside the inflated page view, so it can be used only after onCreateView has run.
     */
    protected View findViewById(int id) {
        return view.findViewById(id);
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();
}
