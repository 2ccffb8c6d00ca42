/*
 * Shows the team list in a ListView with an ad banner. The team is taken from share.getMemoList,
 * so that memo list must already be filled, as CheckLoginStatus does on a successful fetch. Before
 * display, every item's P1, P2 and P3 flags are reset to false. TeamListAdapter calls refresh when
 * it needs a redraw, and refresh notifies the adapter that its data changed.
 */
package com.dradetor.mobile.register.hota.function;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.TeamItem;
import com.dradetor.mobile.register.hota.R;

import java.util.ArrayList;

public class Team extends CommonFunctionCallBackActivity {
    private ListView base;
    private TeamListAdapter teamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.commonviewwithad);

        base = (ListView) findViewById(R.id.base);
        FrameLayout fl = (FrameLayout) findViewById(R.id.adlayout);
        fl.addView(adView);

        ArrayList<TeamItem> items = share.getMemoList.getTeam("null");
        for (TeamItem item : items) {
            item.setP1(false);
            item.setP2(false);
            item.setP3(false);
        }

        // refresh uses the teamAdapter field, which is set as soon as this constructor returns.
        teamAdapter = new TeamListAdapter(context,
                R.layout.teamitem,
                items,
                new TeamListAdapter.Callback() {
                    @Override
                    public void refresh() {
                        teamAdapter.notifyDataSetChanged();
                    }
                });
        base.setAdapter(teamAdapter);
    }
}
