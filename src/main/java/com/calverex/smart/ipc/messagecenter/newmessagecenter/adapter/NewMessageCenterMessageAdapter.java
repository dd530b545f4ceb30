/*
 * Binds camera messages to list rows: a copy of the given list backs the rows, each row shows the
 * message's time, text, an optional device name and a picture, and tapping a row passes that row's
 * message to the listener. One selected position is kept and highlighted; it is cleared whenever
 * new data arrives and moved with item-change notices, so only the old and new rows rebind.
 * Pictures are sized from the screen width, rotated by the current flip mode, and decrypted when
 * their address carries a key after its last '@'.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.imagepipeline.okhttp3.DecryptImageRequest;
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.FlipUtils;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.utils.ThingCameraTheme;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of the message centre: per message its time, text, (for AI Protect) the
 * device's name and its picture, decrypted with the "url@key" key and turned as the camera's
 * picture is. One message is the selected one (the one in the player).
 */
public class NewMessageCenterMessageAdapter extends RecyclerView.Adapter<NewMessageCenterMessageAdapter.MessageHolder> {

    public interface OnItemClickListener {
        void onClick(CameraMessageBean messageBean);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * When false no row ever shows a picture, whatever the message holds.
     */
    private final boolean showPicture;
    /**
     * The adapter's own copy of the shown messages; updateData replaces its contents, so later
     * changes to the caller's list are not seen.
     */
    private final List<CameraMessageBean> messages = new ArrayList<>();
    private boolean aiDenfenMessage;
    /**
     * Zero until setScreenSize is called; while it is zero, pictures keep the size given by their
     * layout.
     */
    private int screenWidth;
    /**
     * Adapter position of the highlighted row, or NO_POSITION when no row is highlighted.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Rotation applied to every picture request; never null, because a null argument falls back to
     * CLOSE.
     */
    private CameraFlipMode flipType = CameraFlipMode.CLOSE;

    public NewMessageCenterMessageAdapter(Context context, String devId, OnItemClickListener listener, boolean showPicture) {
        this.context = context;
        this.listener = listener;
        this.showPicture = showPicture;
    }

    /** AI Protect messages show the name of their device next to the text. */
    public void isAiDenfenMessage(boolean aiDenfen) {
        this.aiDenfenMessage = aiDenfen;
    }

    /** The pictures take a third of the screen's width. */
    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
    }

    public void updateData(List<CameraMessageBean> list) {
        messages.clear();
        if (list != null) {
            messages.addAll(list);
        }
        // Positions in the old list mean nothing in the new one, so the highlight is dropped.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only the old and new rows rebind; if nothing was highlighted before, just the new row is
        // refreshed.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    public void resetSelection() {
        int old = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
    }

    public void setFlipType(CameraFlipMode flipType) {
        this.flipType = flipType == null ? CameraFlipMode.CLOSE : flipType;
        // Every row rebinds, so each picture is requested again with the new rotation.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.new_message_center_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        CameraMessageBean bean = messages.get(position);
        int textColor = ThingCameraTheme.isOldTheme() ? 0xFF000000 : 0xFFFFFFFF;
        // The message time is in seconds and is multiplied to milliseconds for DateFormat; a time
        // of 0 or less shows an empty label.
        holder.time.setText(bean.getTime() > 0 ? DateFormat.format("MM-dd HH:mm:ss", bean.getTime() * 1000) : "");
        holder.content.setText(bean.getMsgContent());
        holder.content.setTextColor(textColor);
        Object devName = bean.getExtendParams() == null ? null : bean.getExtendParams().get("aiProtectDevName");
        // The name row shows only in AI Protect lists whose message's extend params hold
        // aiProtectDevName; when hidden, its text is still cleared.
        holder.similarity.setVisibility(aiDenfenMessage && devName != null ? View.VISIBLE : View.GONE);
        holder.similarity.setText(devName == null ? "" : devName.toString());
        holder.itemView.setSelected(position == selectedPosition);
        // Rows are recycled, so the selected state and the background are both set on every bind:
        // the highlight colour for the selected row, transparent for the others.
        holder.itemView.setBackgroundColor(position == selectedPosition ? 0x33FF592A : 0x00000000);
        bindPicture(holder.picture, bean.getAttachPics());
        // The lambda captures this bean, so the listener gets the message that was bound to the
        // row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(bean);
            }
        });
    }

    private void bindPicture(SimpleDraweeView view, String picture) {
        if (!showPicture || TextUtils.isEmpty(picture)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Example: a screenWidth of 1080 gives a width of 360 and a 16:9 height of 360*9/16 = 202.
        if (screenWidth > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = screenWidth / 3;
            lp.height = lp.width * 9 / 16;
            view.setLayoutParams(lp);
        }
        // The key follows the last '@', so "a@b@k" gives the url "a@b" and the key "k"; without an
        // '@' the picture loads as a plain request with no decryption.
        int at = picture.lastIndexOf('@');
        String url = at >= 0 ? picture.substring(0, at) : picture;
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setRotationOptions(FlipUtils.getRotateOptions(flipType));
        // With a key, the builder is wrapped in a DecryptImageRequest that uses AES in CBC mode
        // with PKCS5 padding and the key's bytes.
        ImageRequest request = at >= 0
                ? new DecryptImageRequest(builder, "AES", "AES/CBC/PKCS5Padding", picture.substring(at + 1).getBytes())
                : builder.build();
        view.setImageRequest(request);
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView content;
        final TextView similarity;
        final SimpleDraweeView picture;

        MessageHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.tv_time);
            content = itemView.findViewById(R.id.tv_msg_content_new);
            similarity = itemView.findViewById(R.id.tv_similarity_value);
            picture = itemView.findViewById(R.id.iv_msg_pic);
        }
    }
}
