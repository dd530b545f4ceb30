/*
 * Binds one GalleryBean image into a grid cell through Fresco. The constructor works out the cell
 * size once from the screen width and fixes the item height to it. bindData then builds an
 * ImageRequest that is downsampled to that size and turned by ImageRotateProcessor. It hands the
 * request to a controller that replaces the view's current one.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.imageprocess.ImageRotateProcessor;

/**
 * A square grid cell (screen width / spanCount) with an image, decoded at the cell's size and
 * turned upright.
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView mImage;
    private final int mCellSize;

    public ImageViewHolder(View itemView, int spanCount) {
        super(itemView);
        mImage = itemView.findViewById(R.id.gallery_item_image);
        // A 1080 px wide screen with 4 columns gives 270 px cells; a spanCount below 1 counts as
        // 1.
        mCellSize = itemView.getResources().getDisplayMetrics().widthPixels / Math.max(1, spanCount);
        // Width follows the grid column; only the height is fixed to the cell size.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
    }

    public void bindData(GalleryBean bean) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(bean.getImgUri())
                .setResizeOptions(new ResizeOptions(mCellSize, mCellSize))
                .setPostprocessor(new ImageRotateProcessor(bean.getImgUri(), bean.getOrientation()))
                .build();
        // Passing the old controller lets Fresco reuse it when the holder is rebound while
        // scrolling.
        mImage.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(mImage.getController())
                .setImageRequest(request)
                .build());
    }
}
