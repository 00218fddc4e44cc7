/*
 * Shows a mixed list in a RecyclerView, where each entry that is an a_2 instance gets the AD view
 * type and is bound into a TemplateView. Every other entry is cast to GuideItem and filled into an
 * inflated R.layout.row by the static bindRow, which ItemAdapter reuses for its own rows. The list
 * is kept as passed, not copied, so a caller that changes it calls refresh to redraw. Row taps
 * report the holder's position at tap time through OnClick.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.a_2;
import com.lanvavio.beamng_ios.R;

import java.util.List;

import model.GuideItem;

/**
 * The guide list: a row with picture and text for each GuideItem, and a template row for each native
 * ad inserted among them.
 */
public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids, returned by getItemViewType and read back in onCreateViewHolder; they only
     * need to differ.
     */
    private static final int GUIDE = 0, AD = 1;

    public interface OnClick {
        void click(View view, int position);
    }

    private final Context context;
    /**
     * Holds GuideItem and a_2 entries only; any other type fails the GuideItem cast in
     * onBindViewHolder with a ClassCastException.
     */
    private final List<Object> items;
    private final OnClick onClick;

    public GuideAdapter(Context context, List<Object> items, OnClick onClick) {
        this.context = context;
        this.items = items;
        this.onClick = onClick;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof a_2 ? AD : GUIDE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ad cell is built in code with no attributes, while guide rows inflate with
        // attachToRoot false because RecyclerView attaches them itself.
        View view = viewType == AD ? new TemplateView(context, null)
                : LayoutInflater.from(context).inflate(R.layout.row, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract; bindRow finds
        // the views by id at each bind instead of caching them.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Checked the same way as in getItemViewType, so in this branch the holder's view is the
        // TemplateView made for AD.
        if (item instanceof a_2) {
            ((TemplateView) holder.itemView).setNativeAd((a_2) item);
            return;
        }
        GuideItem guide = (GuideItem) item;
        bindRow(holder, guide.getText(), guide.getImage(), onClick);
    }

    /**
     * Fills a row of R.layout.row with its text and picture; a tap calls onClick with the row's
     * position.
     */
    public static void bindRow(RecyclerView.ViewHolder holder, String text, String image, OnClick onClick) {
        ((TextView) holder.itemView.findViewById(R.id.row_text)).setText(text);
        // Glide is tied to the application context rather than the screen; the icon shows until
        // the picture arrives, or stays if it fails.
        Glide.with(holder.itemView.getContext().getApplicationContext()).load(image).placeholder(R.drawable.icon)
                .into((ImageView) holder.itemView.findViewById(R.id.row_image));
        // The position is read when the tap happens, not captured at bind, so it follows later
        // inserts or moves; it can be NO_POSITION (-1) while a change is pending.
        holder.itemView.setOnClickListener(view -> onClick.click(view, holder.getAdapterPosition()));
    }
}
