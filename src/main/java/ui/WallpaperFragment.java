package ui;

import androidx.fragment.app.Fragment;

public class WallpaperFragment extends Fragment {
}
