/*
 * Shows customer-service entries as rows built in code and handles taps on a row or on its action
 * text. The constructor registers the adapter as the ListView's item click listener, and getView
 * wires the third text view to the same onItemClick. Both paths act the same way: a "tel" entry
 * opens the dialer, any other type is copied to the clipboard, and a "qq" entry also tries to open
 * a chat.
 */
package com.jaltano.bn.bnfloat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltano.sdk.entity.AccountInfoEntity;
import com.jaltano.sdk.statistics.BnLog;
import com.jaltano.sdk.utils.DisplayUtils;
import com.jaltano.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服列表(AccountInfoEntity.service_info)：点击电话拨号，QQ、微信复制号码（QQ 同时尝试打开会话）
 */
public class ServiceListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private List<AccountInfoEntity.ServiceInfo> serviceList;

    public ServiceListAdapter(Context context, List<AccountInfoEntity.ServiceInfo> serviceList, ListView listView) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null.
        this.serviceList = serviceList != null ? serviceList : new ArrayList<AccountInfoEntity.ServiceInfo>();
        // The list view is used only to register the click listener; the adapter is not set on it
        // here.
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return serviceList.size();
    }

    @Override
    public AccountInfoEntity.ServiceInfo getItem(int position) {
        return serviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; this cast relies on every row coming from this method.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DisplayUtils.dp2px(context, 16);
            row.setPadding(padding, padding, padding, padding);
            // Children are kept in a fixed order: name (weight 1, takes the spare width), value,
            // then action. The index reads below rely on this order.
            row.addView(newText(Color.DKGRAY), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(newText(Color.BLACK));
            row.addView(newText(Color.rgb(0x3F, 0x7F, 0xBF)));
        }
        AccountInfoEntity.ServiceInfo info = getItem(position);
        ((TextView) row.getChildAt(0)).setText(info.name);
        ((TextView) row.getChildAt(1)).setText(info.value);
        ((TextView) row.getChildAt(2)).setText("tel".equals(info.type) ? "  拨打" : "  复制");
        // The position is copied to a final local for the listener, and each bind sets a fresh
        // listener, so a recycled row never keeps an old position.
        final int index = position;
        row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls onItemClick with a null parent and the position as the id; onItemClick
                // reads only position.
                onItemClick(null, v, index, index);
            }
        });
        return row;
    }

    private TextView newText(int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(15);
        textView.setTextColor(color);
        return textView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountInfoEntity.ServiceInfo info = getItem(position);
        BnLog.easyLog("ServiceListAdapter", "click service: " + info.type + " " + info.value);
        // tel entries open the dialer and skip the clipboard.
        if ("tel".equals(info.type)) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.value)));
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", info.value));
        }
        ToastUtils.show(info.name + "已复制");
        if ("qq".equals(info.type)) {
            // The QQ chat is opened through the mqqwpa scheme; if no app handles it, startActivity
            // logs the error.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + info.value)));
        }
    }

    private void startActivity(Intent intent) {
        // Failures such as having no app for the intent are logged and swallowed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            BnLog.easyLog("ServiceListAdapter", "start activity error: " + e.getMessage());
        }
    }
}
