/*
 * Steps the shared TimeSettingActivity.pickCount down by one per tap and shows it as two digits in
 * minuteText. Both buttons get their normal icons back first.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class MinuteDecrementClickListener implements View.OnClickListener {
    final TimeSettingActivity activity;
    private final Button minusButton;
    private final Button plusButton;
    private final EditText minuteText;

    MinuteDecrementClickListener(TimeSettingActivity timeSettingActivity, Button minusButton1, Button plusButton1, EditText minuteText1) {
        activity = timeSettingActivity;
        minusButton = minusButton1;
        plusButton = plusButton1;
        minuteText = minuteText1;
    }

    @Override
    public void onClick(View mv) {
        minusButton.setBackgroundResource(R.drawable.minus_icon);
        plusButton.setBackgroundResource(R.drawable.plus_icon);
        // Only 0 to 59 is decremented; 0 becomes -1 and wraps to 59 below. A negative value
        // outside the range also becomes 59.
        if ((activity.pickCount >= 0) && (activity.pickCount <= 59)) {
            activity.pickCount--;
        }
        if (activity.pickCount < 0) {
            activity.pickCount = 59;
        }
        // Values 0 to 9 get a leading zero, so 7 shows as 07 and 12 as 12.
        if (activity.pickCount <= 9) {
            minuteText.setText("0" + activity.pickCount);
        } else {
            minuteText.setText("" + activity.pickCount);
        }
    }
}
