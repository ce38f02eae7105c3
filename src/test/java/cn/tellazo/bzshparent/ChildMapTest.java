/*
 * Tests the children's map screen, which is opened with a uuid extra that names one child, or is
 * empty for all children. Each test signs in, binds children, reports their places to the backend
 * server, and caches the child list in DKUserManager before opening the map. map() routes RxJava's
 * computation scheduler to a TestScheduler, so the once-a-minute refresh runs only when a test
 * advances that clock. realClock undoes the routing after every test.
 */
package cn.tellazo.bzshparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.tellazo.basiclib.DKUserManager;
import cn.tellazo.basiclib.pojo.ChildListBody;
import cn.tellazo.bzshparent.ui.ChildMapActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The children's map: opened for all children or one, the last reported places, navigation.
 */
public class ChildMapTest extends ChildrenTestCase {

    /**
     * Virtual time for the map's timers: nothing scheduled on the computation scheduler fires
     * until advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void realClock() {
        // Without this reset, the handler would route later tests' computation work to this test's
        // clock.
        RxJavaPlugins.reset();
    }

    /** Stores the children as Main does when it starts. */
    private static void cacheKids() {
        ChildListBody body = new ChildListBody();
        body.setList(api("POST", "app/wish/kid-list", "").getString("list"));
        DKUserManager.updateChildList(body);
    }

    private ChildMapActivity map(String uuid) {
        // Set before the activity is built, so the timers the map starts during setup land on the
        // test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildMapActivity.class).putExtra("uuid", uuid);
        return Robolectric.buildActivity(ChildMapActivity.class, intent).setup().get();
    }

    private static String address(ChildMapActivity map) {
        return text(map, R.id.tv_address);
    }

    private static String watching() {
        // Tests that use this bind a single child, so index 0 is that child. is_location reads "1"
        // while the map follows the child and "0" after the map is left.
        return api("GET", "device/info?parent=" + DKUserManager.getUserInfo().getUuid(), null)
                .getJSONArray("kids").getJSONObject(0).getString("is_location");
    }

    @Test
    public void aChildsMapShowsTheLastReportedPlaceAndFollowsItEveryMinute() {
        signIn();
        String kid = bindChild("小明");
        SERVER.reportLocation(kid, 116.397470, 39.908823);
        cacheKids();
        ChildMapActivity map = map(kid);
        // The address shows latitude, then longitude, each with six decimals.
        await(() -> "纬度 39.908823, 经度 116.397470".equals(address(map)));
        await(() -> "1".equals(watching()));
        assertEquals(View.VISIBLE, map.findViewById(R.id.fl_one_child_view).getVisibility());
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        await(() -> amap.getMapScreenMarkers().size() == 1);
        assertEquals(39.908823, amap.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);

        SERVER.reportLocation(kid, 121.473701, 31.230416);
        // One virtual minute fires the refresh, which picks up the place reported just above.
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        await(() -> "纬度 31.230416, 经度 121.473701".equals(address(map)));

        // Leaving the map is expected to tell the server to stop following the child.
        map.onBackPressed();
        await(map::isFinishing);
        assertEquals("0", watching());
    }

    @Test
    public void withSeveralChildrenTheAvatarStripSwitchesTheChild() {
        signIn();
        SERVER.reportLocation(bindChild("小明"), 116.397470, 39.908823);
        String hong = bindChild("小红");
        SERVER.reportLocation(hong, 121.473701, 31.230416);
        cacheKids();
        // An empty uuid opens the map for all children: the avatar strip shows, and the first
        // bound child is shown first.
        ChildMapActivity map = map("");
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_child_list_view).getVisibility());
        await(() -> "纬度 39.908823, 经度 116.397470".equals(address(map)));
        RecyclerView strip = map.findViewById(R.id.childList);
        await(() -> strip.getChildCount() == 2);
        // Item 1 is expected to be 小红, the child bound second.
        strip.getChildAt(1).performClick();
        await(() -> "纬度 31.230416, 经度 121.473701".equals(address(map)));
        // The minute refresh keeps the chosen child.
        SERVER.reportLocation(hong, 113.264385, 23.129112);
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        await(() -> "纬度 23.129112, 经度 113.264385".equals(address(map)));
    }

    @Test
    public void anUnknownChildClosesTheMap() {
        signIn();
        bindChild("小明");
        cacheKids();
        ChildMapActivity map = map("no-such-child");
        // Checked without await, because the toast and the finish happen during setup.
        assertEquals("未查询到孩子", toast());
        assertTrue(map.isFinishing());
    }

    @Test
    public void navigationOpensAMapAppAtTheChildsPlace() {
        signIn();
        String kid = bindChild("小明");
        SERVER.reportLocation(kid, 116.397470, 39.908823);
        cacheKids();
        ChildMapActivity map = map(kid);
        await(() -> address(map).startsWith("纬度"));

        click(map, R.id.tv_nav);
        Dialog nav = ShadowDialog.getLatestDialog();
        nav.findViewById(R.id.tv_carma).performClick();
        Intent amap = awaitStarted();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        // The route URI carries the child's latitude and longitude, with 116.397470 printed as
        // 116.39747.
        assertTrue(amap.getData().toString().startsWith("amapuri://route/plan/?dlat=39.908823&dlon=116.39747"));
        assertFalse(nav.isShowing());

        // From here on, a start with no matching activity fails, as it would with no map app
        // installed, so the other option falls back to a toast.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(map, R.id.tv_nav);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        assertEquals("请先安装腾讯地图", toast());
    }

    @Test
    public void aChildWithoutALocationYetIsOfflineAndCannotBeNavigatedTo() {
        signIn();
        String kid = bindChild("小明");
        cacheKids();
        ChildMapActivity map = map(kid);
        await(() -> "孩子未联网或者未打开定位".equals(address(map)));
        assertEquals("孩子未联网或者未打开定位", text(map, R.id.tv_location));
        click(map, R.id.tv_nav);
        Dialog nav = ShadowDialog.getLatestDialog();
        nav.findViewById(R.id.tv_carma).performClick();
        // With no place to go, the dialog stays open and nothing is started.
        assertTrue(nav.isShowing());
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
