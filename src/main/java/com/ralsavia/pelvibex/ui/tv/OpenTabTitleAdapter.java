package com.ralsavia.pelvibex.ui.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.adapter.BaseTabTitleAdapter;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.ralsavia.pelvibex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The category titles of the TV home tabs, one TextViewWithTTF per name, in list order. The text
 * is highlighted on the selected title and dark on the focused one (see tv_tab_title_text).
 */
public class OpenTabTitleAdapter extends BaseTabTitleAdapter {

    private final List<String> mTitleList;

    public OpenTabTitleAdapter(List<String> titleList) {
        this.mTitleList = titleList != null ? titleList : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewWithTTF titleView;
        if (convertView instanceof TextViewWithTTF) {
            titleView = (TextViewWithTTF) convertView;
        } else {
            titleView = (TextViewWithTTF) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tv_tab_title, parent, false);
        }
        titleView.setText(mTitleList.get(position));
        return titleView;
    }
}
