// Stand-in for the host client's collector API (com.ibm.jac.CollectorV2), which no registry
// serves. It holds only what the collectors here call or override.
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class CollectorV2 {

  public abstract String[] getCompatibleOS();

  public abstract int getReleaseNumber();

  public abstract String getDescription();

  public abstract Vector getParameters();

  public abstract CollectorTable[] getTables();

  public abstract Message[] executeV2();

  // A table that the collector fills: its name and its columns, in the order added.
  public static class CollectorTable {

    private final String name;

    private final Vector columns = new Vector();

    public CollectorTable(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public void addColumn(Column column) {
      columns.addElement(column);
    }

    public Vector getColumns() {
      return columns;
    }

    public static class Column {

      private final String name;

      // The SQL type and size are the host's concern; nothing here reads them.
      public Column(String name, int sqlType, int size) {
        this.name = name;
      }

      public String getName() {
        return name;
      }
    }
  }

  protected Message errorMessage(String id, String catalog, String text) {
    return errorMessage(id, catalog, text, new Object[0]);
  }

  // The text under id in the catalog, or the English text when the catalog or the id is missing,
  // with {0}, {1}... filled from args.
  protected Message errorMessage(String id, String catalog, String text, Object[] args) {
    try {
      text = ResourceBundle.getBundle(catalog).getString(id);
    } catch (MissingResourceException e) {
    }
    return new Message(id, MessageFormat.format(text, args));
  }

  protected void logMessage(String id, String catalog, String text) {
    System.err.println(errorMessage(id, catalog, text));
  }

  protected void entry(Object obj, String method) {
    System.err.println("entry " + obj.getClass().getName() + "." + method);
  }

  protected void exit(Object obj, String method) {
    System.err.println("exit " + obj.getClass().getName() + "." + method);
  }

  protected void stackTrace(Throwable e, Object obj, String method) {
    System.err.println("exception in " + obj.getClass().getName() + "." + method);
    e.printStackTrace();
  }
}
