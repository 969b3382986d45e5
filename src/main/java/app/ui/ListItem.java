/*
 * Serializable record for one list entry whose identity is its title alone. equals and hashCode
 * look only at title, so two items with the same title match in sets and maps even when their
 * index, url or other fields differ.
 */
package app.ui;

import java.io.Serializable;
import java.util.HashMap;

public class ListItem implements Serializable {
    public String genre;
    public String image;
    public int index;
    public boolean selected;
    public String summary;
    public String title;
    public String url;
    public String year;
    public String rating;

    static {
        new HashMap<>();
        new HashMap<>();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return (obj instanceof ListItem) && ((ListItem) obj).title.equals(this.title);
    }

    @Override
    public final int hashCode() {
        // Equal titles give equal hashes, as equals asks.
        return this.title == null ? 0 : this.title.hashCode();
    }

    @Override
    public final String toString() {
        // For example, index 3 and title Alpha give "3 Alpha".
        return this.index + " " + this.title;
    }
}
