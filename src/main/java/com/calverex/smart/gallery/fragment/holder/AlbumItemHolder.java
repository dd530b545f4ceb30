/*
 * Binds one album row by setting its name and item count and then filling the cover according to
 * the album's media type. Image albums get a Fresco request scaled to a 40dp square and passed
 * through a rotation postprocessor. Video albums have their first frame decoded on a new
 * background thread, and the result is posted back to the main thread. Any other type clears the
 * cover. A tag on the cover view, keyed by its own view id, holds the video URI being loaded, so a
 * frame that arrives after the holder has been rebound is dropped.
 */
package com.calverex.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumItemHolder extends RecyclerView.ViewHolder{

    private SimpleDraweeView mCoverImage;
    private TextView mCoverNameTv;
    private TextView mAlbumCountTv;

    /**
     * One static handler on the main looper is shared by all holders; decoded video frames must be
     * set on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public AlbumItemHolder(View itemView) {
        super(itemView);
        mCoverImage = itemView.findViewById(R.id.album_cover_image);
        mCoverNameTv = itemView.findViewById(R.id.album_name);
        mAlbumCountTv = itemView.findViewById(R.id.album_media_count);
    }

    public void bindData(AlbumBean albumBean) {
        if (null == albumBean) {
            return;
        }

        mCoverNameTv.setText(albumBean.getBucketDisplayName());
        // The count is stored as a String and passed as text, so it is shown exactly as the loader
        // formatted it.
        mAlbumCountTv.setText(albumBean.getCount());

        if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            // Converts 40dp to pixels for the decode size. For example, a density of 3.0 gives 120
            // px; the cast truncates any fraction.
            int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    mCoverImage.getResources().getDisplayMetrics());
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(albumBean.getImgUri())
                    .setResizeOptions(new ResizeOptions(sizePx, sizePx))
                    .setPostprocessor(new ImageRotateProcessor(albumBean.getImgUri(), albumBean.getOrientation()))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();

            // Clears the tag so that a video frame still pending from an earlier bind fails its
            // tag check and does not overwrite this image.
            mCoverImage.setTag(R.id.album_cover_image, null);
            mCoverImage.setController(controller);
        } else if (albumBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            // Blanks the previous cover right away, so the old album's picture is not shown while
            // the frame loads.
            mCoverImage.setImageBitmap(null);

            // Tag the view so a late frame from a recycled holder is not shown
            final String expectedUri = albumBean.getVideoUri().toString();
            mCoverImage.setTag(R.id.album_cover_image, expectedUri);

            // Every video bind starts its own thread and none is ever cancelled; stale results are
            // filtered only by the tag check below.
            new Thread(() -> {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    Bitmap coverBitmap;
                    try {
                        retriever.setDataSource(mCoverImage.getContext(), albumBean.getVideoUri());
                        // Time 0 asks for the frame at the start of the video. A null result is
                        // posted as well and simply leaves the cover empty.
                        coverBitmap = retriever.getFrameAtTime(0);
                    } finally {
                        // Released in finally, so the retriever is freed even when setDataSource
                        // throws.
                        retriever.release();
                    }

                    sMainHandler.post(() -> {
                        // Shows the frame only if the view is still tagged with this URI; a rebind
                        // to another video or to an image changes or clears the tag.
                        if (expectedUri.equals(mCoverImage.getTag(R.id.album_cover_image))) {
                            mCoverImage.setImageBitmap(coverBitmap);
                        }
                    });
                } catch (Exception e) {
                    // Ignore if doesn't find frame
                }
            }).start();
        } else {
            // Media type 0, which is used by the "all media" album, ends up here and gets no
            // cover.
            mCoverImage.setImageBitmap(null);
            mCoverImage.setController(null);
        }
    }
}
