/*
 * Checks that DeviceResMap maps a dimension to its suffixed variant, and that updateConfig makes a
 * changed suffix take effect.
 */
package com.torviria.resmap.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import com.vivo.email.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceResMapTest {

    @Test
    public void updateConfigMapsToTheNewScreensVariant() {
        Context context = RuntimeEnvironment.getApplication();
        Resources res = context.getResources();
        // A one-element array lets the anonymous subclass read a suffix that the test changes
        // later.
        String[] screen = {""};
        // Stands for a fold device whose suffix follows the screen in use.
        DeviceResMap map = new DeviceResMap(context) {
            @Override
            protected boolean isEnabled() {
                return true;
            }

            @Override
            protected String appendSuffix(String resName) {
                return resName + screen[0];
            }
        };
        int id = R.dimen.window_activity_layout_height;
        // With an empty suffix the name is unchanged, so the same id comes back.
        assertEquals(id, map.getMapId(res, id));

        screen[0] = "_pad";
        // The new suffix is expected to apply once updateConfig has run, as on a screen change.
        map.updateConfig(context);
        assertEquals(R.dimen.window_activity_layout_height_pad, map.getMapId(res, id));
    }
}
