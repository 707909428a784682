/*
 * A Robolectric test reaches the map from a locker parcel's detail screen. It then feeds
 * network-provider fixes through the shadow LocationManager and reads the fix held by the map's
 * location layer. fix posts a location and idles the main looper so listeners run, and shown reads
 * the layer's myLocation field by reflection. Pausing the activity must drop its location
 * listener, and resuming must register it again.
 */
package cn.eltetia.app.client.ui.express;

import static cn.eltetia.app.client.ui.express.ExpressListFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import cn.eltetia.app.client.R;

@RunWith(RobolectricTestRunner.class)
public class ExpressMapActivityTest {

    static void fix(LocationManager lm, double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).simulateLocation(l);
        // Listeners get the fix through the main looper, so it is idled before the map is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fix the map's location layer shows (the stand-in keeps it as its "my location"). */
    static Location shown(ActivityController<ExpressMapActivity> map) {
        // The field is looked up by name at runtime, so a renamed field fails here when the test
        // runs rather than when it compiles.
        return ReflectionHelpers.getField(map.get().mExpressMap.getMap(), "myLocation");
    }

    /** J14: the detail's branch row opens the map, whose location layer gets the device's fixes while it is shown. */
    @Test
    public void branchRowOpensMapThatFollowsLocation() {
        // Reuses the detail test's setup: its list helper signs in and loads the parcels, then
        // open enters the detail of that bar code.
        ExpressSdyDetailActivityTest detail = new ExpressSdyDetailActivityTest();
        detail.list.open();
        ExpressSdyDetailActivity a = detail.open("D123456789");
        click(a.findViewById(R.id.layout_branch));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpressMapActivity.class.getName(), intent.getComponent().getClassName());

        // Permissions and the enabled provider must be in place before the map is set up, or it
        // has nothing to subscribe to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ActivityController<ExpressMapActivity> map = Robolectric.buildActivity(ExpressMapActivity.class, intent).setup();
        fix(lm, 30.6341, 104.0802);
        // Longitude is compared as a double within 1e-9.
        assertEquals(104.0802, shown(map).getLongitude(), 1e-9);

        map.pause();
        // After pause, no listener is left on the network provider.
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
        map.resume();
        fix(lm, 30.5513, 104.0690);
        // The second fix shows again, so resume subscribed anew.
        assertEquals(104.0690, shown(map).getLongitude(), 1e-9);
    }
}
