/*
 * Holds one alarm's settings as a LitePal row and as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, with each boolean as one byte (1 for
 * true), so a field added to one side must be added at the same place on the other. CREATOR lets
 * the system rebuild an instance from a Parcel, and id has only a getter here.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * One alarm clock, stored by LitePal (columns as AlarmClockOperate.setContentValues names them)
 * and passed to the ring screen as the Parcelable extra "alarm_clock".
 * repeat is "只响一次" for a ring-once alarm, "每天" for every day, or another name ("工作日") with weeks holding the
 * chosen days as Calendar.DAY_OF_WEEK numbers separated by ",". ringUrl is "default_ring_url" for
 * the bundled ring, "no_ring_url" for silence, or a URL.
 */
public class AlarmClock extends LitePalSupport implements Parcelable {

    private int id;
    /**
     * Hour and minute of the ring time are stored as given; nothing here checks their range.
     */
    private int hour;
    private int minute;
    private String repeat;
    /**
     * Read only when repeat names chosen days; for example "2,3,4,5,6" is Monday to Friday, since
     * Calendar.DAY_OF_WEEK counts Sunday as 1.
     */
    private String weeks;
    private String tag;
    private String ringName;
    private String ringUrl;
    private int ringPager;
    private int volume;
    private boolean vibrate;
    private boolean nap;
    private int napInterval;
    private int napTimes;
    private boolean weaPrompt;
    private boolean onOff;

    public AlarmClock() {
    }

    /**
     * Must mirror writeToParcel field for field: reading one value out of order shifts every field
     * after it.
     */
    protected AlarmClock(Parcel in) {
        id = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        repeat = in.readString();
        weeks = in.readString();
        tag = in.readString();
        ringName = in.readString();
        ringUrl = in.readString();
        ringPager = in.readInt();
        volume = in.readInt();
        // Any nonzero byte reads back as true; writeToParcel only ever writes 0 or 1.
        vibrate = in.readByte() != 0;
        nap = in.readByte() != 0;
        napInterval = in.readInt();
        napTimes = in.readInt();
        weaPrompt = in.readByte() != 0;
        onOff = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(hour);
        dest.writeInt(minute);
        // writeString accepts null, so unset text fields come back as null after the round trip.
        dest.writeString(repeat);
        dest.writeString(weeks);
        dest.writeString(tag);
        dest.writeString(ringName);
        dest.writeString(ringUrl);
        dest.writeInt(ringPager);
        dest.writeInt(volume);
        dest.writeByte((byte) (vibrate ? 1 : 0));
        dest.writeByte((byte) (nap ? 1 : 0));
        dest.writeInt(napInterval);
        dest.writeInt(napTimes);
        dest.writeByte((byte) (weaPrompt ? 1 : 0));
        dest.writeByte((byte) (onOff ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<AlarmClock> CREATOR = new Creator<AlarmClock>() {
        @Override
        public AlarmClock createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields back in the order
            // writeToParcel wrote them.
            return new AlarmClock(in);
        }

        @Override
        public AlarmClock[] newArray(int size) {
            return new AlarmClock[size];
        }
    };

    /**
     * With no setter, id changes within this class only through the Parcel constructor.
     */
    public int getId() {
        return id;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRingName() {
        return ringName;
    }

    public void setRingName(String ringName) {
        this.ringName = ringName;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public int getRingPager() {
        return ringPager;
    }

    public void setRingPager(int ringPager) {
        this.ringPager = ringPager;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isNap() {
        return nap;
    }

    public void setNap(boolean nap) {
        this.nap = nap;
    }

    public int getNapInterval() {
        return napInterval;
    }

    public void setNapInterval(int napInterval) {
        this.napInterval = napInterval;
    }

    public int getNapTimes() {
        return napTimes;
    }

    public void setNapTimes(int napTimes) {
        this.napTimes = napTimes;
    }

    public boolean isWeaPrompt() {
        return weaPrompt;
    }

    public void setWeaPrompt(boolean weaPrompt) {
        this.weaPrompt = weaPrompt;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }
}
