/*
 * Plain holder for a name and URL, with a count, a position and a page size that starts at 14.
 */
package app.ui;

import java.util.HashMap;
import java.util.Vector;

public class ConfigData {
    public int count;
    public String name;
    public int pageSize = 14;
    public int position;
    public String url;

    static {
        new HashMap<>();
        new HashMap<>();
    }

    public ConfigData() {
        new Vector<>();
    }
}
