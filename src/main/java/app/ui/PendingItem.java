package app.ui;

/**
 * An entry queued in ContentCache for later handling.
 */
public class PendingItem {
    public String name;
}
