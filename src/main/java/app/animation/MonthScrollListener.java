/*
 * Keeps the month and year buttons in step with the day strip's horizontal scroll. Each scroll
 * change finds which 2120-pixel band, counted from picker.dayScrollOffset, holds scrollX. It
 * highlights that month button and schedules MonthScrollRunnable to bring the button into view a
 * second later. It then picks the this-year or next-year button by comparing scrollX with
 * picker.nextYearOffset.
 */
package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.galrovel.voyage.style.getti.R;

public final class MonthScrollListener implements View.OnScrollChangeListener
{
    public final CalendarPicker picker;
    public final View pageView;

    public MonthScrollListener(CalendarPicker picker, View pageView)
    {
        this.picker = picker;
        this.pageView = pageView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        for (int i = 0; i <= 12; i++)
        {
            // Band i covers (offset + 2120 * (i - 1), offset + 2120 * i]. With an offset of 1470,
            // scrollX 1000 falls in band 0 and 2000 in band 1. Positions past band 12 update
            // nothing.
            if (scrollX > picker.dayScrollOffset + 2120 * (i - 1) && scrollX <= picker.dayScrollOffset + 2120 * i)
            {
                for (int k = 0; k <= 12; k++)
                {
                    if (k != i)
                    {
                        picker.monthButtons[k].setBackgroundResource(0);
                        picker.monthButtons[k].setTextColor(pageView.getResources().getColor(R.color.greyFade, null));
                    }
                }

                picker.monthButtons[i].setBackgroundResource(R.drawable.month_background);
                picker.monthButtons[i].setTextColor(pageView.getResources().getColor(R.color.grey, null));

                // Every matching scroll event posts its own runnable, so a fling queues many of
                // them and the month strip ends at the last one posted.
                new Handler().postDelayed(new MonthScrollRunnable(picker, i), 1000);

                Button selectedButton;
                Button deselectedButton;
                if (scrollX > picker.nextYearOffset)
                {
                    selectedButton = picker.nextYearButton;
                    deselectedButton = picker.thisYearButton;
                }
                else
                {
                    selectedButton = picker.thisYearButton;
                    deselectedButton = picker.nextYearButton;

                }

                picker.selectMonthButton(selectedButton, deselectedButton, pageView);
            }
        }
    }
}
