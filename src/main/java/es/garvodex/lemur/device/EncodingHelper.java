package es.garvodex.lemur.device;

import java.io.UnsupportedEncodingException;

public class EncodingHelper
{
	// Repara un texto UTF-8 leído como ISO-8859-1 ("Tel\u00c3\u00a9fono" -> "Teléfono")
	public static String toUtf8( String text )
	{
		try
		{
			return new String( text.getBytes( "ISO-8859-1" ), "UTF-8" );
		}
		catch ( UnsupportedEncodingException e )
		{
			return text;
		}
	}
}
