/*
 * Feeds GalleryBean items into a grid, choosing an image or a video holder by each item's media
 * type and passing the span count to every holder. The list is changed only through setData,
 * appendData and clearData. setData replaces everything with a full refresh, while appendData and
 * clearData send range notifications so that paging can add to the end or reset the list.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.fragment.holder.ImageViewHolder;
import com.calverex.smart.gallery.fragment.holder.VideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_IMAGE = 1; // 图片类型
    private static final int ITEM_TYPE_VIDEO = 2; // 视频类型
    private List<GalleryBean> mList = new ArrayList<>();
    private int mSpanCount;

    public GalleryAdapter(int spanCount){
        this.mSpanCount = spanCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Any media type other than the two handled maps to the base class default of 0, which
        // matches neither item-type constant.
        int type = mList.get(position).getMediaType();
        // 媒体类型：1 为图片，3 为视频
        switch (type) {
            case 1:
                return ITEM_TYPE_IMAGE;
            case 3:
                return ITEM_TYPE_VIDEO;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_IMAGE:
                return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null), mSpanCount);
            case ITEM_TYPE_VIDEO:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null), mSpanCount);
            default:
                return super.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the data at this position; an item whose type is
        // neither image nor video is left unbound.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_IMAGE) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            imageHolder.bindData(mList.get(position));
        } else if (viewType == ITEM_TYPE_VIDEO) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            videoHolder.bindData(mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids must be numeric strings, or parsing throws NumberFormatException.
        return Long.parseLong(mList.get(position).getId());
    }

    public void setData(List<GalleryBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<GalleryBean> data) {
        // For example, with 200 items already present, appending 150 reports an insert at
        // positions 200 to 349. An empty page reports a range of zero items.
        int start = mList.size();
        mList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        int size = mList.size();
        mList.clear();
        // A removal is reported only when there were items; clearing an empty list sends no
        // notification.
        if (size > 0) notifyItemRangeRemoved(0, size);
    }
}
