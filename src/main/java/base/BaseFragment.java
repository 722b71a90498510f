package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.toast.Toaster;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the tab and page fragments: inflates getLayoutId() into rootView, wires the presenter,
 * then runs initView(inflater, container, state), initView(), initData() and initListener().
 * loadData() runs again each time a hidden fragment is shown.
 */
public abstract class BaseFragment extends Fragment implements BaseView {
    public View rootView;
    public ConsultPresenter presenter;
    public HashMap<String, Object> paramMap = new HashMap<>();

    public abstract int getLayoutId();

    public abstract ConsultPresenter createPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.view = this;
        }
        initView(inflater, container, savedInstanceState);
        initView();
        initData();
        initListener();
        return rootView;
    }

    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void loadData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.disposables.dispose();
            presenter.view = null;
        }
    }

    @Override
    public void showLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideLoading();
        }
    }

    @Override
    public void showMessage(String msg) {
        Toaster.show(msg);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void showError(String msg) {
        Toaster.show(msg);
    }

    @Override
    public Map<String, Object> addParams(Map<String, Object> map) {
        paramMap.putAll(map);
        return paramMap;
    }
}
