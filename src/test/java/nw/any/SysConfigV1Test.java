/*
 * Checks the SysConfigV1 collector's table definitions and its executeV2 output. The collect
 * helper writes the report text to the file named by the CONFIG_REPORT environment variable and
 * runs the collector. It then turns each of the three returned messages into printable rows. All
 * tests share this one report file, so they overwrite it in turn. One test deletes it first to
 * force the error path.
 */
package nw.any;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class SysConfigV1Test {

  private final SysConfigV1 collector = new SysConfigV1();

  /**
   * Fails at construction if CONFIG_REPORT is unset, since File rejects a null path.
   */
  private final File report = new File(System.getenv("CONFIG_REPORT"));

  /**
   * Reads each column's name in the order the table holds them, so a test can compare the whole
   * header at once.
   */
  private static String[] columnNames(CollectorV2.CollectorTable table) {
    Vector columns = table.getColumns();
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++)
      names[i] = ((CollectorV2.CollectorTable.Column) columns.elementAt(i)).getName();
    return names;
  }

  // Writes the report that the console stand-in hands on, runs the collector and returns each
  // message's rows as text, the header row first.
  private String[][] collect(String text) throws IOException {
    FileWriter writer = new FileWriter(report);
    writer.write(text);
    writer.close();
    Message[] messages = collector.executeV2();
    // Exactly three table messages are expected here; the error case yields one message and is
    // tested without this helper.
    assertEquals(3, messages.length);
    String[][] rows = new String[3][];
    // Row zero of each message is its header of column names. Each row is an Object array rendered
    // with Arrays.toString, such as "[P1, 1.0, First product]".
    for (int i = 0; i < 3; i++) {
      Vector data = messages[i].getDataVector();
      rows[i] = new String[data.size()];
      for (int j = 0; j < data.size(); j++)
        rows[i][j] = Arrays.toString((Object[]) data.elementAt(j));
    }
    return rows;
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

  @Test
  public void collectsTheThreeSectionsAndDeletesTheReport() throws IOException {
    File folder = new File("sys:/system");
    // A missing folder counts as zero files, and the count after collecting must match it.
    int before = folder.exists() ? folder.list().length : 0;
    String[][] rows = collect(
      "TOP OF INSTALLED PRODUCT LIST\n"
      + "Product ID: P1\nProduct Version: 1.0\nProduct Description: First product\n"
      + "Product ID: P2\nProduct Version: 2.0\nProduct Description: Second product\n"
      + "END OF INSTALLED PRODUCT LIST\n"
      + "TOP OF SET PARAMETERS\nTCP UDP Diagnostic Services = ON\nEND OF SET PARAMETERS\n"
      + "TOP OF MODULES LIST\n"
      + "A.NLM v1.2 2005-01-01 100 A000 Module   a\n"
      + "B.NLM v3.4 2006-02-02 200 B000 Module b\n"
      + "END OF MODULES LIST\n");
    assertEquals(Arrays.asList("[ID, VERSION, DESCRIPTION]", "[P1, 1.0, First product]",
      "[P2, 2.0, Second product]"), Arrays.asList(rows[0]));
    assertEquals(Arrays.asList("[IS_SERVICES_ACTIVE]", "[1]"), Arrays.asList(rows[1]));
    // The expected rows show the leading "v" dropped from the version and the run of spaces in
    // "Module   a" collapsed to one.
    assertEquals(Arrays.asList("[NAME, VERSION, DESCRIPTION]", "[A.NLM, 1.2, Module a]",
      "[B.NLM, 3.4, Module b]"), Arrays.asList(rows[2]));
    assertEquals(before, folder.list().length);
  }

  @Test
  public void parsingRules() throws IOException {
    // The modules list has no END marker, so the collector must read it to the end of the file.
    String[][] rows = collect(
      "TOP OF INSTALLED PRODUCT LIST\n"
      + "Product ID: P1\nProduct Version: 1.0\nProduct Description without colon\n"
      + "END OF INSTALLED PRODUCT LIST\n"
      + "TOP OF SET PARAMETERS\n"
      + "TCP UDP Diagnostic Services = MAYBE\nTCP UDP Diagnostic Services = off\n"
      + "END OF SET PARAMETERS\n"
      + "TOP OF MODULES LIST\n"
      + "---------- -------- ---------- ---- ---- -----------\n"
      + "# OLD.NLM v1.0 2005-01-01 100 A000 Commented out\n"
      + "SHORT.NLM v1.0 2005-01-01 100 A000\n"
      + "LAST.NLM v9.9 2005-01-01 100 A000 Read to the end\n");
    assertEquals(Arrays.asList("[ID, VERSION, DESCRIPTION]",
      "[P1, 1.0, Product Description without colon]"), Arrays.asList(rows[0]));
    // "MAYBE" gives a null cell and "off" gives 0, while "ON" in the previous test gave 1.
    assertEquals(Arrays.asList("[IS_SERVICES_ACTIVE]", "[null]", "[0]"), Arrays.asList(rows[1]));
    // The dashed line, the "#" line and the five-field SHORT.NLM line each produce no row.
    assertEquals(Arrays.asList("[NAME, VERSION, DESCRIPTION]", "[LAST.NLM, 9.9, Read to the end]"),
      Arrays.asList(rows[2]));
  }

  @Test
  public void reportsTheFailedCommand() {
    report.delete();
    Message[] messages = collector.executeV2();
    assertEquals(1, messages.length);
    String text = messages[0].toString();
    assertTrue(text, text.startsWith("HCVHC0006E "));
    // The message must end with the command, whose output name is eight digits followed by ".txt".
    assertTrue(text, text.matches(".* load config /s /o=\\d{8}\\.txt command\\."));
  }
}
