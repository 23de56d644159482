/*
 * Reports whether this app and one fixed other package are signed with matching certificates, as
 * the package manager judges it.
 */
package eu.brisario.android.commons.security;

import android.content.Context;
import android.content.pm.PackageManager;

public class SignatureChecker 
{
	public static boolean hasValidSignature (final Context context)
	{
		return context.getPackageManager().checkSignatures (context.getPackageName(), "com.example.pros") == PackageManager.SIGNATURE_MATCH;
	}
}
