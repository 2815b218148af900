/*
 * Ordered list of the script's lines; saveXML numbers connectors in this order. A failed removal
 * is logged instead of thrown.
 */
package vdoc.vscript.data;

import java.util.ArrayList;

import vdoc.util.TraceLogger;
import vdoc.vscript.graphics.ScriptLine;

public class ScriptLineModel extends ArrayList
{
	private TraceLogger trc = TraceLogger.trc;
	
	public void addScriptLine( ScriptLine l )
	{
		add( l );
	}

	public void delScriptLine( ScriptLine l )
	{
		try {
			remove( l );
		} catch (Exception e) {
			trc.err( "(ScriptLineModel) Line not deleted" );
			trc.dbg( 2, e);
		}
	}

	public ScriptLine getScriptLineAt( int i )
	{
		return (ScriptLine) get( i );
	}
		
}
