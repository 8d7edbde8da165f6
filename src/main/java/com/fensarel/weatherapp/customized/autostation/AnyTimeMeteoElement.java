/*
 * Extends MeteoElement with a request name that can differ from the element's name, passing the
 * other four arguments to the parent unchanged.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.fensarel.weatherapp.customized.autostation.cluster.TextCriteria;

import java.lang.reflect.Method;

public class AnyTimeMeteoElement extends MeteoElement{
    /**
     * Set only by the constructors and read back through getRequestName.
     */
    private String requestName;
    public AnyTimeMeteoElement(String name, String requestName,Method dataProvider,
							   TextCriteria textCriteria, int multipleItems) {
        super(name, dataProvider, textCriteria, multipleItems);
		this.requestName=requestName;
    }

    /**
     * Shorthand constructor that reuses name as the request name.
     */
    public AnyTimeMeteoElement(String name,Method dataProvider,
                               TextCriteria textCriteria, int multipleItems){
        this(name,name,dataProvider,textCriteria,multipleItems);
    }

    public String getRequestName() {
        return requestName;
    }
}
