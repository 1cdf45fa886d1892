package app.animation;

public final class MonthScrollRunnable implements Runnable
{
    public final CalendarPicker picker;
    public final int monthIndex;

    public MonthScrollRunnable(CalendarPicker picker, int monthIndex)
    {
        this.picker = picker;
        this.monthIndex = monthIndex;
    }

    @Override
    public final void run()
    {
        CalendarPicker picker = this.picker;
        int monthIndex = this.monthIndex;

        picker.monthScroll.smoothScrollTo(monthIndex * 120, 0);
    }
}
