/*
 * Builds an expandable FAQ list on top of the thoughtbot expandable RecyclerView adapter. Each
 * FAQGroup is a topic row, and its children are FAQDescription rows. The library creates and binds
 * group and child holders through the overridden callbacks. It also calls expand and collapse on a
 * group holder, which animate the topic's arrow and toggle the separator below it.
 */
package com.lordatra.freezone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordatra.freezone.model.FAQDescription;
import com.lordatra.smi.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public final class FAQItemAdapter extends ExpandableRecyclerViewAdapter<FAQItemAdapter.FAQGroupViewHolder, FAQItemAdapter.FAQChildViewHolder> {

    /**
     * The constructor is protected on a final class, so only code in this package can create the
     * adapter.
     */
    protected FAQItemAdapter() {
        super(null);
    }

    /**
     * Group type whose children are FAQDescription items; onBindChildViewHolder casts every group
     * to this type.
     */
    public static class FAQGroup extends ExpandableGroup<FAQDescription> {

        protected FAQGroup() {
            super(null);
        }

    }

    public final class FAQChildViewHolder extends ChildViewHolder
    {
        public TextView descriptionView;
        public FAQChildViewHolder(View itemView)
        {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.tv_faq_description);
        }
    }

    public final class FAQGroupViewHolder extends GroupViewHolder {

        public TextView titleView;
        private ImageView arrowView;
        private View separatorView;

        public FAQGroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_faq_topic);
            arrowView = itemView.findViewById(R.id.iv_up_down);
            separatorView = itemView.findViewById(R.id.view_seperator_topic);
        }

        @Override
        public void collapse() {
            // Collapsing turns the arrow about its center from 180 to 360 degrees, a full turn, so
            // it ends in the same orientation as its layout.
            Animation rotateArrow = new RotateAnimation(180.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateArrow.setInterpolator(new DecelerateInterpolator());
            rotateArrow.setRepeatCount(0);
            rotateArrow.setDuration(300);
            // fillAfter keeps the final angle once the 300 ms animation ends; without it, the
            // arrow would snap back to its layout orientation.
            rotateArrow.setFillAfter(true);
            arrowView.startAnimation(rotateArrow);
            // The separator under a topic is visible only while the topic is collapsed.
            separatorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void expand() {
            // Expanding runs the same turn backwards, from 360 to 180 degrees, leaving the arrow
            // flipped upside down.
            Animation rotateArrow = new RotateAnimation(360.0f, 180.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateArrow.setInterpolator(new DecelerateInterpolator());

            rotateArrow.setRepeatCount(0);
            rotateArrow.setDuration(300);
            rotateArrow.setFillAfter(true);
            arrowView.startAnimation(rotateArrow);
            // Hidden while expanded, so no line appears between the topic and its descriptions.
            separatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public FAQGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq_topic,parent,false);
        return new FAQGroupViewHolder(v);
    }

    @Override
    public FAQChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq_description,parent,false);
        return new FAQChildViewHolder(v);
    }

    @Override
    public void onBindChildViewHolder(FAQChildViewHolder holder, int flatPosition,
                                      ExpandableGroup group, int childIndex) {
        // The cast throws if a group is not an FAQGroup; childIndex selects the description within
        // that group.
        FAQDescription faqDescription = ((FAQGroup) group).getItems().get(childIndex);
        holder.descriptionView.setText(faqDescription.getText());
    }

    @Override
    public void onBindGroupViewHolder(FAQGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        // The topic title comes from the ExpandableGroup itself.
        holder.titleView.setText(group.getTitle());
    }
}
