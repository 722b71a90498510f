package view;

import android.view.View;

public interface ViewAttachListener {
    void onAttached(View view);

    void onDetached();
}
