package com.example.dixtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;

import com.dixtech.chachabootapunjabitotay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void offlineStartShowsLayoutRedBarAndToast() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(main.findViewById(R.id.list));
        int barId = main.getResources().getIdentifier("action_bar_container", "id", "android");
        ColorDrawable bar = ReflectionHelpers.getField(main.findViewById(barId), "mBackground");
        assertEquals(0xFFAF0000, bar.getColor());
        assertEquals("Internet Connection is Not Available", ShadowToast.getTextOfLatestToast());
    }
}
