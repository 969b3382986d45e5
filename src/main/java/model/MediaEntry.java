package model;

/**
 * A movie or series of the portal as the lists show it; name and title hold the same text.
 */
public class MediaEntry {
    public String name;
    public String title;
    public String categoryId;
    public String icon;
    public String rating;
    public String added;
}
