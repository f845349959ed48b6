/*
 * Shows a vertical list of ringtones loaded from RingtoneCatalog, with an ad container below it
 * and a network layout that appears only when a connection is active. Everything is set up in
 * onCreateView: the views are found, the list is loaded and bound to a RingtoneAdapter, an
 * AdLoader is started, and the network layout's visibility is set.
 */
package ringtone.ui;

import app.adapter.RingtoneAdapter;

import util.AdLoader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ringtone.LayoutIds;
import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

public class NetworkListFragment extends Fragment
{
    RingtoneAdapter adapter;
    ConstraintLayout container;
    RecyclerView recyclerView;
    /**
     * Starts out empty and is replaced by the catalog's list when the view is created.
     */
    ArrayList ringtones;
    
    public NetworkListFragment() {
        this.ringtones = new ArrayList();
    }
    
    /**
     * Returns false when there is no active network (null info) or when it is not connected. This
     * needs the fragment to be attached to an activity.
     */
    private boolean isNetworkAvailable() {
        final NetworkInfo activeNetworkInfo = ((ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean b = true;
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            b = false;
        }
        return b;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(LayoutIds.ringtoneFragment, viewGroup, false);
        this.recyclerView = (RecyclerView)inflate.findViewById(ViewIds.ringtoneList);
        this.container = (ConstraintLayout)inflate.findViewById(ViewIds.networkLayout);
        // The adapter is given this same list object, so later changes to it show up after a
        // notify.
        this.ringtones = RingtoneCatalog.loadRingtones();
        this.adapter = new RingtoneAdapter(this.getActivity(), this.ringtones);
        // false: the layout is not reversed.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        // The loader is not kept in a field; its constructor receives the activity and the ad
        // container.
        new AdLoader(this.getActivity(), (LinearLayout)inflate.findViewById(ViewIds.adContainer));
        // The check runs only once, when the view is created.
        if (this.isNetworkAvailable()) {
            this.container.setVisibility(View.VISIBLE);
        }
        else {
            // GONE, not INVISIBLE, so the layout takes up no space when offline.
            this.container.setVisibility(View.GONE);
        }
        return inflate;
    }
}
