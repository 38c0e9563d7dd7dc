/*
 * Starts MainActivity under Robolectric in two set-ups and checks which main container is shown.
 * For a visitor, it serves Api.SAMPLE and checks that the Home fragment sits in the public
 * container. It then waits on a condition passed to Api.await before checking the exact row counts
 * of the four lists and the banner text. For a student, it writes the user type to shared
 * preferences before the activity is built, then checks the dashboard grid.
 */
package com.weldaro.qschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: MainActivity for a visitor, on the sample data, and for a student. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Gives -1 while the RecyclerView has no adapter, so an empty but attached list (0) is told
     * apart from one not yet filled; the cast throws if the id is not a RecyclerView.
     */
    static int count(View home, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) home.findViewById(id)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void visitorSeesHomeFilledFromTheApi() throws Exception {
        Api.serve(Api.SAMPLE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("Home");
        assertTrue(home instanceof HomeFragment);
        View view = home.getView();
        // The fragment's view must be placed in the visitor container, not in content_main.
        assertEquals(R.id.content_public_main, ((View) view.getParent()).getId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_public_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.content_main).getVisibility());

        // The exact checks below would read -1 or a null slider if run before every list has an
        // adapter and the banner has a current slide.
        Api.await(() -> count(view, R.id.moctest) >= 0 && count(view, R.id.rvclass) >= 0
                && count(view, R.id.onlineclasses) >= 0 && count(view, R.id.videoclasses) >= 0
                && ((SliderLayout) view.findViewById(R.id.banner_slider)).getCurrentSlider() != null);
        assertEquals(3, count(view, R.id.moctest));
        assertEquals(2, count(view, R.id.rvclass));
        assertEquals(2, count(view, R.id.onlineclasses));
        assertEquals(2, count(view, R.id.videoclasses));
        assertEquals("Algebra Test Series", ((SliderLayout) view.findViewById(R.id.banner_slider)).getCurrentSlider().getDescription());
        assertEquals(View.VISIBLE, view.findViewById(R.id.scrollView).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.lytvideoclasses).getVisibility());
    }

    @Test
    public void studentSeesDashboardGrid() {
        // Written before buildActivity, so MainActivity finds type "S" and idstud 7 when it is set
        // up.
        RuntimeEnvironment.getApplication().getSharedPreferences("WELDARO_SCHOOL", Context.MODE_PRIVATE).edit()
                .putString("type", "S").putInt("idstud", 7).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_main).getVisibility());
        assertEquals(16, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }
}
