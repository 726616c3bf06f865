package com.lorrebex.app.android.hd.live.activity.whiteboard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ChatsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of the classroom, each shown as sender and message in the given item layout
 * (tv_name, tv_content). Lines sent under the signed-in user's name read as "我", except for a
 * parent, who shares the student's account and so sees the student's name.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {
    private final int mLayoutId;
    private final String mUserName;
    private final List<ChatsBean> mDatas = new ArrayList<>();
    private boolean mIsParent;

    public ChatAdapter(int layoutId, String userName) {
        mLayoutId = layoutId;
        mUserName = userName;
    }

    public void appendData(ChatsBean data) {
        mDatas.add(data);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void appendDatas(List<ChatsBean> datas) {
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start, datas.size());
    }

    /**
     * The live list, not a copy.
     */
    public List<ChatsBean> getDatas() {
        return mDatas;
    }

    /**
     * Chat lines only arrive from the room, so there is never a page to load and no footer to
     * show.
     */
    public void setEnableLoadMore(boolean enable) {
    }

    public void setParent(boolean isParent) {
        mIsParent = isParent;
        notifyDataSetChanged();
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        ChatsBean chat = mDatas.get(position);
        boolean mine = !mIsParent && mUserName != null && mUserName.equals(chat.getUserName());
        holder.mName.setText(mine ? "我" : chat.getUserName());
        holder.mContent.setText(chat.getMsg());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        TextView mName, mContent;

        ChatHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
