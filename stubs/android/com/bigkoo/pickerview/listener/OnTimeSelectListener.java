/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the callback a time picker calls with the picked date. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called when the picker's submit button is clicked; v is that button. */
    void onTimeSelect(Date date, View v);
}
