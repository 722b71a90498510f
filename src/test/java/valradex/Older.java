package valradex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valradex.LoginActivity;
import com.valradex.ValraDexAndroidActivity;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.model.QuestionTypeChild;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import support.Host;
import support.TestSupport;

/** Steps the older program's tests share: its start, its tabs, a login, an account on the server. */
final class Older {
    private Older() {
    }

    /** The program from its launcher to the tab host, against a fresh server. */
    static Host start() {
        TestSupport.server();
        // a new process: the screens' shared state (DataCenter's statics) starts anew
        ReflectionHelpers.setStaticField(DataCenter.class, "transferData", null);
        DataCenter.questionTypeChild = new QuestionTypeChild();
        DataCenter.activateValue = "";
        DataCenter.userCookie = "";
        Host host = Host.start(ValraDexAndroidActivity.class);
        host.await(ValraDexAndroidMainActivity.class);
        return host;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) find(screen.getWindow().getDecorView(), id)).setText(text);
    }

    static void click(Host host, int id) {
        find(host.current().getWindow().getDecorView(), id).performClick();
        host.pump();
    }

    /** Like findViewById, but also inside the screens the tab host embeds (their own roots). */
    static View find(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in on the login screen and waits until it has closed. */
    static void login(Host host, String user, String password) {
        LoginActivity login = host.await(LoginActivity.class);
        type(login, com.valradex.R.id.user_tel_num_editText, user);
        type(login, com.valradex.R.id.user_password_editText, password);
        click(host, com.valradex.R.id.login_button);
        TestSupport.await(() -> {
            host.pump();
            return !(host.current() instanceof LoginActivity);
        });
    }

    /** Waits for a toast with the text. */
    static void toast(String text) {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An account made on the server directly (Guangdong, Guangzhou). */
    static void account(String user, String password) {
        JsonObject reply = post("register", "username", user, "password", password, "city", "440000",
                "city2", "440100", "source", "android", "addrdetail", "");
        assertEquals(reply.toString(), true, reply.get("result").getAsBoolean());
    }

    static JsonObject post(String action, String... pairs) {
        return JsonParser.parseString(TestSupport.call("valradex/api/" + action, TestSupport.form(pairs)))
                .getAsJsonObject();
    }
}
