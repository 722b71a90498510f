/*
 * A LinearLayout that holds a province list and a city list together with the current selection.
 * The hosting CityActivity and the initial values are passed in through setters. getLeftValue and
 * getRightValue read the selection back as name and code pairs, or null when nothing is selected.
 */
package com.velvavan.tec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapter.CityListAdapter;

import com.velvavan.tec.ui.activity.city.CityActivity;

import java.util.HashMap;

import util.Logger;

/**
 * 城市选择控件
 */
public class CityPicker extends LinearLayout
{
    public ListView provinceList;

    public ListView cityList;

    public CityActivity activity;

    public CityListAdapter cityAdapter;

    public Context context;

    public String leftValue;

    public String[] provinceNames;

    public String[] provinceCodes;

    public String[] districtNames;

    public String[] districtCodes;

    public String rightValue;

    public String rightCode;

    public HashMap<String, String[]> cityMap = new HashMap<>();

    public String[][] cityNames;

    public String[][] cityCodes;

    /**
     * -1 means no left selection; getLeftValue returns null until this is set to zero or more.
     */
    public int leftIndex = -1;

    public int rightIndex = -1;

    public CityPicker(Context context)
    {
        super(context);
        this.context = context;
    }

    public CityPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void setActivity(CityActivity activity)
    {
        this.activity = activity;
    }

    public void setLeftValue(String leftValue)
    {
        this.leftValue = leftValue;
    }

    public void setRightValue(String rightValue)
    {
        this.rightValue = rightValue;
    }

    /**
     * The name is taken from districtNames and the code from provinceCodes at the same index, so
     * both arrays must be at least leftIndex + 1 long.
     */
    public String[] getLeftValue()
    {
        String[] values = new String[2];
        if (leftIndex >= 0)
        {
            values[0] = districtNames[leftIndex];
            values[1] = provinceCodes[leftIndex];
            Logger.info("CityPicker", " getLeftValue" +  values[0]  + values[1]);
            return values;
        }
        return null;
    }

    /**
     * Returns null until a right value is set; rightCode is returned as it is, which may still be
     * null.
     */
    public String[] getRightValue()
    {
        if (rightValue == null)
        {
            return null;
        }
        String[] values = new String[] { rightValue, rightCode };
        Logger.info("CityPicker", " getRightValue" +  rightValue + rightCode);
        return values;
    }
}
