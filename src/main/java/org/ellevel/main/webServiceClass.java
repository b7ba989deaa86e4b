/*
 * Builds one SOAP 1.1 request with ksoap2 and returns the reply as text. getWebService unpacks a
 * '#'-split event array into URL, action, method, header name and four comma lists; getRemoteInfo
 * adds body parameters, an optional header, then calls the endpoint. A failure during the call or
 * response read returns prefixed error text instead of throwing.
 */
package org.ellevel.main;

import org.ksoap2Get.serialization.SoapObject;
import org.ksoap2Get.serialization.SoapPrimitive;
import org.ksoap2Get.serialization.SoapSerializationEnvelope;
import org.ksoap2Get.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class webServiceClass {

	public String getRemoteInfo(String url, String soapAction,String methodName,String nameSpace,
			String[] propertyName,String[] vPropertyName,String[] property,String[] vProperty)  
	{
		// 指定WebService的命名空间和调用的方法名
		SoapObject rpc = new SoapObject(soapAction, methodName);

        //利用循环，建立参数和参数值的组合，类似于“id = "1""样式的组合，并赋予rpc
		for(int i=0; i<vProperty.length; i++) {
			rpc.addProperty(property[i], vProperty[i]);
		}

		// 创建SoapSerializationEnvelope 对象，同时指定soap版本号(110即SOAP 1.1)
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.bodyOut = rpc;
	
        //如果有Header的情况
		if(!nameSpace.equals("null")){
			Element[] outerheader =new Element[1];
			Element header = new Element().createElement(soapAction, nameSpace);
			outerheader[0] = header;
		
		  for(int k=0; k<propertyName.length; k++) {
			Element key = new Element().createElement(soapAction, propertyName[k]);
			key.addChild(org.kxml2.kdom.Node.TEXT, vPropertyName[k]);
			outerheader[0].addChild(org.kxml2.kdom.Node.ELEMENT, key);
		  }
		  envelope.headerOut=outerheader;
		}
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		// 等价于envelope.bodyOut = rpc;
		envelope.setOutputSoapObject(rpc);

		HttpTransportSE transport = new HttpTransportSE(url);
		try {
			// 调用WebService
			transport.call(soapAction+methodName, envelope);
		} catch (Exception e) {
			return "本地报错 "+e.toString();
		}

        String temp="";
		// 获取返回的数据
		try {
			// A reply that is not a primitive fails this cast and comes back as error text.
			SoapPrimitive object = (SoapPrimitive) envelope.getResponse();
			temp=object.toString();
		} catch (Exception e) {
			return "本地报错 "+e.toString();
		}
		
		return temp;
	}
	
	public String getWebService(String[] DataArray)//soapAction+methodName是完整的SOAPAction
	{
		// Index 0 holds the event code, so the request data starts at 1.
		String RequestPath = DataArray[1];//访问地址
		String SoapAction = DataArray[2];//命名空间主体内容
		String MethodName = DataArray[3];//所需要访问的子方法
		String HeaderPart = DataArray[4];//Header节点名
	    String[] PropertyName = DataArray[5].split(",");//Header属性名
	    String[] vPropertyName = DataArray[6].split(",");//Header属性值
	    String[] Property = DataArray[7].split(",");//参数名
	    String[] vProperty = DataArray[8].split(",");//参数值
	    String resultStr = this.getRemoteInfo(RequestPath,SoapAction,MethodName,HeaderPart,PropertyName,vPropertyName,Property,vProperty);	
		return resultStr;
	}
}
