/*
 * Advances an XmlPullParser past the rest of the element it is positioned on, stopping at that
 * element's matching end tag or at the end of the document.
 */
package net.renrodex.android.unifiedpreference.internal.utils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils 
{
    public static void skipCurrentTag(XmlPullParser parser)
    throws IOException, XmlPullParserException
	{
	    int outerDepth = parser.getDepth();
	    int type;
	    do 
	    {
	    	type = parser.next();
		    if (type == XmlPullParser.END_DOCUMENT || (type == XmlPullParser.END_TAG && parser.getDepth() <= outerDepth)) 
		    	break;
	    } while (true);
	}
}
