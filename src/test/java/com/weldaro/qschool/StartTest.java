package com.weldaro.qschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void visitorSeesHomeFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("Home");
        assertTrue(home instanceof HomeFragment);
        assertEquals(R.id.content_public_main, ((View) home.getView().getParent()).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_public_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_main).getVisibility());
    }

    @Test
    public void studentSeesDashboardGrid() {
        RuntimeEnvironment.getApplication().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE).edit()
                .putString("type", "S").putInt("idstud", 7).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_main).getVisibility());
        assertEquals(16, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
