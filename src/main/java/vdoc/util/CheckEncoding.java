package vdoc.util;

import java.io.UnsupportedEncodingException;

/**
 * Class provides methods which perform checks on String objects.
 */

 public class CheckEncoding
  {
    // returns false if any UTF-8 byte of the string is outside the ASCII range
    public static boolean isASCII(String theString) {
        boolean isASCII = true;
 
     try
      {
      // UTF-8 encodes every non-ASCII character with bytes of 0x80 or above.
      byte[] bAry = theString.getBytes("UTF8");
      int ndx = 0;
      int size = bAry.length;
      
      while (ndx < size)
       {
        // The byte is sign-extended to an int, so a byte of 0x80 or above is negative and has bit
        // 0x100 set. An ASCII byte never has that bit set.
        if ((bAry[ndx] & 0x100) != 0)
        {
         isASCII = false;
         break;
        } // end of if

        ndx++;
       } // end of while loop
      } // end of try block
     catch (UnsupportedEncodingException UEE)
      {
      } // end of catch UnsupportedEncodingException
     
     // A null string throws a NullPointerException before this point; an empty string returns
     // true.
     return isASCII;
    } // end of isASCII()

  } // end of CheckEncoding
