// Stand-in for SpinnerDatePicker (not served here): the picker handed to the callback.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    public DatePicker(Context context) {
        super(context);
    }
}
