/*
 * Feeds a RecyclerView of app cards from a list of AppModel objects, followed by one footer row.
 * The list arrives through updateItems, and until then the adapter reports no rows.
 * getItemViewType marks the row at index size as type 1, onCreateViewHolder inflates the footer or
 * card layout to match, and onBindViewHolder fills cards through CardViewHolder.bind. bind starts
 * a Picasso image load whose failure is handled by ImageLoadCallback. Static accessors expose the
 * tag, listener, text and list to those helper classes.
 */
package com.lordatra.freezone.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordatra.freezone.interfaces.AppCardInteractionListener;
import com.lordatra.freezone.model.AppModel;
import com.lordatra.smi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AppCardAdapter extends RecyclerView.Adapter {

    /**
     * Read by the image callbacks through getTag for their log lines.
     */
    private static String TAG = "[dmi]AppCardItemAdapter";

    private Context context;
    private List<AppModel> appModels;
    private AppCardInteractionListener listener;
    /**
     * Starts true and is set false by updateItems; its value is passed to the listener through
     * onLastItemLoaded.
     */
    private boolean hasMore = true;
    /**
     * Resolved once from string resources in the constructor.
     */
    private String noLimitText;

    public AppCardAdapter(Context context, Fragment fragment) {
        this.context = context;
        // The fragment must implement AppCardInteractionListener, or this cast throws
        // ClassCastException when the adapter is built.
        this.listener = (AppCardInteractionListener) fragment;
        noLimitText = context.getString(R.string.fz_no_limit);
    }

    // One extra row at the end for the "know more" footer
    @Override
    public int getItemCount() {
        if (appModels == null)
            return 0;
        // Worked example: a null list gives 0 rows and an empty list gives 1 (only the footer).
        // Three models give 4 rows, with positions 0 to 2 for cards and 3 for the footer.
        return appModels.size() == 0 ? 1 : appModels.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached once updateItems has run, since getItemCount returns 0 while the list is
        // null. The index equal to size is the footer, type 1, and every other index gets the
        // default type 0 from super.
        if (position == appModels.size()){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder cardHolder = ((CardViewHolder) holder);
        try {
            // Branches on the holder subclass, not the position, so a KnowMoreViewHolder goes to
            // the else branch.
            if (cardHolder instanceof ItemCardViewHolder) {

                cardHolder.bind(appModels.get(position), position);

                ((CardViewHolder) holder).cardLayout.setOnClickListener(new AppCardClickListener(this, position));

                if (position == getItemCount()-1)
                    listener.onLastItemLoaded(position,hasMore);
            }
            else {
                ((CardViewHolder) holder).knowMoreText.setVisibility(View.GONE);
                ((CardViewHolder) holder).ideaIcon.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1 matches the footer type from getItemViewType; any other value gets a card layout.
        if (viewType == 1){
            View v = LayoutInflater.from(context).inflate(R.layout.item_know_more, parent, false);
            return new KnowMoreViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_card_layout, parent, false);
        return new ItemCardViewHolder(v);
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up on the next bind. It
     * sets hasMore to false and announces the models as inserted from index 0.
     */
    public final void updateItems(List<AppModel> appModels) {
        this.appModels = appModels;
        hasMore = false;
        notifyItemRangeInserted(0,appModels.size());
    }

    public final class ItemCardViewHolder extends CardViewHolder {
        public ItemCardViewHolder(View itemView) {
            super(itemView);
        }

    }

    public final class KnowMoreViewHolder extends CardViewHolder {
        public KnowMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every view id used by either layout. Ids absent from the inflated layout leave
     * their field null, so each subclass can use only the fields its own layout provides.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {

        public ImageView cardImage;
        private TextView nameText;
        public RelativeLayout cardLayout;
        private TextView episodeText;
        private TextView timeText;
        public TextView knowMoreText;
        public ImageView ideaIcon;
        private ImageView studentIcon;
        private RelativeLayout studentInfoLayout;
        private Context context;
        private AppCardAdapter adapter = AppCardAdapter.this;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.civ_card_item);
            nameText = itemView.findViewById(R.id.tv_card_name);
            cardLayout = itemView.findViewById(R.id.ll_item_card);
            studentInfoLayout = itemView.findViewById(R.id.rl_studentInfo);
            episodeText = itemView.findViewById(R.id.tv_episode);
            timeText = itemView.findViewById(R.id.tv_card_time);
            studentIcon = itemView.findViewById(R.id.iv_student);
            context = itemView.getContext();
            knowMoreText = itemView.findViewById(R.id.tv_know_more_message);
            ideaIcon = itemView.findViewById(R.id.iv_idea);
        }

        public final void bind(AppModel appModel, int position) {
            // Loading starts only for a non-empty link. A failure goes to ImageLoadCallback with
            // this holder, position and model.
            if (!appModel.getImageLink().isEmpty()) {
                Picasso.get().load(appModel.getImageLink()).placeholder(R.drawable.ic_placeholder)
                        .into(cardImage, new ImageLoadCallback(this, position, appModel));
            }

            String fupLimit = appModel.getFupLimit();
            String fupType = appModel.getFupType();

            if (fupType == null || fupType.isEmpty())
                fupType = noLimitText;

            if (fupLimit == null || fupLimit.isEmpty())
                fupLimit = noLimitText;

            // The name shows only when the type equals "web", ignoring case; otherwise the name
            // view is hidden.
            if (!TextUtils.isEmpty(appModel.getType()) && appModel.getType().equalsIgnoreCase("web")) {
                nameText.setText(appModel.getName());
            }
            else {
                nameText.setVisibility(View.GONE);
            }

            timeText.setVisibility(View.GONE);

            // Classroom and web categories hide the student info and the time. Only the card at
            // position 0 also gets the education icon and label.
            if (appModel.getCategory().equalsIgnoreCase("classroom") || appModel.getCategory().equalsIgnoreCase("web")) {

                if (position <= 0) {
                    studentIcon.setImageResource(R.drawable.ic_education);
                    episodeText.setText("Education");
                }
                studentInfoLayout.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
            }
            else {

                if (!TextUtils.isEmpty(appModel.getAssetTitle())) {
                    episodeText.setText(appModel.getAssetTitle());
                }
                else {
                    // An empty string is set explicitly so a recycled holder does not keep the
                    // previous card's title.
                    episodeText.setText("");
                }

                timeText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(appModel.getAssetTiming())) {
                    timeText.setText(appModel.getAssetTiming());
                }
                else {
                    // Cleared for the same reason, so an earlier card's timing is not left
                    // visible.
                    timeText.setText("");
                }
            }
        }

        /**
         * Returns the context of the holder's item view, captured in the constructor.
         */
        public static Context getItemContext(CardViewHolder holder) {
            return holder.context;
        }
    }



    /**
     * These static accessors let classes outside the adapter read its private state;
     * ImageLoadCallback, for one, calls getTag.
     */
    public static AppCardInteractionListener getListener(AppCardAdapter adapter) {
        return adapter.listener;
    }

    public static String getNoLimitText(AppCardAdapter adapter) {
        return adapter.noLimitText;
    }

    public static String getTag() {
        return TAG;
    }

    public static List getAppModels(AppCardAdapter adapter) {
        return adapter.appModels;
    }

}
