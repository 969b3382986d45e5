/*
 * Builds a settings page that writes the connection type from NetworkUtils and the active
 * network's state name into two text views. This happens once, when the view is created, and the
 * text is not refreshed afterwards.
 */
package ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorbetor.m4kbox.R;

import y8.NetworkUtils;

/**
 * Settings page showing the kind of the active connection and its state.
 */
public class NetworkFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_network, container, false);
        ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, info stays null and the state reads
        // DISCONNECTED. Otherwise it shows the enum name, such as CONNECTED.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        ((TextView) view.findViewById(R.id.network_type)).setText(NetworkUtils.getConnectionType(requireContext()));
        ((TextView) view.findViewById(R.id.network_state)).setText(info == null ? NetworkInfo.State.DISCONNECTED.name() : info.getState().name());
        return view;
    }
}
