/*
 * Loads paged ringtone items from a remote service into a two-column grid, with pull-to-refresh
 * and load-more. The first view requests page 1; each response copies its items into
 * RingtoneCatalog's shared playHistory and cachedItems lists, and the WallpaperAdapter displays
 * playHistory. A response for page 1, or one that arrives before any adapter exists, builds the
 * adapter, grid and load-more listener; a later page only notifies the adapter. The page field
 * tracks the last page requested; it is raised by load-more, reset by refresh and stepped back
 * after a failure.
 */
package ringtone.ui;

import app.adapter.WallpaperAdapter;

import util.AdLoader;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ringtone.LayoutIds;
import app.ringtone.RingtoneCatalog;
import app.ringtone.ViewIds;

import com.fentarel.ringtone.Model.RData;
import com.fentarel.ringtone.Model.RMainPojo;

import java.util.List;

import network.ApiClient;
import network.RingtoneService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RingtoneListFragment extends Fragment
{
    WallpaperAdapter adapter;
    /**
     * The current page as reported by the server, which decides whether the adapter is rebuilt or
     * only notified.
     */
    int curPage;
    private GridLayoutManager gridLayoutManager;
    /**
     * The last page requested, starting at 1.
     */
    int page;
    RecyclerView recyclerView;
    /**
     * Sent to the service as the first getItems argument; the grid itself always uses 2 columns.
     */
    int spanCount;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    
    public RingtoneListFragment() {
        this.page = 1;
        this.spanCount = 3;
    }
    
    private void bindViews(final View view) {
        this.recyclerView = (RecyclerView)view.findViewById(ViewIds.wallpaperList);
        this.swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(ViewIds.swipeRefresh);
        this.toolbar = (Toolbar)view.findViewById(ViewIds.toolbar);
    }
    
    /**
     * Callers pass spanCount as span and the page number as requestedPage; both go to getItems in that order.
     */
    private void fetchRingtones(final int span, final int requestedPage) {
        // The call is asynchronous; both callbacks run later and may change page and the adapter.
        ApiClient.getClient().create(RingtoneService.class).getItems(span, requestedPage).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final Throwable t) {
                // The spinner stops, and a failed later page is asked for again by the next
                // load-more.
                Log.e("", t.toString());
                RingtoneListFragment.this.swipeRefreshLayout.setRefreshing(false);
                // Example: a failed request for page 3 sets page back to 2, so the next load-more
                // asks for page 3 again. A failed page 1 leaves page at 1.
                if (requestedPage > 1) {
                    RingtoneListFragment.this.page = requestedPage - 1;
                }
            }
            
            @Override
            public void onResponse(final Call call, final Response response) {
                if (RingtoneListFragment.this.swipeRefreshLayout.isRefreshing()) {
                    RingtoneListFragment.this.swipeRefreshLayout.setRefreshing(false);
                }
                // Any exception, including a null body, is logged and nothing further runs.
                try {
                    // Any status other than 1 leaves the lists and the adapter unchanged.
                    if (((RMainPojo)response.body()).getStatus() == 1) {
                        RingtoneListFragment.this.curPage = ((RMainPojo)response.body()).getCurPage();
                        final List<RData> data = ((RMainPojo)response.body()).getData();
                        for (int i = 0; i < data.size(); ++i) {
                            final String image = data.get(i).getImage();
                            final String thumb = data.get(i).getThumb();
                            final int download = data.get(i).getDownload();
                            final int view = data.get(i).getView();
                            final int id = data.get(i).getId();
                            final String title = data.get(i).getTitle();
                            // A new RData is built from the copied fields, and the same object is
                            // added to both shared lists.
                            final RData datum = new RData(id, view, download, image, thumb, title);
                            RingtoneCatalog.playHistory.add(datum);
                            RingtoneCatalog.cachedItems.add(datum);
                        }
                        final RingtoneListFragment fragment = RingtoneListFragment.this;
                        final WallpaperAdapter adapter = fragment.adapter;
                        // Example: after a refresh, curPage 1 builds a fresh adapter and grid; a
                        // response with curPage 2 only notifies the existing adapter, which
                        // already holds playHistory.
                        if (adapter == null || fragment.curPage <= 1) {
                            fragment.adapter = new WallpaperAdapter(fragment.getActivity(), RingtoneCatalog.playHistory);
                            RingtoneListFragment.this.recyclerView.setHasFixedSize(true);
                            RingtoneListFragment.this.gridLayoutManager = new GridLayoutManager(RingtoneListFragment.this.getActivity(), 2);
                            final RingtoneListFragment gridOwner = RingtoneListFragment.this;
                            gridOwner.recyclerView.setLayoutManager(gridOwner.gridLayoutManager);
                            final RingtoneListFragment adapterOwner = RingtoneListFragment.this;
                            adapterOwner.recyclerView.setAdapter(adapterOwner.adapter);
                            // The listener belongs to the new adapter, so each rebuild attaches it
                            // again.
                            RingtoneListFragment.this.adapter.setListener(new WallpaperAdapter.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    final RingtoneListFragment fragment = RingtoneListFragment.this;
                                    // Page is raised before the request, so onFailure can step it
                                    // back.
                                    final int page = fragment.page + 1;
                                    fragment.page = page;
                                    fragment.fetchRingtones(fragment.spanCount, page);
                                }
                            });
                        }
                        else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (Exception ex) {
                    Log.e("", ex.toString());
                }
            }
        });
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(LayoutIds.wallpaperFragment, viewGroup, false);
        // bindViews must run first, since both branches below and the refresh listener use the
        // found views.
        this.bindViews(inflate);
        // A view made again for this fragment gets the adapter it already has; a first view
        // requests the first page, before the refresh listener is attached.
        if (this.adapter != null) {
            this.recyclerView.setHasFixedSize(true);
            this.gridLayoutManager = new GridLayoutManager(this.getActivity(), 2);
            this.recyclerView.setLayoutManager(this.gridLayoutManager);
            this.recyclerView.setAdapter(this.adapter);
        } else {
            this.fetchRingtones(this.spanCount, this.page);
        }
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both shared lists are emptied, and the grid told, before page 1 is requested
                // again. Resetting page to 1 makes the next load-more ask for page 2.
                RingtoneCatalog.playHistory.clear();
                RingtoneCatalog.cachedItems.clear();
                if (RingtoneListFragment.this.adapter != null) {
                    RingtoneListFragment.this.adapter.notifyDataSetChanged();
                }
                final RingtoneListFragment fragment = RingtoneListFragment.this;
                final int spanCount = fragment.spanCount;
                fragment.page = 1;
                fragment.fetchRingtones(spanCount, 1);
            }
        });
        // The loader is not kept; it receives the activity and this view's ad container.
        new AdLoader(this.getActivity(), (LinearLayout)inflate.findViewById(ViewIds.adContainer));
        return inflate;
    }
}
