/*
 * Holds the fixed description of one meteorological element: its name, the reflective Method that
 * reads its value, the TextCriteria that decides the shown text, and a color card resource id. The
 * class offers only getters, so nothing changes after construction.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.fensarel.weatherapp.customized.autostation.cluster.TextCriteria;

import java.lang.reflect.Method;

/**
 * 气象要素
 */
public class MeteoElement {
    private String name; //气象要素名称
    private Method elementMethod; //气象要素对应的方法
    private TextCriteria textCriteria; //显示内容的条件
    /**
     * The 0 initializer is always replaced by the constructor argument.
     */
    private int colorCardResId = 0; //色卡的资源id

    /**
     * @param name
     * @param elementMethod 要素对应的方法
     * @param textCriteria  显示数据的条件，为null表示直接显示要素值
     * @param colorCardResId 色卡的资源id
     */
    public MeteoElement(String name, Method elementMethod, TextCriteria textCriteria,int colorCardResId) {
        this.name = name;
        this.elementMethod = elementMethod;
        this.textCriteria = textCriteria;
        this.colorCardResId = colorCardResId;
    }

    public int getColorCardResId() {
        return colorCardResId;
    }

    public Method getElementMethod() {
        return elementMethod;
    }

    public String getName() {
        return name;
    }

    public TextCriteria getTextCriteria() {
        return textCriteria;
    }

}
