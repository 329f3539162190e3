package rte;

/**
 * The same pass-on as ForwardRequest under the name the ovdebt callers send:
 * Object[] {server, task, param} runs that task on that server and answers its Result.
 */
public class PassageResult extends ForwardRequest
{
}
