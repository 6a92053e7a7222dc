/*
 * Steps the shared TimeSettingActivity.pickCount up by one per tap and shows it as two digits in
 * minuteText. Both buttons get their normal icons back first.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class MinuteIncrementClickListener implements View.OnClickListener {
    final TimeSettingActivity activity;
    private final Button minusButton;
    private final Button plusButton;
    private final EditText minuteText;

    MinuteIncrementClickListener(TimeSettingActivity timeSettingActivity, Button minusButton1, Button plusButton1, EditText minuteText1) {
        activity = timeSettingActivity;
        minusButton = minusButton1;
        plusButton = plusButton1;
        minuteText = minuteText1;
    }

    @Override
    public void onClick(View pv) {
        minusButton.setBackgroundResource(R.drawable.minus_icon);
        plusButton.setBackgroundResource(R.drawable.plus_icon);
        // Only 0 to 59 is incremented; 59 becomes 60 and wraps to 0 below, so the display runs 58,
        // 59, 00.
        if ((activity.pickCount >= 0) && (activity.pickCount <= 59)) {
            activity.pickCount++;
        }
        if (activity.pickCount > 59) {
            activity.pickCount = 0;
        }
        // Single digits get a leading zero: 0 shows as 00 and 9 as 09.
        if (activity.pickCount <= 9) {
            minuteText.setText("0" + activity.pickCount);
        } else {
            minuteText.setText("" + activity.pickCount);
        }
    }
}
