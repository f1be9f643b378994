// The start: it does the host client's part for one collector. It loads the class named on the
// command line, prints its properties and tables, runs executeV2() and prints every message.
import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.util.Arrays;
import java.util.Vector;

public class RunCollector {

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: java RunCollector COLLECTOR_CLASS_NAME");
      System.exit(2);
    }
    CollectorV2 collector =
      (CollectorV2) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    System.out.println(collector.getDescription().trim());
    System.out.println("Release: " + collector.getReleaseNumber());
    System.out.println("Compatible OS: " + Arrays.toString(collector.getCompatibleOS()));
    System.out.println("Parameters: " + collector.getParameters());
    CollectorV2.CollectorTable[] tables = collector.getTables();
    for (int i = 0; i < tables.length; i++) {
      Vector columns = tables[i].getColumns();
      StringBuffer str = new StringBuffer("Table " + tables[i].getName() + ":");
      for (int j = 0; j < columns.size(); j++)
        str.append(" ").append(((CollectorV2.CollectorTable.Column) columns.elementAt(j)).getName());
      System.out.println(str);
    }
    Message[] messages = collector.executeV2();
    for (int i = 0; i < messages.length; i++)
      System.out.println(messages[i]);
  }
}
