package base;

/**
 * Presenter type of the fragments (BaseFragment.createPresenter).
 */
public class ConsultPresenter<V extends BaseView> extends BasePresenter<V> {
}
