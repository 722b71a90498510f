package app.predispatch;

import io.reactivex.functions.Consumer;

/**
 * A failed pre-dispatch or GPS call lets the start screen go on without a hospital.
 */
public final class PreDispatchErrorObserver implements Consumer<Throwable> {
    public final PreDispatchPresenter presenter;

    public PreDispatchErrorObserver(PreDispatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.onPreDispatchFailed();
        }
    }
}
