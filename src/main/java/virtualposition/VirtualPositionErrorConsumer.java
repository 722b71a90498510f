package virtualposition;

import util.Logger;

import io.reactivex.functions.Consumer;

public final class VirtualPositionErrorConsumer implements Consumer<Throwable> {
    public final VirtualPositionPresenter presenter;

    public VirtualPositionErrorConsumer(VirtualPositionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.info("VirtualPositionActivity", "load error: " + throwable);
        if (presenter.view != null) {
            presenter.view.showLoadError();
        }
    }
}
