package app.animation;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.galrovel.voyage.style.getti.R;

public final class MonthScrollListener implements View.OnScrollChangeListener
{
    public final CalendarPicker calendarOwner;
    public final View scrollView;

    public MonthScrollListener(CalendarPicker calendarOwner, View scrollView)
    {
        this.calendarOwner = calendarOwner;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
    {
        CalendarPicker picker = this.calendarOwner;
        View view = this.scrollView;

        for (int i = 0; i <= 12; i++)
        {
            int j = i;
            if (scrollX > picker.dayScrollOffset + 2120 * (i - 1) && scrollX <= picker.dayScrollOffset + 2120 * i)
            {
                for (int k = 0; k <= 12; k++)
                {
                    if (k != j)
                    {
                        picker.monthButtons[k].setBackgroundResource(0);
                        picker.monthButtons[k].setTextColor(view.getResources().getColor(R.color.greyFade, null));
                    }
                }

                picker.monthButtons[j].setBackgroundResource(R.drawable.month_background);
                picker.monthButtons[j].setTextColor(view.getResources().getColor(R.color.grey, null));

                new Handler().postDelayed(new MonthScrollRunnable(picker, j), 1000);

                Button selectedTf;
                Button deselectedTf;
                if (scrollX > picker.nextYearOffset)
                {
                    selectedTf = picker.nextYearButton;
                    deselectedTf = picker.thisYearButton;
                }
                else
                {
                    selectedTf = picker.thisYearButton;
                    deselectedTf = picker.nextYearButton;

                }

                picker.selectMonthButton(selectedTf, deselectedTf, view);
            }
        }
    }
}
