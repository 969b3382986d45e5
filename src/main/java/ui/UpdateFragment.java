package ui;

import androidx.fragment.app.Fragment;

public class UpdateFragment extends Fragment {
}
