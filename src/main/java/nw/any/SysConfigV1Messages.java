/*
 * Holds the collector's message texts as a resource bundle: getContents() returns key/text pairs,
 * and the collector finds this catalog by its own class name with "Messages" appended, using the
 * IDs below for temporary-file creation and deletion failures.
 */
package nw.any;

import java.util.ListResourceBundle;

public class SysConfigV1Messages extends ListResourceBundle
{
  private static final String COPYRIGHT =
  "Example Corp Confidential " +
  "OCO Source Materials " +
  "5724-F82 " +
  "(C) Copyright Example Corp. 2004 " +
  "The source code for this program is not published or otherwise " +
  "divested of its trade secrets, irrespective of what has been " +
  "deposited with the U.S. Copyright Office.";
  /**
   * Equals this class's fully qualified name.
   */
  public static final String CLASS_NAME = "nw.any.SysConfigV1Messages";
  public static final String description = "description";
  public static final String HCVNW0100E = "HCVNW0100E";
  public static final String HCVNW0101W = "HCVNW0101W";
  
  public Object[][] getContents()
  {
    return contents_;
  }
  
  /**
   * Each row pairs a key with its text; each message text begins with its own ID.
   */
  private static final Object contents_[][] =
  {
    { description,
      "Description: Returns the system configuration information about the " +
      "products installed, the TCP UDP diagnostic services, and the modules " +
      "loaded.\n"
    },
    { HCVNW0100E,"HCVNW0100E An error occurred attempting to create a temporary file." },
	{ HCVNW0101W,"HCVNW0101W An error occurred attempting to delete a temporary file." }
    
  };   
}
