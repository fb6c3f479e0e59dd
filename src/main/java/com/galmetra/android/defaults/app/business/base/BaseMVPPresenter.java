/*
 * Presenter base: attachView stores the view, then creates the model through initModel.
 */
package com.galmetra.android.defaults.app.business.base;

public abstract class BaseMVPPresenter<V, M> {

    protected V mView;
    protected M mModel;

    public void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    protected abstract M initModel();
}
