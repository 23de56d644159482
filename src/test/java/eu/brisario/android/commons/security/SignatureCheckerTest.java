/*
 * Gives this app's own package one signature, installs a second package signed with a different
 * one in Robolectric's package manager, and expects SignatureChecker.hasValidSignature to return
 * false.
 */
package eu.brisario.android.commons.security;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The signature check stays in force: another signer is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

	@Test
	public void refusesAPackageSignedByAnotherKey() {
		Context app = RuntimeEnvironment.getApplication();
		// getInternalMutablePackageInfo changes the package manager's own record of this app, so
		// the checker reads this signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("0a01")};
		PackageInfo pros = new PackageInfo();
		pros.packageName = "com.example.pros";
		pros.signatures = new Signature[] {new Signature("0b02")};
		shadowOf(app.getPackageManager()).installPackage(pros);
		assertFalse(SignatureChecker.hasValidSignature(app));
	}
}
