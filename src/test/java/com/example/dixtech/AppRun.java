package com.example.dixtech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dixtech.chachabootapunjabitotay.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app's own activities under Robolectric, for the tests and StartApp. */
final class AppRun {

    /** runs the main looper, while the app's tasks and threads work, until done (20 s at most) */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the device has no network from now on */
    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** MainActivity started as the launcher does, once its list is filled */
    static MainActivity startMain() throws InterruptedException {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> main.adapter != null && main.adapter.getCount() == 15);
        return main;
    }

    /** taps the row of a list as a person would, and returns the intent that the tap started */
    static Intent tapRow(final Activity activity, int listId, int row) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(listId);
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.performClick();
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** VideoPlayerActivity started with that intent, once its similar list is filled */
    static VideoPlayerActivity startPlayer(Intent intent) throws InterruptedException {
        final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        until(() -> player.adapter != null && player.adapter.getCount() == 3);
        return player;
    }

    /** the colour that the activity gave its action bar */
    static int barColour(Activity activity) {
        int barId = activity.getResources().getIdentifier("action_bar_container", "id", "android");
        ColorDrawable bar = ReflectionHelpers.getField(activity.findViewById(barId), "mBackground");
        return bar.getColor();
    }

    /** the titles in the rows of a list, as its adapter draws them */
    static List<String> titles(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
