/*
 * Looks up settings from an XML asset by child element name. The first getInt or getString call
 * builds the singleton, whose constructor parses the asset through JletActivity's context, or
 * CletActivity's if that one is unset or fails. The parsed root sits in a static field that both
 * lookups read. The instance is built only once, so a call made before either context exists
 * leaves every later lookup returning defaults.
 */
package com.telteza;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

public class AppProperty 
{
	private static AppProperty instance = null;
	private final static String configFileName = "res_pad/property.cfg";
	private static XMLElement appPropXml = null;
	
	// private constructor
	
	private AppProperty()
	{
		if(   ( (JletActivity.context != null) && loadConfig(JletActivity.context))
			||( (CletActivity.context != null) && loadConfig(CletActivity.context)))
		{
			return;
		}
		// Drops any tree that a failed load assigned, so lookups return defaults instead of
		// reading it.
		appPropXml = null;
	}
	
	
	private static AppProperty getInst()
	{
		if(instance == null)
		{
			instance = new AppProperty();
		}
		return instance;
	}
	
	/**
	 * Scans only direct children and returns the "value" attribute of the first match, or 0 when
	 * nothing matches.
	 */
	public static int getInt(String command)
	{
		int value = 0;
		Vector v;
		getInst();
		if( appPropXml != null )
		{ 
			XMLElement el;
			getInst();
			v = appPropXml.getChildren(); 
			for ( Enumeration en = v.elements(); en.hasMoreElements(); ) 
			{
				el = (XMLElement) en.nextElement();
				if (el.getName().equals(command))
				{
					return el.getIntAttribute("value");
				}
			}
		}
		return value;
	}
	
	private boolean loadConfig(Context context)
	{
		boolean result = false;
		try
		{
			String xml = "";
			InputStream is = null; 
			is = context.getAssets().open(configFileName, AssetManager.ACCESS_RANDOM);
			if  (  ( is != null) )
			{
				// Reads in chunks sized by available() until it reports zero, decoding each chunk
				// with the platform charset.
				while(is.available() > 0)
				{
					byte[] b = new byte[is.available()];
					is.read(b);
					xml = xml + new String(b);
				}
				appPropXml = new XMLElement();
				appPropXml.parseString(xml);
				result = true;
			}
		}

		catch( XMLParseException e )
		{
			// a parse error still counts as loaded; the partially parsed tree is kept
			result = true;
		}
		catch( Exception e )
		{

		}
		return result;
	}

	/**
	 * Same lookup as getInt, but returns null when nothing matches.
	 */
	public static String getString(String command)
	{
		String value = null;
		Vector v;
		getInst();
		if( appPropXml != null )
		{ 
			XMLElement el;
			getInst();
			v = appPropXml.getChildren(); 
			for ( Enumeration en = v.elements(); en.hasMoreElements(); ) 
			{
				el = (XMLElement) en.nextElement();
				if (el.getName().equals(command))
				{
					return el.getStringAttribute("value");
				}
			}
		}
		return value;
	}
}
