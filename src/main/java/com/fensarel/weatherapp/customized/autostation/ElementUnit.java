/*
 * Maps element codes to a display name, a unit symbol, a Chinese unit name and a count of decimal
 * places; getByElement resolves a code string to its constant.
 */
package com.fensarel.weatherapp.customized.autostation;

/**
 * 要素名称、单位、中文单位及小数位数
 */
public enum ElementUnit {
	PRE("降水量","mm","毫米",1),
	TEM("温度","℃","摄氏度",1),
	/**
	 * TEMP repeats TEM's values so both codes resolve to the same unit.
	 */
	TEMP("温度","℃","摄氏度",1),
	TEMPMAX("最高温","℃","摄氏度",1),
	TEMPMIN("最低温","℃","摄氏度",1),
	PRS("气压","hPa","百帕",0),
	HUM("湿度","%","百分比",0),
	VIS("能见度","m","米",0),
	WIND("风","m/s","米/秒",1),
	OTHER("积雪深度","cm","厘米",0);

	private String name;
	private String unit;
	private String cnUnit;
	private int scale;

	ElementUnit(String name, String unit,String cnUnit, int scale) {
		this.name = name;
		this.unit = unit;
		this.cnUnit = cnUnit;
		this.scale = scale;
	}

	public static ElementUnit getByElement(String ele) {
		if (ele == null) return null;
		// Upper-casing makes the lookup case-insensitive: "hum" gives HUM; an unknown code throws
		// IllegalArgumentException.
		return ElementUnit.valueOf(ele.toUpperCase());
	}

	public String getCnUnit() {
		return cnUnit;
	}

	public String getName() {
		return name;
	}

	public int getScale() {
		return scale;
	}

	public String getUnit() {
		return unit;
	}
}
