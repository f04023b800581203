package com.jniwrapper.win32.com.types;

import com.jniwrapper.DoubleFloat;
import com.jniwrapper.FloatParameter;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Represents the Variant specific Double precision based date-time
 * value.
 * <p>
 * It's an extension to <code>com.jniwrapper.DoubleFloat</code> that also
 * supports <code>java.util.Date</code> conversions.
 * <p>
 */
public class Date extends DoubleFloat
{
    /**
     * Default constructor
     */
    public Date()
    {
    }

    /**
     * Constructs new Variant Double based date-time value
     * @param doubleParam  instance of Double parameter
     */
    public Date(FloatParameter doubleParam)
    {
        super(doubleParam);
    }

    /**
     * Constructs new Date from a standard Java Date
     *
     * @param jDate  Java date
     *
     * @see #fromDate
     */
    public Date(java.util.Date jDate)
    {
        fromDate(jDate);
    }

    /**
     * Constructs new date-time value
     * @param aValue  specific date-time value
     */
    public Date(double aValue)
    {
        super(aValue);
    }

    /**
     * Constructs new date-time value from other DoubleFloat
     * @param other  another date-time
     */
    public Date(DoubleFloat other)
    {
        super(other);
    }

    /**
     * A clone() body that creates and return deep copy of
     * this entity
     *
     * @return deep copy of this entity
     */
    public Object clone()
    {
        // Returns a Date, so the copy keeps this type.
        return new Date(this);
    }

    /**
     * Internal helper which returns UTC epoch calendar
     */
    private static Calendar getEpochCalendar()
    {
        Calendar epoch = getGmtCalendar();
        epoch.set(1899, 11, 30, 0, 0, 0); // i.e. 12/30/1899
        // set(year, month, day, hour, minute, second) leaves the millisecond of the current time
        // in place, so it is cleared to keep the epoch exactly at midnight.
        epoch.set(Calendar.MILLISECOND, 0);
        return epoch;
    }

    /**
     * Internal helper which returns a GMT calendar
     */
    private static Calendar getGmtCalendar()
    {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Internal helper which converts local date-time into GMT date-time.
     *
     * <p>This implementation doesn't just change time zone, but converts
     * the time itself, preserving (year;month;day;hour;minute;second) data.
     */
    private static java.util.Date toGmtDate(java.util.Date date)
    {
        Calendar ret = Calendar.getInstance();

        ret.setTime(date);

        // Adding milliseconds to correctly process time zone
        // that has fractional offset against GMT.
        int ms = ret.get(Calendar.MILLISECOND);
        ret.set(Calendar.MILLISECOND, 0);
        // Setting a field marks the stored instant stale, so after the zone change getTime()
        // rebuilds it from the same wall-clock fields read as GMT. Without this the original
        // instant would come back unchanged. Local 10:00 becomes 10:00 GMT.
        ret.set(Calendar.MILLISECOND, ms);

        ret.setTimeZone(TimeZone.getTimeZone("GMT"));

        return ret.getTime();
    }

    /**
     * Internal helper which converts GMT date-time into local date-time.
     * Compliments toGmtDate().
     */
    private static java.util.Date toLocalDate(java.util.Date date)
    {
        Calendar ret = getGmtCalendar();

        ret.setTime(date);

        // Adding milliseconds to correctly process time zone
        // that has fractional offset against GMT.
        int ms = ret.get(Calendar.MILLISECOND);
        ret.set(Calendar.MILLISECOND, 0);
        // Same mechanism in reverse: the GMT wall-clock fields are read again in the default time
        // zone.
        ret.set(Calendar.MILLISECOND, ms);

        ret.setTimeZone(TimeZone.getDefault());

        return ret.getTime();
    }

    /**
     * Converts this date into a standard Java date.
     *
     * <p>The value is the number of days since 12/30/1899; its fractional
     * part is the time of day. Calculations are done with
     * java.util.Calendar in GMT and the result is converted to local time.
     *
     * @return Java date that corresponds to the COM Date
     */
    public java.util.Date toDate()
    {
        Calendar calendar = getEpochCalendar();
        double diff = getValue();
        if (diff < 0)
        {
            // Negative values count whole days backwards, but the fraction still runs forward from
            // midnight. Mirroring makes every part subtract. For example, -1.25 becomes -0.75, and
            // the epoch minus 18 hours is 12/29/1899 06:00.
            diff = ((long) diff << 1) - diff; // 2*trunc(value) - value
        }

        int day = (int) diff;
        double dayFract = diff - day;
        // Each unit is the truncated remainder of the one before it. For negative input all parts
        // are negative and move the calendar backwards.
        double hFract = 24 * dayFract, hours = (int) hFract;
        double mFract = 60 * (hFract - hours), minutes = (int) mFract;
        double sFract = 60 * (mFract - minutes), seconds = (int) sFract;
        double msFract = 1000 * ((sFract - seconds));
        // round to the nearest millisecond
        double miliseconds = Math.round(msFract);

        calendar.add(Calendar.DAY_OF_MONTH, day);
        calendar.add(Calendar.HOUR_OF_DAY, (int) hours);
        calendar.add(Calendar.MINUTE, (int) minutes);
        calendar.add(Calendar.SECOND, (int) seconds);
        if (miliseconds != 0)
        {
            calendar.add(Calendar.MILLISECOND, (int) miliseconds);
        }
        else
        {
            calendar.set(Calendar.MILLISECOND, 0);
        }

        // The fields were computed in GMT. This keeps the wall-clock time and reads it as local
        // time.
        return toLocalDate(calendar.getTime());
    }

    /**
     * Sets this data to the date converted from the standard Java Date.
     *
     * <p>In contrast to other helpers, origin date is spitted here to
     * milliseconds (in GMT) and then simply divided by the number of
     * milliseconds in a single day.
     *
     * @param jDate the date to be converted; must not be {@code null}
     */
    public void fromDate(java.util.Date jDate)
    {
        Calendar epoch = getEpochCalendar();

        long msInDay = 24 * 60 * 60 * 1000; // 24 h * 60 min * 60 sec * 1000 ms

        // Wall-clock milliseconds since the epoch, with both sides taken as GMT so the local
        // offset does not shift the day count.
        long totalDateMillis = toGmtDate(jDate).getTime() - epoch.getTime().getTime();
        double days = totalDateMillis / (double)msInDay;

        // dates before the epoch need a correction
        if (days < 0)
        {
            long iPart = (long)days;
            double fPart = days - iPart;

            // Turns an elapsed negative span into whole days back plus a forward fraction. For
            // example, -1.25 (12/28/1899 18:00) becomes -2.75, and -0.25 (12/29/1899 18:00)
            // becomes -1.75. Whole negative days are left as they are.
            if (fPart < 0)
            {
                // 2*trunc(days) - days - 2
                days = (iPart << 1) - days - 2;
            }
        }

        setValue(days);
    }

    public String toString()
    {
        return "Date: [value=" + getValue() +
                "; time=" + toDate().toString() + "]";
    }
}
