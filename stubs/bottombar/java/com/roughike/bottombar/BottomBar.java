package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BottomBar library (not served by any registry here): a row of tabs read from
 * the xml resource named by app:bb_tabXmlResource, each {@code <tab id="@+id/..." title="@string/..."
 * icon="@drawable/..."/>}. A tap asks the interceptor and selects the tab only when it is not
 * intercepted; selectTabAtPosition selects without asking. The listener hears of each change of
 * tab.
 */
public class BottomBar extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private TabSelectionInterceptor tabSelectionInterceptor;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        int attr = context.getResources().getIdentifier("bb_tabXmlResource", "attr", context.getPackageName());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attr});
        int tabXmlResource = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        if (tabXmlResource != 0) {
            addTabs(tabXmlResource);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && currentPosition >= 0) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setTabSelectionInterceptor(TabSelectionInterceptor interceptor) {
        tabSelectionInterceptor = interceptor;
    }

    public void selectTabAtPosition(int position) {
        if (position == currentPosition) {
            return;
        }
        if (currentPosition >= 0) {
            tabs.get(currentPosition).setSelected(false);
        }
        currentPosition = position;
        tabs.get(position).setSelected(true);

        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    private void onTabTapped(int position) {
        int oldTabId = currentPosition >= 0 ? tabs.get(currentPosition).getId() : View.NO_ID;
        if (tabSelectionInterceptor != null
                && tabSelectionInterceptor.shouldInterceptTabSelection(oldTabId, tabs.get(position).getId())) {
            return;
        }
        selectTabAtPosition(position);
    }

    private void addTabs(int tabXmlResource) {
        XmlResourceParser parser = getResources().getXml(tabXmlResource);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "title", 0),
                            parser.getAttributeResourceValue(null, "icon", 0));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the tabs of the bottom bar", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(int id, int title, int icon) {
        final int position = tabs.size();
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabTapped(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }
}
