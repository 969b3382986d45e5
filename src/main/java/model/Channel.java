package model;

/**
 * A live channel as the channel lists show it; name and title hold the same text.
 */
public class Channel {
    public String name;
    public String title;
}
