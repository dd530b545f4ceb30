/*
 * Binds one GalleryBean video into a grid cell through Fresco. The constructor fixes the item
 * height to screen width / spanCount, the same as for image cells. bindData writes the rounded
 * duration as minutes and seconds. It then turns a bare file path into a file uri and loads a
 * cover downsampled to the cell size. Unlike image cells, no post-processor is set, so the
 * orientation is not applied.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;

import java.io.File;
import java.util.Locale;

/**
 * A square grid cell with a video's first frame and its length as m:ss.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView mCover;
    private final TextView mDuration;
    private final int mCellSize;

    public VideoViewHolder(View itemView, int spanCount) {
        super(itemView);
        mCover = itemView.findViewById(R.id.gallery_item_video_cover);
        mDuration = itemView.findViewById(R.id.gallery_item_video_duration);
        // A spanCount below 1 counts as 1; 1080 px across 3 columns gives 360 px cells.
        mCellSize = itemView.getResources().getDisplayMetrics().widthPixels / Math.max(1, spanCount);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
    }

    public void bindData(GalleryBean bean) {
        // Rounding to the nearest second: 59400 ms becomes 59 and shows 0:59, and 61500 ms becomes
        // 62 and shows 1:02.
        int seconds = Math.round(bean.getDuration() / 1000f);
        // Locale.US keeps ASCII digits whatever the device language is.
        mDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        Uri source = bean.getVideoUri();
        // A uri parsed from a bare path has no scheme; making it a file uri gives Fresco a scheme
        // to pick its local fetcher by.
        if (source != null && source.getScheme() == null && source.getPath() != null) {
            source = Uri.fromFile(new File(source.getPath()));
        }
        // The old controller is passed so Fresco can reuse it on rebinding.
        mCover.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(mCover.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(source)
                        .setResizeOptions(new ResizeOptions(mCellSize, mCellSize))
                        .build())
                .build());
    }
}
