package nw.any;

import static org.junit.Assert.assertEquals;

import com.ibm.jac.CollectorV2;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SysConfigV1Test {

  private final SysConfigV1 collector = new SysConfigV1();

  private static String[] columnNames(CollectorV2.CollectorTable table) {
    Vector columns = table.getColumns();
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = ((CollectorV2.CollectorTable.Column) columns.elementAt(i)).getName();
    return names;
  }

  @Test
  public void describesThreeTablesWithTheirColumns() {
    CollectorV2.CollectorTable[] tables = collector.getTables();
    assertEquals(3, tables.length);
    assertEquals("NW_PRODUCTS_V1", tables[0].getName());
    assertEquals("NW_TCP_UDP_SERVICES_V1", tables[1].getName());
    assertEquals("NW_MODULES_V1", tables[2].getName());
    assertEquals("[ID, VERSION, DESCRIPTION]", Arrays.toString(columnNames(tables[0])));
    assertEquals("[IS_SERVICES_ACTIVE]", Arrays.toString(columnNames(tables[1])));
    assertEquals("[NAME, VERSION, DESCRIPTION]", Arrays.toString(columnNames(tables[2])));
  }
}
