/*
 * Builds the tab strip of a MagicIndicator for a ViewPager: each title is a
 * ColorTransitionPagerTitleView that shifts between a normal and a selected colour, and a
 * LinePagerIndicator in the selected colour is drawn on a background colour under the selected
 * title. The static init creates the adapter, wraps it in a CommonNavigator, sets that navigator
 * on the indicator and binds the indicator to the pager, so the strip follows page scrolls and a
 * title click moves the pager. Titles arrive through setData, while the text size, count and
 * line-mode setters only change fields that are read the next time title and indicator views are
 * built.
 */
package com.lorleria.qyuilib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.lorleria.qyuilib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class LineCommonNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * The three mode values are passed unchanged to LinePagerIndicator.setMode in getIndicator.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;
    private List<String> titleArray = new ArrayList<>();
    private ViewPager viewPager;
    private int colorTextNormalColor;
    private int colorSelectedColor;
    private int screenWidth;
    private int textSize;
    private int colorBg;
    /**
     * The largest number of titles that share the screen width equally; with more titles, each
     * keeps its own width.
     */
    private int showCount;
    private int lineMode;


    public LineCommonNavigatorAdapter(Context context, int textSize, int colorBg, int colorTextNormalColor, int colorSelectedColor, int showCount, int lineMode, MagicIndicator mMagicIndicator, ViewPager viewPager) {
        this.colorTextNormalColor = colorTextNormalColor;
        this.colorSelectedColor = colorSelectedColor;
        this.viewPager = viewPager;
        // The screen width in pixels, taken as index 0 of ScreenUtil's result and read once here,
        // is used to size the titles.
        screenWidth = ScreenUtil.getScreenSize(context)[0];
        this.textSize = textSize;
        // A colour of 0 counts as unset and becomes white.
        if (colorBg == 0) {
            this.colorBg = Color.parseColor("#ffffff");
        } else {
            this.colorBg = colorBg;
        }
        // A count of 0 counts as unset and becomes five titles.
        if (showCount == 0) {
            this.showCount = 5;
        } else {
            this.showCount = showCount;
        }
        this.lineMode = lineMode;
    }

    /**
     * 初始化设置
     *
     * @param context
     * @param colorBg
     * @param colorTextNormalColor
     * @param colorSelectedColor
     * @param mMagicIndicator
     * @param viewPager
     * @return
     */
    public static LineCommonNavigatorAdapter init(Context context, int colorBg, int colorTextNormalColor, int colorSelectedColor, MagicIndicator mMagicIndicator, ViewPager viewPager) {
        // A textSize of 0 keeps the title view's own size, and with MODE_WRAP_CONTENT
        // the line under a title matches the text width.
        LineCommonNavigatorAdapter lineCommonNavigatorAdapter = new LineCommonNavigatorAdapter(context, 0, colorBg, colorTextNormalColor, colorSelectedColor, 5, MODE_WRAP_CONTENT, mMagicIndicator, viewPager);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdapter(lineCommonNavigatorAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
        return lineCommonNavigatorAdapter;
    }


    /**
     * Like the other setters, this one rebuilds nothing and only affects views created afterwards,
     * for example after setData.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    /**
     * Null or empty lists are ignored, so the titles cannot be cleared through this method; any
     * other list replaces the titles with a copy and tells the navigator to rebuild.
     */
    public void setData(List<String> titleArray) {
        if (titleArray != null && titleArray.size() > 0) {
            this.titleArray.clear();
            this.titleArray.addAll(titleArray);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return titleArray != null ? titleArray.size() : 0;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(colorTextNormalColor);
        colorTransitionPagerTitleView.setSelectedColor(colorSelectedColor);
        colorTransitionPagerTitleView.setText(titleArray.get(position));
        // A size of 0 or below leaves the title view's own text size.
        if (textSize > 0) {
            colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // With 4 titles, showCount 5 and a 1080-pixel screen, each title gets 1080 / 4 = 270
        // pixels, while with 6 titles no width is set; the list has at least one title here
        // because position indexes into it.
        if (titleArray.size() > showCount) {//超过showCount个时不设置宽度
        } else {
            colorTransitionPagerTitleView.setWidth(screenWidth / titleArray.size());
        }
        // Because position is captured as final, each title switches the pager to its own page.
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(position);
            }
        });
        return colorTransitionPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(lineMode);
        linePagerIndicator.setColors(colorSelectedColor);
        linePagerIndicator.setBackgroundColor(colorBg);
        return linePagerIndicator;
    }
}
