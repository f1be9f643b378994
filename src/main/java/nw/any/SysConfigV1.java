package nw.any;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Types;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

// This class extends the CollectorV2 class.
public class SysConfigV1 extends CollectorV2 {

  // The RELEASE field is static and final. A static field will have the
  // same value across all instances of this class and the field value 
  // cannot be changed because it is declared as final.
  private static final int RELEASE = 2;

  // The TABLENAME field is static and final. A static field will have the
  // same value across all instances of this class and the field value
  // cannot be changed because it is declared as final.
  private static final String[] TABLENAME = { "NW_PRODUCTS_V1","NW_TCP_UDP_SERVICES_V1","NW_MODULES_V1" };

  // The description field is static and final. A static field will have the
  // same value across all instances of this class and the field value
  // cannot be changed because it is declared as final.
  private static final String DESCRIPTION = 
    "Description: Returns the system configuration information" + 
    " about the products installed, the TCP UDP diagnostic services, and the modules loaded.\n";
   
  // The COMPATIBLE_OS field is static and final. A static field will have the
  // same value across all instances of this class and the field value
  // cannot be changed because it is declared as final.  
  private static final String[] COMPATIBLE_OS = { "NetWare" };
  
  // Column definitions for each table named in TABLENAME
  private static final CollectorV2.CollectorTable.Column[][] TABLE_DEFINITION = {
  { new CollectorV2.CollectorTable.Column("ID", Types.VARCHAR, 50),
    new CollectorV2.CollectorTable.Column("VERSION", Types.VARCHAR, 50),
    new CollectorV2.CollectorTable.Column("DESCRIPTION", Types.VARCHAR, 256)
  },
  { new CollectorV2.CollectorTable.Column("IS_SERVICES_ACTIVE", Types.SMALLINT, 0)
  },
  { new CollectorV2.CollectorTable.Column("NAME", Types.VARCHAR, 50),
    new CollectorV2.CollectorTable.Column("VERSION", Types.VARCHAR, 50),
    new CollectorV2.CollectorTable.Column("DESCRIPTION", Types.VARCHAR, 256)
  }
  };
  
  /**
   * The temporary file name is appended after "/o=" with no separator, so the command reads "load
   * config /s /o=NNNNNNNN.txt".
   */
  private static final String CONFIG_COMMAND = "load config /s /o=";
  
  /**
   * The file is checked for and read at this path, but only the bare file name is passed to the
   * command. This assumes the command writes its output into this directory.
   */
  private static final String CONFIG_FILE_PATH = "sys:/system/";
  
  private static final String MODULES_START = "TOP OF MODULES LIST";
  
  private static final String MODULES_END = "END OF MODULES LIST";
  
  private static final String INSTALLED_PRODUCTS_START = "TOP OF INSTALLED PRODUCT LIST";
  
  private static final String INSTALLED_PRODUCTS_END = "END OF INSTALLED PRODUCT LIST";
  
  private static final String SET_PARAMETERS_START = "TOP OF SET PARAMETERS";
  
  private static final String SET_PARAMETERS_END = "END OF SET PARAMETERS";

  // The COLLECTOR_NAME field is non-static and final. Because this field is 
  // not declared as static, each instance of this class will have its own
  // value for COLLECTOR_NAME. Its value is the name of this class.
  private final String COLLECTOR_NAME = this.getClass().getName();

  // The COLLECTOR_MESSAGE_CATALOG field is non-static and final. Because this 
  // field is not declared as static and references the COLLECTOR_NAME field, each 
  // instance of this class will have its own value for 
  // COLLECTOR_MESSAGE_CATALOG. Its value is the name of this class with 
  // "Messages" appended.
  private final String COLLECTOR_MESSAGE_CATALOG = COLLECTOR_NAME + "Messages";

  // The COMMON_MESSAGE_CATALOG field is static and final. A static field
  // will have the same value across all instances of this class.
  // Its value is the name of the common collector message catalog.
  private static final String COMMON_MESSAGE_CATALOG =
  "com.ibm.jac.msg.CollectorMessages";

  // The EXECUTE_METHOD_NAME field is static and final. A static field 
  // will have the same value across all instances of this class and the field
  // value cannot be changed because it is declared as final. Its value is the
  // name of the method that runs the collector logic.
  private static final String EXECUTE_METHOD_NAME = "executeV2()";
  
  private static final String PRODUCT_ID = "PRODUCT ID";
  
  private static final String PRODUCT_VERSION = "PRODUCT VERSION";
  
  private static final String PRODUCT_DESCRIPTION = "PRODUCT DESCRIPTION";
  
  private static final String TCP_UDP_SERVICE = "TCP UDP DIAGNOSTIC SERVICES";
  
  private static final String SERVICE_DISABLED = "OFF";
  
  private static final String SERVICE_ENABLED = "ON";
  
  private static final short TRUE = 1;
  
  private static final short FALSE = 0;
  
  /**
   * A module line needs at least six whitespace-separated tokens: name, version, three skipped
   * fields, and at least one description word.
   */
  private static final short TOKEN_COUNT = 6;

 /**********************************************************
  * getCompatibleOS() method                               *
  *                                                        *
  * This method identifies which operating systems this    *
  * collector is compatible with. This String value is     *
  * displayed in the collector Properties Notebook.        *
  *                                                        *
  *                                                        *
  * @param                                                 *
  *    This method does not take any parameters.           *
  **********************************************************/
  public String[] getCompatibleOS() {
    return COMPATIBLE_OS;
  }
	
 /**********************************************************
  * getReleaseNumber() method                              *
  *                                                        *
  * This method identifies the release number of this      *
  * version of the collector. This integer value is        *
  * displayed in the collector Properties Notebook.        *
  *                                                        *
  *                                                        *
  * @param                                                 *
  *    This method does not take any parameters.           *
  **********************************************************/
  public int getReleaseNumber() {
    return RELEASE;
  }

  /**********************************************************
  * getDescription() method                                *
  *                                                        *
  * This method returns the contents of the                *
  * DESCRIPTION field. The DESCRIPTION field is the value   *
  * displayed in the collector Properties Notebook.        *
  *                                                        *
  * @param                                                 *
  *    This method does not take any parameters.           *
  **********************************************************/
  public String getDescription() {
    return DESCRIPTION;
  }

 /**********************************************************
  * getParameters() method                                 *
  *                                                        *
  * This collector takes no parameters, so an empty        *
  * vector is returned.                                    *
  **********************************************************/
  public Vector getParameters() {
    return new Vector();
  }

 /**********************************************************
  * getTables() method                                     *
  *                                                        *
  * This method builds one table per entry in TABLENAME    *
  * with the columns from TABLE_DEFINITION.                *
  **********************************************************/
  public CollectorV2.CollectorTable[] getTables() {
    CollectorV2.CollectorTable[] tables = new CollectorV2.CollectorTable[TABLENAME.length];
    for (int i = 0; i < TABLENAME.length; i++)
    {
      tables[i] = new CollectorV2.CollectorTable(TABLENAME[i]);
      for (int j = 0; j < TABLE_DEFINITION[i].length; j++)
        tables[i].addColumn(TABLE_DEFINITION[i][j]);
    }
    return tables;
  }
  
 /**********************************************************
  * addProductDetails() method                             *
  *                                                        *
  * This method creates and adds 3 element                 *
  * java.lang.Object[] array needed for the installed      *
  * product details.                                       *
  *                                                        *
  * @param                                                 *
  *    reader                                              *
  *    vector                                              *
  **********************************************************/
  private void addProductDetails(BufferedReader reader,Vector vector)
    throws IOException
  {
    String id = null;
    String version = null;
    String description = null;
    String line = null;
    
    while ((line = reader.readLine()) != null)
    {
      line = line.trim();
      if (line.equals("")) continue;
      if (line.startsWith("#")) continue;
      if (line.toUpperCase().startsWith(INSTALLED_PRODUCTS_END))
        break;
      // These three checks are independent ifs, so a line can set more than one field. The value
      // is everything after the first ":", or the whole line when no ":" is present.
      if (line.toUpperCase().startsWith(PRODUCT_ID))
        id =  line.substring(line.indexOf(":")+1).trim();
      if (line.toUpperCase().startsWith(PRODUCT_VERSION))
        version =  line.substring(line.indexOf(":")+1).trim();
      if (line.toUpperCase().startsWith(PRODUCT_DESCRIPTION))
      {
        // A row is emitted only when a description line is seen. Id and version carry over from
        // earlier lines and are not reset, so a product that lacks one of them reuses the previous
        // product's value, or null for the first product.
        description =  line.substring(line.indexOf(":")+1).trim();
        Object aRow[] = {id,version,description};
        vector.addElement(aRow);
      }
    }
  }
  
 /**********************************************************
  * addServiceDetails() method                             *
  *                                                        *
  * This method creates and adds 1 element                 *
  * java.lang.Object[] array needed for the TCP UDP        *
  * service details.                                       *
  *                                                        *
  * @param                                                 *
  *    reader                                              *
  *    vector                                              *
  **********************************************************/
  private void addServiceDetails(BufferedReader reader,Vector vector)
    throws IOException
  {
    String line = null;
    
    while ((line = reader.readLine()) != null)
    {
      line = line.trim();
      if (line.equals("")) continue;
      if (line.startsWith("#")) continue;
      if (line.toUpperCase().startsWith(SET_PARAMETERS_END))
        break;
      if (line.toUpperCase().startsWith(TCP_UDP_SERVICE))
      {
        // The row keeps a null value when the setting is neither ON nor OFF, so the table still
        // gets one row for each matching line.
        Object aRow[] = {null};
        
        // The value is the text after the first "="; with no "=", indexOf returns -1 and the whole
        // line is compared.
        if (line.substring(line.indexOf("=")+1).trim().equalsIgnoreCase(SERVICE_ENABLED))
          aRow[0] = new Short(TRUE);
        else if (line.substring(line.indexOf("=")+1).trim().equalsIgnoreCase(SERVICE_DISABLED))
          aRow[0] = new Short(FALSE);
        vector.addElement(aRow);
      }
    }
  }
  
 /**********************************************************
  * addModuleDetails() method                              *
  *                                                        *
  * This method creates and adds 3 element                 *
  * java.lang.Object[] array needed for the currently      *
  * loaded server modules.                                 *
  *                                                        *
  * @param                                                 *
  *    reader                                              *
  *    vector                                              *
  **********************************************************/
  private void addModuleDetails(BufferedReader reader,Vector vector)
    throws IOException
  {
    String line = null;
    
    while ((line = reader.readLine()) != null)
    {
      line = line.trim();
      if (line.equals("")) continue;
      if (line.startsWith("#")) continue;
      // Lines starting with "-" are skipped so that dashed separator lines are never read as
      // modules.
      if (line.startsWith("-")) continue;
      if (line.toUpperCase().startsWith(MODULES_END))
        break;
      StringTokenizer token = new StringTokenizer(line);
      if (token.countTokens() >= TOKEN_COUNT)
      {
        Object aRow[] = {null,null,null};
        aRow[0] = token.nextToken();
        // The first character of the second token is dropped. This assumes the version always has
        // a one-character prefix. A one-character token becomes an empty string rather than an
        // error.
        aRow[1] = token.nextToken().substring(1);
        // The third, fourth and fifth tokens are discarded. The description is the sixth token
        // through the end of the line, rejoined with single spaces, so runs of whitespace
        // collapse.
        token.nextToken();
        token.nextToken();
        token.nextToken();
        StringBuffer str = new StringBuffer();
        str.append(token.nextToken());
        while (token.hasMoreTokens())
          str.append(" ").append(token.nextToken());
        aRow[2] = str.toString();
        vector.addElement(aRow);
      }
    }
  }

 /**********************************************************
  * executeV2() method                                     *
  *                                                        *
  * This method runs the collector logic.                  *
  *                                                        *
  * @param                                                 *
  *    This method does not take any parameters.           *
  **********************************************************/
  public Message[] executeV2() {

    // Message object returned by collector
    Message[] m = null;

    try {
  
      // Write a message to indicate that the executeV2() method is starting.
      // Because the method name is provided as an argument, the component 
      // that collects the log messages will know which method produced a 
      // particular log message even though the component may not have 
      // knowledge of this class's internal structure.
      entry(this, EXECUTE_METHOD_NAME);
     
      CollectorTable[] tableDefinitions = getTables();
      Vector[] columns = new Vector[TABLENAME.length];
      m = new Message[TABLENAME.length];
    
      for (int i = 0;i < TABLENAME.length;i++)
      {
        // Each message starts with a header row of column names, in the same order as the Object[]
        // rows that the add*Details methods append.
        m[i] = new Message(TABLENAME[i]);

        columns[i] = tableDefinitions[i].getColumns();
        String[] columnNames = new String[columns[i].size()];
        for (int j=0; j < columns[i].size(); j++) {
          CollectorTable.Column column =
            (CollectorTable.Column) columns[i].elementAt(j);
          columnNames[j] = column.getName();
        }
        // Indexes 0, 1 and 2 of m must stay aligned with TABLENAME because the parse loop writes
        // products to m[0], services to m[1] and modules to m[2].
        m[i].getDataVector().addElement(columnNames);
      }

      // String object that holds the name of the config file
      String configFileName    = null;

      // Process that runs the config command
      Process pr               = null;

      int tries                = 0;
    
      // A File object that references the config file
      File configFile = null;
    
      // The command that is run
      String command = null;
    
      // BufferedReader object
      BufferedReader bufrdr = null;
      
      try {
      
	    Random generator = new Random();

    	// Pick a file name that does not exist yet, giving up after 5 attempts
    	do {
          // The file name is the last 8 digits of the current time in milliseconds minus a random
          // 0-99 offset, for example 1100000012345 - 42 gives 00012303.txt. The name must stay
          // short because it is appended directly to the config command.
          long l = System.currentTimeMillis() - generator.nextInt(100);
    	  String str = String.valueOf(l);
    	  str = str.substring(str.length()-8);
	      configFileName = str+".txt";
	      configFile = new File(CONFIG_FILE_PATH+configFileName);
	   }
	    while (configFile.exists() && ++tries < 5);
      
	   // tries reaches 5 only when all five candidate names already existed. The first pass does
	   // not increment tries, so the do/while checks five names in all.
	   if (tries == 5) {
	    // Write an error message.
          // The first argument is the message ID. The message ID MUST be 
          // a valid ID specified in either the common collector messages 
          // file or this collector's messages file.
          // The second argument is the message catalog (the message bundle) 
          // that contains the message ID specified by the first argument.         
          // The third argument is the English text for the message.
          m = new Message[] { 
	                         errorMessage("HCVNW0100E",
                             COLLECTOR_MESSAGE_CATALOG,
						     "An error occurred attempting to create a temporary file.") };    
          // Indicate that the executeV2() method is returning.
          // The first argument is the object that performs the 
          // method call. The second argument is the name of the method that 
          // is terminating.
          exit(this, EXECUTE_METHOD_NAME);

          // END OF RUNNING COLLECTOR LOGIC.
          return m;
	   }
	   
      } catch(Exception e) {
      
		stackTrace(e, this, EXECUTE_METHOD_NAME);
		
        m = new Message[] {
	                       errorMessage("HCVNW0100E",
                           COLLECTOR_MESSAGE_CATALOG,
						   "An error occurred attempting to create a temporary file.") };
        exit(this, EXECUTE_METHOD_NAME);

        // END OF RUNNING COLLECTOR LOGIC.
        return m;
      }	
	
      try {
	  
        // Dump the server configuration to the temporary file
        command = CONFIG_COMMAND+configFileName;
        pr = Runtime.getRuntime().exec(command);
	    
      } catch (Exception ioe) {
        stackTrace(ioe, this, EXECUTE_METHOD_NAME);
        // END OF RUNNING COLLECTOR LOGIC.
        m = new Message[] { 
                            errorMessage("HCVHC0006E", 
                            COMMON_MESSAGE_CATALOG,
                            "An error occurred running the {0} command.",
                            new Object[]{
                            command}) };
        exit(this, EXECUTE_METHOD_NAME);
        return m;
      }
      
      // The command must finish successfully. Its streams are not read, so they are closed and
      // the process is released before its exit code is checked.
      int exitCode = pr.waitFor();
      pr.getInputStream().close();
      pr.getErrorStream().close();
      pr.getOutputStream().close();
      pr.destroy();
	  if (exitCode != 0) {
	    // END OF RUNNING COLLECTOR LOGIC.
        m = new Message[] { 
                            errorMessage("HCVHC0006E", 
                            COMMON_MESSAGE_CATALOG,
                            "An error occurred running the {0} command.",
                            new Object[]{
                            command}) };
        exit(this, EXECUTE_METHOD_NAME);
        return m;
	  }
	  
      // The command must have written the config file
	  if (!configFile.exists()) {
	    // END OF RUNNING COLLECTOR LOGIC.
        m = new Message[] { 
                            errorMessage("HCVHC0006E", 
                            COMMON_MESSAGE_CATALOG,
                            "An error occurred running the {0} command.",
                            new Object[]{
                            command}) };
        exit(this, EXECUTE_METHOD_NAME);
        return m;
	  }
	  
	  // Read the contents of the file
      try {
	    bufrdr = new BufferedReader(new FileReader(configFile));
      } catch (Exception ioe) {
        // END OF RUNNING COLLECTOR LOGIC.
        m = new Message[] { 
                            errorMessage("HCVHC0001E", 
                            COMMON_MESSAGE_CATALOG,
                            "An error occurred opening the file {0}.",
                            new Object[]{
                            CONFIG_FILE_PATH+configFileName}) };
        exit(this, EXECUTE_METHOD_NAME);
        return m;
      }
	  
	  String line = null;
	  
	  try {
	    // Only the start markers are matched here. Each helper keeps reading from the same reader
	    // until its own end marker, so sections are consumed in a single pass. A missing end
	    // marker makes a helper read to end of file.
	    while ((line = bufrdr.readLine()) != null)
	    {
	      line = line.trim();
	      if (line.equals("")) continue;
          if (line.startsWith("#")) continue;
		  if (line.toUpperCase().startsWith(INSTALLED_PRODUCTS_START))
		    addProductDetails(bufrdr,m[0].getDataVector());
		  else if (line.toUpperCase().startsWith(SET_PARAMETERS_START))
		  {
		    addServiceDetails(bufrdr,m[1].getDataVector());
		  }
          else if (line.toUpperCase().startsWith(MODULES_START))
		    addModuleDetails(bufrdr,m[2].getDataVector());		  
	    }
	    
	  } catch (IOException ioe) {
        // END OF RUNNING COLLECTOR LOGIC.
        m = new Message[] { 
                            errorMessage("HCVHC0002E", 
                            COMMON_MESSAGE_CATALOG,
                            "An error occurred reading the file {0}.",
                            new Object[]{
                            CONFIG_FILE_PATH+configFileName}) };
        exit(this, EXECUTE_METHOD_NAME);
        return m;
	  } finally {

        // Close is attempted even after a read error, and failures while closing are ignored.
        try { bufrdr.close(); } catch (Exception e) { }
	  }
	  
	  // The temporary file is deleted only after a successful parse. Any early return above leaves
	  // it in the directory. File.delete reports failure through its return value, which is
	  // ignored here, so the warning is logged only if delete throws.
	  try { configFile.delete(); }
      catch (Exception e) {
        // An error occurred deleting the file.  Write a message to indicate this
	    logMessage("HCVNW0101W", COLLECTOR_MESSAGE_CATALOG ,
        "An error occurred attempting to delete a temporary file.");  
	  }
      
    }    catch(Exception e) {
      // Write a message to indicate that an unhandled exception occurred. 
       stackTrace(e, this, EXECUTE_METHOD_NAME);
      // Any exception that is not caught earlier replaces all partially filled table messages with
      // this single error.
      m = new Message[] { 
	                      errorMessage("HCVHC0000E",
                          COMMON_MESSAGE_CATALOG,
                          "The {0} collector encountered an exception in the {1} method. The exception that was not handled: {2}.",
						  new Object[]{
						               COLLECTOR_NAME, 
									   EXECUTE_METHOD_NAME, 
										e.getClass().getName()}) };
    }
    
    // Indicate that the executeV2() method is returning.
    // The first argument is the object that performs the 
    // method call. The second argument is the name of the method that 
    // is terminating.
    exit(this,EXECUTE_METHOD_NAME);
    
    // END OF RUNNING COLLECTOR LOGIC.
    return m;

  } 
  
}
