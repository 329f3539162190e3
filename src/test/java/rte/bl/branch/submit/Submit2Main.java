package rte.bl.branch.submit;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import org.junit.Assume;

import testutil.TaskHost;

/** Runs a script's main by class name: what it prints, then "exit N" when it called System.exit, or "thrown: ..." */
public class Submit2Main
{
	static class Exit extends Error {
		final int status;
		Exit(int status) { this.status = status; }
	}

	public static String run(final String script, final String... args)
	{
		SecurityManager old = System.getSecurityManager();
		try {
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission p) {}
				public void checkExit(int status) { throw new Exit(status); }
			});
		} catch (UnsupportedOperationException e) {
			Assume.assumeTrue(false);
		}
		try {
			return TaskHost.out(new Runnable() { public void run() {
				try {
					java.lang.reflect.Method m = Class.forName(script).getMethod("main", String[].class);
					m.setAccessible(true);
					m.invoke(null, (Object)args);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					System.out.print(t instanceof Exit ? "exit " + ((Exit)t).status : "thrown: " + t);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			} });
		} finally {
			System.setSecurityManager(old);
		}
	}
}
