package es.garvodex.lemur.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class ShareUtils
{
	// Comparte un texto (y una imagen, si la hay) por WhatsApp
	public static void shareWhatsapp( Activity activity, String text, Uri image )
	{
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setPackage( "com.whatsapp" );
		intent.setType( "text/plain" );
		intent.putExtra( Intent.EXTRA_TEXT, text );
		if ( image != null )
		{
			intent.setType( "image/*" );
			intent.putExtra( Intent.EXTRA_STREAM, image );
		}
		try
		{
			activity.startActivity( intent );
		}
		catch ( ActivityNotFoundException e )
		{
			Toast.makeText( activity, "WhatsApp no está instalado", Toast.LENGTH_SHORT ).show();
		}
	}

	// Abre el diálogo de compartir de Facebook con el enlace y la cita
	public static void shareFacebook( Activity activity, String quote, String url )
	{
		String shareUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode( url )
				+ "&quote=" + Uri.encode( quote );
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( shareUrl ) ) );
	}

	// Abre un tuit con el texto, el enlace, la cuenta y las etiquetas
	public static void shareTwitter( Activity activity, String text, String url, String via, String hashtags )
	{
		String tweetUrl = "https://twitter.com/intent/tweet?text=" + Uri.encode( text )
				+ "&url=" + Uri.encode( url )
				+ "&via=" + Uri.encode( via )
				+ "&hashtags=" + Uri.encode( hashtags.replace( "#", "" ) );
		activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( tweetUrl ) ) );
	}
}
