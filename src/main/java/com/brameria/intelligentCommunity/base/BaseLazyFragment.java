package com.brameria.intelligentCommunity.base;

/**
 * Base of a show/hide page: a hidden page keeps its views and does not load; it loads again
 * each time it is shown. A page shown before its views exist loads from its own onResume.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    protected boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (!hidden && getView() != null) {
            loadData();
        }
    }

    protected abstract void loadData();
}
