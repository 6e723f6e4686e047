/*
 * Binds a list of CommentEntity.Data to adapter_content rows, each showing the user icon, nick,
 * comment text and time. getView inflates a row only when no view is offered for reuse, keeps its
 * four child views in a ViewHolder set as the view's tag, and on reuse reads them back from the
 * tag instead of searching the layout again. Each item's id is its position.
 */
package ai.talbevan.ttcloud.sdk.adapter;

import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.CommentEntity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Comment rows under the reader page. Keeps the given list itself, so notifyDataSetChanged shows
 * later changes to it; a null list shows as empty.
 */
public class ContentAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentEntity.Data> mData;

    public ContentAdapter(Context context, List<CommentEntity.Data> datas) {
        this.mContext = context;
        this.mData = datas;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view offered for reuse was inflated by this branch earlier, so its tag already holds a
        // ViewHolder; the cast below relies on that.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_content, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.tv_user_nick);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentEntity.Data data = mData.get(position);
        // Every field is set on each call, reused rows included, so no text or image from the
        // row's previous item stays on screen.
        ImageLoader.getInstance().displayImage(data.userIcon, holder.avatar);
        holder.nick.setText(data.userNick);
        holder.content.setText(data.commentContent);
        holder.time.setText(data.commentTime);
        return convertView;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView nick, content, time;
    }
}
