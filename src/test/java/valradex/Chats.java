package valradex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valradex.R;
import com.valradex.ValraDexAndroidMainActivity;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;

import org.robolectric.RuntimeEnvironment;

import support.Host;
import support.TestSupport;

/** Steps the chat tests share: a logged-in user on the chats tab, the server's app and doctor sides. */
final class Chats {
    private Chats() {
    }

    /** From the program's start: an account, the chats tab, its login; ends on the tab host. */
    static Host loggedIn(String user) {
        Host host = Older.start();
        Older.account(user, "pw");
        Older.click(host, R.id.main_tab_chat);
        Older.login(host, user, "pw");
        host.await(ValraDexAndroidMainActivity.class);
        return host;
    }

    /**
     * Presses back until no screen is left and ends the chats' long-poll threads, so that none polls
     * as the next test's user (who gets the same id). A thread left running into the next test would
     * lose its interrupt there (loading the new test's preferences swallows it); the server starting
     * anew answers the held polls at once.
     */
    static void close(Host host) {
        for (int i = 0; host != null && host.current() != null && i < 10; i++) {
            try {
                host.back();
            } catch (RuntimeException e) {
                break;
            }
        }
        TestSupport.server();
        TestSupport.await(() -> TestSupport.programThreads().findAny().isEmpty());
    }

    static String userId() {
        return String.valueOf(ValraDexAndroidPreference.getUserToken(RuntimeEnvironment.getApplication()));
    }

    /** A question of the logged-in user, made on the server with the app's session. */
    static void ask(String questiontype, String content) {
        JsonObject reply = post("api/newquestion", true, "userid", userId(), "questiontype", questiontype,
                "content", content);
        if (!reply.get("result").getAsBoolean()) {
            throw new AssertionError(reply.toString());
        }
    }

    /** The doctor's side: a reply to a question or a message in a chat. */
    static JsonObject doctor(String... pairs) {
        return post("doctor/reply", false, pairs);
    }

    /** Questions and chats as the server keeps them. */
    static JsonObject state() {
        return post("doctor/state", false).getAsJsonObject("msg");
    }

    static JsonArray messages(int chatid) {
        for (var chat : state().getAsJsonArray("chats")) {
            if (chat.getAsJsonObject().get("chatid").getAsInt() == chatid) {
                return chat.getAsJsonObject().getAsJsonArray("msgs");
            }
        }
        throw new AssertionError("no chat " + chatid);
    }

    static int questionId(int index) {
        return state().getAsJsonArray("questions").get(index).getAsJsonObject().get("id").getAsInt();
    }

    /** The list's own rows (its adapter without the header rows). */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int rowCount(ListView list) {
        return rows(list) == null ? 0 : rows(list).getCount();
    }

    /** Taps the list's row at a position counted with its header rows, as a finger does. */
    static void tapRow(Host host, ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        host.pump();
    }

    /** A row's view, its own position (without header rows). */
    static View row(ListView list, int index) {
        return rows(list).getView(index, null, list);
    }

    /** Pulls the list down from its top and lets go (pull to refresh). */
    static void pull(Host host, ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 200, 0));
        host.pump();
    }

    static JsonObject post(String path, boolean session, String... pairs) {
        return JsonParser.parseString(TestSupport.call("valradex/" + path, TestSupport.form(pairs),
                session ? DataCenter.userCookie : null)).getAsJsonObject();
    }
}
