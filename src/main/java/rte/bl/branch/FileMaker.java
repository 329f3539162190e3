/*
 * Runs a report in a separate JVM: execute() builds a java command that starts this same class
 * with the report arguments, launches it and returns the temp name at once without waiting. In the
 * child, main() loads the named class, requires it to implement BranchRpt, runs makeReport and
 * exits; a failure is written to the temp file and recorded as report status 8, or 9 when that
 * recording itself fails.
 */
package rte.bl.branch;

import manit.M;
import manit.rte.Result;
import manit.rte.Task;

import rte.InterfaceRpt;

import utility.cfile.LogFile;

public class FileMaker implements Task{
public Result execute(Object obj) {
  try {
	System.out.println("------------------------------------------------------------------------------")  ;
	System.out.println("maker 1")  ;
	String[] param = (String[])obj;
	 System.out.println("maker 2"+param.length)  ;
	String prog = param[0];
	 System.out.println("maker 3")  ;
	String branch = param[1] ;
	 System.out.println("maker 4")  ; 
	String tempName = RteRpt.getTempName(param[2]);
	 System.out.println("maker 5 "+tempName)  ;
	String[] opts = jvmOptions();
	// Slots: java, -cp, classpath, the options, the main class, three fixed values, then param[3]
	// onward. Example: 5 params and 2 options give 11 slots, with param[3] and param[4] at 9 and
	// 10.
	String[] cmd = new String[param.length + 4 + opts.length];
	cmd[0] = "java";
	cmd[1] = "-cp";
	cmd[2] = System.getProperty("java.class.path");
	System.arraycopy(opts, 0, cmd, 3, opts.length);
	int o = opts.length;
	cmd[o + 3] = "rte.bl.branch.FileMaker";
	cmd[o + 4] = branch;
	cmd[o + 5] = prog;
	cmd[o + 6] = tempName;
	 System.out.println("maker 6 "+join(cmd, o + 7))  ;
	for (int i=3;i<param.length;i++) {
	  cmd[i + o + 4] = param[i];	
	}	
	 System.out.println("maker 7 "+join(cmd, cmd.length))  ;
	Process p = Runtime.getRuntime().exec(cmd);
	// The child gets no input, and both its output streams are drained so a full pipe cannot stall
	// it.
	p.getOutputStream().close();
	drain(p.getInputStream());
	drain(p.getErrorStream());
	 
	return new Result(tempName,0);
  } catch (ClassCastException ex) {
	return new Result (M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00b5\u00d1\u00c7\u00e1\u00bb\u00c3\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 \u00b5\u00e9\u00cd\u00a7\u00e0\u00bb\u00e7\u00b9 String[] \u00e0\u00b7\u00e8\u00d2\u00b9\u00d1\u00e9\u00b9"),1);
  } catch (Exception ex) {
	return new Result (ex.getMessage(),2);
  }
}
// the report's JVM uses the same data folder and task servers as this one
private static String[] jvmOptions() {
  java.util.Vector v = new java.util.Vector();
  java.util.Enumeration e = System.getProperties().propertyNames();
  while (e.hasMoreElements()) {
	String k = (String)e.nextElement();
	if (k.equals("masic.home") || k.startsWith("rte."))
	  v.addElement("-D" + k + "=" + System.getProperty(k));
  }
  String[] opts = new String[v.size()];
  v.copyInto(opts);
  return opts;
}
private static String join(String[] parts, int count) {
  StringBuffer sb = new StringBuffer();
  for (int i = 0; i < count; i++) {
	if (i > 0)
	  sb.append(' ');
	sb.append(parts[i]);
  }
  return sb.toString();
}
private static void drain(final java.io.InputStream in) {
  Thread t = new Thread() {
	public void run() {
	  byte[] buf = new byte[1024];
	  try {
		while (in.read(buf) >= 0)
		  ;
	  } catch (java.io.IOException ex) {
	  } finally {
		try { in.close(); } catch (java.io.IOException ex) {}
	  }
	}
  };
  // Daemon, so these readers never keep the JVM alive.
  t.setDaemon(true);
  t.start();
}
public static void main(String[] args) {

  runReport(args);	
}
private static void runReport(String[] args) {
	
  String clss = args[0];
  String regis = args[1];
  String tempFile = args[2];
  
  // param drops args[0]; a class that also implements InterfaceRpt receives the full args instead.
  String[] param = new String[args.length -1];
  System.out.println("Clas = "+clss+" "+regis+" "+tempFile);
  for (int i=0;i<param.length;i++) {
	param[i] = args[i+1];	  
  }
	
	try {
	 
	 System.out.println("file Name = "+tempFile);
	 LogFile.setSLogFile(false,"blunderwrite","/tmp/"+tempFile);
	 
	 System.out.println("run 1"+clss) ;
	 // Loaded without running static initializers; newInstance then needs an accessible
	 // no-argument constructor.
	 Class cls= Class.forName(clss, false, FileMaker.class.getClassLoader())   ;
	if (cls == null)
	 System.out.println("clss IS NULL")  ;
	if (!BranchRpt.class.isAssignableFrom(cls))
	 throw new ClassCastException(clss);
	  System.out.println("run 2 ") ;
	Object obj = cls.newInstance()   ;
	  System.out.println("run 3") ;
	if (obj instanceof InterfaceRpt)
	  param = args;
	BranchRpt task = (BranchRpt)obj;
	  System.out.println("run 4") ;
	task.makeReport(param)            ;
	  System.out.println("run 5") ;	  
	System.exit(0) ;
	
	
	} catch (Exception ex) {
	  try{
		// A null exception message makes getBytes throw, so that case ends as status 9.
		RteRpt.errorToTemp(ex.getMessage().getBytes(),tempFile);
		RteRpt.insertReportStatus(regis,tempFile,8);
	  }catch (Exception ex1) {
		System.out.println("error = "+ex1.getMessage())  ;
		RteRpt.insertReportStatus(regis,tempFile,9);
	  }
	}
}
}
