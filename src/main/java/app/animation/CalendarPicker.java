/*
 * Builds a horizontal strip of 366 day cells that starts at the timestamp's day. It labels 13
 * month buttons starting at that month. Tapping a cell marks a start day, and tapping a later day
 * then marks a range up to it. Month and year buttons scroll the day strip to pixel offsets
 * computed once in the constructor, and MonthScrollListener uses the same offsets to highlight the
 * month and year that match the current scroll position. The calendar field is advanced month by
 * month while the cells are built, so after construction it no longer holds the timestamp's date.
 */
package app.animation;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.galrovel.voyage.style.getti.R;

import app.vehicle.ViewIdTables;

import java.util.Calendar;
import java.util.Date;

public class CalendarPicker implements View.OnClickListener
{
    /**
     * Filled from ViewIdTables.monthButtonIds. The loops here and in MonthScrollListener index 0
     * to 12, so that table must hold at least 13 ids.
     */
    public Button[] monthButtons;
    public Calendar calendar;
    public Button nextYearButton;
    public Button thisYearButton;

    public LinearLayoutCompat dayContainer;
    public LinearLayoutCompat.LayoutParams dayParams;
    public LinearLayoutCompat.LayoutParams rangeParams;

    public HorizontalScrollView monthScroll;
    public HorizontalScrollView dayScroll;

    public String[] monthNames;
    public Typeface font;

    /**
     * True between the first tap of a range and the closing tap. rangeStartIndex is the
     * dayContainer child index of that first tap.
     */
    public boolean rangeStarted;
    public int rangeStartIndex;
    public int dayScrollOffset;
    public int nextYearOffset;

    /**
     * Counts 1 to 7 in Calendar.DAY_OF_WEEK numbering while the cells are built. Cells where it is
     * 1 or 7 get the violet colour.
     */
    public int weekday;

    public CalendarPicker(Long timestamp, View view)
    {
        monthButtons = new Button[ViewIdTables.monthButtonIds.length];

        for (int i = 0; i < monthButtons.length; i++)
        {
            monthButtons[i] = view.findViewById(ViewIdTables.monthButtonIds[i]);
        }

        calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Made 1-based here, so monthNames is always read at month - 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int monthDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // One cell per day for 366 days, counted from the timestamp's day.
        int dayAndMonthCountSum = 366;
        // Pixels from the timestamp's cell to the end of its month, at the 70-pixel cell width
        // used in dayParams. For example, the 10th of a 31-day month gives (31 - 10) * 70 = 1470.
        dayScrollOffset = (monthDayCount - day) * 70;

        // With the example above in March, (12 - 3) * 2120 + 1470 = 20550. MonthScrollListener
        // treats scroll positions beyond this as next year.
        nextYearOffset = (12 - month) * 2120 + dayScrollOffset;


        dayParams = new LinearLayoutCompat.LayoutParams(70, ViewGroup.LayoutParams.MATCH_PARENT);// Calendar kaliplarin olchusu burada verirem.
        rangeParams = new LinearLayoutCompat.LayoutParams(70, 80);

        new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40);

        monthNames = view.getResources().getStringArray(R.array.month);

        font = ResourcesCompat.getFont(view.getContext(), R.font.coda);

        monthScroll = view.findViewById(R.id.svMonths);
        dayScroll = view.findViewById(R.id.svDaysOfMonths);

        dayContainer = view.findViewById(R.id.llDays);

        thisYearButton = view.findViewById(R.id.bThisYear);
        nextYearButton = view.findViewById(R.id.bNextYear);

        // Labels run for 13 buttons from the current month and wrap after December. In November
        // they read November, December, January and on through November again.
        for (int i = 0; i <= 12; i++)
        {
            monthButtons[i].setOnClickListener(this);

            if (month > 12)
            {
                month = 1;
            }

            if (i >= 12)
            {
                monthButtons[i].setText(monthNames[month - 1]);
            }
            else
            {
                monthButtons[i].setText(monthNames[month - 1]);
            }

            month++;
        }

        TextView dayView;

        // Cells are inserted at child indices 1 to 366. addView at index i needs i children
        // already present, so llDays must start with one child at index 0. That is also why
        // onClick only accepts indices 1 to 366.
        for (int i = 1; i <= dayAndMonthCountSum; i++)
        {
            dayView = new TextView(view.getContext());
            dayView.setLayoutParams(dayParams);
            dayView.setGravity(Gravity.CENTER);
            dayView.setTextSize(18);
            dayView.setTypeface(font);
            dayView.setOnClickListener(this);

            // The first cell takes the weekday of the timestamp's date, and later cells count on
            // from it.
            if (i == 1) this.weekday = calendar.get(Calendar.DAY_OF_WEEK);

            // Past the last day of the month, the calendar moves on one month and numbering
            // restarts at 1. The new month's length then governs the next rollover.
            if (day > monthDayCount)
            {
                calendar.add(Calendar.MONTH, 1);
                day = 1;

                monthDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            if (this.weekday == 1)
            {
                dayView.setTextColor(view.getResources().getColor(R.color.violet, null));
            }
            else if (this.weekday == 7)
            {
                dayView.setTextColor(view.getResources().getColor(R.color.violet, null));

                // Saturday resets to 0 so the increment below yields 1. A strip starting on a
                // Friday therefore colours its second and third cells.
                this.weekday = 0;
            }

            dayView.setText(String.valueOf(day));
            day++;

            this.weekday++;

            dayContainer.addView(dayView, i);
        }


        thisYearButton.setText(String.valueOf(year));
        nextYearButton.setText(String.valueOf(year + 1));


        thisYearButton.setOnClickListener(this);
        nextYearButton.setOnClickListener(this);

        dayScroll.setOnScrollChangeListener(new MonthScrollListener(this, view));
    }

    /**
     * Clears the highlight from one button and gives it to the other. MonthScrollListener uses
     * this for the pair of year buttons.
     */
    public void selectMonthButton(Button selectedButton, Button deselectedButton, View view)
    {
        deselectedButton.setBackgroundResource(0);
        deselectedButton.setTextColor(view.getResources().getColor(R.color.greyFade, null));

        selectedButton.setBackgroundResource(R.drawable.month_background);
        selectedButton.setTextColor(view.getResources().getColor(R.color.grey, null));
    }

    @Override

    public void onClick(View v)
    {
        // Month button i scrolls the day strip to one pixel past the lower bound
        // MonthScrollListener uses for band i, so the listener highlights that same button. Button
        // 1 goes to dayScrollOffset + 1, the first position past the current month.
        for (int i = 0; i <= 12; i++)
        {
            if (v.getId() == monthButtons[i].getId())
            {
                dayScroll.smoothScrollTo((i - 1) * 2120 + (dayScrollOffset + 1), 0);
            }
        }

        // indexOfChild returns -1 for the month and year buttons, so only day cells enter this
        // branch.
        if (1 <= dayContainer.indexOfChild(v) && dayContainer.indexOfChild(v) <= 366)
        {
            // A second later day closes the range, any other day starts a new one
            if (rangeStarted && rangeStartIndex < dayContainer.indexOfChild(v))
            {
                for (int i = rangeStartIndex; i <= dayContainer.indexOfChild(v); i++)
                {
                    if (i == rangeStartIndex)
                    {
                        dayContainer.getChildAt(i).setLayoutParams(rangeParams);
                        dayContainer.getChildAt(i).setBackgroundResource(R.drawable.day_background_start);
                    }
                    else if (i == dayContainer.indexOfChild(v))
                    {
                        dayContainer.getChildAt(i).setLayoutParams(rangeParams);
                        dayContainer.getChildAt(i).setBackgroundResource(R.drawable.day_background_end);
                    }
                    else
                    {
                        dayContainer.getChildAt(i).setLayoutParams(rangeParams);
                        dayContainer.getChildAt(i).setBackgroundResource(R.drawable.day_background_way);
                    }
                }

                // A closed range keeps its styling until the next start clears it.
                rangeStarted = false;
            }
            else
            {

                // A new start clears the range styling from every cell before marking the tapped
                // one.
                for (int i = 1; i <= 366; i++)
                {
                    dayContainer.getChildAt(i).setLayoutParams(dayParams);
                    dayContainer.getChildAt(i).setBackgroundResource(0);
                }

                v.setLayoutParams(rangeParams);
                v.setBackgroundResource(R.drawable.day_background_single);

                rangeStartIndex = dayContainer.indexOfChild(v);
                rangeStarted = true;
            }
        }

        int id = v.getId();
        if (id == R.id.bNextYear)
        {
            // Lands one pixel past nextYearOffset, which is where MonthScrollListener switches the
            // highlight to the next-year button.
            dayScroll.scrollTo(nextYearOffset + (1), 0);
        }
        else if (id == R.id.bThisYear)
        {
            dayScroll.scrollTo(0, 0);
        }
    }
}
