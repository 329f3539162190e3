package testutil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;

import org.junit.Assume;

/** Runs a main that calls System.exit, and gives what it printed. */
public class Exits
{
	/** The status the last main first passed to System.exit, -99 when it made none. */
	public static int status;

	public interface Main
	{
		void run() throws Exception;
	}

	static class Exit extends Error
	{
	}

	static class Caught extends SecurityException
	{
	}

	// What main prints; its first System.exit throws a SecurityException, which a catch
	// (Exception e) of the main takes, and the main goes on from there.
	public static String out(Main main) throws Exception
	{
		return capture(main, true);
	}

	// What main prints; its first System.exit ends it by an Error, or, where catchable, by a Caught.
	static String capture(final Main main, final boolean catchable) throws Exception
	{
		SecurityManager old = System.getSecurityManager();
		try {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission p)
				{
				}

				public void checkExit(int s)
				{
					if (status == -99)
						status = s;
					if (catchable)
						throw new Caught();
					throw new Exit();
				}
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeTrue(false);
		}
		status = -99;
		final Exception[] thrown = {null};
		try {
			String out = TaskHost.out(new Runnable() {
				public void run()
				{
					try {
						main.run();
					} catch (Exit e) {
					} catch (Caught e) {
					} catch (Exception e) {
						thrown[0] = e;
					}
				}
			});
			if (thrown[0] != null)
				throw thrown[0];
			return out;
		} finally {
			System.setSecurityManager(old);
		}
	}

	// What the named class's main prints, then "exit N" when it called System.exit, or
	// "thrown: ..." when it threw.
	public static String run(final String main, final String... args)
	{
		try {
			return capture(new Main() {
				public void run() throws Exception
				{
					Method m = Class.forName(main).getMethod("main", String[].class);
					m.setAccessible(true);
					try {
						m.invoke(null, (Object) args);
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						System.out.print(t instanceof Exit ? "exit " + status : "thrown: " + t);
					}
				}
			}, false);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
