/*
 * Shows a fixed list of six service names in a WearableListView. The names are built once in a
 * static block and shared by all instances, and the adapter reads them by position for both the
 * count and the text. The list view and its adapter are created only after the watch layout
 * inflates, through a separate listener that also registers this activity for clicks. Both click
 * callbacks have empty bodies.
 */
package wear.qmatic.com.wearconnect.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.solo.R;

import java.util.ArrayList;

public class ServiceList extends Activity implements WearableListView.ClickListener {

    WearableListView listView;

    /**
     * Static, so every ServiceList instance and adapter sees the same entries, in the order added
     * below.
     */
    private static ArrayList<String> services;

    static {
        services = new ArrayList<String>();
        services.add("Cash Transaction");
        services.add("Cheque Transaction");
        services.add("Loan");
        services.add("Customer Service");
        services.add("Inquiry");
        services.add("Other Services");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list_view);


        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new ServiceListLayoutListener(this));

    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {

    }

    @Override
    public void onTopEmptyRegionClick() {

    }

    /**
     * An inner, non-static class, so it must be created through an activity instance, as in
     * list.new ServiceListAdapter(list).
     */
    class ServiceListAdapter extends WearableListView.Adapter {
        private final LayoutInflater inflater;

        ServiceListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return services.size();
        }

        @Override
        public void onBindViewHolder(WearableListView.ViewHolder views, int i) {
            TextView serviceName = (TextView) views.
                    itemView.findViewById(R.id.textView);
            serviceName.setText(services.get(i));
            // The position is stored as the row's tag, so the index can be read back from the
            // clicked view.
            views.itemView.setTag(i);
        }

        @Override
        public WearableListView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new WearableListView.ViewHolder(inflater.inflate(R.layout.service_item, null));
        }
    }
}
