// Stand-in for the platform's task server (manit.rte): a task the host runs by class name.
package manit.rte;

public interface Task
{
	public Result execute(Object param);
}
