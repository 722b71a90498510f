package valradex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.valradex.ChatNowActivity;
import com.valradex.R;
import com.valradex.data.DataCenter;
import com.valradex.data.ValraDexAndroidPreference;
import com.valradex.service.MedService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import support.Host;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MedServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private Host host;

    @After
    public void close() {
        if (host != null && host.service(MedService.class) != null) {
            host.service(MedService.class).onDestroy();
        }
        Chats.close(host);
        TimeZone.setDefault(zone);
    }

    @Test
    public void aDoctorsAnswerIsNotifiedAndTappingItOpensTheChat() throws Exception {
        // the service polls from 8:00 to midnight: a zone where it is noon now, and a short interval
        int hour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - hour)));
        ValraDexAndroidPreference.setPushMsgAndroidIntervalTime(app, 200);
        host = Chats.loggedIn("13900000005");
        Chats.ask("111", "经期腹痛");
        DataCenter.getTransferData().setTO_CHAT_NOW_FROM(4);
        Chats.doctor("questionid", "" + Chats.questionId(0), "doctorid", "101", "msg", "可以热敷");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("王丽医生回复了您的咨询", shadowOf(notification).getContentText().toString());
        // posting it set nothing; tapping it does
        assertEquals(4, DataCenter.getTransferData().getTO_CHAT_NOW_FROM());
        assertFalse(DataCenter.getTransferData().isFromNotiFlag());

        notification.contentIntent.send();
        host.pump();
        ChatNowActivity chat = host.await(ChatNowActivity.class);
        ListView history = chat.findViewById(R.id.chat_now_listView);
        TestSupport.await(() -> Chats.rowCount(history) == 2);
        assertEquals("与王丽医生交流", ((TextView) chat.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(3, DataCenter.getTransferData().getTO_CHAT_NOW_FROM());
    }
}
