/*
 * Splits one category's video list into up to three ViewPager pages, each a vertical RecyclerView
 * backed by its own MusicplayerAdapter. getCount picks the number of pages from the list size, and
 * instantiateItem gives each page the whole list or the part that starts at index 4 or 8. Each
 * built page's adapter is stored by page index so setposition can refresh one item on every page
 * that shows it. pageScreen is written by instantiateItem and read by getPageWidth.
 */
package com.privovel.vibez.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.privovel.vibez.R;
import com.privovel.vibez.model.DataItem;
import com.privovel.vibez.myiterface.Updateview;

import java.util.ArrayList;
import java.util.List;

public class MusicVideoAdapter extends PagerAdapter {
    Context mContext;
    List<DataItem> arrayListViewPager=new ArrayList<>();
    MusicplayerAdapter customPagerAdapter;
    /**
     * One slot per page index; getCount never returns more than three pages, so positions 0 to 2
     * fit.
     */
    MusicplayerAdapter[] pageAdapters=new MusicplayerAdapter[3];
    Updateview updateview;
    RecyclerView recyclerView=null;
    /**
     * Set by the most recently built page, not by the page being measured.
     */
    int pageScreen=0;
    public MusicVideoAdapter(Context context, List<DataItem> arrayListViewPager, Updateview updateview1) {
        mContext = context;
            this.arrayListViewPager = arrayListViewPager;
            this.updateview = updateview1;
    }

    /**
     * 0–4 items give 1 page, 5–8 give 2, 9–12 give 3 and more than 12 fall back to 1; for example
     * 7 items give 2 pages.
     */
    @Override
    public int getCount() {  if( arrayListViewPager.size()>4&&arrayListViewPager.size()<=8)
       return 2;
        else if(arrayListViewPager.size()>8&&arrayListViewPager.size()<=12)
           return 3;
       else return 1 ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Relies on each page root being a RelativeLayout, as this cast and the one in destroyItem
        // require.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // inflate the page layout
        View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vdorecyclerview, null);
        recyclerView=itemView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Page 0 gets the whole list when it has at least 4 items; with fewer it takes the last
        // branch, which also shows the whole list but leaves pageScreen unchanged.
        if (position == 0&&arrayListViewPager.size()>=4) {
            Log.e(" 0 data list",arrayListViewPager.size()+"");
            pageScreen=0;
            customPagerAdapter = new MusicplayerAdapter(recyclerView,arrayListViewPager, mContext, 5, updateview,"");
            recyclerView.setAdapter(customPagerAdapter);
            recyclerView.setNestedScrollingEnabled(false);
           }
        else if(position==1&&( arrayListViewPager.size()>4&&arrayListViewPager.size()<=12)){
            Log.e(" 1 data list",arrayListViewPager.size()+"");
            pageScreen=1;
            List<DataItem> datumList=new ArrayList<>();
            for (int i=4;i<arrayListViewPager.size();i++)
            {
                datumList.add(arrayListViewPager.get(i));
            }
            customPagerAdapter = new MusicplayerAdapter(recyclerView,datumList, mContext, 5, updateview,"");
            recyclerView.setAdapter(customPagerAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
        else
        if(position==2&&( arrayListViewPager.size()>8&&arrayListViewPager.size()<=12)){
            Log.e(" 2 data list",arrayListViewPager.size()+"");
            pageScreen=2;
            List<DataItem> datumList=new ArrayList<>();
            for (int i=8;i<arrayListViewPager.size();i++)
            {
                datumList.add(arrayListViewPager.get(i));
            }
            customPagerAdapter = new MusicplayerAdapter(recyclerView,datumList, mContext, 5, updateview,"");
            recyclerView.setAdapter(customPagerAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        }
        else
        {
            // Whole-list fallback for any position and size that matched no branch above.
            Log.e(" 3 data list",arrayListViewPager.size()+"");
            customPagerAdapter = new MusicplayerAdapter(recyclerView,arrayListViewPager, mContext, 5, updateview,"");
            recyclerView.setAdapter(customPagerAdapter);
            recyclerView.setNestedScrollingEnabled(false);

        }
        // Stores the page's adapter by position, replacing any adapter stored earlier for the same
        // page.
        pageAdapters[position]=customPagerAdapter;
        container.addView(itemView);


        return itemView;
    }
    @Override
    public float getPageWidth(int position) {
        // The position argument is not used; pages read as 0 or 1 leave 5% of the width so the
        // next page shows at the edge, and page 2 takes the full width.
        if (pageScreen==0||pageScreen==1)
            return 0.95f;
        else
            return 1f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((RelativeLayout) object);
    }
    /**
     * Notifies every built page that shows the item, at its index within that page's list.
     */
    public void setposition(int position){
        for (int page=0;page<pageAdapters.length;page++){
            // Each page's list starts 4 items later than the previous one, so position 9 maps to
            // index 9 on page 0, 5 on page 1 and 1 on page 2, each refreshed only if within that
            // adapter's count.
            int index=position-page*4;
            if (pageAdapters[page]!=null&&index>=0&&index<pageAdapters[page].getItemCount())
                pageAdapters[page].notifyItemChanged(index);
        }
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page whenever notifyDataSetChanged is
        // called.
        return POSITION_NONE;
    }

}
