/*
 * Shows the MainItem list as rows of R.layout.row with a single view type, binding each through
 * GuideAdapter.bindRow with the item's title and picture. Taps therefore reach the shared OnClick
 * with the tapped position, just as guide rows do. The list is read on every call and not copied,
 * so changes show once the adapter is notified.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvavio.beamng_ios.R;

import java.util.List;

import adapter.GuideAdapter;
import model.MainItem;

/**
 * The grid of "more" apps: a cell with picture and title for each MainItem, bound as the guide rows are.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MainItem> items;
    private final GuideAdapter.OnClick onClick;

    public ItemAdapter(Context context, List<MainItem> items, GuideAdapter.OnClick onClick) {
        this.context = context;
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Anonymous subclass because ViewHolder is abstract; bindRow looks the views up by id each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainItem item = items.get(position);
        GuideAdapter.bindRow(holder, item.getTitle(), item.getImage(), onClick);
    }
}
