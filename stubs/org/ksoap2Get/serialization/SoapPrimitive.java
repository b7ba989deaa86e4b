package org.ksoap2Get.serialization;

/** Part of the small SOAP client replacement (org.ksoap2Get is not served): a text value of an answer. */
public class SoapPrimitive {
    private final String mValue;

    public SoapPrimitive(String value) {
        mValue = value;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
