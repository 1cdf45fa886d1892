/*
 * A delayed step that smoothly scrolls the month button strip to monthIndex * 120 pixels, so the
 * highlighted month button follows the day strip.
 */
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
        picker.monthScroll.smoothScrollTo(monthIndex * 120, 0);
    }
}
