/*
 * Builds ViewPager pages for a list of LiveStreamItem objects. Each page shows the stream title, a
 * watching count and a thumbnail loaded with Glide. instantiateItem inflates one pager_item2 view
 * per position, fills it, adds it to the container and returns it as the page key; destroyItem
 * removes it. Tapping the page or its video icon opens VideoDetailsFragment in mode 7 for that
 * position. That needs the context to be a VibezActivity.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.privovel.vibez.R;
import com.privovel.vibez.activities.VibezActivity;
import com.privovel.vibez.fragments.VideoDetailsFragment;
import com.privovel.vibez.model.LiveStreamItem;
import com.privovel.vibez.utils.SharedPreferenceUtil;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    List<LiveStreamItem> arrayListViewPager;
    Context mContext;
    int screen = 0;
    private long mLastClickTime = 0;

    public CustomPagerAdapter(Context context, List<LiveStreamItem> arrayList, int type) {
        mContext = context;
        arrayListViewPager = arrayList;
        this.screen = type;
    }

    @Override
    public int getCount() {
        return arrayListViewPager.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Every page root must be a RelativeLayout, or this cast and the one in destroyItem throw
        // ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.pager_item2, null);
        final LiveStreamItem dataItem = arrayListViewPager.get(position);
        ImageView imgVideo = itemView.findViewById(R.id.imgVideo);
        final ProgressBar progress = itemView.findViewById(R.id.progress);
        ImageView imgCategory = itemView.findViewById(R.id.imgcategory);
        TextView txtSubcat = itemView.findViewById(R.id.txtSubcat);
        TextView txtCategory = itemView.findViewById(R.id.txtCategory);
        TextView txtDots = itemView.findViewById(R.id.txtDots);

        txtCategory.setText(dataItem.getTitle());
        // Example: a view count of 12 shows as "12 Watching".
        txtSubcat.setText(dataItem.getView_count() + " Watching");
        // Theme value 1 makes both texts white. Otherwise the count uses the primary colour and
        // the title gray.
        if(SharedPreferenceUtil.getString("theme","").equalsIgnoreCase("1")){
            txtSubcat.setTextColor(Color.WHITE);
            txtCategory.setTextColor(Color.WHITE);

        }else {
            txtSubcat.setTextColor(itemView.getResources().getColor(R.color.colorPrimary));
            txtCategory.setTextColor(Color.GRAY);
        }

        String imageUrl;
        // Uses the thumbnail unless it is null, then the full image.
        if (dataItem.getThumb() != null)
            imageUrl = dataItem.getThumb();
        else
            imageUrl = dataItem.getImage();

        Glide.with(mContext)
                .load(imageUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.placeholderbn))
                .listener(new RequestListener<Drawable>() {
                    // Hides the spinner on failure. Returning false lets Glide still pass the
                    // error to the target.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // Returning false lets Glide set the drawable on imgcategory.
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imgCategory);


        // Every page shows the video icon, title and dots.
        imgVideo.setVisibility(View.VISIBLE);
        txtCategory.setVisibility(View.VISIBLE);
        txtDots.setVisibility(View.VISIBLE);

        // The icon and the whole page open the same detail screen, passing the full list and this
        // position.
        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(7, arrayListViewPager, position, ""));

            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VibezActivity) mContext).setFragment(VideoDetailsFragment.newInstance(7, arrayListViewPager, position, ""));

            }
        });
        // The returned view is the key later passed to isViewFromObject and destroyItem.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
