package permission;

import android.content.Intent;

public final class IntentMerger {
    // The second intent rides along in the first as "sub_intent"; a missing first gives the second.
    public static Intent combineIntents(Intent main, Intent sub) {
        return main == null ? sub : main.putExtra("sub_intent", sub);
    }
}
