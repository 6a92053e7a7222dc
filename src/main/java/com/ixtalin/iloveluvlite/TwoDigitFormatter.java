/*
 * NumberPicker formatter that zero-pads each value to at least two digits with the default locale.
 * For example, 7 shows as 07, 12 stays 12 and 123 stays 123.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.widget.NumberPicker;

@SuppressLint("NewApi")
class TwoDigitFormatter implements NumberPicker.Formatter
{
		final TimeSettingActivity activity;
		
		TwoDigitFormatter(TimeSettingActivity activity)
		{
			this.activity = activity;
		}
		
	    @SuppressLint("DefaultLocale")
		@Override
	    public String format(int value) 
	    {
	        return String.format("%02d", value);
	    }
}
