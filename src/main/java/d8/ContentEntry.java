package d8;

/**
 * One programme of a channel's guide; times read "yyyy-MM-dd HH:mm:ss", timestamps are in seconds.
 */
public class ContentEntry {
    public String title;
    public String startTime;
    public String endTime;
    public long startTimestamp, stopTimestamp;
}
