package com.norsavel.cms.jtc.f_cat;

import static com.norsavel.cms.jtc.TestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.cms.jtc.R;
import com.norsavel.cms.jtc.f_cat.activity.CATApplyAddPersonActivity;
import com.norsavel.cms.jtc.utils.ConstantValue;
import com.norsavel.lib_commons.utils.calendarselection.MonthDateView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

/** The CAT screens' pickers as a user works them: lists in dialogs, the calendar, people, photos. */
public final class CatScreens {
    private CatScreens() {}

    /**
     * Taps a field that opens a list dialog and picks the entry with that text. The dialog lists
     * what the screen has loaded so far, so it is opened again until the entries are there.
     */
    static void pickFromList(View field, String value) throws InterruptedException {
        ListView[] list = new ListView[1];
        await(() -> {
            field.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            list[0] = dialog.findViewById(R.id.dialog_list);
            if (list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        ListAdapter adapter = list[0].getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (value.equals(String.valueOf(adapter.getItem(i)))) {
                list[0].performItemClick(adapter.getView(i, null, list[0]), i, i);
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** Taps a date field and then the day in its calendar (month 0-based, as Calendar's). */
    public static void pickDate(View field, int year, int month, int day) {
        MonthDateView.setCurrentDay(year, month, day);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MonthDateView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.monthDateView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 700);
        calendar.draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)));
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        float cell = 700 / 7f;
        float x = cell * (index % 7 + 0.5f);
        float y = cell * (index / 7 + 1.5f);
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Opens the person picker that the caller started, ticks the named people and hands the
     * picker's answer back to the caller.
     */
    static void pickPersons(Activity caller, String... names) throws InterruptedException {
        Intent open = shadowOf(caller).getNextStartedActivity();
        CATApplyAddPersonActivity picker = Robolectric.buildActivity(CATApplyAddPersonActivity.class, open).setup().get();
        ExpandableListView people = picker.findViewById(R.id.person_list);
        await(() -> people.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = people.getExpandableListAdapter();
        for (String name : names) {
            boolean found = false;
            for (int g = 0; g < adapter.getGroupCount() && !found; g++) {
                for (int c = 0; c < adapter.getChildrenCount(g) && !found; c++) {
                    View child = adapter.getChildView(g, c, false, null, people);
                    if (name.equals(((TextView) child.findViewById(R.id.tv_user_name)).getText().toString())) {
                        people.expandGroup(g);
                        int flat = people.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                        people.performItemClick(child, flat, c);
                        found = true;
                    }
                }
            }
            if (!found) {
                throw new AssertionError(name + " is not offered");
            }
        }
        picker.findViewById(R.id.btn_submit).performClick();
        shadowOf(caller).receiveResult(open, ConstantValue.personLiableSeletedCode, shadowOf(picker).getResultIntent());
    }

    /**
     * Taps a photo grid's add cell, chooses the album and answers as the album does with one
     * picture (a copy of a PNG the stand-in serves).
     */
    static void addPhotoFromAlbum(Activity screen, View addCell) throws Exception {
        addCell.performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_photo_selection);
        choices.performItemClick(null, 1, 1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked_" + System.nanoTime() + ".png");
        try (InputStream in = CatScreens.class.getResourceAsStream("/stubserver/files/cat_5001_laps.png")) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** Taps an action button of the CAT details and confirms it. */
    static void act(Activity details, int button) {
        details.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }
}
