/*
 * Static helpers shared across the app: fallback chains of settings intents for permission
 * screens, elevation upkeep for MaterialShapeDrawable backgrounds, view and input tweaks,
 * coroutine continuation builders, Result failure handling, argument and state checks, and
 * clamping. The methods hold no shared state and can be called in any order; only the static
 * fields are shared. getInstance lazily builds one AppSession under a lock, separate from the
 * eagerly built INSTANCE, so the two are different objects. The Symbol and Empty constants are
 * prebuilt shared objects that every caller sees as the same instances.
 */
package app.common;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.R;

import com.google.android.material.internal.ViewUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import permission.IntentMerger;
import permission.IntentUtils;
import permission.SessionHelper;
import permission.VersionUtils;

import view.ViewAttachListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import runtime.Empty;
import util.Logger;

import internal.Symbol;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.Result;

public class AppSession implements ViewAttachListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    public static volatile AppSession instance;
    public static SessionHelper helper;
    public static Boolean cachedFlag;
    /**
     * Shared sentinel objects, created once at class load so every use refers to the same
     * instance.
     */
    public static final Symbol resumeToken = new Symbol("RESUME_TOKEN");
    public static final Symbol completingAlready = new Symbol("COMPLETING_ALREADY");
    public static final Symbol completingWaitingChildren = new Symbol("COMPLETING_WAITING_CHILDREN");
    public static final Symbol completingRetry = new Symbol("COMPLETING_RETRY");
    public static final Symbol tooLateToCancel = new Symbol("TOO_LATE_TO_CANCEL");
    public static final Symbol sealed = new Symbol("SEALED");
    /**
     * One prebuilt Empty per flag value.
     */
    public static final Empty emptyFalse = new Empty(false);
    public static final Empty emptyTrue = new Empty(true);
    public static final Symbol noDecision = new Symbol("NO_DECISION");
    public static final Symbol UNINITIALIZED_VALUE = new Symbol("UNINITIALIZED_VALUE");
    public static final AppSession INSTANCE = new AppSession();

    /**
     * Family 1 gives a CutCornerTreatment; 0 and every other value give a RoundedCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(int family) {
        if (family != 0) {
            return family != 1 ? new RoundedCornerTreatment() : new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }

    /**
     * Tries intents from most to least specific and returns the first that resolves; the final
     * generic settings intent is returned without a check. The permission list is attached only
     * for a non-empty list on a supported version, and an ArrayList is reused while other lists
     * are copied.
     */
    public static Intent buildAppSettingsIntent(Context context, List permissions) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(IntentUtils.getPackageUri(context));
        if (permissions != null && !permissions.isEmpty() && VersionUtils.isPermissionListSupported()) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("permissionList",
                    permissions instanceof ArrayList ? (ArrayList) permissions : new ArrayList<>(permissions));
            intent.putExtras(bundle);
            intent.putExtra("isGetPermission", true);
        }
        if (IntentUtils.isIntentResolvable(context, intent)) {
            return intent;
        }
        // The fallback intents carry neither the package data nor the permission list.
        Intent appSettingsIntent = new Intent("android.settings.APPLICATION_SETTINGS");
        if (IntentUtils.isIntentResolvable(context, appSettingsIntent)) {
            return appSettingsIntent;
        }
        Intent manageAppsIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
        return IntentUtils.isIntentResolvable(context, manageAppsIntent) ? manageAppsIntent : new Intent("android.settings.SETTINGS");
    }

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    /**
     * The editor intent and the security-center launch intent are each kept only if they resolve.
     * When the launch intent resolves it is merged with the editor intent, which may be null.
     * Otherwise the editor intent alone is returned, or null if neither resolves.
     */
    public static Intent buildPermissionEditorIntent(Context context) {
        Intent intent = new Intent().setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // getLaunchIntentForPackage returns null when that package is not installed.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.miui.securitycenter");
        Intent securityCenterIntent = IntentUtils.isIntentResolvable(context, launchIntentForPackage) ? launchIntentForPackage : null;
        if (!IntentUtils.isIntentResolvable(context, intent)) {
            intent = null;
        }
        return IntentUtils.isIntentResolvable(context, securityCenterIntent) ? IntentMerger.combineIntents(intent, securityCenterIntent) : intent;
    }

    /**
     * Backgrounds of any other drawable type are left alone.
     */
    public static void refreshBackgroundShadow(View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            applyShadowElevation(view, (MaterialShapeDrawable) background);
        }
    }

    public static void setShadowElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) background).setElevation(elevation);
        }
    }

    /**
     * Attach and detach callbacks do nothing.
     */
    @Override
    public void onAttached(View view) {
    }

    @Override
    public void onDetached() {
    }

    /**
     * Runs only when an elevation overlay provider exists and is enabled. updateZ is called only
     * when the parent's absolute elevation changed, so repeated calls with the same elevation cost
     * nothing.
     */
    public static void applyShadowElevation(View view, MaterialShapeDrawable drawable) {
        if (drawable.isElevationOverlayEnabled()) {
            drawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }

    public static void setViewModelStoreOwner(View view, ViewModelStoreOwner owner) {
        view.setTag(R.id.view_tree_view_model_store_owner, owner);
    }

    /**
     * Adding 0.5 before truncating rounds half up for positive values, e.g. density 1.5 and 3dp
     * give 4.5 + 0.5 = 5.0, so 5 px; density 2.625 and 10dp give 26.75, so 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Finds the latest end time over all animators, e.g. delay 100 + duration 300 = 400 beats 0 +
     * 250, so 400. It then puts a do-nothing ValueAnimator of that length first, so the set lasts
     * until its longest child ends. The list is changed in place, so it must be mutable and hold
     * only Animators.
     */
    public static void playAnimatorsTogether(AnimatorSet animatorSet, List animators) {
        int size = animators.size();
        long totalDuration = 0;
        for (int index = 0; index < size; index++) {
            Animator animator = (Animator) animators.get(index);
            totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
        }
        Animator filler = ValueAnimator.ofInt(0, 0);
        filler.setDuration(totalDuration);
        animators.add(0, filler);
        animatorSet.playTogether(animators);
    }

    /**
     * Acts only when a connection exists and no hint is set yet, so editorInfo must be non-null in
     * that case. It walks up the ancestors until one is not a View and copies the hint of the
     * first WithHint found. The connection itself is returned unchanged.
     */
    public static InputConnection applyHintFromParent(InputConnection inputConnection, EditorInfo editorInfo, View view) {
        ViewParent parent;
        if (inputConnection != null && editorInfo.hintText == null) {
            ViewParent nextParent = view.getParent();
            while (true) {
                parent = nextParent;
                if (!(parent instanceof View)) {
                    break;
                }
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }
                nextParent = parent.getParent();
            }
        }
        return inputConnection;
    }

    /**
     * Lambdas that already are BaseContinuationImpl build their own continuation. Other functions
     * are wrapped, using the context-free wrapper only when the completion's context is exactly
     * the EmptyCoroutineContext singleton.
     */
    public static final Continuation createCoroutineWithReceiver(Function2 function, Object receiver, Continuation continuation) {
        Logger.checkNotNullParameter(function, "<this>");
        Logger.checkNotNullParameter(continuation, "completion");
        if (function instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) function).create(receiver, continuation);
        }
        return IntrinsicsKt.createCoroutineUnintercepted(function, receiver, continuation);
    }

    /**
     * Same choice as createCoroutineWithReceiver, for functions that take no receiver.
     */
    public static final Continuation createCoroutineFromFunction(Function1 function, Continuation continuation) {
        Logger.checkNotNullParameter(function, "<this>");
        Logger.checkNotNullParameter(continuation, "completion");
        if (function instanceof BaseContinuationImpl) {
            return ((BaseContinuationImpl) function).create(continuation);
        }
        return IntrinsicsKt.createCoroutineUnintercepted(function, continuation);
    }

    /**
     * Identical chars match at once. Without ignoreCase nothing else matches. Otherwise 'a' and
     * 'A' both uppercase to 'A' and match, and the lowercase pass also catches chars whose
     * uppercase forms differ but whose lowercase forms agree.
     */
    public static final boolean charsEqualIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char firstUpper = Character.toUpperCase(first);
        char secondUpper = Character.toUpperCase(second);
        return firstUpper == secondUpper || Character.toLowerCase(firstUpper) == Character.toLowerCase(secondUpper);
    }

    /**
     * Rethrows the stored exception unchanged, checked ones included; any other value returns
     * quietly. The throw before the call is never reached and only lets the method end as if it
     * throws.
     */
    public static final void throwOnFailure(Object result) {
        if (result instanceof Result.Failure) {
            throw AppSession.<RuntimeException>sneakyThrow(((Result.Failure) result).exception);
        }
    }

    /**
     * Only ContinuationImpl instances are intercepted; a null interception result falls back to
     * the original continuation.
     */
    public static final Continuation intercepted(Continuation continuation) {
        Logger.checkNotNullParameter(continuation, "<this>");
        ContinuationImpl continuationImpl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        if (continuationImpl != null) {
            Continuation<Object> interceptedContinuation = continuationImpl.intercepted();
            return interceptedContinuation != null ? interceptedContinuation : continuation;
        }
        return continuation;
    }

    /**
     * Sizes a hash table for a 0.75 load factor: negatives come back as they are, sizes below 3
     * get +1, and e.g. 12 gives 1 + 16 = 17. From 2^30 up the result is Integer.MAX_VALUE, so the
     * float math cannot overflow.
     */
    public static final int nextCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < 1073741824 ? (int) (1.0f + (expectedSize / 0.75f)) : Integer.MAX_VALUE;
    }

    /**
     * isSpaceChar also accepts Unicode space separators such as the non-breaking space U+00A0,
     * which isWhitespace rejects.
     */
    public static final boolean isBlankChar(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }

    /**
     * Wraps the exception so that throwOnFailure later rethrows it.
     */
    public static final Object failure(Throwable exception) {
        Logger.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Below min gives min and above max gives max. NaN fails the first comparison and so returns
     * min. If min exceeds max, values at or above min come back as max.
     */
    public static float clampFloat(float value, float min, float max) {
        if (value >= min) {
            if (value > max) {
                return max;
            }
        } else {
            return min;
        }
        return value;
    }

    /**
     * Same rules as clampFloat for ints, without the NaN case.
     */
    public static int clampInt(int value, int min, int max) {
        if (value >= min) {
            if (value > max) {
                return max;
            }
        } else {
            return min;
        }
        return value;
    }

    /**
     * The message passes through String.valueOf, so a null message becomes "null".
     */
    public static Object checkNotNull(Object reference, Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    /**
     * Zero is accepted; only negative values throw.
     */
    public static int checkNotNegativeWithMessage(int value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /**
     * Keeps only the first entry the iterator yields; an empty map makes next() throw
     * NoSuchElementException.
     */
    public static final Map toSingletonMap(Map map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
        Logger.checkNotNullExpressionValue(singletonMap, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singletonMap;
    }

    /**
     * Like checkNotNegativeWithMessage, but it throws with no message.
     */
    public static int checkNotNegative(int value) {
        if (value >= 0) {
            return value;
        }
        throw new IllegalArgumentException();
    }

    // Rethrows any Throwable without having to declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast is not checked when it runs and the Throwable propagates as it
        // is.
        throw (T) thrown;
    }
}
