package valradex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.valradex.DeskActivity;
import com.valradex.DoctorActivity;
import com.valradex.DoctorDetailsActivity;
import com.valradex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.Host;
import support.TestSupport;

/** Screens from another version that nothing starts: each opens when started directly. */
@RunWith(RobolectricTestRunner.class)
public class DoctorScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theDoctorListOpensADoctorsDetails() {
        Host host = Older.start();
        host.current().startActivity(new Intent(app, DoctorActivity.class).putExtra("hospitalid", 1));
        DoctorActivity doctors = host.await(DoctorActivity.class);
        ListView list = doctors.findViewById(R.id.doctor_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("陈明", OrderTest.text(list.getAdapter().getView(1, null, list), R.id.doctor_name));

        list.performItemClick(null, 1, 1);
        DoctorDetailsActivity details = host.await(DoctorDetailsActivity.class);
        TestSupport.await(() -> "陈明".equals(OrderTest.text(details, R.id.doctor_name)));
        assertEquals("副主任医师", OrderTest.text(details, R.id.doctor_title));
        assertEquals("眼科", OrderTest.text(details, R.id.doctor_oname));
        assertEquals("广州示例医院", OrderTest.text(details, R.id.doctor_hname));
    }

    @Test
    public void theDeskListShowsTheHospitalsOffices() {
        Host host = Older.start();
        host.current().startActivity(new Intent(app, DeskActivity.class).putExtra("hospitalid", 2));
        DeskActivity desks = host.await(DeskActivity.class);
        ListView list = desks.findViewById(R.id.desk_listview);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("皮肤科", OrderTest.text(list.getAdapter().getView(1, null, list), R.id.desk_name));
        host.back();

        // with no hospital or doctor given, they open empty
        host.current().startActivity(new Intent(app, DeskActivity.class));
        ListView none = host.await(DeskActivity.class).findViewById(R.id.desk_listview);
        TestSupport.await(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
        host.current().startActivity(new Intent(app, DoctorDetailsActivity.class));
        DoctorDetailsActivity details = host.await(DoctorDetailsActivity.class);
        TestSupport.await(() -> details.findViewById(R.id.progress_pb).getVisibility() != android.view.View.VISIBLE);
        assertEquals("", OrderTest.text(details, R.id.doctor_name));
    }
}
