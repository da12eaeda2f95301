/*
 * Builds a VectorDrawable subclass straight from an XML resource and draws it with night-mode
 * recoloring turned off before the normal vector drawing.
 */
package com.torviria.widget.vgearseekbar;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Xml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomVectorDrawable extends VectorDrawable {

	public static CustomVectorDrawable createFromResources(Resources res, int resId) {
		XmlResourceParser parser = res.getXml(resId);
		try {
			final AttributeSet attrs = Xml.asAttributeSet(parser);
			int type;
			// Skips leading parser events until the first start tag, so that inflate receives a
			// parser positioned on the root element.
			while ((type = parser.next()) != XmlPullParser.START_TAG
					&& type != XmlPullParser.END_DOCUMENT) {
				// Empty loop
			}
			CustomVectorDrawable vectorDrawable = new CustomVectorDrawable();
			vectorDrawable.inflate(res, parser, attrs);
			return vectorDrawable;
		} catch (XmlPullParserException e) {
			// Malformed XML and read errors both yield null instead of an exception, so callers
			// must null-check the result.
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on success and on both failure paths, so the resource parser is always closed.
			parser.close();
		}
	}


	@Override
	public void draw(Canvas canvas) {
		// Draw without night-mode recoloring; ignored where the method is unavailable
		try {
			canvas.setNightMode(0);
		} catch (java.lang.NoSuchMethodError e){
		} catch (Exception e){
		}
		super.draw(canvas);
	}
}
