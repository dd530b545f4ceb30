/*
 * Shows a paged grid of gallery media and preloads the album list for this media. onCreate reads
 * the arguments and builds the adapter and a GalleryLoader from them, then requests the first 200
 * rows at once. A scroll listener requests further 200-row pages as the user nears the end of the
 * list. The fields mIsLoading, mHasMore and mCurrentOffset are shared by the first-page load, the
 * next-page loads and the scroll listener, and they keep requests to one at a time. An AlbumLoader
 * runs in parallel; its result is cached and given to any callback passed to getAlbumData.
 */
package com.calverex.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.fragment.adapter.GalleryAdapter;
import com.calverex.smart.gallery.fragment.decoration.GalleryItemDecoration;
import com.calverex.smart.gallery.fragment.loader.AlbumLoader;
import com.calverex.smart.gallery.fragment.loader.GalleryLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private String mBuckId;
    private ArrayList<String> mFilterImageType;
    private int mSpanCount;
    private GalleryLoader mLoader;
    private AlbumLoader mAlbumLoader;

    /**
     * 视频最大时长
     */
    private int mVideoMaxLength = 100000;
    private Boolean mIsShowImage;
    private Boolean mIsShowVideo;

    private int mCurrentOffset = 0;
    private boolean mIsLoading = false;
    private boolean mHasMore = true;

    private List<AlbumBean> mCachedAlbums = null;

    private AlbumLoader.LoadCallback mAlbumLoadCallback = null;

    public GalleryFragment() {
        // Both flags start false, so neither media kind is enabled unless the arguments turn it
        // on.
        this.mIsShowVideo = mIsShowImage = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the adapter and loaders are built, since they take the span count,
        // bucket id, filters and video limit read here. Without arguments, mSpanCount stays 0 and
        // mBuckId and mFilterImageType stay null.
        parseArgs();
        mAdapter = new GalleryAdapter(mSpanCount);
        mLoader = new GalleryLoader(requireContext(), mBuckId, mFilterImageType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        // 第一批：会主动 clearData 并刷新
        loadFirstPage();
        // 预加载相册列表
        mAlbumLoader = new AlbumLoader(requireContext(), mFilterImageType, mVideoMaxLength, mIsShowImage, mIsShowVideo);
        // The albums are cached first, so later getAlbumData calls answer at once. A callback that
        // was waiting is called once and then cleared.
        mAlbumLoader.load(albums -> {
            mCachedAlbums = albums;
            if (mAlbumLoadCallback != null) {
                mAlbumLoadCallback.onLoadComplete(albums);
                mAlbumLoadCallback = null;
            }
        });
    }

    private void parseArgs(){
        Bundle args = getArguments();
        if (args != null) {
            mBuckId = args.getString("bundle_bucket_id");//当前显示相册Id
            mFilterImageType = args.getStringArrayList("bundle_image_type_select_list");//过滤格式
            mSpanCount = args.getInt("span_count");
            mVideoMaxLength = args.getInt("videoMaxLength", 100000);
            mIsShowImage = args.getBoolean("isShowImage", false);
            mIsShowVideo = args.getBoolean("isShowVideo", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so the adapter, decoration and
        // scroll listener are attached only once and the loaded items survive view recreation.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_list_ly, container, false);
            mRecyclerView.setAdapter(mAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), mSpanCount);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new GalleryItemDecoration(mSpanCount, 6, 0, false));
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // 只关心向下滚动，且既不在加载中、也还有更多可加载
                    if (dy <= 0 || mIsLoading || !mHasMore) return;

                    // The cast relies on the GridLayoutManager set just above.
                    GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                    if (lm == null) return;

                    int totalItemCount = lm.getItemCount();
                    int lastVisible = lm.findLastVisibleItemPosition();

                    //接近底部再加载
                    if (totalItemCount - lastVisible <= 50) {
                        loadNextPage();
                    }
                }
            });
        }
        return mRecyclerView;
    }

    private void loadFirstPage() {
        mCurrentOffset = 0;
        mHasMore = true;
        // Set before the request so that scroll events return early until the callback clears it.
        mIsLoading = true;
        // 首页清空旧数据
        mAdapter.clearData();
        // 重置 Loader 游标
        mLoader.reset();
        mLoader.loadPage(0, 200, (data, hasMore, rowCount) -> {
            mIsLoading = false;
            mHasMore = hasMore;
            // The offset counts provider rows, skipped videos included, so the next page starts
            // right after this one.
            mCurrentOffset = rowCount;
            // 通知适配器刷新第一页
            mAdapter.setData(data);
        });
    }

    private void loadNextPage() {
        // Set before the request so that further onScrolled calls ignore the scroll until this
        // page arrives.
        mIsLoading = true;
        // The offset is the number of provider rows already read, e.g. 400 after two full pages.
        mLoader.loadPage(mCurrentOffset, 200, (data, hasMore, rowCount) -> {
            mIsLoading = false;
            mHasMore = hasMore;
            // For example, an offset of 400 plus a short page of 150 rows gives 550. If hasMore
            // comes back false, the scroll listener stops asking for pages.
            mCurrentOffset += rowCount;
            // 追加到列表尾部
            mAdapter.appendData(data);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both loaders are created in onCreate, so they are non-null here.
        mLoader.cancel();
        mAlbumLoader.cancel();
    }


    /**
     * If the albums are already cached, the callback runs synchronously. Otherwise only one
     * waiting callback is kept, so a second call before loading finishes replaces the first, and
     * only the latest callback is notified.
     */
    public void getAlbumData(AlbumLoader.LoadCallback callback) {
        if (mCachedAlbums != null) {
            callback.onLoadComplete(mCachedAlbums);
        } else {
            mAlbumLoadCallback = callback;
        }
    }
}
