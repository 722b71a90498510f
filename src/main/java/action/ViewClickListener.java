package action;

import android.view.View;

public interface ViewClickListener {
    boolean onClick(View view);
}
