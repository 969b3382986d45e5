package options;

import androidx.fragment.app.Fragment;

public class LanguageFragment extends Fragment {
}
