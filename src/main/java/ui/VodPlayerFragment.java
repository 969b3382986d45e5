package ui;

import androidx.fragment.app.Fragment;

public class VodPlayerFragment extends Fragment {
}
