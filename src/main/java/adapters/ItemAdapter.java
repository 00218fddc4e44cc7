package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvavio.beamng_ios.R;

import java.util.List;

import model.MainItem;

/**
 * The grid of "more" apps: a cell with picture and title for each MainItem.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnClick {
        void click(View view, int position);
    }

    private final Context context;
    private final List<MainItem> items;
    private final OnClick onClick;

    public ItemAdapter(Context context, List<MainItem> items, OnClick onClick) {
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
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MainItem item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.row_text)).setText(item.getTitle());
        Glide.with(context).load(item.getImage()).placeholder(R.drawable.icon).into((ImageView) holder.itemView.findViewById(R.id.row_image));
        holder.itemView.setOnClickListener(view -> onClick.click(view, holder.getAdapterPosition()));
    }
}
