package options;

import androidx.fragment.app.Fragment;

public class AutoBootFragment extends Fragment {
}
