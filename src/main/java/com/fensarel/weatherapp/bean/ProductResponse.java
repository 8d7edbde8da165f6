/*
 * Wraps one page of products together with a message and two extra strings, frequency and unit.
 * The page's element type is the Product from the doc package, written out in full because a bare
 * Product here would resolve to this package's own Product class. Every field is stored and
 * returned as given, with no checks.
 */
package com.fensarel.weatherapp.bean;

import com.fensarel.weatherapp.bean.base.PageResult;

import java.io.Serializable;

public class ProductResponse implements Serializable{

    /**
     * msg : 获取成功！
     * data : {"list":[{"name":"能见度","productNo":"IEF","pspHasRole":[],"id":55},{"name":"云量","productNo":"CCF","pspHasRole":[{"catalog":"气象要素预报","managerRoles":"超级管理员","name":"云量","systemRoles":"超级管理员","id":1}],"id":56},{"name":"降水和雨滴尺寸谱","productNo":"RDS","pspHasRole":[{"catalog":"降水预报","managerRoles":"超级管理","name":"降水和雨滴尺寸谱","systemRoles":"超级管理员","id":9},{"catalog":"降水预报","managerRoles":"超级管理员,地市级","name":"降水和雨滴尺寸谱","systemRoles":"超级管理员,地市级","id":16}],"id":57},{"name":"地面","productNo":"SURF","pspHasRole":[],"id":218},{"name":"实况","productNo":"OBJ","pspHasRole":[],"id":219},{"name":"云微物理","productNo":"CMP","pspHasRole":[],"id":220},{"name":"CPSR2对降水谱及降水量的影响","productNo":"CPSR2","pspHasRole":[],"id":221},{"name":"强对流-基础产品","productNo":"STR","pspHasRole":[],"id":222},{"name":"限幅产品-基础产品","productNo":"CMP","pspHasRole":[],"id":224},{"name":"NWP分项数值-基础产品","productNo":"NWP","pspHasRole":[],"id":225},{"name":"概率数值预报-基础产品","productNo":"EPS","pspHasRole":[],"id":226},{"name":"单站要素-基础产品","productNo":"ELE","pspHasRole":[],"id":227},{"name":"定量降水-基础产品","productNo":"PRE","pspHasRole":[],"id":228},{"name":"气象限幅产品","productNo":"CML","pspHasRole":[],"id":229},{"name":"降水","productNo":"PRM","pspHasRole":[],"id":231},{"name":"面数值预报","productNo":"SNF","pspHasRole":[],"id":232},{"name":"灾害天气","productNo":"DSW","pspHasRole":[],"id":233},{"name":"气象数值预报","productNo":"WNF","pspHasRole":[],"id":234},{"name":"大风","productNo":"PHL","pspHasRole":[],"id":235},{"name":"“超级大肠杆菌”大地图(V1)","productNo":"MPV1","pspHasRole":[],"id":236},{"name":"强浓度氨态氮","productNo":"SCAN","pspHasRole":[],"id":237},{"name":"英语语音","productNo":"ENG","pspHasRole":[],"id":238},{"name":"气象软件","productNo":"WS","pspHasRole":[],"id":239},{"name":"服务器检测","productNo":"SF","pspHasRole":[],"id":242},{"name":"测试请勿删","productNo":"SH","pspHasRole":[],"id":243},{"name":"测试","productNo":"TS","pspHasRole":[],"id":244}],"total":36,"pageNum":1,"size":30,"hasNextPage":false}
     * frequency : 1
     * unit : HOUR
     */

    private String msg;
    /**
     * The sample's data object carries a list plus a page number, a page size, a total count and a
     * next-page flag. In that sample total is 36, the list holds 26 items and hasNextPage is
     * false, so total and the list length cannot be assumed to agree; count the list for what was
     * actually received.
     */
    private PageResult<com.fensarel.weatherapp.doc.Product> data;
    /**
     * Both stay strings as sent, as in the sample 1 and HOUR; a caller needing a number or a time
     * unit must parse them and handle null or unknown text.
     */
    private String frequency;
    private String unit;


    public String getMsg() {
        return msg;
    }

    public PageResult<com.fensarel.weatherapp.doc.Product> getData() {
        return data;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getUnit() {
        return unit;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(PageResult<com.fensarel.weatherapp.doc.Product> data) {
        this.data = data;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }



}
