/*
 * Builds each row of a list of pushed news items. getView reuses the recycled row when one is
 * given, or inflates member_push_news_item otherwise. For a non-null item it then sets two themed
 * background images and the item's message and date texts. The theme resources are looked up
 * through MemberManager's configured context and theme index, not through the adapter's own
 * context.
 */
package com.dradetor.mobile.external.module.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.mobile.external.module.member.library.common.CommonFunction;
import com.dradetor.mobile.external.module.member.tool.MemberManager;

import java.util.ArrayList;

public class MemberNewsAdapter extends ArrayAdapter<PushNewsItem> {

    private Context context;
    private ArrayList<PushNewsItem> objects;

    public MemberNewsAdapter(Context context, int textViewResourceId, ArrayList<PushNewsItem> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            /* inflate the new view if no recycled version exists */
            v = vi.inflate(R.layout.member_push_news_item, null);
        }
        // Reads from the same list that was handed to the ArrayAdapter superclass, so any position
        // below getCount() indexes it directly. A null entry skips binding, so the row keeps
        // whatever the recycled view or the fresh layout already shows.
        PushNewsItem item = this.objects.get(position);
        if (item != null) {
            Context context = MemberManager.getInstance().getConfigItem().getContext();
            int theme = MemberManager.getInstance().getConfigItem().getThemeIndex();
            int id;
            id = CommonFunction.getThemeResId(context, "profile_base_iconIV", "mipmap", theme);
            ((ImageView) v.findViewById(R.id.iconIV)).setBackgroundResource(id);
            id = CommonFunction.getThemeResId(context, "profile_base_btmIV", "mipmap", theme);
            ((ImageView) v.findViewById(R.id.btmIV)).setBackgroundResource(id);
            ((TextView) v.findViewById(R.id.newString)).setText(item.getMessage());
            ((TextView) v.findViewById(R.id.dateString)).setText(item.getDate());
        }
        return v;
    }
}
