/*
 * Binds a list of AlbumBean entries to album rows and reports which album was tapped by its bucket
 * id and display name. setData replaces the whole list and redraws every row, and the click
 * listener is attached to each row as it is bound.
 */
package com.calverex.smart.gallery.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.fragment.holder.AlbumItemHolder;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
    /**
     * Holds its own copy of the elements, so changes to the caller's list after setData do not
     * change this list's contents.
     */
    private List<AlbumBean> mList = new ArrayList<>();
    private AlbumItemClickListener mItemClickListener;

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_ly, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder holder, int position) {

        AlbumBean albumBean = mList.get(position);
        if (albumBean != null){
            holder.bindData(albumBean);
            // The listener is checked at bind time; rows bound before a listener was set get no
            // click handler until they are bound again.
            if (mItemClickListener != null) {
                // A new handler is set on each bind, replacing the one from the recycled holder,
                // so a tap always reports the album at this position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(albumBean.getBucketId(), albumBean.getBucketDisplayName());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Bucket ids must be numeric strings, or Long.parseLong throws NumberFormatException.
        return Long.parseLong(mList.get(position).getBucketId());
    }

    public void setData(List<AlbumBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(AlbumItemClickListener listener){
        this.mItemClickListener = listener;
    }

    public interface AlbumItemClickListener {
        void onItemClick(String albumId, String albumName);
    }
}
