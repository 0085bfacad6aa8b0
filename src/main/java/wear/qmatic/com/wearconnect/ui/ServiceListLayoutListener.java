/*
 * Finishes ServiceList setup once the watch layout has inflated: it finds listView1, stores it in
 * the activity's listView field, attaches a new adapter and registers the activity as the click
 * listener.
 */
package wear.qmatic.com.wearconnect.ui;

import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;

import com.raltarel.solo.R;

class ServiceListLayoutListener implements WatchViewStub.OnLayoutInflatedListener {
    final ServiceList list;

    ServiceListLayoutListener(ServiceList serviceList) {
        this.list = serviceList;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {

        list.listView = (WearableListView) stub.findViewById(R.id.listView1);
        list.listView.setAdapter(list.new ServiceListAdapter(list));
        list.listView.setClickListener(list);

    }
}
