package options;

import androidx.fragment.app.Fragment;

public class ContentStrategyFragment extends Fragment {
}
