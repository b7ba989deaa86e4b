package org.ksoap2Get.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the small SOAP client replacement (org.ksoap2Get is not served): a method in a namespace
 * with its named parameters, in order; also an answer's value that holds elements.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<String>();
    final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }
}
