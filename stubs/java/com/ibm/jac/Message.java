// Stand-in for the host client's Message (com.ibm.jac.Message), which no registry serves: either
// the rows of one table, a header row of column names first, or one error with its ID and text.
package com.ibm.jac;

import java.util.Arrays;
import java.util.Vector;

public class Message {

  private final String tableName;

  private final Vector dataVector = new Vector();

  private final String id;

  private final String text;

  public Message(String tableName) {
    this(tableName, null, null);
  }

  Message(String id, String text) {
    this(null, id, text);
  }

  private Message(String tableName, String id, String text) {
    this.tableName = tableName;
    this.id = id;
    this.text = text;
  }

  public Vector getDataVector() {
    return dataVector;
  }

  // A table prints as its name and a line for each row; an error as its text, led by its ID
  // unless the catalog's text already starts with it.
  public String toString() {
    if (tableName == null)
      return text.startsWith(id) ? text : id + " " + text;
    StringBuffer str = new StringBuffer(tableName);
    for (int i = 0; i < dataVector.size(); i++)
      str.append("\n  ").append(Arrays.toString((Object[]) dataVector.elementAt(i)));
    return str.toString();
  }
}
