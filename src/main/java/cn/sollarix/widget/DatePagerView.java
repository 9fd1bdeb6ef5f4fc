/*
 * Builds one TextView per day inside a horizontal LinearLayout that the scroll view holds; setMode
 * rebuilds that row and pick recolours it, so the highlighted child matches the last tap or the
 * last rebuild. Each day's click listener keeps its own date, and the listener field is read at
 * tap time, so it may be set before or after setMode.
 */
package cn.sollarix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sollarix.util.TimeUtil;

import java.util.Date;

/**
 * A row of the last days, today first: a tap on a day picks it and tells the listener. Today is
 * picked at the start.
 */
public class DatePagerView extends HorizontalScrollView {
	private final LinearLayout days;
	private OnDateChangedListener listener;

	public interface OnDateChangedListener {
		void onDateChanged(Date date);
	}

	public DatePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		days = new LinearLayout(context);
		addView(days);
		setMode(TimeUtil.WEEK);
	}

	/**
	 * TimeUtil.WEEK shows a week's days, TimeUtil.MONTH a month's.
	 */
	public void setMode(int mode) {
		// Clears the old days first, so each setMode call replaces the row rather than adding to
		// it.
		days.removeAllViews();
		Date today = new Date();
		// WEEK takes the fixed TimeUtil.DAY_NUMBER; any other mode asks TimeUtil.getMonthNumberDay
		// for today's date.
		int count = mode == TimeUtil.WEEK ? TimeUtil.DAY_NUMBER : TimeUtil.getMonthNumberDay(today);
		// 8 dp in pixels, cut to an int: at density 2.0 this is 16 px on each side.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// The loop index is the offset from today, so child 0 holds today's date.
			final Date date = TimeUtil.getBeforeFewDate(today, i);
			TextView day = new TextView(getContext());
			day.setGravity(Gravity.CENTER);
			day.setPadding(padding, padding, padding, padding);
			day.setText(TimeUtil.getDayFormat(date) + "\n" + TimeUtil.getWeekNum(date, TimeUtil.EEEE));
			day.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Highlights first, then notifies, so the listener runs with the new day
					// already drawn as picked.
					pick(v);
					if (listener != null) {
						listener.onDateChanged(date);
					}
				}
			});
			days.addView(day);
		}
		// Picks child 0 without calling the listener, so a rebuild highlights the first day
		// silently.
		pick(days.getChildAt(0));
	}

	private void pick(View picked) {
		// Every child is revisited, so only the picked day keeps white on blue and all others go
		// back to dark gray on transparent.
		for (int i = 0; i < days.getChildCount(); i++) {
			TextView day = (TextView) days.getChildAt(i);
			day.setSelected(day == picked);
			day.setTextColor(day == picked ? Color.WHITE : Color.DKGRAY);
			day.setBackgroundColor(day == picked ? 0xFF2A7AE2 : Color.TRANSPARENT);
		}
	}

	public void setOnDateChangedListener(OnDateChangedListener l) {
		listener = l;
	}
}
