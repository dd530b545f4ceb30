/*
 * Shows a list of albums in a dialog anchored to the bottom of the screen and passes the chosen
 * album's bucket id and display name back through a listener. The album list is handed in through
 * the constructor and given to an AlbumListAdapter created in onCreate. onCreateDialog then builds
 * a RecyclerView around that adapter and makes it the dialog's content. Clicks travel from the
 * adapter's listener to this fragment's listener, which is read at click time, so
 * setItemClickListener may be called before or after the dialog is shown.
 */
package com.calverex.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.calverex.smart.gallery.fragment.decoration.AlbumItemDecoration;

import java.util.List;

public class AlbumListFragment extends DialogFragment {

    /**
     * Only the one-argument constructor sets this; with the no-argument constructor it stays null
     * and the list opens empty.
     */
    private List<AlbumBean> mAlbumData;
    private AlbumItemClickListener mItemClickListener;
    private AlbumListAdapter mAdapter;

    public AlbumListFragment() {
    }

    public AlbumListFragment(List<AlbumBean> albumData) {
        this.mAlbumData = albumData;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new AlbumListAdapter();
        mAdapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String albumId, String albumName) {
                // The listener is looked up when the click happens, not when the adapter is
                // created, so a listener set later still receives clicks.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(albumId, albumName);
                }
            }
        });
        // Null or empty data skips setData, and the adapter keeps its own empty list.
        if (mAlbumData!= null && !mAlbumData.isEmpty()){
            mAdapter.setData(mAlbumData);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), androidx.appcompat.R.style.Theme_AppCompat_Dialog);
        // Width is the full display width, and height is half the display height with the fraction
        // dropped by the int cast. For example, a 1080x2401 display gives 1080 x 1200.
        int width = requireActivity().getResources().getDisplayMetrics().widthPixels;
        int height = (int) (requireActivity().getResources().getDisplayMetrics().heightPixels* 0.5); // 底部容器部分占屏幕的高度
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.AlbumPickDialog_Animate);  // 添加动画
            lp.gravity = Gravity.BOTTOM;    // 底部
            lp.width = width;               // 宽度
            lp.height = height;             // 高度
            // dialog.getWindow() returns the same window already checked for null above, so the
            // new gravity, size and animation all apply to this dialog.
            dialog.getWindow().setAttributes(lp);
        }
        RecyclerView rv = new RecyclerView(requireActivity());
        rv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rv.setAdapter(mAdapter);
        rv.addItemDecoration(new AlbumItemDecoration(rv.getContext(), R.drawable.album_divider));
        // The content view is given the same pixel size as the window, so the list fills the
        // bottom half of the screen.
        dialog.setContentView(rv, new ViewGroup.LayoutParams(width, height));
        return dialog;
    }

    public void setItemClickListener(AlbumItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface AlbumItemClickListener {
        void onItemClick(String albumId, String albumName);
    }
}
