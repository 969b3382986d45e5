package options;

import com.dorbetor.m4kbox.R;

/**
 * How the Live TV tile gets its categories (sortContentPreferences/contenttype): "loadallinone"
 * opens the saved ones, "loadonruntime" asks the portal each time.
 */
public class ContentStrategyFragment extends ChoiceFragment {
    public ContentStrategyFragment() {
        super("sortContentPreferences", "contenttype", "loadallinone", new String[]{"loadallinone", "loadonruntime"},
                new int[]{R.string.content_load_all, R.string.content_load_runtime});
    }
}
