/*
 * The start command (not a test: surefire's default includes leave it out). It starts the
 * stand-in for the platform's servers (PlatformStandIn) and prints where it listens:
 *   mvn -B -o test -Dtest=StartAnima -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAnima {

	@Test
	public void start() throws Exception {
		PlatformStandIn.start();
		System.out.println(PlatformStandIn.addresses());
	}
}
