/*
 * Checked exception for box-model edits that are refused.
 */
package vdoc.vscript.data;

public class VScriptBoxModelException extends Exception   { 
	public VScriptBoxModelException() { 
	}     
	public VScriptBoxModelException( String msg ) { 
		super( msg );         
	} 
}
