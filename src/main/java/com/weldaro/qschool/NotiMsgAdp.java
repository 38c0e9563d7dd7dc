/*
 * Adapter for a ListView of NotiMsg items. It reuses recycled rows and reads each message straight
 * from the list passed in, so the caller owns that list and its order.
 */
package com.weldaro.qschool;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the notification list. Each row shows title, date and text, and the picture
 * only when its path is set.
 */
public class NotiMsgAdp extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<NotiMsg> msgList;

    public NotiMsgAdp(Context context, ArrayList<NotiMsg> msgList) {
        this.mContext = context;
        this.msgList = msgList;
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full below, including the picture's visibility, so nothing
        // carries over from the message it showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_msg, parent, false);
        NotiMsg msg = msgList.get(position);
        ((TextView) view.findViewById(R.id.msgtitle)).setText(msg.getmsgTitle());
        ((TextView) view.findViewById(R.id.msgdate)).setText(msg.getmsgDate());
        ((TextView) view.findViewById(R.id.msgdata)).setText(msg.getmsgData());
        ImageView pic = view.findViewById(R.id.msgpic);
        String path = msg.getmsgpicPath();
        if (path != null && !path.equals("")) {
            // The picture is decoded from the file on the main thread at each bind; an unreadable
            // path gives null and an empty image view.
            pic.setImageDrawable(Drawable.createFromPath(path));
            pic.setVisibility(View.VISIBLE);
        } else {
            pic.setVisibility(View.GONE);
        }
        return view;
    }
}
