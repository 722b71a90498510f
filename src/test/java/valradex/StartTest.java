package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valradex.ValraDexAndroidHomeActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void splashActivatesLoadsCategoriesLocatesAndOpensTheHomeTab() {
        Host host = Older.start();
        ValraDexAndroidMainActivity main = (ValraDexAndroidMainActivity) host.current();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ValraDexAndroidHomeActivity);
        assertTrue(ValraDexAndroidPreference.getActivateTag(app));
        assertEquals(ValraDexAndroidPreference.getActivateValue(app), DataCenter.activateValue);
        assertEquals("广东省.广州市", ValraDexAndroidPreference.getCityName(app));
        assertEquals("440000", ValraDexAndroidPreference.getCityCode(app));
        assertEquals("113.264435,23.129163", ValraDexAndroidPreference.getJingWei(app));
        TestSupport.await(() -> DataCenter.questionTypeChild.getMsg().size() > 0);
        assertEquals("美容整形", DataCenter.questionTypeChild.getMsg().get(0).getName());
    }

    @Test
    public void aFailedActivationStillOpensTheHomeTab() {
        // the server cannot be reached while the program starts (a network that drops requests)
        ReflectionHelpers.setField(DataCenter.getCommonData(), "URL_NAMESPACE", "http://127.0.0.1:9/valradex");
        try {
            Older.start();
        } finally {
            ReflectionHelpers.setStaticField(DataCenter.class, "commonData", null);
        }
        assertFalse(ValraDexAndroidPreference.getActivateTag(app));
    }

    @Test
    public void offlineStartToastsAndUsesTheCachedCategories() {
        ValraDexAndroidPreference.setQuestionTypeChildJson(app,
                "{\"result\":true,\"msg\":[{\"id\":11,\"name\":\"妇科\",\"parent\":0}]}");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Older.start();
        Older.toast("网络连接不可用，请检查网络设置");
        assertEquals("妇科", DataCenter.questionTypeChild.getMsg().get(0).getName());
    }
}
