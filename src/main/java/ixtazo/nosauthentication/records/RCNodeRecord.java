/*
 * Wraps a single STNodeStructure as a record and hands reading, reset, save, duplication, XML
 * output and field lookup to it. attributeGet recognises only IdNode, and fillFromOther asks
 * another record for the value under that key. setAllOptimizedAttributes writes flags into the
 * structure's own field; the record's OptimizedAttributes is only nulled or copied.
 */
package ixtazo.nosauthentication.records;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.BitSet;

import org.w3c.dom.Element;

import ixtazo.hubedition.runtimeplatform.VarValue;
import ixtazo.hubedition.runtimeplatform.db.IRecord;
import ixtazo.hubedition.runtimeplatform.db.ITypedRecord;
import ixtazo.hubedition.util.OSResultSet;
import ixtazo.nosauthentication.structures.STNodeStructure;
import ixtazo.objectkeys.GlobalObjectKey;

public class RCNodeRecord implements Serializable, Cloneable, ITypedRecord<RCNodeRecord>
{
	/**
	 * The single key attributeGet answers, also used by fillFromOther to read the other record.
	 */
	private static final GlobalObjectKey IdNode = GlobalObjectKey.parse("2UmDmepsh0WSfJ_D1JexCA*Ec_ZmDV603OPrkGWbKYruQ");

	public static void ensureInitialized ()
	{ }

	public STNodeStructure ssSTNode;
		
	/**
	 * Nulled by the default constructor and by duplicate. Shared by reference after clone.
	 */
	public BitSet OptimizedAttributes;
	
	public STNodeStructure toStructure()
	{
		return this.ssSTNode;
	}
	
	/**
	 * Keeps a clone of br rather than br. OptimizedAttributes stays at Java's default null.
	 */
	public RCNodeRecord(STNodeStructure br) throws Exception
	{
		this.ssSTNode = (STNodeStructure) br.clone();
	}
	
	public RCNodeRecord()
	{
		
		this.OptimizedAttributes = null;		
		
		this.ssSTNode = new STNodeStructure();
	}	
	
	public BitSet[] getDefaultOptimizedValues ()
	{
		BitSet[] ret = new BitSet[1];
		
		ret[0] = null;
		
		return ret;
	}
	
	/**
	 * Null is ignored. Otherwise only index 0 is used, so an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setAllOptimizedAttributes(BitSet[] optimizedvalues )
	{
		if ( optimizedvalues != null)		 	
		{		
			this.ssSTNode.OptimizedAttributes = optimizedvalues[0];
			
		}
	}

	/**
	 * Gives a new one-slot array containing null without reading the structure.
	 */
	public BitSet[] getAllOptimizedAttributes()
	{
		BitSet[] ret = new BitSet[1];

		ret[0] = null;
		
		return ret;
	}
	
 	public int read(OSResultSet reader, int recordindex) throws java.lang.ClassCastException
	{
		return this.ssSTNode.read(reader, recordindex);
	}
	
	/**
	 * Reads at index 0 and ignores the returned int.
	 */
	public void readDB(OSResultSet reader)
	{		
		this.read(reader, 0);
	}
			
	/**
	 * Uses duplicate on value's structure rather than sharing value's reference.
	 * OptimizedAttributes is untouched.
	 */
	public void readIM(RCNodeRecord value) throws Exception
	{			
		this.ssSTNode = value.ssSTNode.duplicate();
				
	}
	
	@Override
	public boolean equals (Object other)
	{				
		// Equality rests on the structures alone, with OptimizedAttributes ignored, just as
		// hashCode does.
		if (other == null || !(other instanceof RCNodeRecord))
			return false;
		
		RCNodeRecord o =  (RCNodeRecord) other;
				
		if (!(this.ssSTNode.equals(o.ssSTNode)))
			return false;
		
		
		return true;		
	}
	
	@Override
	public int hashCode()
	{
		// Begins with 0, so equal records hash alike; a null ssSTNode leaves it unchanged because
		// the NullPointerException is swallowed.
		int hashcode = 0;
		{
			try
			{
				hashcode ^= this.ssSTNode.hashCode();
			}
			catch (NullPointerException ex)
			{
			}							
		}
		return hashcode;
	}	
	

	public void recursiveReset () throws Exception
    {       
		this.ssSTNode.recursiveReset();
    }		
    	
	public void internalRecursiveSave () throws Exception
    {       
    	this.ssSTNode.internalRecursiveSave();
    } 
   	
	public RCNodeRecord duplicate() throws Exception
	{
		RCNodeRecord ret = new RCNodeRecord();
		
		// Overwrites the structure made by the default constructor. The copy has null
		// OptimizedAttributes.
		ret.ssSTNode = this.ssSTNode.duplicate();
		ret.OptimizedAttributes = null;

		return ret;
		
	}
	
	public IRecord duplicate$IRecord() throws Exception
	{
		return this.duplicate();
	}
		
    public void toXml(Object source, Element parentElement, String sourcePath, int depth)
    {
        Element recwebelement = VarValue.appendChild (parentElement, "Record");

        if( sourcePath != null )
            VarValue.appendAttribute(recwebelement,
                                     "debug.field", 
                                     sourcePath);

        // At depth 1 the structure is written as Node with depth 0. Depth 0 or less appends only a
        // deferred-evaluation element.
        if( depth > 0 )
        {
        	this.ssSTNode.toXml(this, recwebelement, "Node", depth - 1);
        }
        else
        {
            VarValue.appendDeferredEvaluationElement(recwebelement);
        }        
    }
    
	public void evaluateFields(VarValue root, Object context, String actrecword, String fields) throws InvocationTargetException, IllegalAccessException, IllegalArgumentException
	{
		final String fhead = VarValue.getHead(fields);
		final String ftail = VarValue.getTail(fields);
		// Reset first, so a head other than the lower-case "node" leaves it false and stops
		// evaluation.
		root.setFound(false);
        if (fhead.equals("node"))
        {
            // The path is capitalised: actrecword "Row" is checked as "Row.Node". Optimized fields
            // are flagged instead of given a value.
            if (! VarValue.fieldIsOptimized (context,
                                               actrecword + ".Node"))
            {
                root.setValue (this.ssSTNode);
		    }
			else
	        	root.setOptimized(true);
			root.setFieldName("node");       			      			
		}			

		if( root.isFound() && ftail != null )
			root.evaluateFields(this, fhead, ftail);			
	}    
    
	@Override
	public Object clone() throws java.lang.CloneNotSupportedException
	{ 
		
		// The shallow Object.clone would share the structure, so it is cloned on its own. The
		// OptimizedAttributes BitSet remains shared.
		RCNodeRecord ret = (RCNodeRecord)super.clone();

		ret.ssSTNode = (STNodeStructure) this.ssSTNode.clone();

		return ret;
		
	}
		
	/**
	 * Both flag queries throw, whatever the key.
	 */
	public boolean changedAttributeGet(GlobalObjectKey attributekey) throws Exception
	{
		throw new Exception("Method not Supported");
	}
	
	public boolean optimizedAttributeGet(GlobalObjectKey attributekey) throws Exception
	{
		throw new Exception("Method not Supported");
	}	
		
	public Object attributeGet(GlobalObjectKey attributekey) throws Exception
	{

		if (attributekey.equals(IdNode))
				return this.ssSTNode;
			
		
		// Reached for every key but IdNode. A null key throws NullPointerException from equals
		// first.
		throw new Exception("Invalid key");
	}	
	
	
	public void fillFromOther(IRecord otherAsIRecord) throws Exception
	{
	
		if (otherAsIRecord == null) 
			return;

			// Throws, leaving this structure unchanged, if the source rejects IdNode or returns
			// something that is not an IRecord.
			this.ssSTNode.fillFromOther((IRecord) otherAsIRecord.attributeGet(IdNode));
					
	}  
	
}
