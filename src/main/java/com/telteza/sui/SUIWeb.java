/*
 * Shows a web view over the screen by posting messages (what = 300) to BeyondActivity's handler,
 * drawing nothing itself. A "url" attribute posts a create request with a copy of the component's
 * rect. onSetValue posts show or hide requests when the target name matches.
 */
package com.telteza.sui;

import android.graphics.Rect;
import android.os.Message;

import com.telteza.BeyondActivity;
import com.telteza.util.MessageInfo;

import nanoxml.XMLElement;

public class SUIWeb extends SUIBase {
    String url = null;

    protected boolean makeContent(XMLElement xml) {
        return true;
    }
    
    protected void makeAttr(XMLElement el) {
        url = el.getStringAttribute("url");
        if (url != null) {
			// The rect sent is this component's rect as it stands when the attribute is read.
			requestCreate(url, rect);
		} 
    }
    
   
    protected void requestCreate(final  String  url, final Rect rc) {
		Message  message = new Message();
		MessageInfo msgInfo = new MessageInfo();
		msgInfo.command = 0;
		msgInfo.subCommand = 0;
		msgInfo.rc = new Rect(rc);  //webview가 attatch되기 위한 rect, 원본이 바뀔 수 있으므로 copy하여 설정 해 놓는다.
		msgInfo.stringValue = url;
		message.what = 300;   //create
		message.obj  = msgInfo;
		BeyondActivity.getHandler2().sendMessage(message);
	}
    
  
	protected boolean onSetValue(int componentType, String targetName, String value) {
		
		// The component type is ignored; only a match on the component's name matters.
		if (targetName!=null && name != null && targetName.equals(name)) {
	        Message  message = new Message();
			MessageInfo msgInfo = new MessageInfo();
			msgInfo.command = 0;
			
			if (value.equals("show")) {
				msgInfo.subCommand = 2;	//webview를 보여준다
			} else if (value.equals("hide")) {
				msgInfo.subCommand = 3;	//webview를 안보여 준다.
			}
			message.what = 300;
			message.obj  = msgInfo;
			BeyondActivity.getHandler2().sendMessage(message);
			return true;
		}
		
		return false;
	}
}
